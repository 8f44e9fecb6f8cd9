/*
 * Calls the SDK server to check a login, create an order, poll its result and upload logs, and
 * reads the SDK's configuration from a Base64 file in assets. authUserToken, createOrder,
 * queryOrder and upLog each take the base URL and the game and channel ids from SDK602's channel
 * info, then post through MyHttpUtils and handle the reply in callbacks. createOrder fills the
 * S6PayInfo that queryOrder later polls with. Payment outcomes reach the game through the pay
 * callback held by that S6PayInfo.
 */
package com.ma.s602.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.common.S6PayInfo;
import com.ma.s602.sdk.connector.IOrderCallback;
import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.data.S6Statistic;
import com.ma.s602.sdk.data.net.MyHttpUtils;
import com.ma.s602.sdk.data.net.bean.CommCallback;
import com.ma.s602.sdk.entiy.PayResult;
import com.ma.s602.sdk.entiy.S6ChannelInfo;
import com.ma.s602.sdk.entiy.S6User;
import com.ma.s602.sdk.pay.CutPayCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that keeps the last login or order Activity and the shared progress
 * dialog. The "Loack" flags let only one request of each kind run at a time.
 */
public class S6Utils {
	
	/**
	 * Used as both the connect and the read timeout (60 000) on every request in this class.
	 */
	private static final int time_out = 1000*60;
	
	private static S6Utils instance;
	private Dialog progressDialog;
	/**
	 * This is assigned in authUserToken and createOrder. queryOrder and showProgressDialog read it,
	 * so a login or an order must run first.
	 */
	private Activity context;
	
	private boolean authUserTokenLoack = false;
	private boolean createOrderLoack = false;
	private boolean queryOrderLoack = false;
	private boolean upLogLoack = false;
	
	public static final int AUTH_SUCCESS = 1;
	
	public static S6Utils getInstance(){
		if(instance==null)
			instance = new S6Utils();
		return instance;
	}
	
	/**
	 * 用list往服务器传值时，只支持简单的value值
	 * 不支持object对象
	 * @param map
	 * @return
	 */
	public static String toJsonStr(final Map<String,Object> map){
		// Entries that JSONObject.put rejects are logged and left out, so the result holds only
		// the keys that could be stored; an empty map gives {}.
		JSONObject j_map = new JSONObject();
		for(String key : map.keySet()){
			try {
				j_map.put(key, map.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return j_map.toString();
	}
	
	/**
	 * Copies each key with its value read by getString; a failing read is rethrown unchecked
	 * through rethrow, so callers get the JSONException without a throws clause and no partial map
	 * is returned.
	 */
	public Map<String,String> json2Map(JSONObject jsonObj){
		Iterator<String> iter = jsonObj.keys();
		Map<String, String> paramMap = new HashMap<String, String>();
		while(iter.hasNext()){
			String key = iter.next();
			String value;
			try {
				value = jsonObj.getString(key);
				paramMap.put(key, value);
			} catch (JSONException e) {
				throw rethrow(e);
			}
		}
		return paramMap;
	}
	
	/**
	 * Looks up the ApplicationInfo of the Activity's own package and loads its icon; any lookup
	 * failure is logged and yields null.
	 */
	public static Drawable getAppIcon(Activity context) {
		String packageName = getPackageName(context);
		if (packageName == null) {
			return null;
		}
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			return info.loadIcon(pm);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	public static String getPackageName(Activity context ) {
	        return context.getPackageName();
	    }
	/**
	 * Returns an empty SDKParams when getAssetPropConfig gives null (file missing, empty or not
	 * decodable to JSON); a JSONException sneaked out of json2Map reaches the second catch and
	 * makes the method return null instead.
	 */
	public SDKParams getSDKParams(Context context){
		JSONObject jsonobj = getAssetPropConfig(context, "S602.properties");
		if(jsonobj == null)
			return new SDKParams();
		Map<String, String> paramMap;
		try {
			paramMap = json2Map(jsonobj);
			SDKParams params = new SDKParams(paramMap);
			return params;
		} catch (RuntimeException e) {
			// Runtime exceptions pass through unchanged, so only the rethrown checked exception is
			// caught below.
			throw e;
		} catch (Exception e) {
			// json2Map 会原样抛出 JSONException
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取Assets资产文件夹下的Base64编码配置文件内容
	 * @param context
	 * @param filename assets资产文件夹下文件的文件名
	 * @return JSONObject对象
	 */
	private JSONObject getAssetPropConfig(Context context,String filename){
		try {
			StringBuffer sb = new StringBuffer();
			// All lines are joined without separators, so Base64 text split over several lines
			// decodes as one string.
			InputStreamReader reader = new InputStreamReader(context.getAssets().open(filename));
			BufferedReader br = new BufferedReader(reader);
			String line = null;
			while((line = br.readLine())!=null)
				sb.append(line);
			br.close();
			// Removes every "b'" and then every remaining single quote, so content wrapped as
			// b'...' leaves only the text between the quotes.
			String code = sb.toString().replace("b'", "").replace("'", "");
			LogUtil.e("code:"+code);
			
			// Only a file with no characters at all returns null here; the check looks at the raw
			// text, before the quotes are removed.
			if(TextUtils.isEmpty(sb.toString()))
				return null;
			String json = Base64Utils.getFromBase64(code);
			LogUtil.e("json:"+json);
			return new JSONObject(json);
			
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.e("文件打开错误!");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e("JSON解析错误");
		}
		return null;
	}
	
	/**
	 * 验证用户状态
	 * @param activity
	 * @param map {"userId":"jsdn78456nfj" , "token":"sdbvuyuascb"}
	 * @param user
	 * @param userListener
	 */
	public void authUserToken(final Activity  activity, final Map<String,Object> map, final S6User user, final IUserListener userListener){
		S6ChannelInfo channelInfo = SDK602.getInstance().getChannelInfo(activity);
		String channel = S6UtilsHelper.getInstence().getChannel();
		String urlBase = channelInfo.getBaseUrl();
		if(TextUtils.isEmpty(channel))
			channel="_default_";
		this.context = activity;
		// The caller's map travels as one JSON string in "params", next to game id, channel id and
		// the channel sent as "version" ("_default_" when no channel is set).
		Map<String,Object> paramMap = new HashMap<String, Object>();
		paramMap.put("gameId", channelInfo.getS6AppId());
		paramMap.put("channelId", channelInfo.getChannelId());
		JSONObject mapJson = new JSONObject(map);
		paramMap.put("params", mapJson.toString());
		paramMap.put("version", channel);
		// The Activity is stored before this check, so even a call dropped while another login is
		// pending changes the Activity that later dialogs and order queries use.
		if(this.authUserTokenLoack)
			return;
		
		this.authUserTokenLoack = true;

		new  MyHttpUtils().setConnTimeOut(time_out).setReadTimeOut(time_out).url(urlBase+"/checkUid/v2").addParams(paramMap).onExecuteByPost(new CommCallback<String>() {
			@Override
			public void onSucceed(String response) {
				// The flag is cleared first, so a new login can start even if parsing below fails;
				// any open progress dialog is closed although this method never opens one.
				authUserTokenLoack = false;
				dismissDialog();
				try {
					JSONObject object = new JSONObject(response);
					int err = object.getInt("err");
					if(err==0){
						object = object.getJSONObject("data");
						String userId = object.getString("uid");
						String token = object.getString("token");
						int isAdult = object.getInt("isAdult");
						// Only isAdult == 1 marks the user as real-name; any other value leaves
						// the user's current setting untouched.
						if(isAdult==1){
							user.setIsRealName("yes");
						}
						user.setToken(token);
						user.setUserId(userId);
						// The channel uid is stored on SDK602 and on the user before onLogin.
						SDK602.getInstance().setChannelUid(object.getString("channelUid"));
						user.setChannelUid(object.getString("channelUid"));
						// onLogin(0, user) reaches the game before updateUserInfo runs, and the
						// user already carries token, id and channel uid.
						userListener.onLogin(0, user);
						SDK602.getInstance().updateUserInfo(activity, user);
						//未保存过的用户ID记录到本地
						if(!S6UtilsHelper.getInstence().isHaveReges()){
							Map<String,?> allValue= SharedPreferencesUtils.getAll(activity);
							// The user id is stored as a value under the current time in
							// milliseconds as key, and only when no stored value already equals
							// it, so repeated logins of one user add a single entry.
							if(allValue==null||allValue.isEmpty()||!allValue.containsValue(userId+"")){
								long currentTimeMillis = System.currentTimeMillis();
								SharedPreferencesUtils.setString(activity, currentTimeMillis+"", userId+"");
							}
						}

						LogUtil.e("success");
					}else {
						// Server errors and malformed replies both end in onLogin(1, null) with a
						// toast; a network failure in onFailed ends the same way but without a
						// toast.
						userListener.onLogin(1, null);
						String errorMsg = object.optString("msg");
						Toast.makeText(activity, "error_msg="+errorMsg, Toast.LENGTH_SHORT).show();
						LogUtil.e("fail 1");
					}
				} catch (JSONException e) {
					LogUtil.e("fail 2"+e.getCause());
					userListener.onLogin(1, null);
					Toast.makeText(activity, "error_msg="+e.getCause(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailed(Throwable tr) {
				authUserTokenLoack = false;
				dismissDialog();
				LogUtil.e("fail 3");
				userListener.onLogin(1, null);
			}
		});
	}
	
	/**
	 * 下单
	 * @param activity
	 * @param payInfo
	 * @param map
	 * @param callback
	 */
	public void createOrder(final Activity activity, final S6PayInfo payInfo, Map<String,Object> map, final IOrderCallback callback){
		S6ChannelInfo channelInfo = SDK602.getInstance().getChannelInfo(activity);
		String urlBase = channelInfo.getBaseUrl();
		// The progress dialog and the order query use this Activity.
		this.context = activity;
		// These puts change the caller's map and happen before the lock check, so the map is
		// filled even when the call is dropped.
		map.put("gameId",channelInfo.getS6AppId());
		map.put("channelId",channelInfo.getChannelId());
		map.put("channelUid", SDK602.getInstance().getChannelUid());
		map.put("gameOrder", payInfo.getS6OrderId());
		map.put("productId", payInfo.getProductId());
		map.put("productName", payInfo.getProductName());
		int price = payInfo.getProductPrice();
		int count = payInfo.getProductCount();
		// The amount is price times count times 100 as a float, sent as text: price 6 and count 2
		// give 1200.0, sent as "1200.0".
		float amount = count*price*100.0F;
		map.put("amount", amount+"");  // 分
		map.put("extrasParams", payInfo.getExtParams());
	
		if(createOrderLoack)
			return;
		
		createOrderLoack = true;
		
		showProgressDialog("下单中...");
		Log.e("createOrder","map="+map);
		new MyHttpUtils().setConnTimeOut(time_out).setReadTimeOut(time_out).url(urlBase+"/createOrder").addParams(map).onExecuteByPost(new CommCallback<String>() {
			@Override
			public void onSucceed(String response) {
				createOrderLoack = false;
				LogUtil.e("CREATE_ORDER:"+response);
				dismissDialog();
				try {
					JSONObject obj = new JSONObject(response);
					int err = obj.getInt("err");
					if(err==0){
						obj = obj.getJSONObject("data");
						String orderId = obj.getString("orderId");
						String sdkOrderId = obj.getString("channelOrderId");
						// On success the server's order id replaces the game order id in payInfo,
						// so queryOrder later polls with the server id; ext is kept as text in the
						// cut field.
						int cut = obj.getInt("ext");
						payInfo.setCut(cut+"");
						payInfo.setSDKOrderId(sdkOrderId);
						payInfo.setPayNotifyUrl(obj.getString("callbackUrl"));
						payInfo.setS6OrderId(orderId);
						payInfo.setExtInfo(obj.getString("clientParams"));
						// The order callback gets code 0 before the filled payInfo is stored on
						// SDK602.
						callback.onResult(0, payInfo);
						SDK602.getInstance().setPayInfo(payInfo);
					}else {
						// Failures never reach the IOrderCallback: they end in code 6 through the
						// pay callback carried by payInfo, which still holds the game order id.
						PayResult res = new PayResult();
						res.setCode(6);
						res.setMsg("支付失败");
						res.setOrderId(payInfo.getS6OrderId());
						payInfo.getPayCallback().onFinished(res);
					}
				} catch (JSONException e) {
					PayResult res = new PayResult();
					res.setCode(6);
					res.setMsg("支付失败");
					res.setOrderId(payInfo.getS6OrderId());
					payInfo.getPayCallback().onFinished(res);
				}
			}

			@Override
			public void onFailed(Throwable tr) {
				createOrderLoack = false;
				PayResult res = new PayResult();
				res.setCode(6);
				res.setMsg("支付失败");
				res.setOrderId(payInfo.getS6OrderId());
				payInfo.getPayCallback().onFinished(res);
				dismissDialog();
			}
		});
	}
	/**
	 * 
	 * @param paymentChannelId 支付渠道ID
	 * @param payInfo
	 * @param payCallback
	 */
	public void GetPayUrl(String paymentChannelId,final S6PayInfo payInfo,final CutPayCallback payCallback){
		Map<String,String> paramMap = new HashMap<String, String>();
		paramMap.put("orderId", payInfo.getS6OrderId());
		paramMap.put("paymentChannelId", paymentChannelId);
		showProgressDialog("获取支付方式...");

	}

	/**
	 * 查询订单结果
	 * @param payInfo
	 */
	public void queryOrder(final S6PayInfo payInfo){
		showProgressDialog("支付结果查询中...");
			// new Handler() binds to the calling thread's Looper, so this must run on a thread
			// that has one; the first query starts after one second with count 1.
			final Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					queryOrder(payInfo, 1);
				}
			};
			handler.postDelayed(runnable, 1000);

		}
		
	

	/**
	 * Polls at most twice: count 1 with err != 0 schedules count 2 one second later, and count 2
	 * with err != 0 ends in code 6.
	 */
	public void queryOrder(final S6PayInfo payInfo, final int count){
		S6ChannelInfo channelInfo = SDK602.getInstance().getChannelInfo(context);
		String urlBase = channelInfo.getBaseUrl();
		if(queryOrderLoack)
			return;

		queryOrderLoack = true;

		// Unlike the other requests, this one goes through onExecute rather than onExecuteByPost.
		new MyHttpUtils().url(urlBase+"/queryOrder").setConnTimeOut(time_out).setReadTimeOut(time_out).addParam("orderId", payInfo.getS6OrderId()).onExecute(new CommCallback<String>() {

			@Override
			public void onSucceed(final String response) {
				// The lock is released before a retry is scheduled, so the delayed call is not
				// dropped by its own check; the dialog closes at once and stays closed while
				// waiting.
				queryOrderLoack = false;
				LogUtil.e("queryOrder:"+response);
				dismissDialog();
				try {
					JSONObject object = new JSONObject(response);
					int err = object.getInt("err");
					if(err==0){
						PayResult res = new PayResult();
						dismissDialog();
						// The payment is reported to S6Statistic before the pay callback gets code
						// 5.
						S6Statistic.getInstance().paySuccess(payInfo);
						res.setCode(5);
						res.setMsg("支付成功");
						res.setOrderId(payInfo.getS6OrderId());
						payInfo.getPayCallback().onFinished(res);
					}else{
						if(count<2){
							final Handler handler = new Handler();
							Runnable runnable = new Runnable() {
								@Override
								public void run() {
									queryOrder(payInfo, (count+1));
								}
							};
							handler.postDelayed(runnable, 1000);
						}else {
							dismissDialog();
							PayResult res = new PayResult();
							res.setCode(6);
							res.setMsg("支付失败");
							res.setOrderId(payInfo.getS6OrderId());
							payInfo.getPayCallback().onFinished(res);
						}
					}
				} catch (Exception e) {
					PayResult res = new PayResult();
					res.setCode(6);
					res.setMsg("支付失败");
					res.setOrderId(payInfo.getS6OrderId());
					payInfo.getPayCallback().onFinished(res);
				}
			}



			@Override
			public void onFailed(Throwable tr) {
				// A network failure closes the dialog and ends in code 6.
				queryOrderLoack = false;
				dismissDialog();
				PayResult res = new PayResult();
				res.setCode(6);
				res.setMsg("支付失败");
				res.setOrderId(payInfo.getS6OrderId());
				payInfo.getPayCallback().onFinished(res);
			}
		});
	}
	
	
	/**
	 * 上传日志到服务端
	 * @param map
	 */
	public void upLog(Map<String,Object> map){
		Log.e("string","map:"+map);
		// 崩溃可能发生在登录之前，渠道信息用SDK602初始化时保存的Activity读取
		S6ChannelInfo channelInfo = SDK602.getInstance().getChannelInfo(SDK602.getInstance().getActivity());
		String urlBase = channelInfo.getBaseUrl();
		// A log sent while an earlier one is still pending is dropped without notice; the reply is
		// only written to the log.
		if(upLogLoack)
			return;

		upLogLoack = true;

		new  MyHttpUtils().setConnTimeOut(time_out).setReadTimeOut(time_out).url(urlBase+"/log").addParams(map).onExecuteByPost(new CommCallback<String>() {
			@Override
			public void onSucceed(String response) {
				upLogLoack = false;
				Log.e("string","log:"+response);
			}

			@Override
			public void onFailed(Throwable tr) {
				upLogLoack = false;
				Log.e("string","log:"+tr.getCause());
			}
		});
	}

	/**
	 * 显示进度提示框
	 * @param msg
	 */
	public void showProgressDialog(String msg){
		// An existing dialog is shown again with its first message; msg and the current Activity
		// take effect only after dismissDialog has cleared the field.
		if(progressDialog==null){
			progressDialog  = JhDialogUtils.progressLoding(context, msg);
		}
		progressDialog.show();
	}

	/**
	 * 关闭进度提示框
	 */
	public void dismissDialog(){
		if(progressDialog!=null){
			progressDialog.dismiss();
			// Clearing the reference makes the next showProgressDialog build a new dialog.
			progressDialog = null;
		}
	}

	// 不声明受检异常地抛出原异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as an unchecked type at the call site, so no throws clause is needed; the
		// RuntimeException return type only lets callers write throw rethrow(e), and the method
		// never returns.
		throw (T) thrown;
	}
}
