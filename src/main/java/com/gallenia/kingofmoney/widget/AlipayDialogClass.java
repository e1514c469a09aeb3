/*
 * Shows a title and a message in a dialog styled with MyDialogStyle. The constructor only stores
 * the texts, and onCreate puts them into the views once the layout is set. The button dismisses
 * the dialog.
 */
package com.gallenia.kingofmoney.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlerio.KingOfMoney.R;

/**
 * The result dialog of an exchange: a title, a message and a button that closes it.
 */
public class AlipayDialogClass extends Dialog {

	private int layoutRes;
	private String title;
	private String info;

	public AlipayDialogClass(Activity activity, String title, String info) {
		this(activity, R.layout.alipay_dialog, title, info);
	}

	/** The same dialog on another layout that has dialog_title, dialog_info and dialog_button. */
	protected AlipayDialogClass(Activity activity, int layoutRes, String title, String info) {
		super(activity, R.style.MyDialogStyle);
		this.layoutRes = layoutRes;
		this.title = title;
		this.info = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById below finds these views only after the layout is set, so this call must
		// come first.
		setContentView(layoutRes);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		((TextView) findViewById(R.id.dialog_info)).setText(info);
		((Button) findViewById(R.id.dialog_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
