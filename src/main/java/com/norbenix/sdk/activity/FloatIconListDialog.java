package com.norbenix.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenix.sdk.bean.FlaotIconListBean;
import com.norbenix.sdk.interfaces.IVFloatIconListDialog;
import com.norbenix.sdk.presenter.PFloatIconListDialog;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.ImageUtils;
import com.norbenix.sdk.utils.SharedPreferencesUtils;
import com.norbenix.sdk.utils.ViewSizeUtils;
import com.norbenix.sdk.view.MyGraidView;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮标菜单: 显示 index/indexIconList 返回的入口(图标+标题), 礼包/消息红点来自 index/newMessage.
 */
public class FloatIconListDialog implements IVFloatIconListDialog {
    /*** 入口 key: 个人中心 ***/
    private static final String KEY_PERSON_CENTER = "geren";
    /*** 入口 key: 客服列表 ***/
    private static final String KEY_SERVERS_CHART = "kefu";
    /*** 入口 key: 礼包(红点 lbts) ***/
    private static final String KEY_LIBAO = "libao";
    /*** 入口 key: 消息公告(红点 ggts) ***/
    private static final String KEY_XIAOXI = "xiaoxi";

    /**
     * One menu per activity; getIntence builds a new one when the activity changes, and closDia
     * clears it.
     */
    private static FloatIconListDialog floatIconListDialog;
    private final PFloatIconListDialog pFloatIconListDialog;
    private Activity activity;
    private Dialog dialog;
    private Dialog loadingDia;
    private View inflate;
    /**
     * Filled once in the constructor. Data passed to a later getIntence for the same activity is
     * ignored.
     */
    private final List<FlaotIconListBean.DataBeanX.ListBean> iconList = new ArrayList<>();
    private IconAdapter iconAdapter;
    private boolean isShowGgTs = false;
    private boolean isShowLbTs = false;

    private FloatIconListDialog(Activity activity, FlaotIconListBean.DataBeanX data) {
        this.activity = activity;
        // Null data or a null list leaves the menu empty rather than failing.
        if (data != null && data.getList() != null) {
            iconList.addAll(data.getList());
        }
        pFloatIconListDialog = new PFloatIconListDialog(this);
        initDialog();
    }

    public static FloatIconListDialog getIntence(Activity activity, FlaotIconListBean.DataBeanX data) {
        // A new menu is built when none exists or the cached one belongs to another activity, so
        // it never shows on a stale activity.
        if (floatIconListDialog == null || floatIconListDialog.activity != activity) {
            synchronized (FloatIconListDialog.class) {
                if (floatIconListDialog == null || floatIconListDialog.activity != activity) {
                    floatIconListDialog = new FloatIconListDialog(activity, data);
                }
            }
        }
        return floatIconListDialog;
    }

    private void initDialog() {
        dialog = new Dialog(activity, CommUtils.getStyleId(activity, "w668_activity_login"));
        dialog.setCanceledOnTouchOutside(false);
        // 只能通过关闭按钮关闭, 关闭时清掉单例 (浮标自己设置 dismiss 监听, 这里不能再设)
        dialog.setCancelable(false);
        setView();
    }

    @SuppressLint("NewApi")
    private void setView() {
        inflate = LayoutInflater.from(activity).inflate(CommUtils.getLyoutId(activity, "s668wan_float_icon_list_layout"), null);
        Drawable bgWhite = CommUtils.getDrawable(activity, "s668wan_bg_white_shape_riadiu");
        LinearLayout baseLayout = inflate.findViewById(CommUtils.getVId(activity, "lin_float_icon_list_base"));
        baseLayout.setBackground(bgWhite);
        // Fixed box of 360 by 310 with all four margins 0.
        ViewSizeUtils.setSizeL(activity, baseLayout, 360, 310, 0, 0, 0, 0);
        View titleLayout = inflate.findViewById(CommUtils.getVId(activity, "ral_float_icon_list_title"));
        titleLayout.setBackground(CommUtils.getDrawable(activity, "s668wan_title_up_radius_shap"));
        //关闭
        ImageView ivColose = inflate.findViewById(CommUtils.getVId(activity, "iv_public_right_colose"));
        ivColose.setImageDrawable(CommUtils.getDrawable(activity, "s668wan_dia_colose_selector"));
        ivColose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closDia();
            }
        });
        //入口列表
        MyGraidView gvIconList = inflate.findViewById(CommUtils.getVId(activity, "gv_float_icon_list"));
        iconAdapter = new IconAdapter();
        gvIconList.setAdapter(iconAdapter);
        gvIconList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes iconList directly, since the adapter shows that list in order.
                openItem(iconList.get(position));
            }
        });
        dialog.setContentView(inflate);
        loadingDia = DialogUtils.showLoading(activity);
    }

    /*** 打开入口: 个人中心、客服列表, 其他入口打开 data.uri ***/
    private void openItem(FlaotIconListBean.DataBeanX.ListBean listBean) {
        // A null key becomes "null", which matches no entry key, so it falls through to the uri
        // branch.
        String key = String.valueOf(listBean.getKey());
        // Read status is stored per user, e.g. user 123 gets the keys "lbts123" and "ggts123".
        String userId = BeanUtils.getInstance().getUserInforBean().getUser_id();
        // 点开带红点的入口即记为已读
        if (TextUtils.equals(KEY_LIBAO, key)) {
            SharedPreferencesUtils.setInt(activity, "lbts" + userId, 1);
            isShowLbTs = false;
            iconAdapter.notifyDataSetChanged();
        } else if (TextUtils.equals(KEY_XIAOXI, key)) {
            SharedPreferencesUtils.setInt(activity, "ggts" + userId, 1);
            isShowGgTs = false;
            iconAdapter.notifyDataSetChanged();
        }
        // This is a separate chain, so the libao and xiaoxi entries also reach the uri branch
        // after their dot is cleared.
        if (TextUtils.equals(KEY_PERSON_CENTER, key)) {
            PersonCenterViewDialog.getIntence(activity).showDia();
        } else if (TextUtils.equals(KEY_SERVERS_CHART, key)) {
            activity.startActivity(new Intent(activity, ServersChartActivity.class));
        } else {
            FlaotIconListBean.DataBeanX.ListBean.DataBean data = listBean.getData();
            // A missing data object gives "", and a missing uri gives "null"; both are filtered
            // out below, so nothing opens.
            String uri = data == null ? "" : String.valueOf(data.getUri());
            if (!TextUtils.isEmpty(uri) && !TextUtils.equals("null", uri)) {
                WebViewEmptyDialog.getIntence(activity, String.valueOf(listBean.getTitle()), uri, true).showDia();
            }
        }
    }

    /*** 显示, 返回 dialog 供浮标监听关闭 ***/
    public Dialog showDia() {
        // Opening an already visible menu does nothing; the red dots are fetched only when it
        // actually appears.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            pFloatIconListDialog.getTishiMessage();
        }
        // Returned even when already showing, so the float icon can always attach its dismiss
        // listener.
        return dialog;
    }

    public void closDia() {
        // The singleton is cleared before dismissing, so the next getIntence builds a fresh menu
        // with fresh data.
        floatIconListDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void showLoading() {
        if (loadingDia != null && !loadingDia.isShowing()) {
            loadingDia.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDia != null && loadingDia.isShowing()) {
            loadingDia.dismiss();
        }
    }

    @Override
    public void showGgTs() {
        // Sets the flag first and then refreshes, so getView already sees it.
        isShowGgTs = true;
        iconAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLbTs() {
        isShowLbTs = true;
        iconAdapter.notifyDataSetChanged();
    }

    /**
     * 入口适配器
     */
    private class IconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return iconList.size();
        }

        @Override
        public Object getItem(int position) {
            return iconList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder myHolder;
            // Rows are recycled; the holder saves a findViewById on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(CommUtils.getLyoutId(activity, "s668wan_item_float_icon_layout"), null);
                myHolder = new MyHolder(convertView);
                convertView.setTag(myHolder);
            } else {
                myHolder = (MyHolder) convertView.getTag();
            }
            FlaotIconListBean.DataBeanX.ListBean listBean = iconList.get(position);
            String key = String.valueOf(listBean.getKey());
            myHolder.tvTitle.setText(String.valueOf(listBean.getTitle()));
            // The placeholder is reset on each bind so a recycled row never shows the previous
            // row's icon while the new one loads.
            myHolder.ivIcon.setImageDrawable(CommUtils.getDrawable(activity, "s668wan_loading_float"));
            String icon = String.valueOf(listBean.getIcon());
            if (!TextUtils.isEmpty(icon) && !TextUtils.equals("null", icon)) {
                // Cache name per entry key, e.g. "float_icon_libao".
                ImageUtils.getIntence().setImage(myHolder.ivIcon, icon, "float_icon_" + key);
            }
            // The red dot appears only on the libao or xiaoxi row, and only while that row's flag
            // is set.
            boolean showTs = (isShowLbTs && TextUtils.equals(KEY_LIBAO, key))
                    || (isShowGgTs && TextUtils.equals(KEY_XIAOXI, key));
            myHolder.ivTishi.setVisibility(showTs ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    private class MyHolder {
        private final ImageView ivIcon;
        private final ImageView ivTishi;
        private final TextView tvTitle;

        MyHolder(View view) {
            ivIcon = view.findViewById(CommUtils.getVId(activity, "iv_item_float_icon"));
            ivTishi = view.findViewById(CommUtils.getVId(activity, "iv_item_float_tishi"));
            ivTishi.setImageDrawable(CommUtils.getDrawable(activity, "s668wan_tishi"));
            tvTitle = view.findViewById(CommUtils.getVId(activity, "tv_item_float_title"));
        }
    }
}
