/*
 * Reports uncaught exceptions as crash logs. init installs the single instance as the process-wide
 * handler and keeps the one it replaced. On a crash it fills the shared mMessage map with app
 * version and label, eight Build fields and the stack trace. It sends the map as JSON through
 * S6Utils.upLog, waits three seconds and ends the process. init must run first, because collection
 * reads mContext.
 */
package com.ma.s602.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ma.s602.sdk.SDK602;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;
	/**
	 * Starts with the custom params from init. Crash details are added to it, and they overwrite
	 * any custom param that has the same key.
	 */
	private Map<String, String> mMessage = new HashMap<>();
	private static CrashHandler crashHandler;

	private CrashHandler() {
	}

	/**
	 * Creates the single instance lazily and checks again under the class lock, so two threads
	 * racing here get one object.
	 */
	public static CrashHandler getInstence() {
		if (crashHandler == null) {
			synchronized (CrashHandler.class) {
				if (crashHandler == null) {
					crashHandler = new CrashHandler();
				}
			}
		}

		return crashHandler;
	}

	/**
	 * The previous default handler is stored before this one replaces it, so it can still be
	 * reached.
	 */
	public void init(Context context, HashMap<String, String> customParams) {
		mContext = context;
		this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		if (customParams != null && !customParams.isEmpty()) {
			mMessage.putAll(customParams);
		}
	}

	/**
	 * True once init has run with a non-null context.
	 */
	public boolean isExtendApplication() {
		return mContext != null;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, so only then is the previous
		// handler called. Every real crash ends the process here instead.
		if (!handleException(ex)) {
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
		} else {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		collectErrorMessages();
		saveErrorMessages(ex);
		return true;
	}

	private void collectErrorMessages() {

		// Throws NullPointerException if init has not set mContext.
		PackageManager packageManager = mContext.getPackageManager();
		try {
			PackageInfo info = packageManager.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (info != null) {
				String versionName = TextUtils.isEmpty(info.versionName) ? "null"
						: info.versionName;
				String versionCode = info.versionCode + "";
				int labelRes = info.applicationInfo.labelRes;
				// A label written as text has no resource id (0).
				String appName = labelRes == 0 ? info.applicationInfo.nonLocalizedLabel + ""
						: mContext.getResources().getString(labelRes);
				mMessage.put("versionName", versionName);
				mMessage.put("versionCode", versionCode);
				mMessage.put("appName", appName);
			}

			// Scans every public Build field by reflection and keeps only the eight named below,
			// under their own names as keys.
			Field[] fields = Build.class.getFields();
			if (fields != null && fields.length > 0) {
				for (Field field : fields) {
					field.setAccessible(true);
					try {
						if (TextUtils.equals(field.getName(), "MANUFACTURER")
								|| TextUtils.equals(field.getName(), "BRAND")
								|| TextUtils.equals(field.getName(), "MODEL")
								|| TextUtils.equals(field.getName(), "HOST")
								|| TextUtils.equals(field.getName(), "ID")
								|| TextUtils.equals(field.getName(), "SERIAL")
								|| TextUtils.equals(field.getName(), "CPU_ABI")
								|| TextUtils.equals(field.getName(), "FINGERPRINT")) {
							// The fields are static, so get(null) reads them without an instance.
							mMessage.put(field.getName(), field.get(null).toString());
							Log.e("string",field.getName() + ": " + field.get(null).toString());
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void saveErrorMessages(Throwable ex) {
		StringBuilder sb = new StringBuilder();
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// printStackTrace already includes the cause chain, and the loop then prints each cause
		// again as its own trace.
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		sb.append(writer.toString());

		mMessage.put("错误信息", sb.toString());

		mMessage.put("sdkName", "unisdk(602juhe)");

		mMessage.put("sdkVersion", SDK602.getInstance().getSDKVersion()+"");

		// A failing put is swallowed, so the upload can carry a partial object.
		JSONObject jsonObject = new JSONObject();
		try {
			for (Map.Entry<String, String> entry : mMessage.entrySet()) {
				jsonObject.put(entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {

		}

		// The upload payload is a map with logType "crash" and the whole message map as a JSON
		// string in logData.
		HashMap<String, Object> paraMap = new HashMap<>();
		paraMap.put("logType", "crash");
		paraMap.put("logData", jsonObject.toString());
		S6Utils.getInstance().upLog(paraMap);

		Log.e("string", "sb" + sb.toString());
		Log.e("string", "sb" + jsonObject.toString());
	}

}
