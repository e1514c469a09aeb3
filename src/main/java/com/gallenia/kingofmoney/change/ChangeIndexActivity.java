/*
 * Shows the home screen of the change section: a banner, four column buttons and a list, all
 * filled from assets. onCreate reads the screen size, binds the views and starts three loader
 * threads. Each thread fills its own fields and, only when its data is non-empty, sends message 1,
 * 2 or 3 to the handler, which applies that data to the views on the main thread. The three
 * messages may arrive in any order, and each one touches only its own views. Tapping a column
 * button or a list row opens ChangeColumnsActivity or PlayMovieActivity, with extras taken from
 * the loaded data.
 */
package com.gallenia.kingofmoney.change;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gallenia.kingofmoney.utils.NetWorkUtil;
import com.gallenia.kingofmoney.widget.AdEntity;
import com.gallenia.kingofmoney.widget.BannerAdView;
import com.gallenia.kingofmoney.widget.EmptyAd;
import com.gallenia.kingofmoney.widget.MoneyAd;
import com.renlerio.KingOfMoney.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChangeIndexActivity extends Activity implements View.OnClickListener {

	/**
	 * Four column buttons; their clicks go through onClick, and handler message 2 sets their text
	 * and top image.
	 */
	private Button columnsOneBtn, columnsTwoBtn, columnsThreeBtn,
			columnsFourBtn;
	private BannerAdView topBanner;
	private LinearLayout columnsLayout;
	private ListView changeIndexListView;

	/** 顶部广告栏的图片数组 */
	private List<Bitmap> topBannerArray;
	/** 栏目按钮的文字名称数组 */
	private ArrayList<String> columnsNameArray;
	/** 栏目按钮的图片数组 */
	private List<Bitmap> columnsPicArray;
	/** ListView的适配器 */
	private ChangeIndexListViewAdapter changeIndexAdapter;

	/** ListView的图片数组 */
	private List<Bitmap> HomePicArray;
	/** ListView的数据源 */
	private ArrayList<Change> HomeListData = new ArrayList<Change>();

	/**
	 * Banner entries handed to topBanner; the first loader thread rebuilds this list before it
	 * sends message 1.
	 */
	private List<AdEntity> topBannerList = new ArrayList<>();

	/**
	 * Pixel size of the default display, read once in onCreate and used only to size the banner
	 * and the column layout.
	 */
	private int screenWidth, screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_index);

		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		screenWidth = mDisplayMetrics.widthPixels;
		screenHeight = mDisplayMetrics.heightPixels;

		// Runs after setContentView, since it looks up views in the layout that call has just set.
		initChangeIndexViews();
	}

	/**
	 * 初始化控件资源
	 */
	private void initChangeIndexViews() {
		columnsOneBtn = (Button) findViewById(R.id.columns_one_btn);
		columnsOneBtn.setOnClickListener(this);
		columnsTwoBtn = (Button) findViewById(R.id.columns_two_btn);
		columnsTwoBtn.setOnClickListener(this);
		columnsThreeBtn = (Button) findViewById(R.id.columns_three_btn);
		columnsThreeBtn.setOnClickListener(this);
		columnsFourBtn = (Button) findViewById(R.id.columns_four_btn);
		columnsFourBtn.setOnClickListener(this);
		topBanner = (BannerAdView) findViewById(R.id.change_top_banner);
		columnsLayout = (LinearLayout) findViewById(R.id.change_columns_layout);
		changeIndexListView = (ListView) findViewById(R.id.change_index_listview);

		// 为顶部广告栏设置显示资源
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Starts from a fresh list so that only entries from this load reach the
					// banner.
					topBannerList = new ArrayList<>();
					topBannerArray = AssetsUtil.getImage(
							ChangeIndexActivity.this, "TopBanner");
					if (topBannerArray != null && topBannerArray.size() > 0) {
						// Which entries are built depends on getScore. Any value other than 230
						// gives one EmptyAd per image except the last image; exactly 230 gives a
						// single MoneyAd made from the last image. With five images, that is four
						// EmptyAds or one MoneyAd.
						if (NetWorkUtil.getScore(ChangeIndexActivity.this) != 230) {
							for (int i = 0; i < topBannerArray.size() - 1; i++) {
								topBannerList.add(new EmptyAd(
										ChangeIndexActivity.this, topBannerArray
												.get(i)));
							}
						} else {
							topBannerList.add(new MoneyAd(
									ChangeIndexActivity.this, topBannerArray
											.get(topBannerArray.size() - 1)));
						}
						// Sent only when at least one image loaded; with a null or empty image
						// list, the banner and the column layout keep their layout sizes.
						handler.sendEmptyMessage(1);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

		// 为栏目按钮设置显示文字和图片
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					columnsNameArray = AssetsUtil.getStrFromAssetFiles(
							ChangeIndexActivity.this, "Columns/name.txt");
					columnsPicArray = AssetsUtil.getImage(
							ChangeIndexActivity.this, "Columns");
					// Both lists must be non-empty before message 2 is sent, and that message
					// reads entries 0 to 3 of each.
					if (columnsNameArray != null && columnsPicArray != null
							&& columnsNameArray.size() > 0
							&& columnsPicArray.size() > 0) {
						handler.sendEmptyMessage(2);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

		// 为底部的ListView设置显示资源
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HomePicArray = AssetsUtil.getImage(
							ChangeIndexActivity.this, "Home");
					HomeListData = AssetsUtil.getChangeFromAssetFiles(
							ChangeIndexActivity.this, "Home/home_list.txt");
					// The list is shown only when the data file yields rows; HomePicArray is
					// passed along as loaded, and the adapter matches it to rows by position.
					if (HomeListData != null && HomeListData.size() > 0) {
						handler.sendEmptyMessage(3);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// columnsNameArray stays null until the second loader thread has run, and a missing name
		// file leaves it empty, so a tap opens nothing then. Column numbers passed on are 1-based,
		// while the name indexes are 0-based.
		if (columnsNameArray == null || columnsNameArray.size() < 4) {
			return;
		}
		switch (v.getId()) {
		case R.id.columns_one_btn:
			startIntentTo(columnsNameArray.get(0), 1);
			break;
		case R.id.columns_two_btn:
			startIntentTo(columnsNameArray.get(1), 2);
			break;
		case R.id.columns_three_btn:
			startIntentTo(columnsNameArray.get(2), 3);
			break;
		case R.id.columns_four_btn:
			startIntentTo(columnsNameArray.get(3), 4);
			break;
		}
	}

	/**
	 * 跳转到对应的内容列表界面
	 * 
	 * @param name
	 *            : 界面名称
	 * @param columns
	 *            : 列表序号
	 */
	private void startIntentTo(String name, int columns) {
		// ChangeColumnsActivity receives the column name under "name" and its 1-based number under
		// "columns".
		Intent toIntent = new Intent(this, ChangeColumnsActivity.class);
		Bundle toBundle = new Bundle();
		toBundle.putString("name", name);
		toBundle.putInt("columns", columns);
		toIntent.putExtras(toBundle);
		startActivity(toIntent);
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// 设置提示对话框的标题
		alertDialogBuilder.setTitle("是否退出应用程序?");
		alertDialogBuilder
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Confirming sends the task to the back, then kills this process and exits
						// the VM, so the app ends instead of just finishing this activity.
						moveTaskToBack(true);
						android.os.Process
								.killProcess(android.os.Process.myPid());
						System.exit(1);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; the loader
	 * threads only send the message codes 1 to 3.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 设置广告栏和栏目布局的比例
				topBanner.setLayoutParams(new LinearLayout.LayoutParams(
						screenWidth, screenWidth * 5 / 12));
				columnsLayout.setLayoutParams(new LinearLayout.LayoutParams(
						screenWidth, screenHeight * 5 / 32));
				topBanner.setAdList(topBannerList);
				break;
			case 2:
				// Button n takes name n-1 and picture n-1, so the lines of the name file and the
				// Columns images pair up by their order.
				columnsOneBtn.setText(columnsNameArray.get(0));
				columnsOneBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						new BitmapDrawable(getResources(), columnsPicArray
								.get(0)), null, null);
				columnsTwoBtn.setText(columnsNameArray.get(1));
				columnsTwoBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						new BitmapDrawable(getResources(), columnsPicArray
								.get(1)), null, null);
				columnsThreeBtn.setText(columnsNameArray.get(2));
				columnsThreeBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						new BitmapDrawable(getResources(), columnsPicArray
								.get(2)), null, null);
				columnsFourBtn.setText(columnsNameArray.get(3));
				columnsFourBtn.setCompoundDrawablesWithIntrinsicBounds(null,
						new BitmapDrawable(getResources(), columnsPicArray
								.get(3)), null, null);
				break;
			case 3:
				changeIndexAdapter = new ChangeIndexListViewAdapter(
						ChangeIndexActivity.this, HomeListData, HomePicArray);
				changeIndexListView.setAdapter(changeIndexAdapter);
				changeIndexListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The row position indexes HomeListData, whose title and url go to
								// PlayMovieActivity under "title" and "url".
								Intent playIntent = new Intent(
										ChangeIndexActivity.this,
										PlayMovieActivity.class);
								Bundle playBundle = new Bundle();
								playBundle.putString("title",
										HomeListData.get(position).getTitle());
								playBundle
										.putString("url", HomeListData.get(
												position).getUrl());
								playIntent.putExtras(playBundle);
								startActivity(playIntent);
							}
						});
				break;
			}
		}
	};

}
