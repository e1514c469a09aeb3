/*
 * Sends JSON requests to the server for the app's reward, user, lock-screen, payment and config
 * flows, and hands the results back to the UI through an Android Handler. Each post method adds
 * the API version to the caller's map, turns it into JSON text, encrypts it with AESCoder and
 * posts the bytes through EarnMoneyRestClient. The reply arrives later in a
 * JsonHttpResponseHandler callback. Depending on the flow, the callback either checks the "succ"
 * field and sends a message, or writes the reply to a file on external storage and then sends a
 * message. The init flow chains into the user-info flow, so one init call ends with up to two
 * Handler messages.
 */
package com.gallenia.kingofmoney.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class EncryptHelper {
	/**
	 * Sent as "api_version" in every request body, so all six endpoints get the same version.
	 */
	private final static String API_VERSION = "1.0";
	
	/**
	 * Message.what for the init reward. Only this constant is 0; the user, config and
	 * exchange-config constants below all equal 1, so a Handler shared between those flows gets
	 * the same what value from each.
	 */
	public static final int REWARD_TO_HANDLER = 0;
	public static final int USER_TO_HANDLER = 1;
	public static final int CONFIG_TO_HANDLER = 1;
	public static final int EXCHANGE_CONFIG_TO_HANDLER = 1;
    /**
     * On a reply whose "succ" is positive, this may report a positive "money_left" to the handler.
     * It then stores the user access token and starts postUserStringToUrl, which sends a second
     * message later. deviceUUID and channelName are used only for that follow-up request.
     */
    public static void postInitStringToUrl(final Context context,Map<String,Object> params, final Handler handler,final String deviceUUID,final String channelName) throws Exception{  
        String nvps = null;
        // 增加版本信息
        params.put("api_version", API_VERSION);  
        JSONObject jsonObject=new JSONObject(params);  
        try {
        	// The JSON text is pretty-printed with three-space indentation. That exact text, with
        	// its whitespace, is the plaintext that gets encrypted.
        	nvps = jsonObject.toString(3);
        	if(nvps==null){
        		return;
        	}
        } catch (JSONException e) {
			   e.printStackTrace();
			   return;
		} catch (Exception e) {
			    e.printStackTrace();
			    return;
		}

        // The body is the UTF-8 bytes of the JSON encrypted by AESCoder with this fixed key. The
        // same key appears in every post method, so the server must use it for all endpoints.
        byte[] entity = AESCoder.encrypt(nvps.getBytes("UTF-8"),"0123456789abcdef".getBytes());  
        ByteArrayEntity arrayEntity = new ByteArrayEntity(entity);

            // Only onSuccess is overridden. An HTTP failure or a reply that isn't JSON sends
            // nothing to the handler, so a caller waiting on a message gets none.
            EarnMoneyRestClient.post(context, arrayEntity, null, new JsonHttpResponseHandler() {
                    //异步调用，返回数据
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,final JSONObject response) {
                        try {
                        	// getInt throws JSONException when "succ" is missing. The catch below
                        	// swallows it, so neither the reward message nor the user-info request
                        	// happens.
                        	int success = response.getInt("succ");
                        	if(success>0){
                        		// The double is narrowed to float and boxed as a Float in msg.obj.
                        		// For example, 12.5 arrives as 12.5f. A value of zero or below
                        		// sends no reward message, but the token write and user-info
                        		// request still run.
                        		float rewardMoney = (float) response.getJSONObject("data").getDouble("money_left");
                        		if(rewardMoney>0){
                        			Message msg = new Message();
                					msg.what = REWARD_TO_HANDLER; 
                					msg.obj = rewardMoney; 
                					handler.sendMessage(msg);
                        		}
                        		// The token is written before the user-info request is sent, after
                        		// a successful init.
                        		EarnMoneyAccessTokenKeeper.writeUserAccessToken(context);
                        		Map<String,Object> localparams = new HashMap<String,Object>();
                                localparams.put("platform", "android");
                                localparams.put("channel_name", channelName);
                                localparams.put("type", "get_user_info");
                                localparams.put("app_key", context.getPackageName());
                                localparams.put("device_uuid", deviceUUID);
                                EncryptHelper.postUserStringToUrl(context, localparams, handler);
                        	}
                        } catch (JSONException e) {
                        	e.printStackTrace();
                        }catch (Exception e) {
        				e.printStackTrace();
        			    }
                    }
            });
        }
    
    /**
     * Does nothing when external storage isn't mounted, and the caller isn't told. Otherwise it
     * creates the kingofmoney folder under the storage root and writes the content there.
     */
    public static void saveFileToSDCard(String filename, String content) throws Exception {  //保存获取的数据
        // 如果SD卡已经安装
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 创建一个文件夹对象，赋值为外部存储器的目录
            File sdcardDir = Environment.getExternalStorageDirectory(); 
            // 得到一个路径，内容是sdcard的文件夹路径和名字 
            String path = sdcardDir.getAbsolutePath()+"/kingofmoney";
            File path1 = new File(path);
            // 若该文件夹不存在，则进行创建
            path1.mkdirs();
            File file = new File(path1,filename);
            // This stream is opened without append, so each save replaces the earlier contents of
            // the file.
            FileOutputStream fos = new FileOutputStream(file);
            // Converts the text with the platform default charset, not the UTF-8 used for request
            // bodies.
            byte [] bytes = content.getBytes();
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
        }
    }
    
    /**
     * Saves the reply as user_info_json.txt, then always sends USER_TO_HANDLER with no obj.
     * Receivers must read the file to get the data.
     */
    public static void postUserStringToUrl(final Context context,Map<String,Object> params, final Handler handler) throws Exception{  
        String nvps = null;
        // 增加版本信息
        params.put("api_version", API_VERSION);  
        JSONObject jsonObject=new JSONObject(params);  
        try {
        	nvps = jsonObject.toString(3);
        	if(nvps==null){
        		return;
        	}
        } catch (JSONException e) {
			   e.printStackTrace();
			   return;
		} catch (Exception e) {
			    e.printStackTrace();
			    return;
		}

        byte[] entity = AESCoder.encrypt(nvps.getBytes("UTF-8"),"0123456789abcdef".getBytes());  
        ByteArrayEntity arrayEntity = new ByteArrayEntity(entity);

            EarnMoneyRestClient.post(context, arrayEntity, null, new JsonHttpResponseHandler() {
                    //异步调用，返回数据
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,final JSONObject response) {
                        try {
                        	saveFileToSDCard("user_info_json.txt", response.toString());
                        } catch (JSONException e) {
                        	e.printStackTrace();
                        	
                        }catch (Exception e) {
        				e.printStackTrace();
        			    }finally{   
        			    	// This runs in finally, so the message is sent even when saving fails
        			    	// or storage isn't mounted. The message alone doesn't show whether the
        			    	// file is fresh.
        			    	Message msg = new Message();
        					msg.what = USER_TO_HANDLER; 
        					handler.sendMessage(msg);
        			    }
                    }
            });
        }
    
    /**
     * Sends the empty message 1 only when "succ" is positive. A reply with zero or negative
     * "succ", or with no "succ" field, sends nothing.
     */
    public static void postScreenLockStringToUrl(final Context context,Map<String,Object> params, final Handler handler) throws Exception{  
        String nvps = null;
        // 增加版本信息
        params.put("api_version", API_VERSION);  
        JSONObject jsonObject=new JSONObject(params);  
        try {
        	nvps = jsonObject.toString(3);
        	if(nvps==null){
        		return;
        	}
        } catch (JSONException e) {
			   e.printStackTrace();
			   return;
		} catch (Exception e) {
			    e.printStackTrace();
			    return;
		}

        byte[] entity = AESCoder.encrypt(nvps.getBytes("UTF-8"),"0123456789abcdef".getBytes());  
        ByteArrayEntity arrayEntity = new ByteArrayEntity(entity);

            EarnMoneyRestClient.post(context, arrayEntity, null, new JsonHttpResponseHandler() {
                    //异步调用，返回数据
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,final JSONObject response) {
                        try {
                        	int success = response.getInt("succ");
                        	if(success>0){
                        		handler.sendEmptyMessage(1);

                        	}
                        } catch (JSONException e) {
                        	e.printStackTrace();
                        	
                        }
                    }
            });
        }
    
    /**
     * Unlike the lock-screen flow, this reports both results: what is 1 when "succ" is positive
     * and 0 otherwise. If "succ" is missing, the JSONException is caught and no message is sent.
     */
    public static void postAlipayStringToUrl(final Context context,Map<String,Object> params, final Handler handler) throws Exception{  
        String nvps = null;
        // 增加版本信息
        params.put("api_version", API_VERSION);  
        JSONObject jsonObject=new JSONObject(params);  
        try {
        	nvps = jsonObject.toString(3);
        	if(nvps==null){
        		return;
        	}
        } catch (JSONException e) {
			   e.printStackTrace();
			   return;
		} catch (Exception e) {
			    e.printStackTrace();
			    return;
		}

        byte[] entity = AESCoder.encrypt(nvps.getBytes("UTF-8"),"0123456789abcdef".getBytes());  
        ByteArrayEntity arrayEntity = new ByteArrayEntity(entity);

            EarnMoneyRestClient.post(context, arrayEntity, null, new JsonHttpResponseHandler() {
                    //异步调用，返回数据
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,final JSONObject response) {
                        try {
                        	int success = response.getInt("succ");
                        	if(success>0){
                        		handler.sendEmptyMessage(1);
                        	}else{
                        		handler.sendEmptyMessage(0);
                        	}
                        } catch (JSONException e) {
                        	e.printStackTrace();
                        	
                        }
                    }
            });
        }
    
    /**
     * Same save-then-notify pattern as the user-info flow, but the reply is written to
     * config_info_json.txt.
     */
    public static void postConfigStringToUrl(final Context context,Map<String,Object> params, final Handler handler) throws Exception{  
        String nvps = null;
        // 增加版本信息
        params.put("api_version", API_VERSION);  
        JSONObject jsonObject=new JSONObject(params);  
        try {
        	nvps = jsonObject.toString(3);
        	if(nvps==null){
        		return;
        	}
        } catch (JSONException e) {
			   e.printStackTrace();
			   return;
		} catch (Exception e) {
			    e.printStackTrace();
			    return;
		}

        byte[] entity = AESCoder.encrypt(nvps.getBytes("UTF-8"),"0123456789abcdef".getBytes());  
        ByteArrayEntity arrayEntity = new ByteArrayEntity(entity);

            EarnMoneyRestClient.post(context, arrayEntity, null, new JsonHttpResponseHandler() {
                    //异步调用，返回数据
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,final JSONObject response) {
                        try {
                        	// Any failure is caught by the general catch, and the finally block
                        	// still sends CONFIG_TO_HANDLER.
                        	saveFileToSDCard("config_info_json.txt", response.toString());
                        }catch (Exception e) {
        				e.printStackTrace();
        			    }finally{   
        			    	Message msg = new Message();
        					msg.what = CONFIG_TO_HANDLER; 
        					handler.sendMessage(msg);
        			    }
                    }
            });
        }
    
    /**
     * Writes the reply to exchange_config_info_json.txt, then sends EXCHANGE_CONFIG_TO_HANDLER
     * even if the write failed.
     */
    public static void postExchangeConfigStringToUrl(final Context context,Map<String,Object> params, final Handler handler) throws Exception{  
        String nvps = null;
        // 增加版本信息
        params.put("api_version", API_VERSION);  
        JSONObject jsonObject=new JSONObject(params);  
        try {
        	nvps = jsonObject.toString(3);
        	if(nvps==null){
        		return;
        	}
        } catch (JSONException e) {
			   e.printStackTrace();
			   return;
		} catch (Exception e) {
			    e.printStackTrace();
			    return;
		}

        byte[] entity = AESCoder.encrypt(nvps.getBytes("UTF-8"),"0123456789abcdef".getBytes());  
        ByteArrayEntity arrayEntity = new ByteArrayEntity(entity);

            EarnMoneyRestClient.post(context, arrayEntity, null, new JsonHttpResponseHandler() {
                    //异步调用，返回数据
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,final JSONObject response) {
                        try {
                        	saveFileToSDCard("exchange_config_info_json.txt", response.toString());
                        }catch (Exception e) {
        				e.printStackTrace();
        			    }finally{   
        			    	Message msg = new Message();
        					// This what value is 1, the same as for the user and config flows.
        					msg.what = EXCHANGE_CONFIG_TO_HANDLER; 
        					handler.sendMessage(msg);
        			    }
                    }
            });
        }
    
}
