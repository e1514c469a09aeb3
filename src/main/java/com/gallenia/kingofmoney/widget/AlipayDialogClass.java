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

	private String title;
	private String info;

	public AlipayDialogClass(Activity activity, String title, String info) {
		super(activity, R.style.MyDialogStyle);
		this.title = title;
		this.info = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alipay_dialog);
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
