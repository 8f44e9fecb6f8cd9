package com.norbenix.sdk.presenter;

import android.content.DialogInterface;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.norbenix.sdk.bean.FlaotIconListBean;
import com.norbenix.sdk.bean.GetNewMsgBean;
import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.interfaces.HttpCallBackListener;
import com.norbenix.sdk.interfaces.IVFloatWindow;
import com.norbenix.sdk.jsbridge.BaseJsBridge;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.NetUtils;
import com.norbenix.sdk.utils.PramsUtils;
import com.norbenix.sdk.utils.SharedPreferencesUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.UrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PFloatWindow extends BaseJsBridge {
    private IVFloatWindow ivFloatWindow;
    private boolean getTishiMessageLock = false;
    private boolean getIconListDataLock = false;
    private static FlaotIconListBean.DataBeanX iconListData;
    private static final int OPEN_EMPTY_WEBVIEW = 19;

    public PFloatWindow(IVFloatWindow ivFloatWindow) {
        this.ivFloatWindow = ivFloatWindow;
    }

    public void getIconListData() {
        if (iconListData != null) {
            ivFloatWindow.openFloatIconListDia(iconListData);
        } else {
            if (!CommUtils.isNetworkConnected(ivFloatWindow.getActivity())) {
                DialogUtils.showNotNet(ivFloatWindow.getActivity())
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (CommUtils.isNetworkConnected(ivFloatWindow.getActivity())) {
                                    getIconListData();
                                }
                            }
                        });
            } else {
                if (!getIconListDataLock) {
                    getIconListDataLock = true;
                    HashMap<String, String> hashMap = PramsUtils.getPubicPrams();
                    hashMap.put("login_token", BeanUtils.getInstance().getUserInforBean().getUser_token());
                    hashMap.put("icon_version", "0");
                    NetUtils.getString(UrlUtils.GET_F_ICON_URL, FlaotIconListBean.class,
                            hashMap, new HttpCallBackListener() {
                                @Override
                                public void onLockOpen() {
                                    getIconListDataLock = false;
                                }

                                @Override
                                public void onSucsess(Object o) {

                                    if (o != null) {
                                        FlaotIconListBean flaotIconListBean = (FlaotIconListBean) o;
                                        String errno = String.valueOf(flaotIconListBean.getErrno());
                                        String msg = String.valueOf(flaotIconListBean.getMsg());
                                        if (TextUtils.equals("0", errno)) {
                                            FlaotIconListBean.DataBeanX data = flaotIconListBean.getData();
                                            if (data != null) {
                                                iconListData = data;
                                                ivFloatWindow.openFloatIconListDia(data);
                                            } else {
                                                ToastUtils.showText("返回结果出错,数据为空");
                                            }

                                        } else {
                                            ToastUtils.showText("" + msg);
                                        }

                                    } else {
                                        ToastUtils.showText("数据为空,请求出错,请重试");
                                    }
                                }

                                @Override
                                public void onError(String error, String msg) {
                                    ToastUtils.showText("" + msg);
                                }
                            });
                }


            }
        }

    }

    public void getTishiMessage() {
        UserInforBean userInforBean = BeanUtils.getInstance().getUserInforBean();
        int fbts = SharedPreferencesUtils.getInt(ivFloatWindow.getActivity(), "fb" + userInforBean.getUser_id());
        if (fbts != 1) {
            if (!CommUtils.isNetworkConnected(ivFloatWindow.getActivity())) {
                DialogUtils.showNotNet(ivFloatWindow.getActivity())
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (CommUtils.isNetworkConnected(ivFloatWindow.getActivity())) {
                                    getTishiMessage();
                                }
                            }
                        });
            } else {
                if (!getTishiMessageLock) {
                    getTishiMessageLock = true;
                    HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
                    pubicPrams.put("user_id", userInforBean.getUser_id());
                    pubicPrams.put("login_token", userInforBean.getUser_token());
                    NetUtils.getString(UrlUtils.GET_NEW_MESSAGE_URL, GetNewMsgBean.class,
                            pubicPrams, new HttpCallBackListener() {
                                @Override
                                public void onLockOpen() {
                                    getTishiMessageLock = false;
                                }

                                @Override
                                public void onSucsess(Object o) {
                                    if (o != null) {
                                        GetNewMsgBean newMsgBean = (GetNewMsgBean) o;
                                        String errno = String.valueOf(newMsgBean.getErrno());
                                        String msg = String.valueOf(newMsgBean.getMsg());
                                        if (TextUtils.equals("0", errno)) {
                                            List<GetNewMsgBean.DataBean> data = newMsgBean.getData();
                                            if (data != null) {
                                                boolean showTishi = false;
                                                for (int i = 0; i < data.size(); i++) {
                                                    GetNewMsgBean.DataBean dataBean = data.get(i);
                                                    if (dataBean != null) {
                                                        int count = dataBean.getCount();
                                                        String key = String.valueOf(dataBean.getKey());
                                                        if (count > 0) {
                                                            showTishi = true;
                                                        }
                                                    }
                                                }
                                                if (showTishi) {
                                                    ivFloatWindow.showTishiIcon();
                                                } else {
                                                    ivFloatWindow.hintTishiIcon();
                                                }
                                            } else {
                                                ToastUtils.showText("返回结果出错,数据为空");
                                            }
                                        } else {
                                            ToastUtils.showText("" + msg);
                                        }

                                    } else {
                                        ToastUtils.showText("数据为空,请求出错,请重试");
                                    }
                                }

                                @Override
                                public void onError(String error, String msg) {
                                    ToastUtils.showText("" + msg);
                                }
                            });

                }

            }
        }

    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case OPEN_EMPTY_WEBVIEW:
                Map maps = (Map) msg.obj;
                String title = String.valueOf(maps.get("title"));
                String url = String.valueOf(maps.get("url"));
                boolean isClose = (boolean) maps.get("isClose");
                Log.e("OPEN_EMPTY_WEBVIEW", "OPEN_EMPTY_WEBVIEW: ");

                break;
        }
    }

    /*** JS调用,参数打包后交给handleMessage处理 ***/
    @JavascriptInterface
    public void openEmpty(String title, String url, boolean isClose) {
        Map map = new HashMap();
        map.put("title", title);
        map.put("url", url);
        map.put("isClose", isClose);

        Message.obtain(this, OPEN_EMPTY_WEBVIEW, map).sendToTarget();


    }


}
