/*
 * Shows one content column chosen by the "columns" extra (1 to 4), with the "name" extra as its
 * title. onCreate starts a worker thread that reads that column's images and entry list from
 * assets into the picList and changeData fields, then posts message 1. The handler, on the UI
 * thread, builds the list adapter from those fields and wires item clicks to PlayMovieActivity,
 * passing the chosen entry's title and url. Both fields must be set before the message is sent,
 * since the handler reads them with no other synchronization.
 */
package com.gallenia.kingofmoney.change;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renlerio.KingOfMoney.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChangeColumnsActivity extends Activity implements
		View.OnClickListener {
	private ImageButton backIb;
	private TextView titleTv;
	private ListView changeColumnsListView;
	private ChangeIndexListViewAdapter changeColumnsAdapter;
	private String title;
	private int columns = 0;
	private ArrayList<Change> changeData;
	private List<Bitmap> picList;

	/**
	 * Built with no looper argument while the activity object is being constructed, so it runs
	 * messages on the main thread, where touching the ListView is allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					changeColumnsAdapter = new ChangeIndexListViewAdapter(
							ChangeColumnsActivity.this, changeData,
							picList);
					changeColumnsListView.setAdapter(changeColumnsAdapter);
					changeColumnsListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								// The position indexes changeData directly, which matches the rows
								// because the adapter was built from that same list.
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// 点击列表元素所要处理的代码
									Intent playIntent = new Intent(
											ChangeColumnsActivity.this,
											PlayMovieActivity.class);
									Bundle playBundle = new Bundle();
									playBundle.putString("title",
											changeData.get(position).getTitle());
									playBundle.putString("url", changeData
											.get(position).getUrl());
									playIntent.putExtras(playBundle);
									startActivity(playIntent);
								}
							});

				} catch (Exception e) {
					e.printStackTrace();
				}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_columns);

		// getExtras returns null when the starting intent carries no extras, which makes the next
		// line throw; a missing "columns" key reads as 0 and loads nothing.
		Bundle extras = getIntent().getExtras();
		title = extras.getString("name");
		columns = extras.getInt("columns");

		backIb = (ImageButton) findViewById(R.id.change_columns_back_ib);
		backIb.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.change_columns_title_iv);
		titleTv.setText(title);

		changeColumnsListView = (ListView) findViewById(R.id.change_columns_listview);

		// Load the column's assets off the UI thread, then fill the list
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each case reads a fixed Columns subfolder and its list file; with a value
				// outside 1 to 4 no message is sent and the list stays empty.
				switch (columns) {
				case 1:
					try {
						picList = AssetsUtil.getImage(
								ChangeColumnsActivity.this, "Columns/One");
						changeData = AssetsUtil.getChangeFromAssetFiles(
								ChangeColumnsActivity.this,
								"Columns/One/one_list.txt");
						// Only a non-empty list triggers the UI update, so a null or empty result
						// leaves the screen without an adapter.
						if (changeData != null && changeData.size() > 0) {
							handler.sendEmptyMessage(1);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						picList = AssetsUtil.getImage(
								ChangeColumnsActivity.this, "Columns/Two");
						changeData = AssetsUtil.getChangeFromAssetFiles(
								ChangeColumnsActivity.this,
								"Columns/Two/two_list.txt");
						if (changeData != null && changeData.size() > 0) {
							handler.sendEmptyMessage(1);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						picList = AssetsUtil.getImage(
								ChangeColumnsActivity.this, "Columns/Three");
						changeData = AssetsUtil.getChangeFromAssetFiles(
								ChangeColumnsActivity.this,
								"Columns/Three/three_list.txt");
						if (changeData != null && changeData.size() > 0) {
							handler.sendEmptyMessage(1);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case 4:
					try {
						picList = AssetsUtil.getImage(
								ChangeColumnsActivity.this, "Columns/Four");
						changeData = AssetsUtil.getChangeFromAssetFiles(
								ChangeColumnsActivity.this,
								"Columns/Four/four_list.txt");
						if (changeData != null && changeData.size() > 0) {
							handler.sendEmptyMessage(1);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes this screen and returns to the previous one.
		switch (v.getId()) {
		case R.id.change_columns_back_ib:
			this.finish();
			break;
		default:
			break;
		}
	}
}
