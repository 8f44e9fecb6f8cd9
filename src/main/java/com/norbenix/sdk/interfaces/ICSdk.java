/*
 * Callbacks a host activity implements so SDK initialization code can report success, show or hide
 * a loading dialog, pass on an OAID and relay the user's agreement choices.
 */
package com.norbenix.sdk.interfaces;

import android.app.Activity;

import com.norbenix.sdk.bean.InitBean;

public interface ICSdk {
    Activity getActivity();

    void initSuccess();

    void showBanhaoNotice(InitBean.DataBean data);

    void updataOaid(String oaid);

    void showLoadingDia();

    void dismLoadingDia();

    void openYszc();

    void openYhxy();

    void onAgree();

    void onDisAgree();

    void onOkCallback();

}
