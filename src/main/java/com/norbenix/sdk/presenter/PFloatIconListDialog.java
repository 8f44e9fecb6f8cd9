package com.norbenix.sdk.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.norbenix.sdk.bean.GetNewMsgBean;
import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.interfaces.HttpCallBackListener;
import com.norbenix.sdk.interfaces.IVFloatIconListDialog;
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

public class PFloatIconListDialog {
    private IVFloatIconListDialog ivFloatIconListDialog;
    private boolean getTishiMessageLock = false;

    public PFloatIconListDialog(IVFloatIconListDialog ivFloatIconListDialog) {
        this.ivFloatIconListDialog = ivFloatIconListDialog;
    }

    public void getTishiMessage() {
        UserInforBean userInforBean = BeanUtils.getInstance().getUserInforBean();
        int ggTishi = SharedPreferencesUtils.getInt(ivFloatIconListDialog.getActivity(), "ggts" + userInforBean.getUser_id());
        int lbTishi = SharedPreferencesUtils.getInt(ivFloatIconListDialog.getActivity(), "lbts" + userInforBean.getUser_id());
        if (ggTishi != 1 || lbTishi != 1) {
            if (!CommUtils.isNetworkConnected(ivFloatIconListDialog.getActivity())) {
                DialogUtils.showNotNet(ivFloatIconListDialog.getActivity())
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (CommUtils.isNetworkConnected(ivFloatIconListDialog.getActivity())) {
                                    getTishiMessage();
                                }
                            }
                        });
            } else {
                if (!getTishiMessageLock) {
                    getTishiMessageLock = true;
                    ivFloatIconListDialog.showLoading();
                    HashMap<String, String> pubicPrams = PramsUtils.getPubicPrams();
                    pubicPrams.put("user_id", userInforBean.getUser_id());
                    pubicPrams.put("login_token", userInforBean.getUser_token());
                    NetUtils.getString(UrlUtils.GET_NEW_MESSAGE_URL, GetNewMsgBean.class,
                            pubicPrams, new HttpCallBackListener() {
                                @Override
                                public void onLockOpen() {
                                    getTishiMessageLock = false;
                                    ivFloatIconListDialog.dismissLoading();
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
                                                for (int i = 0; i < data.size(); i++) {
                                                    GetNewMsgBean.DataBean dataBean = data.get(i);
                                                    if (dataBean != null) {
                                                        int count = dataBean.getCount();
                                                        String key = String.valueOf(dataBean.getKey());
                                                        if (count > 0 && TextUtils.equals("libao", key) && lbTishi != 1) {
                                                            ivFloatIconListDialog.showLbTs();
                                                        } else if (count > 0 && TextUtils.equals("xiaoxi", key) && ggTishi != 1) {
                                                            ivFloatIconListDialog.showGgTs();
                                                        }

                                                    }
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

}
