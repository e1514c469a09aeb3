/*
 * A two-button quit dialog in MyDialogStyle, holding the activity it closes.
 */
package com.gallenia.kingofmoney.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.renlerio.KingOfMoney.R;

/**
 * Asks whether to quit: yes closes the activity, no closes the dialog.
 */
public class ExitDialogClass extends Dialog implements View.OnClickListener {
	private Activity activity;

	public ExitDialogClass(Activity activity) {
		super(activity, R.style.MyDialogStyle);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog);
		findViewById(R.id.btn_yes).setOnClickListener(this);
		findViewById(R.id.btn_no).setOnClickListener(this);
	}

	/**
	 * Both buttons share this listener and are told apart by id. The dialog is dismissed before
	 * the activity finishes, so it does not outlive the activity's window.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.btn_yes) {
			activity.finish();
		}
	}
}
