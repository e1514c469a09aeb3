/*
 * Reuses AlipayDialogClass with the reward_dialog layout, passing the title and info through
 * unchanged.
 */
package com.gallenia.kingofmoney.widget;

import android.app.Activity;

import com.renlerio.KingOfMoney.R;

/**
 * The reward dialog: a title, the reward, and a button that closes it.
 */
public class RewardDialogClass extends AlipayDialogClass {

	public RewardDialogClass(Activity activity, String title, String info) {
		super(activity, R.layout.reward_dialog, title, info);
	}
}
