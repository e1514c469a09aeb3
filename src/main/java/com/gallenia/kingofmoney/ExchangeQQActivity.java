/*
 * Lets a user trade account balance for QQ coins: the QQ number is entered twice, an amount is
 * picked, and the request is posted. The amount labels and values come from the Exchange extra
 * under "qq", or from four fixed entries when that extra's label list is empty. The number fields
 * raise isQQ and isQQAgain from their focus listeners. Leaving the first field with valid input
 * sends message 2 to mHandler, which ties the repeat field's validator to that number. On submit,
 * the flags, matching numbers, network, amount and balance are checked in turn, then EncryptHelper
 * posts the parameters and reports back through mHandler, where message 0 shows a failure dialog
 * and 1 a success dialog.
 */
package com.gallenia.kingofmoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenia.kingofmoney.entity.Exchange;
import com.gallenia.kingofmoney.utils.EncryptHelper;
import com.gallenia.kingofmoney.utils.NetWorkUtil;
import com.gallenia.kingofmoney.widget.AlipayDialogClass;
import com.gallenia.kingofmoney.widget.formedit.FormEditText;
import com.gallenia.kingofmoney.widget.formedit.OrValidator;
import com.gallenia.kingofmoney.widget.formedit.QQNumAgainValidator;
import com.gallenia.kingofmoney.widget.formedit.QQNumValidator;
import com.renlerio.KingOfMoney.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ExchangeQQActivity extends Activity{
	private Activity activity;
	private MyApplication app;
	
	private TextView exchangeQQBalance,contactUsTextView;
	private FormEditText exchangeQQEditText,exchangeQQAgainEditText;
	private Button exchangeQQSubmit;
	private ImageButton backIB;
	private FrameLayout exchangeQQLayout,exchangeQQAgainLayout;
	private EditText exchangeQQChooseEditText;
	/**
	 * Dialog title and body, rewritten by mHandler before each dialog is built.
	 */
	private String title,info;
	
	/**
	 * Same length and order as priceList expected: the picker shows these labels and stores the
	 * value at the tapped index.
	 */
	private String[] priceTextList;//QQ币价格描述列表
	private String[] priceList;//QQ币价格列表
	
	/**
	 * Raised only by the first field's focus listener; nothing in this class lowers it again.
	 */
	private boolean isQQ = false; //判断是否已填写QQ号
	private boolean isQQAgain = false; //判断是否再次填写QQ账号
	
	/**
	 * 提交后内容返回处理函数mHandler
	 * */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Created during construction on the UI thread, so this runs there; unknown what
			// values fall to default and do nothing.
			switch(msg.what){
			case 0:title = "申请兑换失败！";info = "操作失败，查看当前网络是否畅通或联系相关客服查询详情！";
			AlipayDialogClass dialog = new AlipayDialogClass(activity,title,info);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
			dialog.show();
			break;
			case 1:title = "申请兑换成功！";info = "大约1-2个工作日左右到账，您可以通过账号详情查看具体结算进度！";
			AlipayDialogClass succDialog = new AlipayDialogClass(activity,title,info);
			succDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
			succDialog.show();
			break;
			case 2://填写另一遍号码时检查与前面号码是否一致
				// The repeat field's validator is replaced by one holding the first QQ number as it
				// stood when the first field was last left with valid input.
				exchangeQQAgainEditText.clearValidators();
				exchangeQQAgainEditText.addValidator(new OrValidator("重复QQ号码",
					new QQNumAgainValidator("查看输入是否一致",exchangeQQEditText.getText().toString())));
				// Replaces any listener set by an earlier message 2; isQQAgain turns true when
				// leaving the field with input the new validator accepts.
				exchangeQQAgainEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(!hasFocus){
							// Same view as exchangeQQAgainEditText, found again by its id.
							FormEditText fdt = (FormEditText)findViewById(
									R.id.exchange_qqnum_again_edittext);
							if (fdt.testValidity()){
								isQQAgain = true;
							} 
						}
					}
				});
				break;
			default:
				break; 
			}
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchangeqq);
		
		activity = this; 
		app = (MyApplication) getApplication();
		
		Exchange qqExchange = (Exchange) getIntent().getSerializableExtra("qq");
		// An empty label list in the extra falls back to the fixed lists, e.g. "100Q币" maps to
		// "100.0".
		if(qqExchange.getPriceTextList().length > 0){
			this.priceTextList = qqExchange.getPriceTextList();
			this.priceList = qqExchange.getPriceList();
		}else{
			this.priceTextList = new String[]{"10Q币","30Q币","50Q币","100Q币"};
			this.priceList = new String[]{"10.0","30.0","50.0","100.0"};
		}
		
		initExchangeQQ();
	}
	
	/**
	 * 初始化QQ兑换视图
	 * */
	private void initExchangeQQ(){
		backIB = (ImageButton) findViewById(R.id.exchangeqq_back_imagebutton);
		backIB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ExchangeQQActivity.this.onBackPressed();
			}
		});
		exchangeQQBalance = (TextView) findViewById(R.id.exchangeqq_balance_textview);
		// The balance text is set once at startup and not updated after an exchange here.
		exchangeQQBalance.setText("账户余额:"+String.valueOf(app.getMoneyLeft()));
		
		exchangeQQLayout = (FrameLayout) findViewById(R.id.exchange_qq_num_layout);
		exchangeQQLayout.addView(LayoutInflater.from(this).inflate(
				R.layout.exchange_qqnum , exchangeQQLayout,false));
		exchangeQQEditText = (FormEditText) findViewById(R.id.exchange_qqnum_edittext);
		exchangeQQEditText.addValidator(new OrValidator("填写有效QQ号码",
				new QQNumValidator("5位以上QQ号码")));
		exchangeQQEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					FormEditText fdt = (FormEditText)findViewById(
							R.id.exchange_qqnum_edittext);
					// Failing input keeps isQQ and the repeat validator as they were, so a number
					// accepted earlier still counts.
					if (fdt.testValidity()){
						isQQ = true;
						mHandler.sendEmptyMessage(2);
					} 
				}
			}
		});
		
		exchangeQQAgainLayout = (FrameLayout) findViewById(R.id.exchange_qq_num_again_layout);
		exchangeQQAgainLayout.addView(LayoutInflater.from(this).inflate(
				R.layout.exchange_qqnum_again , exchangeQQAgainLayout,false));
		exchangeQQAgainEditText = (FormEditText) findViewById(R.id.exchange_qqnum_again_edittext);
		
		exchangeQQChooseEditText = (EditText) findViewById(R.id.exchange_qq_choose_edittext);
		exchangeQQChooseEditText.setLongClickable(false);//禁止长按
		exchangeQQChooseEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//键盘已弹出时切换收起
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// When the input method reports active, the keyboard is toggled away, since the
				// amount comes only from the picker.
				boolean isOpen = imm.isActive();
				if (isOpen){
			        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			    }
				
				if(hasFocus){
					new AlertDialog.Builder(ExchangeQQActivity.this).setTitle("选择QQ币")
					.setItems(priceTextList, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int position) {
							exchangeQQChooseEditText.setText(priceList[position]);
							dialog.dismiss();
						}
					}).show();
				}
				// From here on the field takes no focus, and taps go to the click listener below.
				exchangeQQChooseEditText.setFocusable(false);
			}
			
		});
		// Once the field is no longer focusable, a tap opens the picker as focus did.
		exchangeQQChooseEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replays the focus path with hasFocus true, so the picker opens on every tap.
				v.getOnFocusChangeListener().onFocusChange(v, true);
			}
		});
		
		exchangeQQSubmit = (Button) findViewById(R.id.exchangeqq_submit_button);
		exchangeQQSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags are set only by the focus listeners, so each QQ field must be left
				// once with valid input; both are checked again, as either may have been edited since.
				if(isQQ && isQQAgain && exchangeQQEditText.testValidity() && exchangeQQAgainEditText.testValidity()
						&& exchangeQQAgainEditText.getText().toString().equals(exchangeQQEditText.getText().toString())){
					String qq = exchangeQQAgainEditText.getText().toString();
					String qqNum = exchangeQQChooseEditText.getText().toString();
					
					// Only the first failing check is reported; e.g. a balance of 40.0 with "50.0"
					// picked shows the low-balance message.
					if (!NetWorkUtil.getIsAvailable(activity)){
						Toast.makeText(activity, "查看当前网络是否联网！",Toast.LENGTH_LONG).show();
					}else if(qqNum == null || "".equals(qqNum)){
						Toast.makeText(activity, "兑换内容不能为空！",Toast.LENGTH_LONG).show();
					}else {
						// The picked string is parsed to a float, e.g. "30.0" becomes 30.0f, and
						// that value is both compared with the balance and sent as money.
						float qqFloatNum = Float.valueOf(qqNum);
						float moneyLeft = app.getMoneyLeft();
						if(moneyLeft < qqFloatNum){
							Toast.makeText(activity, "余额不足!快去赚取更多吧!",Toast.LENGTH_LONG).show();
						}else{
							Map<String, Object> paramMap = new HashMap<String, Object>();
							paramMap.put("platform", "android");
							paramMap.put("channel_name", app.getChannelName());
							paramMap.put("money", qqFloatNum);
							// The QQ number fills both alipay_email and alipay_name, and
							// withdraw_type "qq" names the exchange kind.
							paramMap.put("alipay_email", qq);
							paramMap.put("alipay_name", qq);
				        	paramMap.put("withdraw_type", "qq");
				        	paramMap.put("type", "convert_money");
				        	paramMap.put("app_key", activity.getPackageName());
				        	paramMap.put("device_uuid", app.getDeviceUUID());
				        	try {
				        		// Runs asynchronously as far as this code goes: the result comes
				        		// back as a message to mHandler, and a thrown exception is only
				        		// printed.
				        		EncryptHelper.postAlipayStringToUrl(activity,paramMap, mHandler);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}else{
					Toast.makeText(activity, "检查是否都已填写完整？稍后重试！",Toast.LENGTH_LONG).show();
				}
			}
		});
		
		contactUsTextView = (TextView) findViewById(R.id.exchangeqq_tips_textview);
		// Lets links inside the tips text be tapped.
		contactUsTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume and pause calls bracket the time this screen is shown.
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
		// Called after super so the exit slides out to the right with no enter animation.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
}
