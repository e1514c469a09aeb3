/*
 * Loads the list of exchange options and opens the matching exchange screen when one is picked.
 * onCreate shows a waiting dialog and posts a config request through EncryptHelper with mHandler
 * as the callback. When the handler gets EncryptHelper.EXCHANGE_CONFIG_TO_HANDLER it starts
 * ExchangeTaskThread, which parses a JSON file from external storage into exchangeListData and
 * then always sends message 2. Message 2 runs on the main thread, closes the dialog and binds the
 * list, so exchangeListData is written by the worker before that message and read only after it.
 */
package com.gallenia.kingofmoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.gallenia.kingofmoney.adapter.ExchangeListViewAdapter;
import com.gallenia.kingofmoney.entity.Exchange;
import com.gallenia.kingofmoney.utils.EncryptHelper;
import com.renlerio.KingOfMoney.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends Activity {
    private MyApplication app;
    private Activity activity;
    private ImageButton backIB;
    private ListView exchangeListView;
    /**
     * Filled by ExchangeTaskThread in the order of the "exchange" JSON array; list positions in
     * the click handler index straight into it.
     */
    private ArrayList<Exchange> exchangeListData;
    private ExchangeListViewAdapter exchangeListAdapter;
    /**
     * Scratch arrays rebuilt for every config entry in ExchangeTaskThread; each Exchange receives
     * the pair made in its own loop pass, so later entries do not overwrite earlier ones.
     */
    private String[] priceTextList;
    private String[] priceList;
    private MainDialog dialog;
    //THREAD调用后Handler处理消息
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with no Looper while the activity is constructed, so messages
            // from the network helper and the worker thread are handled on the main thread.
            switch(msg.what){
                case EncryptHelper.EXCHANGE_CONFIG_TO_HANDLER:
                    // A new thread per config message keeps the file read and JSON parse off the
                    // main thread.
                    ExchangeTaskThread exchangeTaskThread = new ExchangeTaskThread();
                    exchangeTaskThread.start();
                    break;
                case 2:
                    // Message 2 comes from the worker's finally block, so the waiting dialog
                    // closes whether parsing succeeded or not.
                    if(dialog.isShowing()){
                        dialog.cancel();
                    }
                    exchangeListView = (ListView)findViewById(R.id.exchange_listview);
                    exchangeListAdapter = new ExchangeListViewAdapter(activity, exchangeListData);
                    exchangeListView.setAdapter(exchangeListAdapter);
                    exchangeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
                            Intent intent;
                            // Positions map to fixed targets: the first entry goes to the QQ
                            // screen, the second to mobile, the third to Alipay, and the fourth
                            // only shows a toast; other positions do nothing, and each extra key
                            // must match what its target reads, as ExchangeAlipayActivity reads
                            // "alipay".
                            switch (position){
                                case 0:
                                    intent = new Intent(activity, ExchangeQQActivity.class);
                                    intent.putExtra("qq", exchangeListData.get(position));
                                    startActivity(intent);
                                    break;
                                case 1:
                                    intent = new Intent(activity, ExchangeMobileActivity.class);
                                    intent.putExtra("mobile", exchangeListData.get(position));
                                    startActivity(intent);
                                    break;
                                case 2:
                                    intent = new Intent(activity, ExchangeAlipayActivity.class);
                                    intent.putExtra("alipay", exchangeListData.get(position));
                                    startActivity(intent);
                                    break;
                                case 3:
                                    Toast.makeText(activity, "请升级最新版本！", Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        app = (MyApplication)getApplication();
        activity = ExchangeActivity.this;
        // The dialog is shown before the request is sent and is closed only in the handler's
        // message 2.
        dialog = new MainDialog(activity, R.style.MyDialogStyle);
        dialog.show();
        // Request fields for the config call; the package name goes as app_key, while channel and
        // device UUID come from MyApplication.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("platform", "android");
        paramMap.put("channel_name", app.getChannelName());
        paramMap.put("type", "get_exchange_config");
        paramMap.put("app_key", activity.getPackageName());
        paramMap.put("device_uuid", app.getDeviceUUID());
        try {
            // The result comes back through mHandler rather than a return value; an exception here
            // is only printed.
            EncryptHelper.postExchangeConfigStringToUrl(activity, paramMap, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        backIB = (ImageButton)findViewById(R.id.exchange_back_imagebutton);
        backIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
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
        // Replaces the default exit animation with a slide to the right.
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }

    class ExchangeTaskThread extends Thread {
        @Override
        public void run() {
            StringBuffer stringBuffer = new StringBuffer();
            try {
                File sdCard = Environment.getExternalStorageDirectory();
                // Reads the config text from this fixed path under external storage and joins its
                // lines with no separators before parsing.
                File dir = new File(sdCard.getAbsolutePath() + "/kingofmoney/exchange_config_info_json.txt");
                String line = "";
                BufferedReader br = new BufferedReader(new FileReader(dir));
                line = br.readLine();
                while(line != null){
                    stringBuffer.append(line);
                    line = br.readLine();
                }
                br.close();
                exchangeListData = new ArrayList<Exchange>();
                Exchange exchange;
                JSONObject jsonExchange;
                // Expects a top-level object with an "exchange" array; each element needs typeId
                // as a numeric string, title, info and a price_list of objects with text, price
                // and unit.
                JSONArray jsonExchangeArray = new JSONObject(stringBuffer.toString()).getJSONArray("exchange");
                for(int i=0; i<jsonExchangeArray.length(); i++){
                    jsonExchange = (JSONObject)jsonExchangeArray.get(i);
                    String text,price,unit;
                    JSONArray priceJsonList = jsonExchange.getJSONArray("price_list");
                    priceTextList = new String[priceJsonList.length()];
                    priceList = new String[priceJsonList.length()];
                    for(int j=0; j<priceJsonList.length(); j++){
                        JSONObject jsonPrice = (JSONObject)priceJsonList.get(j);
                        text = jsonPrice.getString("text");
                        price = jsonPrice.getString("price");
                        unit = jsonPrice.getString("unit");
                        // The label joins price, unit and text; e.g. price "30", unit "u", text
                        // "t" gives "30ut", while priceList keeps "30" as the value.
                        priceTextList[j] = price+unit+text;
                        priceList[j] = price;
                    }
                    int typeId = Integer.parseInt(jsonExchange.getString("typeId"));
                    String title = jsonExchange.getString("title");
                    String info = jsonExchange.getString("info");
                    exchange = new Exchange(typeId, title, info, priceTextList, priceList);
                    exchangeListData.add(exchange);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Reached even after an I/O or JSON failure, so the main thread is always told to
                // close the dialog.
                mHandler.sendEmptyMessage(2);
            }
        }
    }
}
