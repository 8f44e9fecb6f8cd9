/*
 * Demo user management; setUserListener must be called first, because startLogin, onLogout and
 * swichLogin use the stored activity and listener. onLogin refuses until S6ActivityProxy.isInit is
 * set, then shows a dialog built from a layout and ids looked up by name. It rejects an empty name
 * or password and passes both to S6Utils.authUserToken, which reports the result to the listener.
 * The success button in onLogout and swichLogin both reopen login and report code 16, while the
 * failure button reports 17.
 */
package com.ma.s602.sdk.api.proxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ma.s602.sdk.connector.IUserListener;
import com.ma.s602.sdk.connector.IUserManager;
import com.ma.s602.sdk.entiy.S6User;
import com.ma.s602.sdk.utils.S6Utils;

import java.util.HashMap;

/**
 * 功能： 用户管理模块
 * 项目名：S6602Demo
 */
public class S6UserManagerProxy implements IUserManager {
    /**
     * Set by setUserListener; a null listener here makes onLogout's buttons and swichLogin throw.
     */
    IUserListener mUserListener;
    /**
     * startLogin uses this stored activity, not the one passed to onLogin.
     */
    Activity mActivity;


    /**
     * 初始化
     *
     * @param activity
     * @param userListener
     */
    @Override
    public void setUserListener(Activity activity, IUserListener userListener) {
        this.mUserListener = userListener;
        this.mActivity = activity;
    }


    /**
     * Passes the map holding userName and password together with a fresh S6User for authUserToken
     * to fill.
     */
    private void startLogin(HashMap<String, Object> params) {
        //内部封装了登陆获取tokenid,并转换成实体传递给cp,这里只需要告诉我们需要获取什么参数就OK([userName,password])
        S6Utils.getInstance().authUserToken(mActivity, params, new S6User(), mUserListener);

    }

    /***
     * 登录
     */
    @Override
    public void onLogin(final Activity activity) {
        // isInit becomes true only after S6ActivityProxy.onCreate finishes its delayed
        // initialisation.
        if (!S6ActivityProxy.isInit) {
            Toast.makeText(activity, "请先初始化", Toast.LENGTH_SHORT).show();
            return;
        }

        final HashMap<String, Object> params = new HashMap<String, Object>();
        /**——————————————    模拟登陆     —————————————————**/

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Each resource is found by name in the host app's package; a missing one gives id 0, and
        // inflating or finding a view with it fails.
        int jhLoginLayout = activity.getResources().getIdentifier("jh_login_layout", "layout", activity.getPackageName());
        final View inflate = inflater.inflate(jhLoginLayout, null);


        int jhEtNam = activity.getResources().getIdentifier("jh_et_name", "id", activity.getPackageName());
        int jhEtPasd = activity.getResources().getIdentifier("jh_et_password", "id", activity.getPackageName());
        int jh_btn_login = activity.getResources().getIdentifier("jh_btn_denglu", "id", activity.getPackageName());
        int uuuo_loginDialog = activity.getResources().getIdentifier("uuuo_activity_dialog", "style", activity.getPackageName());
        final EditText accound = inflate.findViewById(jhEtNam);


        final EditText password = inflate.findViewById(jhEtPasd);
        final Dialog dialog = new Dialog(activity, uuuo_loginDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params2 = window.getAttributes();
        //处理dialog的大小
        if (activity.getResources().getDisplayMetrics().heightPixels > activity.getResources().getDisplayMetrics().widthPixels) {
            params2.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.4);
            params2.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8);
        } else {
            params2.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.8);
            params2.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.4);
        }
        window.setAttributes(params2);
        dialog.show();
        inflate.findViewById(jh_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登陆按钮
                String nam = accound.getText().toString();
                String pas = password.getText().toString();
                // The dialog stays open on empty input, so the user can correct it and tap again.
                if (TextUtils.isEmpty(nam) || TextUtils.isEmpty(pas)) {
                    Toast.makeText(activity, "账号或密码不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a tap while the dialog is still showing starts a login, so a second tap
                // queued before the dismiss takes effect sends nothing. The same params map is
                // reused, and any earlier entries are overwritten.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    params.put("userName", nam);
                    params.put("password", pas);
                    startLogin(params);
                }
            }
        });


        /**——————————————    模拟登陆   —————————————————**/


    }

    @Override
    public void updateUser(Activity activity, S6User s6User) {

    }

    //登出
    @Override
    public void onLogout(final Activity activity) {
        Drawable drawable = S6Utils.getAppIcon(activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(drawable);
        builder.setTitle("注销模拟");

        builder.setPositiveButton("注销成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The login dialog is opened before the listener hears about the logout; if
                // initialisation has not finished, only the toast appears, but code 16 is still
                // reported.
                onLogin(activity);
                mUserListener.onLogout(16, "注销成功");
            }
        });
        builder.setNegativeButton("注销失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mUserListener.onLogout(17, "注销失败");

            }
        });
        builder.show();


    }


    /***
     * 切换账号
     */
    @Override
    public void swichLogin(Activity activity) {
        // Same order as a successful logout: open login, report code 16, then show the toast.
        onLogin(activity);
        mUserListener.onLogout(16, "注销成功");
        Toast.makeText(activity, "调用了切换账号接口", Toast.LENGTH_SHORT).show();
    }




}
