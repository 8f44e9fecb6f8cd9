/*
 * Gives the app's channel id and the s6 app id to the rest of the SDK. The channel is taken from a
 * static cache first, then from S6UtilsHelper, and last from a marker entry in the installed APK.
 * Read failures leave a message in channelInfor.
 */
package com.ma.s602.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ma.s602.sdk.SDK602;
import com.ma.s602.sdk.entiy.S6ChannelInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
	private static String channel = "";
	public static String channelInfor = "";

	/***
	 * 获取渠道号和g_appId
	 */
	public static HashMap<String, String> getChanInfor(Context context) {
		S6ChannelInfo info = SDK602.getInstance().getChannelInfo(context);
		String channelId = info.getChannelId();
		String s6AppId = info.getS6AppId();
		// Null and empty ids both become "", so the map never holds null.
		channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
		s6AppId = TextUtils.isEmpty(s6AppId) ? "" : s6AppId;
		HashMap<String, String> map = new HashMap<>();
		// Callers must read the id under this key exactly as it is spelled here.
		map.put("channle", channelId);
		map.put("gId", s6AppId);
		return map;
	}

	/***
	 * 获取渠道号
	 */
	public static String getChannelByFile(Context context) {
		String file_prefix = "META-INF/channel_";
		// A value cached earlier wins and is written back to the helper.
		if (!TextUtils.isEmpty(channel)) {
			S6UtilsHelper.getInstence().setChannel(channel);
			return channel;
		}
		channel = S6UtilsHelper.getInstence().getChannel();
		if (!TextUtils.isEmpty(channel)) {
			return channel;
		}
		// sourceDir is the installed APK, which is opened as a zip. The channel is whatever
		// follows the prefix in the first entry whose name contains it, so "META-INF/channel_abc"
		// gives "abc".
		String sourceDir = context.getApplicationInfo().sourceDir;
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.contains(file_prefix)) {
					channel = entryName.replace(file_prefix, "");
					Log.e("string", "channel:" + channel);
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The error text is kept in the public static field, and channel keeps whatever value
			// the helper gave.
			channelInfor = "渠道号获取出错qdhhqcc";
		} finally {
			try {
				if (zipfile != null)
					zipfile.close();
			} catch (IOException e) {
				channelInfor = "渠道号获取出错qdhhqcc";
				e.printStackTrace();
			}
		}

		// Covers a null from the helper and the case where no entry matches, so the caller always
		// gets a string.
		if (channel == null || channel.length() <= 0) {
			channel = "";
		}

		return channel;
	}

}
