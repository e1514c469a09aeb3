/*
 * Shows the user's account history in three swipeable tabs: balance entries, income entries and
 * withdrawals. onCreate starts a background task that reads a JSON file from external storage and
 * fills three lists plus the balance, total and withdrawn amounts. Only when at least one account
 * entry was parsed does it build the tab views on the UI thread. Each tab gets a sectioned list
 * whose adapter groups entries by day: numberOfSections fills a per-tab date array that the row,
 * row-count and header methods then index by section. Holder objects kept in each row's tag let
 * recycled rows skip repeated view lookups.
 */
package com.gallenia.kingofmoney;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallenia.kingofmoney.adapter.SectionAdapter;
import com.gallenia.kingofmoney.entity.AccountHistory;
import com.gallenia.kingofmoney.entity.Withdraw;
import com.gallenia.kingofmoney.widget.HeaderListView;
import com.gallenia.kingofmoney.widget.ViewPagerIndicatorView;
import com.renlerio.KingOfMoney.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetailsActivity extends FragmentActivity {
	
	private ImageButton accountdetailsBackButton;
	private LayoutInflater mInflater;
	/**
	 * The three tab pages, inflated without a parent and handed to the indicator view through an
	 * ordered map.
	 */
	private LinearLayout balanceView,totalView,withdrawView;
	private HeaderListView balanceHeaderListView,totalHeaderListView,withdrawHeaderListView;
	/**
	 * Amounts from user_info, kept as the text read from JSON and shown in the first two tab
	 * titles.
	 */
	private String balanceNum,totalNum;
	/**
	 * Running sum of counted withdrawals; it starts at 0 and is only added to while parsing.
	 */
	private float withdrawNum;
	/**
	 * Every account_history entry in file order; totalData holds the subset whose change has no
	 * leading minus, sharing the same objects.
	 */
	private ArrayList<AccountHistory> balanceData = new ArrayList<AccountHistory>();
	/**
	 * Day string per section, rebuilt on each numberOfSections call; slots past the section count
	 * stay null.
	 */
	private String[] balanceDateStr;
	private ArrayList<AccountHistory> totalData = new ArrayList<AccountHistory>();
	private String[] totalDateStr;
	private ArrayList<Withdraw> withdrawData = new ArrayList<Withdraw>();
	private String[] withdrawDateStr;
	private ViewPagerIndicatorView viewPagerIndicatorView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_accountdetails);
		
		accountdetailsBackButton = (ImageButton)findViewById(R.id.accountdetails_back_imagebutton);
		accountdetailsBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		// Parsing runs off the UI thread; the fields it fills are read in onPostExecute, which
		// AsyncTask runs on the UI thread after doInBackground finishes.
		new AsyncTask<Integer, Integer, Integer>(){

			@Override
			protected Integer doInBackground(Integer... params) {
				ArrayList<AccountHistory> acArrayList = getAllAccountDetailData();
				// Only account_history entries decide the outcome: a file with withdrawals but no
				// account entries shows no tabs.
				return acArrayList.size() > 0 ? 1 : 0;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				
				if(result > 0){
					initAccountDetailsViews(AccountDetailsActivity.this);
				}
			}
			
		}.execute();
		
	}
	
	/**
	 * Reads the whole file into one string, then parses it, filling the lists and amount fields as
	 * a side effect and returning balanceData. When the file cannot be read, no text is collected,
	 * the JSON parse throws and the caught exception leaves every list empty, so the caller skips
	 * building views. A parse error partway through keeps whatever entries were added before it.
	 */
	private ArrayList<AccountHistory> getAllAccountDetailData(){
		StringBuffer stringBuffer = new StringBuffer();
		
		try {
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File(sdCard.getAbsolutePath() + "/kingofmoney/user_info_json.txt");
			BufferedReader br = new BufferedReader(new FileReader(dir));
			String line = "";
			// readLine drops line breaks, so the lines are joined with nothing between them.
			while((line = br.readLine()) != null) {
				stringBuffer.append(line);
			}
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Expects money_info with account_history and withdraw_history arrays, and user_info with
		// money_left and money_total; a missing key throws and stops parsing at that point.
		try {
			JSONObject jsonObject = new JSONObject(stringBuffer.toString());
			JSONObject jsonMoneyInfo = jsonObject.getJSONObject("money_info");
			JSONArray jsonAccountHistory = jsonMoneyInfo.getJSONArray("account_history");
			JSONArray jsonWithdrawHistory = jsonMoneyInfo.getJSONArray("withdraw_history");
			JSONObject jsonUserInfo = jsonObject.getJSONObject("user_info");
			this.balanceNum = jsonUserInfo.getString("money_left");
			this.totalNum = jsonUserInfo.getString("money_total");
			for(int i=0; i < jsonAccountHistory.length(); i++){
				JSONObject obj = jsonAccountHistory.getJSONObject(i);
				String title = obj.getString("title");
				// Only the first ten characters are kept, so entries that share them fall into the
				// same day section.
				String date = obj.getString("date").substring(0,10);
				String moneyChange = obj.getString("money_change");
				String moneyLeft = obj.getString("money_left");
				// An absent field reads as "null", the same as a JSON null.
				String adPlatName = obj.optString("ad_plat_name", "null");
				String jsonInfo = obj.optString("json_info", "null");
				String withdrawType = obj.optString("transaction_type", "null");
				AccountHistory ah = new AccountHistory(title, date, moneyChange, moneyLeft, adPlatName, jsonInfo,withdrawType);
				this.balanceData.add(ah);
				// only income entries count towards the total
				if(!"-".equals(moneyChange.substring(0, 1))){
					this.totalData.add(ah);
				}
			}
			for(int i=0; i < jsonWithdrawHistory.length(); i++){
				JSONObject withdrawObj = jsonWithdrawHistory.getJSONObject(i);
				String title = withdrawObj.getString("title");
				// Read as a double and cast to float, so amounts keep only float precision from
				// here on.
				float money = (float) withdrawObj.getDouble("money");
				String submitDate = withdrawObj.getString("submit_date").substring(0, 10);
				int status = withdrawObj.getInt("status");
				// Refused (-1) and failed (3) withdrawals are left out of the total. The sum is
				// rounded to cents and shown as the third tab's amount.
				if (status != -1 && status != 3) {
					// E.g. 1.1f + 2.2f gives about 3.3000002; times 100 that rounds to 330, so 3.3
					// is stored, which keeps float drift from building up over many entries.
					this.withdrawNum = Math.round((this.withdrawNum + money) * 100) / 100.0f;
				}
				String type = withdrawObj.getString("withdraw_type");
				Withdraw wd = new Withdraw(money, submitDate, title, status, type);
				this.withdrawData.add(wd);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return this.balanceData;
	}
	
	/**
	 * Builds the three tab pages and their adapters; it must run on the UI thread after
	 * getAllAccountDetailData, because the tab titles and lists read the parsed fields.
	 */
	private void initAccountDetailsViews(Activity mActivity){
		mInflater = mActivity.getLayoutInflater();
		balanceView = (LinearLayout) mInflater.inflate(R.layout.activity_accountdetails_balance, null);
		totalView = (LinearLayout) mInflater.inflate(R.layout.activity_accountdetails_total, null);
		withdrawView = (LinearLayout) mInflater.inflate(R.layout.activity_accountdetails_withdraw, null);
		
		// The indicator comes from the activity layout, while the pages come from separately
		// inflated layouts.
		viewPagerIndicatorView = (ViewPagerIndicatorView)findViewById(R.id.viewpager_indicator_view);
		Map<String,View> map = new LinkedHashMap<String, View>();      // 有序Map 
		// Insertion order fixes the tab order: balance, total, withdrawn. Each key joins the tab
		// title and its amount with "and".
		map.put("账户余额and"+balanceNum, balanceView);  
		map.put("总收入and"+totalNum, totalView);        
		map.put("总提现and"+String.valueOf(withdrawNum), withdrawView);        
		viewPagerIndicatorView.setupLayout(map);   
		
		balanceHeaderListView = (HeaderListView)balanceView.findViewById(R.id.balance_headlistview);
		balanceHeaderListView.setAdapter(new SectionAdapter() {
			
			// one section per distinct date, collected into balanceDateStr
			@Override
			public int numberOfSections() {
				
				// Walks adjacent pairs and opens a new section at each change of day, so it
				// assumes that entries of one day sit next to each other. E.g. for days A, A, B,
				// the first pair is equal and sets slot 0 to A; the second pair differs, sets slot
				// 0 to A and slot 1 to B, and 2 is returned. No empty case is needed, since this
				// view is only built when balanceData has entries.
				int numberOfSection = 1;
				balanceDateStr = new String[balanceData.size()];
				if(balanceData.size() == 1){
					balanceDateStr[0] = balanceData.get(0).getDate();
				}else{
					for(int i=0; i < balanceData.size()-1; i++){
						AccountHistory ah1 = balanceData.get(i);
						AccountHistory ah2 = balanceData.get(i+1);
						String dtStr1 = ah1.getDate();
						String dtStr2 = ah2.getDate();
						if(!dtStr1.equals(dtStr2)){
							balanceDateStr[numberOfSection-1] = dtStr1;
							balanceDateStr[numberOfSection++] = dtStr2;
						}else{
							balanceDateStr[0] = balanceData.get(0).getDate();
						}
					}
				}
				return numberOfSection;
			}
						
			@Override
			public int numberOfRows(int section) {
				int numberOfRow = 0;
				
				// Counts the entries whose day matches this section's day, using the array filled
				// by numberOfSections.
				String date = balanceDateStr[section];
				for(AccountHistory ah : balanceData){
					if(date.equals(ah.getDate())){
						numberOfRow++;
					}
				}
				
				return numberOfRow;
			}
			
			@Override
			public Object getRowItem(int section, int row) {
				
				return null;
			}

			@Override
			public boolean hasSectionHeaderView(int section) {
				
				return true;
			}
			
			@Override
			public View getRowView(int section, int row, View convertView, ViewGroup parent) {
				// Reuses the recycled row and its holder when one is given, so findViewById runs
				// only for newly inflated rows.
				View rowView = convertView;
				BalanceHolder holder;
				if(rowView == null) {
					rowView = mInflater.inflate(R.layout.sectionheaderview_row, null);
					holder = new BalanceHolder(AccountDetailsActivity.this);
					holder.left = (TextView) rowView.findViewById(R.id.left_text);
					holder.middle = (TextView) rowView.findViewById(R.id.middle_text);
					holder.right = (TextView) rowView.findViewById(R.id.right_text);
					rowView.setTag(holder);
				} else {
					holder = (BalanceHolder) rowView.getTag();
				}
				
				// Rebuilds this day's entries on each call and takes the row-th one, so rows
				// within a section follow file order.
				String date = balanceDateStr[section];
				ArrayList<AccountHistory> ahArray = new ArrayList<AccountHistory>();
				for(AccountHistory ah : balanceData){
					if(date.equals(ah.getDate())){
						ahArray.add(ah);
					}
				}
				AccountHistory rowAh = ahArray.get(row);
				// An entry with both ad fields present shows its title, the ad platform name up to
				// its first underscore, and the extra info; e.g. a name "abc_x" shows as "abc".
				if(!"null".equals(rowAh.getAdPlatName()) && !"null".equals(rowAh.getJsonInfo())){
					holder.left.setText(rowAh.getTitle()+" "+rowAh.getAdPlatName().split("_")[0]+" "+rowAh.getJsonInfo());
				}else{
					// Otherwise a known transaction type replaces the title with a fixed label for
					// that withdrawal kind; any other type keeps the title.
					String transactionType = rowAh.getWithdrawType();
					String transactionTypeTitle = rowAh.getTitle();
					if("withdraw_qq".equals(transactionType)){
						transactionTypeTitle = "腾讯Q币兑换";
					}else if("withdraw_mobile".equals(transactionType)){
						transactionTypeTitle = "手机话费兑换";
					}else if("withdraw_alipay".equals(transactionType)){
						transactionTypeTitle = "支付宝提现";
					}
					holder.left.setText(transactionTypeTitle);
				}
				// A leading minus marks a spend, shown as is in green; anything else gets a plus
				// sign and is shown in orange.
				if("-".equals(rowAh.getMoneyChange().substring(0, 1))){
					holder.middle.setText(rowAh.getMoneyChange());
					holder.middle.setTextColor(Color.parseColor("#00f600"));   
				}else{
					holder.middle.setText("+"+rowAh.getMoneyChange());
					holder.middle.setTextColor(Color.parseColor("#f66300"));   
				}
				holder.right.setText(rowAh.getMoneyLeft());
				
				return rowView;
			}

			@Override
		    public int getSectionHeaderViewTypeCount() {
		        // Two header view types that alternate by section parity; e.g. section 3 maps to
		        // type 1.
		        return 2;
		    }

		    @Override
		    public int getSectionHeaderItemViewType(int section) {
		        return (section % 2);
		    }

			@Override
			public View getSectionHeaderView(int section, View convertView,ViewGroup parent) {
				View headerView = convertView;
				SectionHeaderHolder holder;
				
				if(headerView == null) {
					headerView = mInflater.inflate(R.layout.sectionheaderview_item, null);
					holder = new SectionHeaderHolder(AccountDetailsActivity.this);
					// The inflated header layout is itself the TextView, so it is cast directly
					// rather than searched.
					holder.dateText = (TextView)headerView;
					headerView.setTag(holder);
				} else {
					holder = (SectionHeaderHolder)headerView.getTag();
				}
				
				holder.dateText.setText(balanceDateStr[section]);
				return headerView;
			}
			
			@Override
			public void onRowItemClick(AdapterView<?> parent, View view,
									   int section, int row, long id) {
				super.onRowItemClick(parent, view, section, row, id);
			}
		});
		
		totalHeaderListView = (HeaderListView) totalView.findViewById(R.id.total_headlistview);
		totalHeaderListView.setAdapter(new SectionAdapter() {
			@Override
			public int numberOfSections() {
				
				// Same adjacent-day walk as the balance tab, plus a zero-section case, because
				// totalData is empty when every entry is a spend.
				int numberOfSection = 1;
				totalDateStr = new String[totalData.size()];
				if(totalData.size() == 0){
					numberOfSection = 0;
				}else if(totalData.size() == 1){
					totalDateStr[0] = totalData.get(0).getDate();
				}else{
					for(int i=0; i < totalData.size()-1; i++){
						AccountHistory ah1 = totalData.get(i);
						AccountHistory ah2 = totalData.get(i+1);
						String dtStr1 = ah1.getDate();
						String dtStr2 = ah2.getDate();
						if(!dtStr1.equals(dtStr2)){
							totalDateStr[numberOfSection-1] = dtStr1;
							totalDateStr[numberOfSection++] = dtStr2;
						}else{
							totalDateStr[0] = totalData.get(0).getDate();
						}
					}
				}
				
				return numberOfSection;
			}
						
			@Override
			public int numberOfRows(int section) {
				int numberOfRow = 0;
				
				String date = totalDateStr[section];
				for(AccountHistory ah : totalData){
					if(date.equals(ah.getDate())){
						numberOfRow++;
					}
				}
				
				return numberOfRow;
			}
			
			@Override
			public Object getRowItem(int section, int row) {
				
				return null;
			}

			@Override
			public boolean hasSectionHeaderView(int section) {
				
				return true;
			}
			
			@Override
			public View getRowView(int section, int row, View convertView, ViewGroup parent) {
				View rowView = convertView;
				TotalHolder holder;
				if(rowView == null) {
					rowView = mInflater.inflate(R.layout.sectionheaderview_row, null);
					holder = new TotalHolder(AccountDetailsActivity.this);
					holder.left = (TextView) rowView.findViewById(R.id.left_text);
					holder.middle = (TextView) rowView.findViewById(R.id.middle_text);
					holder.right = (TextView) rowView.findViewById(R.id.right_text);
					rowView.setTag(holder);
				} else {
					holder = (TotalHolder) rowView.getTag();
				}
				
				String date = totalDateStr[section];
				ArrayList<AccountHistory> ahArray = new ArrayList<AccountHistory>();
				for(AccountHistory ah : totalData){
					if(date.equals(ah.getDate())){
						ahArray.add(ah);
					}
				}
				AccountHistory rowAh = ahArray.get(row);
				if(!"null".equals(rowAh.getAdPlatName()) && !"null".equals(rowAh.getJsonInfo())){
					holder.left.setText(rowAh.getTitle()+" "+rowAh.getAdPlatName().split("_")[0]+" "+rowAh.getJsonInfo());
				}else{
					// Unlike the balance tab, entries without ad fields keep their plain title
					// here.
					holder.left.setText(rowAh.getTitle());
				}
				if("-".equals(rowAh.getMoneyChange().substring(0, 1))){
					holder.middle.setText(rowAh.getMoneyChange());
					holder.middle.setTextColor(Color.parseColor("#00f600"));   
				}else{
					holder.middle.setText("+"+rowAh.getMoneyChange());
					holder.middle.setTextColor(Color.parseColor("#f66300"));   
				}
				holder.right.setText(rowAh.getMoneyLeft());
				
				return rowView;
			}

			@Override
		    public int getSectionHeaderViewTypeCount() {
		        return 2;
		    }

		    @Override
		    public int getSectionHeaderItemViewType(int section) {
		        return (section % 2);
		    }

			@Override
			public View getSectionHeaderView(int section, View convertView,ViewGroup parent) {
				View headerView = convertView;
				SectionHeaderHolder holder;
				
				if(headerView == null) {
					headerView = mInflater.inflate(R.layout.sectionheaderview_item, null);
					holder = new SectionHeaderHolder(AccountDetailsActivity.this);
					holder.dateText = (TextView)headerView;
					headerView.setTag(holder);
				} else {
					holder = (SectionHeaderHolder)headerView.getTag();
				}
				
				holder.dateText.setText(totalDateStr[section]);
				return headerView;
			}
			
			@Override
			public void onRowItemClick(AdapterView<?> parent, View view,
									   int section, int row, long id) {
				super.onRowItemClick(parent, view, section, row, id);
			}
		});
		
		withdrawHeaderListView = (HeaderListView) withdrawView.findViewById(R.id.withdraw_headlistview);
		withdrawHeaderListView.setAdapter(new SectionAdapter() {
			@Override
			public int numberOfSections() {
				
				// Same walk over submit days; cutting to ten characters again leaves the already
				// trimmed dates unchanged.
				int numberOfSection = 1;
				withdrawDateStr = new String[withdrawData.size()];
				if(withdrawData.size() == 0){
					numberOfSection = 0;
				}else if(withdrawData.size() == 1){
					withdrawDateStr[0] = withdrawData.get(0).getSubmitDate().substring(0, 10);
				}else{
					for(int i=0; i < withdrawData.size()-1; i++){
						Withdraw wd = withdrawData.get(i);
						Withdraw wd2 = withdrawData.get(i+1);
						String wdStr = wd.getSubmitDate().substring(0, 10);
						String wdStr2 = wd2.getSubmitDate().substring(0, 10);
						if(!wdStr.equals(wdStr2)){
							withdrawDateStr[numberOfSection-1] = wdStr;
							withdrawDateStr[numberOfSection++] = wdStr2;
						}else{
							withdrawDateStr[0] = withdrawData.get(0).getSubmitDate().substring(0, 10);
						}
					}
				}
				
				return numberOfSection;
			}
						
			@Override
			public int numberOfRows(int section) {
				int numberOfRow = 0;
				
				String date = withdrawDateStr[section];
				// Slots that numberOfSections left unset count as empty sections.
				if(date == null || "".equals(date)){
					numberOfRow = 0;
				}else{
					for(Withdraw wd : withdrawData){
						String dateStr = wd.getSubmitDate().substring(0, 10);
						if(date.equals(dateStr)){
							numberOfRow++;
						}
					}
				}
				
				return numberOfRow;
			}
			
			@Override
			public Object getRowItem(int section, int row) {
				
				return null;
			}

			@Override
			public boolean hasSectionHeaderView(int section) {
				
				return true;
			}
			
			@Override
			public View getRowView(int section, int row, View convertView, ViewGroup parent) {
				View rowView = convertView;
				WithdrawHolder holder;
				if(rowView == null) {
					// Withdrawal rows use their own two-column layout, so their holder has no
					// middle view.
					rowView = mInflater.inflate(R.layout.withdraw_sectionheaderview_row, null);
					holder = new WithdrawHolder(AccountDetailsActivity.this);
					holder.left = (TextView) rowView.findViewById(R.id.left_text);
					holder.right = (TextView) rowView.findViewById(R.id.right_text);
					rowView.setTag(holder);
				} else {
					holder = (WithdrawHolder) rowView.getTag();
				}
				
				String date = withdrawDateStr[section];
				ArrayList<Withdraw> wdArray = new ArrayList<Withdraw>();
				for(Withdraw wd : withdrawData){
					String dateStr = wd.getSubmitDate().substring(0, 10);
					if(date.equals(dateStr)){
						wdArray.add(wd);
					}
				}
				Withdraw rowWd = wdArray.get(row);
				int status = rowWd.getStatus();
				String type = rowWd.getType();
				String statusStr = "";
				String typeStr = "";
				if("qq".equals(type)){
					typeStr = "腾讯Q币兑换，";
				}else if("mobile".equals(type)){
					typeStr = "手机话费兑换，";
				}else if("alipay".equals(type)){
					typeStr = "支付宝提现，";
				}
				// Statuses 1 and 2 show the same text, and any value outside -1 to 4 leaves the
				// label empty. The refused case (-1) omits the type label.
				switch (status) {
				case -1:
					statusStr = "当前账号有作弊行为，拒绝取现!";
					break;
				case 0:
					statusStr = typeStr+"已提交请求!请稍等!";
					break;
				case 1:
					statusStr = typeStr+"审核完成，预计24小时到账!";
					break;
				case 2:
					statusStr = typeStr+"审核完成，预计24小时到账!";
					break;
				case 3:
					statusStr = typeStr+"错误!请联系客服!";
					break;
				case 4:
					statusStr = typeStr+"已到账，注意查收!";
					break;
				}
				holder.left.setText(statusStr);
				holder.right.setTextColor(Color.parseColor("#00f600"));
				// Every withdrawal shows as a green negative amount, whatever its status.
				holder.right.setText("-"+String.valueOf(rowWd.getMoney()));
				
				return rowView;
			}

			@Override
		    public int getSectionHeaderViewTypeCount() {
		        return 2;
		    }

		    @Override
		    public int getSectionHeaderItemViewType(int section) {
		        return (section % 2);
		    }

			@Override
			public View getSectionHeaderView(int section, View convertView,ViewGroup parent) {
				View headerView = convertView;
				SectionHeaderHolder holder;
				
				if(headerView == null) {
					headerView = mInflater.inflate(R.layout.sectionheaderview_item, null);
					holder = new SectionHeaderHolder(AccountDetailsActivity.this);
					holder.dateText = (TextView)headerView;
					headerView.setTag(holder);
				} else {
					holder = (SectionHeaderHolder)headerView.getTag();
				}
				
				holder.dateText.setText(withdrawDateStr[section]);
				return headerView;
			}
			
			@Override
			public void onRowItemClick(AdapterView<?> parent, View view,
									   int section, int row, long id) {
				super.onRowItemClick(parent, view, section, row, id);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent can time this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// No enter animation; this screen slides out to the right. The back image button gets the
		// same animation, since it calls this method.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
}
