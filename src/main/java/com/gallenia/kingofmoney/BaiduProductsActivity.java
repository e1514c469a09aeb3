/*
 * Shows a fixed list of nineteen product entries, built in code each time the activity is created,
 * and opens the tapped entry's page in BaiduExperienceActivity. The same list in
 * baiduProductsListData is both the adapter's data and the lookup table for clicks, so a tapped
 * row's position indexes straight into it. Leaving by the header button or by the system back key
 * both go through onBackPressed, so the same exit animation plays.
 */
package com.gallenia.kingofmoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.gallenia.kingofmoney.adapter.BaiduProductsListViewAdapter;
import com.gallenia.kingofmoney.entity.Products;
import com.renlerio.KingOfMoney.R;

import java.util.ArrayList;

public class BaiduProductsActivity extends Activity
{
	private ImageButton baiduProductsBackImageButton;
	private ListView baiduProductsListView;

	private BaiduProductsListViewAdapter baiduProductsListAdapter;
	/**
	 * Holds the entries in display order; the click listener reads it by row position, so it must
	 * stay the same list object and order that the adapter was given.
	 */
	private ArrayList<Products> baiduProductsListData;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 设置窗口无标题,必须放在setContentView之前
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baiduproducts);

		baiduProductsBackImageButton = (ImageButton) findViewById(R.id.baiduproducts_back_imagebutton);
		// Routes to onBackPressed rather than finishing directly so the slide-out transition set
		// there also runs for this button.
		baiduProductsBackImageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		// Filled completely before the adapter is created, so the list shows all rows on first
		// layout.
		baiduProductsListData = new ArrayList<Products>();

		// Each entry carries a display title (read back with getTitle on click), a line of text, a
		// drawable for the row icon and a page URL (read back with getUrl and handed to the next
		// screen).
		Products bohai_bank = new Products("渤海银行", "渤赢、渤盛、渤兴系列产品，5万、10万起", R.drawable.bohaiyinhang,
				"http://m.yinhang.com/licai/list/?bd=342&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=-1&cr=1");
		Products beijing_collage_bank = new Products("北京农村商业银行", "金凤凰系列产品，5万、10万起", R.drawable.nongcunshangyeyinhang,
				"http://m.yinhang.com/licai/list/?bd=253&ma=10&pt=51&fina_limit=3&mt=12&ar=2&mtmin=0&ReturnType=3&cr=1");
		Products beijing_bank = new Products("北京银行", "心喜系列产品，5万、10万起", R.drawable.beijingyinhang,
				"http://m.yinhang.com/licai/list/?bd=18&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=-1&cr=1");
		Products baoshang_bank = new Products("包商银行", "鑫喜、赢家系类产品，5万、10万起", R.drawable.baoshangyinhang,
				"http://m.yinhang.com/licai/list/?bd=532&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=-1&cr=1");
		Products guangda_bank = new Products("光大银行", "阳光理财系类产品，5万起", R.drawable.guangdayinhang,
				"http://m.yinhang.com/licai/list/?bd=15&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=-1&cr=1");
		Products guangfa_bank = new Products("广发银行", "薪满足系列产品，5万起", R.drawable.guangfayinhang,
				"http://m.yinhang.com/licai/list/?bd=8&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=-1&cr=1");
		Products gongshang_bank = new Products("工商银行", "工银财富系列产品，5万起", R.drawable.gonghsangyinhang,
				"http://m.yinhang.com/licai/list/?bd=3&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=-1&cr=1");
		Products huifeng_bank = new Products("汇丰银行", "开放式海外基金系列产品，8万起", R.drawable.huifengyinhang,
				"http://m.yinhang.com/licai/list/?bd=21&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=-1&cr=1");
		Products huaqi_bank = new Products("花旗银行", "开放式海外基金系列产品，8万起", R.drawable.huaqiyinhang,
				"http://m.yinhang.com/licai/list/?bd=20&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=3&cr=1");
		Products huaxia_bank = new Products("华夏银行", "增盈增强型系列产品，5万起", R.drawable.huaxiayinhang,
				"http://m.yinhang.com/licai/list/?bd=12&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=-1&cr=1");
		Products jianshe_bank = new Products("建设银行", "乾元系列产品，10万起", R.drawable.jiansheyinhang,
				"http://m.yinhang.com/licai/list/?bd=1&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=3&cr=1");
		Products jiaotong_bank = new Products("交通银行", "得力宝系列产品，5万起", R.drawable.jiaotongyinhang,
				"http://m.yinhang.com/licai/list/?bd=13&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=-1&cr=1");
		Products minsheng_bank = new Products("民生银行", "非凡资产系列产品，5万、10万起", R.drawable.minshengyinhang,
				"http://m.yinhang.com/licai/list/?bd=6&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=3&cr=1");
		Products pufa_bank = new Products("浦发银行", "共享赢计划系列产品，5万起", R.drawable.pufayinhang,
				"http://m.yinhang.com/licai/list/?bd=10&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=-1&cr=1");
		Products xingye_bank = new Products("兴业银行", "天天万利宝系列产品，5万起", R.drawable.xingyeyinhang,
				"http://m.yinhang.com/licai/list/?bd=11&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=-1&cr=1");
		Products youzheng_bank = new Products("邮政储蓄银行", "邮银财富系列产品，5万起", R.drawable.youzhengchuxuyinhang,
				"http://m.yinhang.com/licai/list/?bd=19&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=3&cr=1");
		Products zhongguo_bank = new Products("中国银行", "中银稳富系列产品，10万起", R.drawable.zhongguoyinhang,
				"http://m.yinhang.com/licai/list/?bd=4&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=-1&cr=1");
		Products zhaoshang_bank = new Products("招商银行", "鼎鼎成金系列产品，5万、10万起", R.drawable.zhaoshangyinhang,
				"http://m.yinhang.com/licai/list/?bd=9&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=-1&cr=1");
		Products zhongxin_bank = new Products("中信银行", "中信共赢系列产品，5万起", R.drawable.zhongxinyinhang,
				"http://m.yinhang.com/licai/list/?bd=7&ma=10&pt=51&fina_limit=-1&mt=12&ar=2&mtmin=0&ReturnType=3&cr=1");

		// The order of these add calls is the on-screen order: the first add becomes row 0 and the
		// last, the nineteenth, becomes row 18.
		baiduProductsListData.add(bohai_bank);
		baiduProductsListData.add(beijing_collage_bank);
		baiduProductsListData.add(beijing_bank);
		baiduProductsListData.add(baoshang_bank);
		baiduProductsListData.add(guangda_bank);
		baiduProductsListData.add(guangfa_bank);
		baiduProductsListData.add(gongshang_bank);
		baiduProductsListData.add(huifeng_bank);
		baiduProductsListData.add(huaqi_bank);
		baiduProductsListData.add(huaxia_bank);
		baiduProductsListData.add(jianshe_bank);
		baiduProductsListData.add(jiaotong_bank);
		baiduProductsListData.add(minsheng_bank);
		baiduProductsListData.add(pufa_bank);
		baiduProductsListData.add(xingye_bank);
		baiduProductsListData.add(youzheng_bank);
		baiduProductsListData.add(zhongguo_bank);
		baiduProductsListData.add(zhaoshang_bank);
		baiduProductsListData.add(zhongxin_bank);

		baiduProductsListView = (ListView) findViewById(R.id.baiduproducts_listview);
		// The adapter receives the list itself, so rows and click lookups both come from
		// baiduProductsListData.
		baiduProductsListAdapter = new BaiduProductsListViewAdapter(BaiduProductsActivity.this,
				baiduProductsListData);
		baiduProductsListView.setAdapter(baiduProductsListAdapter);
		baiduProductsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long id)
			{
				// index is the tapped row's position, for example tapping the third row gives
				// index 2 and so the third entry added above.
				Products p = baiduProductsListData.get(index);

				Intent baiduExperienceIntent = new Intent(BaiduProductsActivity.this,
						BaiduExperienceActivity.class);
				Bundle b = new Bundle();
				// Every launch from this screen sends type 1, together with the tapped entry's
				// title and URL, as extras in a single Bundle.
				b.putInt("type", 1);
				b.putString("title", p.getTitle());
				b.putString("url", p.getUrl());
				baiduExperienceIntent.putExtras(b);
				startActivity(baiduExperienceIntent);
				// Set right after startActivity so it applies to this launch: the new screen
				// slides in from the right while this one stays in place.
				overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
			}
		});

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Placed after super.onBackPressed so it applies to the closing transition: no enter
		// animation, and this screen slides out to the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

}
