/*
 * Lets a user trade account balance for phone credit by typing a phone number twice, picking an
 * amount and posting the request. onCreate takes the amount choices from the Exchange extra stored
 * under "mobile", or from four fixed amounts when its label list is empty, and then wires up the
 * views. Focus listeners on the two number fields set isMobile and isMobileAgain. Leaving the
 * first field with valid input also sends message 2, which rebuilds the repeat field's check
 * around the current first number. The submit button checks those flags, the network, the picked
 * amount and the balance before handing the parameters to EncryptHelper with mHandler, which
 * treats message 0 as failure and 1 as success and shows a dialog for each.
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
import com.gallenia.kingofmoney.widget.formedit.PhoneNumAgainValidator;
import com.gallenia.kingofmoney.widget.formedit.PhoneNumValidator;
import com.renlerio.KingOfMoney.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ExchangeMobileActivity extends Activity{
	private Activity activity;
	private MyApplication app;
	
	private TextView exchangeMobileBalance,contactUsTextView;
	private FormEditText exchangeMobileEditText,exchangeMobileAgainEditText;
	private Button exchangeMobileSubmit;
	private ImageButton backIB;
	private FrameLayout exchangeMobileLayout,exchangeMobileAgainLayout;
	private EditText exchangeMobileChooseEditText;
	/**
	 * Hold the text of the dialog mHandler last built; each message 0 or 1 overwrites both.
	 */
	private String title,info;
	
	/**
	 * Paired by index with priceList: picking the label at position i writes priceList[i] into the
	 * amount field.
	 */
	private String[] priceTextList;//话费价格描述列表
	private String[] priceList;//话费价格列表
	
	/**
	 * Set only by the first field's focus listener and never cleared in this class.
	 */
	private boolean isMobile = false; //判断是否已填写手机号
	private boolean isMobileAgain = false; //判断是否再次填写手机号
	
	/**
	 * 提交后内容返回处理函数mHandler
	 * */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The Handler is created while the activity is constructed, so it runs on the UI
			// thread, where dialogs and view changes are allowed; values other than 0, 1 and 2 are
			// ignored.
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
				// The first number is read once, when this message arrives. The repeat field is
				// compared with the number as it stood when the first field last lost focus with
				// valid input, since the validator added before is dropped.
				exchangeMobileAgainEditText.clearValidators();
				exchangeMobileAgainEditText.addValidator(new OrValidator("重复手机号码",
					new PhoneNumAgainValidator("查看输入是否一致",exchangeMobileEditText.getText().toString())));
				// Each message 2 installs a fresh listener that replaces the last one; it raises
				// isMobileAgain only when leaving the field with input that passes the newly added
				// validator.
				exchangeMobileAgainEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(!hasFocus){
							// This is the same view as exchangeMobileAgainEditText, looked up
							// again by id.
							FormEditText fdt = (FormEditText)findViewById(
									R.id.exchange_phonenum_again_edittext);
							if (fdt.testValidity()){
								isMobileAgain = true;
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
		setContentView(R.layout.activity_exchangemobile);
		
		activity = this; 
		app = (MyApplication) getApplication();
		
		Exchange mobileExchange = (Exchange) getIntent().getSerializableExtra("mobile");
		// With an empty label list from the extra, the fixed lists apply, e.g. picking "30元"
		// writes "30.0".
		if(mobileExchange.getPriceTextList().length > 0){
			this.priceTextList = mobileExchange.getPriceTextList();
			this.priceList = mobileExchange.getPriceList();
		}else{
			this.priceTextList = new String[]{"10元","30元","50元","100元"};
			this.priceList = new String[]{"10.0","30.0","50.0","100.0"};
		}
		
		initExchangeMobileViews();
	}
	
	/**
	 * 初始化话费兑换视图
	 * */
	private void initExchangeMobileViews(){
		backIB = (ImageButton) findViewById(R.id.exchangemobile_back_imagebutton);
		backIB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ExchangeMobileActivity.this.onBackPressed();
			}
		});
		exchangeMobileBalance = (TextView) findViewById(R.id.exchangemobile_balance_textview);
		// The balance is read once here; nothing in this class refreshes it after a request.
		exchangeMobileBalance.setText("账户余额:"+String.valueOf(app.getMoneyLeft()));
		
		exchangeMobileLayout = (FrameLayout) findViewById(R.id.exchange_mobile_num_layout);
		// With attachToRoot false, inflate returns the new view and addView attaches it; the
		// number field inside can be found by id only after this.
		exchangeMobileLayout.addView(LayoutInflater.from(this).inflate(
				R.layout.exchange_phonenum , exchangeMobileLayout,false));
		exchangeMobileEditText = (FormEditText) findViewById(R.id.exchange_phonenum_edittext);
		exchangeMobileEditText.addValidator(new OrValidator("填写有效手机号码",
				new PhoneNumValidator("11位数手机号码")));
		exchangeMobileEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					FormEditText fdt = (FormEditText)findViewById(
							R.id.exchange_phonenum_edittext);
					// Invalid input changes neither isMobile nor the repeat field's check, so an
					// earlier valid state stays in place.
					if (fdt.testValidity()){
						isMobile = true;
						mHandler.sendEmptyMessage(2);
					}
				}
			}
		});
		
		exchangeMobileAgainLayout = (FrameLayout) findViewById(R.id.exchange_mobile_num_again_layout);
		exchangeMobileAgainLayout.addView(LayoutInflater.from(this).inflate(
				R.layout.exchange_phonenum_again , exchangeMobileAgainLayout,false));
		exchangeMobileAgainEditText = (FormEditText) findViewById(R.id.exchange_phonenum_again_edittext);
		
		exchangeMobileChooseEditText = (EditText) findViewById(R.id.exchange_mobile_choose_edittext);
		exchangeMobileChooseEditText.setLongClickable(false);//禁止长按
		exchangeMobileChooseEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//键盘已弹出时切换收起
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// isActive() is taken to mean the keyboard is up, and the toggle hides it, because
				// the amount is filled from the picker rather than typed.
				boolean isOpen = imm.isActive();
				if (isOpen){
			        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			    }
				
				if(hasFocus){
					new AlertDialog.Builder(ExchangeMobileActivity.this).setTitle("选择话费")
					.setItems(priceTextList, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int position) {
							exchangeMobileChooseEditText.setText(priceList[position]);
							dialog.dismiss();
						}
					}).show();
				}
				// After the first focus the field stops taking focus, so later taps reach the
				// click listener instead.
				exchangeMobileChooseEditText.setFocusable(false);
			}
			
		});
		// Once the field is no longer focusable, a tap opens the picker as focus did.
		exchangeMobileChooseEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing true runs the same steps as focus: hide the keyboard, show the picker,
				// and clear focusability again.
				v.getOnFocusChangeListener().onFocusChange(v, true);
			}
		});
		
		exchangeMobileSubmit = (Button) findViewById(R.id.exchangemobile_submit_button);
		exchangeMobileSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags are set only by the focus listeners, so each number field must be
				// left once with valid input; both are checked again, as either may have been edited since.
				if(isMobile && isMobileAgain && exchangeMobileEditText.testValidity() && exchangeMobileAgainEditText.testValidity()
						&& exchangeMobileAgainEditText.getText().toString().equals(exchangeMobileEditText.getText().toString())){
					String mobile = exchangeMobileAgainEditText.getText().toString();
					String mobileBill = exchangeMobileChooseEditText.getText().toString();
					
					// Checks run in order (network, empty amount, balance), and only the first
					// failure is reported; e.g. a balance of 25.0 with "30.0" picked shows the
					// low-balance toast.
					if (!NetWorkUtil.getIsAvailable(activity)){
						Toast.makeText(activity, "查看当前网络是否联网！",Toast.LENGTH_LONG).show();
					}else if(mobileBill == null || "".equals(mobileBill)){
						Toast.makeText(activity, "兑换内容不能为空！",Toast.LENGTH_LONG).show();
					}else {
						// Parses the picked value, e.g. "50.0" becomes 50.0f, which is used both
						// for the balance check and as "money".
						float mobileFloatNum = Float.valueOf(mobileBill);
						float moneyLeft = app.getMoneyLeft();
						if(moneyLeft < mobileFloatNum){
							Toast.makeText(activity, "余额不足!快去赚取更多吧!",Toast.LENGTH_LONG).show();
						}else{
							Map<String, Object> paramMap = new HashMap<String, Object>();
							paramMap.put("platform", "android");
							paramMap.put("channel_name", app.getChannelName());
							paramMap.put("money", mobileFloatNum);
							// The phone number goes under both alipay_email and alipay_name, and
							// withdraw_type "mobile" marks the kind of exchange.
							paramMap.put("alipay_email", mobile);
							paramMap.put("alipay_name", mobile);
				        	paramMap.put("withdraw_type", "mobile");
				        	paramMap.put("type", "convert_money");
				        	paramMap.put("app_key", activity.getPackageName());
				        	paramMap.put("device_uuid", app.getDeviceUUID());
				        	try {
				        		// The outcome arrives later through mHandler; an exception raised
				        		// while starting the request is only printed, so no dialog
				        		// appears.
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
		
		contactUsTextView = (TextView) findViewById(R.id.exchangemobile_tips_textview);
		// LinkMovementMethod makes links in the tips text respond to taps.
		contactUsTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics SDK can time each visit to this screen.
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
		// Runs after super, with 0 for no enter animation and a slide to the right for this
		// screen's exit.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	
}
