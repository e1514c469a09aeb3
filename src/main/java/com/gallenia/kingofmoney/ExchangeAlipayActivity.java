/*
 * Collects an Alipay account, account name and amount, checks them and submits a withdrawal
 * request. onCreate takes the amount options from the Exchange passed under "alipay" and then
 * builds the views; the amount field opens a picker of those options instead of taking typed
 * input. The submit button checks network, fields and balance in order, then posts through
 * EncryptHelper. The reply arrives in mHandler as message 0 or 1, and each shows its own
 * AlipayDialogClass.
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
import com.gallenia.kingofmoney.widget.formedit.EmailValidator;
import com.gallenia.kingofmoney.widget.formedit.FormEditText;
import com.gallenia.kingofmoney.widget.formedit.OrValidator;
import com.gallenia.kingofmoney.widget.formedit.PhoneNumValidator;
import com.renlerio.KingOfMoney.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ExchangeAlipayActivity extends Activity {

    private MyApplication app;
    private Activity mActivity;
    private ImageButton backAlipayIB;
    /**
     * Parallel arrays: priceTextList holds the labels shown in the picker and priceList the value
     * written to the amount field at the same index.
     */
    private String[] priceTextList;
    private String[] priceList;
    private TextView exchangeAlipayBalance;
    private FrameLayout exchangeAlipayLayout;
    private FormEditText exchangeAlipayEditText;
    private EditText exchangeAlipayNameEditText;
    private EditText exchangeAlipayChooseEditText;
    private Button exchangeAlipaySubmit;
    private TextView contactUsTextView;
    private String title;
    private String info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchangealipay);
        mActivity = ExchangeAlipayActivity.this;
        app = (MyApplication)getApplication();
        Exchange alipayExchange = (Exchange) getIntent().getSerializableExtra("alipay");
        // An Exchange with no price entries falls back to four fixed amounts; their value strings
        // must parse with Float.valueOf at submit time.
        if(alipayExchange.getPriceTextList().length>0 ){
            priceTextList = alipayExchange.getPriceTextList();
            priceList = alipayExchange.getPriceList();
        } else {
            priceTextList = new String[]{"10元","30元","50元","100元"};
            priceList = new String[]{"10.0","30.0","50.0","100.0"};
        }
        initExchangeAlipayViews();
    }

    private void initExchangeAlipayViews() {
        backAlipayIB = (ImageButton)findViewById(R.id.exchangealipay_back_imagebutton);
        backAlipayIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        exchangeAlipayBalance = (TextView)findViewById(R.id.exchangealipay_balance_textview);
        // The balance is written once, when the views are built.
        exchangeAlipayBalance.setText("账户余额:"+String.valueOf(app.getMoneyLeft()));
        exchangeAlipayLayout = (FrameLayout)findViewById(R.id.exchange_alipay_account_layout);
        // The account field's layout is inflated into the frame at runtime, so
        // alipay_account_edittext can be found only after this addView.
        exchangeAlipayLayout.addView(LayoutInflater.from(this).inflate(R.layout.alipay_email_or_phonenum, exchangeAlipayLayout, false));
        exchangeAlipayEditText = (FormEditText)findViewById(R.id.alipay_account_edittext);
        // The account field gets one validator built from the phone-number and email validators;
        // each carries the message used when it fails.
        exchangeAlipayEditText.addValidator(new OrValidator("填写邮箱地址或手机号码", new PhoneNumValidator("填写11位数手机号码"), new EmailValidator("填写邮箱格式是否正确")));
        exchangeAlipayEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validating when focus leaves the field shows the error before the user reaches
                // submit.
                if(!hasFocus){
                    FormEditText fdt = (FormEditText)findViewById(R.id.alipay_account_edittext);
                    fdt.testValidity();
                }
            }
        });
        exchangeAlipayNameEditText = (EditText)findViewById(R.id.exchange_alipay_name_edittext);
        exchangeAlipayChooseEditText = (EditText)findViewById(R.id.exchange_alipay_choose_edittext);
        // With long-click off, text can't be pasted into the amount field through the long-press
        // menu.
        exchangeAlipayChooseEditText.setLongClickable(false);
        exchangeAlipayChooseEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard whenever the input method reports being active, since
                // this field is filled only from the picker.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isOpen = imm.isActive();
                if(isOpen){
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if(hasFocus){
                    new AlertDialog.Builder(ExchangeAlipayActivity.this).setTitle("选择金额").setItems(priceTextList, new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is the picked row index; the same index into priceList
                                    // gives the value, e.g. with the defaults the row "30元" writes
                                    // "30.0".
                                    exchangeAlipayChooseEditText.setText(priceList[which]);
                                    dialog.dismiss();
                                }
                            }).show();
                }
                // After its first focus change the field stops being focusable, so later taps no
                // longer move focus; the click listener below calls this listener by hand with
                // hasFocus true to reopen the picker.
                exchangeAlipayChooseEditText.setFocusable(false);
            }
        });
        exchangeAlipayChooseEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getOnFocusChangeListener().onFocusChange(v, true);
            }
        });
        exchangeAlipaySubmit = (Button)findViewById(R.id.exchangealipay_submit_button);
        exchangeAlipaySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String alipayAccount = exchangeAlipayEditText.getText().toString();
                String alipayName = exchangeAlipayNameEditText.getText().toString();
                String alipayStrNum = exchangeAlipayChooseEditText.getText().toString();
                // Checks run in this order and stop at the first failure, each with its own toast;
                // testValidity runs after the empty check, so an empty account gets the specific
                // message.
                if(!NetWorkUtil.getIsAvailable(mActivity)){
                    Toast.makeText(mActivity, "查看当前网络是否联网！", Toast.LENGTH_LONG).show();
                } else if(alipayAccount == null || "".equals(alipayAccount)){
                    Toast.makeText(mActivity, "支付宝账号不能为空！", Toast.LENGTH_LONG).show();
                } else if(!exchangeAlipayEditText.testValidity()){
                    Toast.makeText(mActivity, exchangeAlipayEditText.getError(), Toast.LENGTH_LONG).show();
                } else if(alipayName == null || "".equals(alipayName)){
                    Toast.makeText(mActivity, "支付宝开户名不能为空！", Toast.LENGTH_LONG).show();
                } else if(alipayStrNum == null || "".equals(alipayStrNum)){
                    Toast.makeText(mActivity, "提现金额不能为空！", Toast.LENGTH_LONG).show();
                } else {
                    // E.g. amount "30.0" with a balance of 25.5 gives the low-balance toast and
                    // sends nothing; an equal balance passes, because only a strictly smaller one
                    // is refused.
                    float alipayNum = Float.valueOf(alipayStrNum);
                    float moneyLeft = app.getMoneyLeft();
                    if(moneyLeft < alipayNum){
                        Toast.makeText(mActivity, "余额不足!快去赚取更多吧!", Toast.LENGTH_LONG).show();
                    } else {
                        // The account goes as alipay_email whether it was entered as a phone
                        // number or an email.
                        Map<String, Object> paramMap = new HashMap<String, Object>();
                        paramMap.put("platform", "android");
                        paramMap.put("channel_name",app.getChannelName());
                        paramMap.put("money", alipayNum);
                        paramMap.put("alipay_email", alipayAccount);
                        paramMap.put("alipay_name", alipayName);
                        paramMap.put("withdraw_type", "alipay");
                        paramMap.put("type", "convert_money");
                        paramMap.put("app_key", mActivity.getPackageName());
                        paramMap.put("device_uuid", app.getDeviceUUID());
                        try {
                            // mHandler is a field initialised before onCreate runs, so it exists
                            // here even though it is declared below; the outcome is reported by
                            // message code.
                            EncryptHelper.postAlipayStringToUrl(mActivity, paramMap, mHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        contactUsTextView = (TextView)findViewById(R.id.exchangealipay_tips_textview);
        // Lets links in the tips text respond to taps.
        contactUsTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onBackPressed(){
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    //THREAD调用后Handler处理消息
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 and 1 each set title and info and build their own dialog; any other code is
            // ignored.
            switch(msg.what){
                case 0:
                    title = "申请提现失败！";
                    info = "操作失败，查看当前网络是否畅通或联系相关客服查询详情！";
                    AlipayDialogClass dialog = new AlipayDialogClass(mActivity, title, info);
                    // A transparent window background leaves only the dialog's own layout visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                    break;
                case 1:
                    title = "申请提现成功！";
                    info = "大约1-2个工作日左右到账，您可以通过账号详情查看具体结算进度！";
                    AlipayDialogClass succDialog = new AlipayDialogClass(mActivity, title, info);
                    succDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    succDialog.show();
                    break;
                default:
                    break;
            }
        }
    };
}
