/*
 * Forwards the game's role reports and ad events to the channel SDK and answers the other
 * extension calls locally. submitRoleInfo saves the role in S668Helper, which S6PayProxy needs
 * before it will create an order, and copies it into the channel's RoleInfo, filling blanks for
 * missing fields. showAd parses a JSON description and reports it to the channel as an ad show or
 * click. Real-name verification reports success at once, and the remaining entry points do
 * nothing.
 */
package com.ma.s602.sdk.api.proxy.s668wan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ma.s602.sdk.api.proxy.config.S668Helper;
import com.ma.s602.sdk.common.S6RealyNameResult;
import com.ma.s602.sdk.common.S6RoleInfo;
import com.ma.s602.sdk.common.S6SubmitType;
import com.ma.s602.sdk.connector.IAdCallBack;
import com.ma.s602.sdk.connector.IExtend;
import com.ma.s602.sdk.connector.IRealyNameListener;
import com.norbenix.sdk.Game668Sdk;
import com.norbenix.sdk.bean.RoleInfo;
import com.norbenix.sdk.enumtion.SubmitType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多端联运接口实现
 */
public class S6ExtendProxy implements IExtend {

    @Override
    public void submitRoleInfo(Activity activity, S6RoleInfo roleInfoData) {
        String roleId = roleInfoData.getRoleId();
        String roleName = roleInfoData.getRoleName();
        String roleLevel = roleInfoData.getRoleLevel();
        String serverId = roleInfoData.getServerId();
        String serverName = roleInfoData.getServerName();
        String zoneId = roleInfoData.getZoneId();
        String zoneName = roleInfoData.getZoneName();
        String createTime = roleInfoData.getCreateTime();
        S6SubmitType submitType = roleInfoData.getSubmitType();
        Log.e("string", "serverName: "+serverName );
        Log.e("string", "serverId: "+serverId );
        Log.e("string", "zoneId: "+zoneId );
        Log.e("string", "zoneName: "+zoneName );
        Log.e("string", "roleName: "+roleName );
        Log.e("string", "roleLevel: "+roleLevel );
        Log.e("string", "submitType: "+submitType );
        // The role is saved exactly as given, before any defaults are applied, so the helper keeps
        // the game's original values, nulls included.
        S668Helper.getInstance().setRoleInfo(roleInfoData);
          RoleInfo mRoleInfor = new RoleInfo();
        // A null or empty create time becomes the current time in whole seconds; for example,
        // 1234567890123 ms gives "1234567890".
        if (createTime == null || TextUtils.isEmpty(createTime) ){
            createTime = ""+ System.currentTimeMillis()/1000;
        }

        mRoleInfor.setCreateTime(createTime);
        // Each null or empty identity field here and below is sent as an empty string, so the
        // channel object gets no null for these fields.
        if (roleId == null || TextUtils.isEmpty(roleId) ){
            roleId = "";
        }
        mRoleInfor.setRoleId(roleId);
        if (roleName == null || TextUtils.isEmpty(roleName) ){
            roleName = "";
        }
        mRoleInfor.setRoleName(roleName);
        if (roleLevel == null || TextUtils.isEmpty(roleLevel) ){
            roleLevel = "";
        }
        mRoleInfor.setRoleLevel(roleLevel);

        if (zoneId == null || TextUtils.isEmpty(zoneId) ){
            zoneId = "";
        }
        mRoleInfor.setZoneId(zoneId);

        if (zoneName == null || TextUtils.isEmpty(zoneName) ){
            zoneName = "";
        }
        mRoleInfor.setZoneName(zoneName);

        if (serverName == null || TextUtils.isEmpty(serverName) ){
            serverName = "";
        }
        mRoleInfor.setServerName(serverName);

        if (serverId == null || TextUtils.isEmpty(serverId) ){
            serverId = "";
        }
        mRoleInfor.setServerId(serverId);

        // Only the three known submit types are mapped; any other value, null included, leaves the
        // channel's submit type not set here.
        if(submitType == S6SubmitType.CREATE_ROLE){
            mRoleInfor.setSubmitType(SubmitType.CREATE_ROLE);
        }else if(submitType == S6SubmitType.LOGIN_GAME){
            mRoleInfor.setSubmitType(SubmitType.LOGIN_GAME);
        }else if(submitType == S6SubmitType.UPLEVEL_ROLE){
            mRoleInfor.setSubmitType(SubmitType.UPLEVEL_ROLE);
        }

         // Wall-clock time in ms.
         mRoleInfor.setRoleTime(System.currentTimeMillis()+"");
        Game668Sdk.getInstance().upRoleInfor(mRoleInfor);
    }

    @Override
    public void enterUserCenter(Activity activity) {

    }

    @Override
    public void enterBBS(Activity activity) {

    }

    @Override
    public void openKeFu(Activity activity) {

    }

    @Override
    public void openRealNameVerCertified(Activity activity, IRealyNameListener iRealyNameListener) {
        // This always reports code 1 with a success message to the listener at once, without
        // calling the channel SDK.
        S6RealyNameResult result = new S6RealyNameResult();
        result.setCode(1);
        result.setMsg("认证成功");
        iRealyNameListener.onResult(result);
    }


    @Override
    public void shareApp(Activity activity) {

    }

    @Override
    public void showAd(Activity activity, String adJson, IAdCallBack iAdCallBack) {
        Log.e("string", "showAd: "+adJson );
        try {
            // All four keys must be present, because JSONObject.get throws JSONException for a
            // missing key; that lands in the catch below and nothing is reported to the channel.
            JSONObject jsonObject = new JSONObject(adJson);
            // Appending "" turns any JSON value into text, so the number 1 becomes "1" and a JSON
            // null becomes "null".
            String ad_platform = jsonObject.get("ad_platform")+"";
            String ad_id = jsonObject.get("ad_id")+"";
            String ad_action = jsonObject.get("ad_action")+"";
            String ad_full = jsonObject.get("ad_full")+"";
            HashMap<String, String> map = new HashMap<>();
            map.put("ad_platform", ad_platform);
            map.put("ad_id", ad_id);
            map.put("ad_action", ad_action);
            map.put("ad_full", ad_full);
            Log.e("string", "showAd: hashMap"+map );
            // Only the exact actions "show" and "click" are reported; any other action is parsed
            // and then ignored.
            if(TextUtils.equals(ad_action,"show")){
                Game668Sdk.getInstance().upAdShow(map);
            }else if(TextUtils.equals(ad_action,"click")){
                Game668Sdk.getInstance().upAdClick(map);
            }
        } catch (JSONException e) {
            // Text that is not valid JSON is only logged.
            Log.e("string", "showAd: e"+e.toString() );
            e.printStackTrace();
        }
    }
}
