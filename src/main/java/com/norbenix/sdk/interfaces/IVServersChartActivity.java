/*
 * View contract for a customer service screen that hands out its WebView, drives a page progress
 * bar, shows a loading dialog and displays a list of customer service entries.
 */
package com.norbenix.sdk.interfaces;

import android.app.Activity;
import android.webkit.WebView;

import com.norbenix.sdk.bean.CusServerBean;

import java.util.List;

public interface IVServersChartActivity {
    Activity getActivity();

    void setProgressShow();

    void setProgressInt(int value);

    void setProgressHide();

    WebView getWebView();

    void upDataCusinfo(List<CusServerBean.DataBean> dataBeans);

    void showLoadingDia();

    void dismLoadingDia();
}
