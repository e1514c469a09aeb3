/*
 * Shows a splash screen for 1.8 seconds and then opens ChangeIndexActivity. A loader thread reads
 * a title file and the Splash images. When any image loads, it posts message 1, and the handler
 * then sets the background, icon, bottom image and title on the main thread. The delay timer
 * starts at the same moment and does not wait for the loader.
 */
package com.gallenia.kingofmoney.change;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlerio.KingOfMoney.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChangeSplashActivity extends Activity{
	
	private LinearLayout splashLayout;
	private TextView splashTitleTv;
	private ImageView splashIconIv;
	private ImageView splashBottomIv;
	private List<Bitmap> splashPicArray;
	private ArrayList<String> splashTxtArray;
	
	// 设置启动页面的延迟显示时间
	private final int SPLASH_DISPLAY_LENGTH = 1800;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.change_splash);
		initChangeSplashViews();
		
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					splashTxtArray = AssetsUtil.getStrFromAssetFiles(ChangeSplashActivity.this, "Splash/splash_title.txt");
					splashPicArray = AssetsUtil.getImage(ChangeSplashActivity.this, "Splash");
					// Message 1 is sent whenever at least one image loads; the handler then reads
					// images 0, 1 and 2 and the first title line.
					if(splashPicArray != null && splashPicArray.size() > 0){
						handler.sendEmptyMessage(1);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		
		// 创建一个Handler计时器，用来延迟1.8秒跳转到主界面
		new Handler().postDelayed(new Runnable(){
			// Finishing the splash after starting the index screen keeps the splash off the back
			// stack, so Back from the index does not return here.
			public void run(){
				Intent mainIntent = new Intent(ChangeSplashActivity.this, ChangeIndexActivity.class);
				ChangeSplashActivity.this.startActivity(mainIntent);
				ChangeSplashActivity.this.finish();
			}
		}, SPLASH_DISPLAY_LENGTH);
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// Image 0 is the background, image 2 the icon and image 1 the bottom image, in the
				// order AssetsUtil.getImage returns them.
				splashLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), splashPicArray.get(0)));
				splashTitleTv.setText(splashTxtArray.get(0));
				splashIconIv.setBackgroundDrawable(new BitmapDrawable(getResources(), splashPicArray.get(2)));
				splashBottomIv.setBackgroundDrawable(new BitmapDrawable(getResources(), splashPicArray.get(1)));
				break;
			}
		}
	};

	/**
	 * 初始化控件
	 */
	private void initChangeSplashViews(){
		splashLayout = (LinearLayout)findViewById(R.id.change_splash_layout);
		splashTitleTv = (TextView)findViewById(R.id.change_splash_title_tv);
		splashIconIv = (ImageView)findViewById(R.id.change_splash_icon_iv);
		splashBottomIv = (ImageView)findViewById(R.id.change_splash_bottom_iv);
	}
	
}
