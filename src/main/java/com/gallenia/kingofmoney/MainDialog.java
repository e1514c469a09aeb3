/*
 * Dialog that, once created, shows the main_dialog layout and then shows a long toast for each
 * NetWorkUtil check that returns false: one for the network check and one for the SD card check.
 */
package com.gallenia.kingofmoney;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.gallenia.kingofmoney.utils.NetWorkUtil;
import com.renlerio.KingOfMoney.R;

public class MainDialog extends Dialog {
	private Activity mActivity;

	public MainDialog(Context context, int mydialogstyle) {
		super(context, mydialogstyle);
		// The cast requires the context to be an Activity, or construction throws
		// ClassCastException; the kept activity is used for the checks and toasts.
		mActivity = (Activity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_dialog);

		boolean getAvailable = NetWorkUtil.getIsAvailable(mActivity);
		// Both checks always run, so both toasts may show.
		if (!getAvailable) {
			Toast.makeText(mActivity, "查看当前网络是否联网！", Toast.LENGTH_LONG).show();
		}

		boolean getSdCard = NetWorkUtil.getIsSdCard(mActivity);
		if (!getSdCard) {
			Toast.makeText(mActivity, "查看当前设备是否装有SD卡！", Toast.LENGTH_LONG).show();
		}

	}
}
