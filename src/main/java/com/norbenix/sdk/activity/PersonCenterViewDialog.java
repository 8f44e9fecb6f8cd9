package com.norbenix.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenix.sdk.bean.GetUserInforBean;
import com.norbenix.sdk.interfaces.IVPersonCenterViewDialog;
import com.norbenix.sdk.interfaces.RefrashDataListener;
import com.norbenix.sdk.presenter.PPersonCenterViewDialog;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.ViewSizeUtils;

/**
 * 个人中心: 显示 user/getUserInfoByToken 的用户信息, 打开设置/修改密码、绑定/更换手机和实名认证,
 * 这些弹窗完成后通过 RefrashDataListener 重新获取用户信息.
 */
public class PersonCenterViewDialog implements IVPersonCenterViewDialog {

    /**
     * Built once with the first activity passed in and reused until the dialog is dismissed; later
     * calls ignore their activity argument.
     */
    private static PersonCenterViewDialog personCenterViewDialog;
    private final PPersonCenterViewDialog pPersonCenterViewDialog;
    private Activity activity;
    private Dialog dialog;
    private Dialog loadingDia;
    private View inflate;
    private ImageView ivPublicRightColose;
    private TextView tvName;
    private TextView tvUid;
    private TextView tvPhone;
    private TextView tvBindPhone;
    private TextView tvPassword;
    private TextView tvSetPassword;
    private TextView tvRealName;
    private TextView tvRealNameGo;
    /*** 当前绑定的手机号, 空为未绑定 ***/
    private String mobile = "";
    /*** 是否已设置密码 ***/
    private boolean isSetPassword = false;

    /**
     * Handed to the phone, password and real-name dialogs, so finishing any of them reloads the
     * user info shown here.
     */
    private final RefrashDataListener refrashDataListener = new RefrashDataListener() {
        @Override
        public void onRefrash() {
            pPersonCenterViewDialog.getUserInfor();
        }
    };

    private PersonCenterViewDialog(Activity activity) {
        this.activity = activity;
        pPersonCenterViewDialog = new PPersonCenterViewDialog(this);
        initDialog();
    }

    public static PersonCenterViewDialog getIntence(Activity activity) {
        if (personCenterViewDialog == null) {
            synchronized (PersonCenterViewDialog.class) {
                if (personCenterViewDialog == null) {
                    personCenterViewDialog = new PersonCenterViewDialog(activity);
                }
            }
        }
        return personCenterViewDialog;
    }

    private void initDialog() {
        dialog = new Dialog(activity, CommUtils.getStyleId(activity, "w668_activity_login"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Clearing the singleton on dismiss makes the next getIntence build a new dialog for the
        // current activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (personCenterViewDialog != null) {
                    personCenterViewDialog = null;
                }
            }
        });
        setView();
    }

    private void initListener() {
        ivPublicRightColose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closDia();
            }
        });
        tvBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mobile is filled by updataUserInfor. Until the first response arrives it is
                // empty, so a tap opens bind mode with an empty title and number.
                if (TextUtils.isEmpty(mobile)) {
                    //绑定手机
                    SetPhoneNumDialog.getIntence(activity, "", "", refrashDataListener).showDia();
                } else {
                    //更换手机
                    SetPhoneNumDialog.getIntence(activity, CommUtils.getStringId(activity, "w668_ghsj"), mobile, refrashDataListener).showDia();
                }
            }
        });
        tvSetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches open the same dialog and differ only in the title.
                if (isSetPassword) {
                    //修改密码
                    SetPasswprdViewDialog.getIntence(activity, CommUtils.getStringId(activity, "w668_xgmm"), refrashDataListener).showDia();
                } else {
                    //设置密码
                    SetPasswprdViewDialog.getIntence(activity, CommUtils.getStringId(activity, "w668_szmm"), refrashDataListener).showDia();
                }
            }
        });
        tvRealNameGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pPersonCenterViewDialog.callRealNameVertify();
            }
        });
    }

    @SuppressLint("NewApi")
    private void setView() {
        inflate = LayoutInflater.from(activity).inflate(CommUtils.getLyoutId(activity, "s668wan_person_center_layout"), null);
        Drawable bgWhite = CommUtils.getDrawable(activity, "s668wan_bg_white_shape_riadiu");
        LinearLayout baseLayout = inflate.findViewById(CommUtils.getVId(activity, "lin_person_center_base"));
        baseLayout.setBackground(bgWhite);
        ViewSizeUtils.setSizeL(activity, baseLayout, 360, 310, 0, 0, 0, 0);
        View titleLayout = inflate.findViewById(CommUtils.getVId(activity, "ral_activity_title_base"));
        titleLayout.setBackground(CommUtils.getDrawable(activity, "s668wan_title_up_radius_shap"));
        TextView tvTitle = inflate.findViewById(CommUtils.getVId(activity, "tv_public_title"));
        tvTitle.setText(CommUtils.getStringId(activity, "w668_grzx"));
        ivPublicRightColose = inflate.findViewById(CommUtils.getVId(activity, "iv_public_right_colose"));
        ivPublicRightColose.setImageDrawable(CommUtils.getDrawable(activity, "s668wan_dia_colose_selector"));

        ColorStateList colorYellow = CommUtils.getColor(activity, "s668wan_text_color_selector_yellow");
        tvName = inflate.findViewById(CommUtils.getVId(activity, "tv_person_center_name"));
        tvUid = inflate.findViewById(CommUtils.getVId(activity, "tv_person_center_uid"));
        tvPhone = inflate.findViewById(CommUtils.getVId(activity, "tv_person_center_phone"));
        tvBindPhone = inflate.findViewById(CommUtils.getVId(activity, "tv_person_center_bind_phone"));
        tvBindPhone.setTextColor(colorYellow);
        tvPassword = inflate.findViewById(CommUtils.getVId(activity, "tv_person_center_password"));
        tvSetPassword = inflate.findViewById(CommUtils.getVId(activity, "tv_person_center_set_password"));
        tvSetPassword.setTextColor(colorYellow);
        tvRealName = inflate.findViewById(CommUtils.getVId(activity, "tv_person_center_real_name"));
        tvRealNameGo = inflate.findViewById(CommUtils.getVId(activity, "tv_person_center_real_name_go"));
        tvRealNameGo.setTextColor(colorYellow);
        tvRealNameGo.setText(CommUtils.getStringId(activity, "w668_qrz"));

        dialog.setContentView(inflate);
        // Created here and then only toggled by showLoading and dismLoading.
        loadingDia = DialogUtils.showLoading(activity);
        initListener();
    }

    /*** 显示并获取用户信息 ***/
    public void showDia() {
        // User info is requested only when the dialog actually appears, not when it is already
        // visible.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            pPersonCenterViewDialog.getUserInfor();
        }
    }

    public void closDia() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /*** null 或 "null" 都当作空 ***/
    private String getText(Object o) {
        // Non-string values become their text, e.g. an Integer 1001 becomes "1001".
        String s = String.valueOf(o);
        return o == null || TextUtils.equals("null", s) ? "" : s;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public RefrashDataListener getRefrashDataListener() {
        return refrashDataListener;
    }

    @Override
    public void showLoading() {
        if (loadingDia != null && !loadingDia.isShowing()) {
            loadingDia.show();
        }
    }

    @Override
    public void dismLoading() {
        if (loadingDia != null && loadingDia.isShowing()) {
            loadingDia.dismiss();
        }
    }

    @Override
    public void updataUserInfor(GetUserInforBean.DataBean data) {
        // data must not be null; every field is read without a check.
        tvName.setText(getText(data.getUser_name()));
        tvUid.setText(getText(data.getGame_user_id()));
        //手机
        mobile = getText(data.getMobile());
        if (TextUtils.isEmpty(mobile)) {
            tvPhone.setText(CommUtils.getStringId(activity, "w668_wbd"));
            tvBindPhone.setText(CommUtils.getStringId(activity, "w668_bd"));
        } else {
            // Numbers of 11 or more characters hide characters 4 to 7, e.g. "13812345678" becomes
            // "138****5678". Shorter values are shown unmasked, which also keeps substring(7) in
            // range.
            if (mobile.length() >= 11) {
                tvPhone.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));
            } else {
                tvPhone.setText(mobile);
            }
            tvBindPhone.setText(CommUtils.getStringId(activity, "w668_gh"));
        }
        //密码 is_set_password 为 1 表示已设置
        isSetPassword = TextUtils.equals("1", getText(data.getIs_set_password()));
        if (isSetPassword) {
            tvPassword.setText(CommUtils.getStringId(activity, "w668_ysz"));
            tvSetPassword.setText(CommUtils.getStringId(activity, "w668_xg"));
        } else {
            tvPassword.setText(CommUtils.getStringId(activity, "w668_wsz"));
            tvSetPassword.setText(CommUtils.getStringId(activity, "w668_sz"));
        }
        //实名
        String truename = getText(data.getTruename());
        // Only an empty name counts as unverified; any non-empty text hides the verify button.
        if (TextUtils.isEmpty(truename)) {
            tvRealName.setText(CommUtils.getStringId(activity, "w668_wrz"));
            tvRealNameGo.setVisibility(View.VISIBLE);
        } else {
            tvRealName.setText(CommUtils.getStringId(activity, "w668_yrz"));
            tvRealNameGo.setVisibility(View.GONE);
        }
    }
}
