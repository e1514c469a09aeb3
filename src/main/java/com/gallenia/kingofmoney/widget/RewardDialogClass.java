package com.gallenia.kingofmoney.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlerio.KingOfMoney.R;

/**
 * The reward dialog: a title, the reward, and a button that closes it.
 */
public class RewardDialogClass extends Dialog {
	private String title;
	private String info;

	public RewardDialogClass(Activity activity, String title, String info) {
		super(activity, R.style.MyDialogStyle);
		this.title = title;
		this.info = info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_dialog);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		((TextView) findViewById(R.id.dialog_info)).setText(info);
		findViewById(R.id.dialog_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
