/*
 * View contract for a floating window that opens an icon list dialog for one data item and toggles
 * a hint icon.
 */
package com.norbenix.sdk.interfaces;

import android.app.Activity;

import com.norbenix.sdk.bean.FlaotIconListBean;

public interface IVFloatWindow {
    Activity getActivity();

    void openFloatIconListDia(FlaotIconListBean.DataBeanX dataBeanX);

    void showTishiIcon();

    void hintTishiIcon();
}
