/*
 * Runs a modal dialog that binds a phone number to the current account or replaces one already
 * bound, using three panels in one inflated layout. With an empty title it opens on the first-bind
 * panel; otherwise it opens on the unbind panel, which shows the old number masked, and goNext
 * switches to the new-number panel. Clicks and IME Done actions go to the PSetPhoneNumDialog
 * presenter, which is built with this view. The presenter reads input through the getters and
 * drives the dialog through the interface callbacks. After a successful bind or change, the number
 * is written to the local SQLite row for the current user name, the listener is told and the
 * dialog closes. A single static instance is kept until the dialog is dismissed.
 */
package com.norbenix.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.db.DbTableNameUtils;
import com.norbenix.sdk.interfaces.IVSetPhoneNumDialog;
import com.norbenix.sdk.interfaces.RefrashDataListener;
import com.norbenix.sdk.presenter.PSetPhoneNumDialog;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.SqlLiteUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.ViewSizeUtils;
import com.norbenix.sdk.view.CustomLinearlayout;

import java.util.HashMap;

/**
 * View side of the presenter contract; every widget field is bound once in setView and lives as
 * long as the instance.
 */
public class SetPhoneNumDialog implements IVSetPhoneNumDialog {

    private LinearLayout baseLayout;
    /**
     * Root view inflated once in setView and used as the dialog's content view.
     */
    private View inflate;
    private TextView btnGetCode;
    private EditText etCode;
    private EditText etPhone;
    /**
     * Confirm button of the first-bind panel.
     */
    private TextView tvSum;

    //解绑手机号布局界面控件
    private LinearLayout linJdsjh;  //解绑手机号布局
    private EditText etUnsetCode;   //解绑验证码
    private TextView btnGetUnsetCode;  //获取原手机号验证码按钮
    private TextView tvNext;  //解绑下一步按钮
    private TextView tvUpStep;  //返回上一步按钮
    private TextView tvSentMsg;  //提示信息

    //重新绑定手机号布局界面空间
    private LinearLayout linBdsjhNew;  //新手机绑定布局
    private TextView btnGetCodeNew;   //新手机号获取验证码按钮
    private EditText etCodeNew;  //新手机验证码输入框
    private EditText etPhoneNew;  //新手机号输入框
    private TextView tvBdingNew; //确认绑定按钮

    //通用界面控件
    private LinearLayout linBdsjh;  //绑定手机号初始布局
    private TextView tvTitle;  //动态标题
    private ImageView ivPublicBack;  //返回按钮

    //变量
    private final String title;
    /**
     * Number already bound, passed to the constructor; getJbPhoneNum returns it as is and setData
     * shows it masked.
     */
    private String phone;
    /**
     * May be null; both success paths check it before calling onRefrash.
     */
    private RefrashDataListener refrashPersonCenterDataListener;


    private Dialog dialog;
    private Activity activity;
    /**
     * Shared instance handed out by getIntence; the dismiss listener sets it back to null.
     */
    private static SetPhoneNumDialog setPhoneNumDialog;
    /**
     * Created in the constructor before any listener is wired, so every click handler finds it
     * set.
     */
    private final PSetPhoneNumDialog pSetPhoneNumDialog;
    /**
     * Created in setData; showLoading and dismissLoading only show or hide this one dialog.
     */
    private Dialog loadingDia;

    /**
     * Lazily creates one shared instance; the arguments are used only on the first call, so later
     * calls from the same activity get the existing dialog with its original title, phone and
     * listener until it is dismissed. A call from another activity (the old one gone without
     * dismissing) builds a fresh dialog.
     */
    public static SetPhoneNumDialog getIntence(Activity activity, String title, String phone, RefrashDataListener
            refrashPersonCenterDataListener) {
        // Double-checked creation: the outer test skips the lock when a usable instance exists,
        // and the inner test repeats it because another thread may have built one while this one
        // waited for the lock.
        if (setPhoneNumDialog == null || setPhoneNumDialog.activity != activity) {
            synchronized (SetPhoneNumDialog.class) {
                if (setPhoneNumDialog == null || setPhoneNumDialog.activity != activity) {
                    setPhoneNumDialog = new SetPhoneNumDialog(activity, title, phone, refrashPersonCenterDataListener);
                }
            }
        }
        return setPhoneNumDialog;
    }

    private SetPhoneNumDialog(Activity activity, String title, String phone, RefrashDataListener
            refrashPersonCenterDataListener) {
        this.activity = activity;
        this.title = title;
        this.phone = phone;
        this.refrashPersonCenterDataListener = refrashPersonCenterDataListener;
        // The presenter receives this view before initDialog runs, so the listeners attached in
        // setView can call it.
        this.pSetPhoneNumDialog = new PSetPhoneNumDialog(this);
        initDialog();
    }

    private void initDialog() {

        // The dialog style is looked up by resource name at runtime rather than through a
        // generated R constant.
        dialog = new Dialog(activity, CommUtils.getStyleId(activity, "w668_activity_login"));
        // Outside touches and the system back key cannot close the dialog; it closes only through
        // closDia, from the back icon or a success callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Clearing the static instance on dismiss makes the next getIntence call build a new
        // dialog with fresh title, phone and listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (setPhoneNumDialog != null) {
                    setPhoneNumDialog = null;
                }
            }
        });

        // Builds the whole view tree, fills data and attaches listeners before showDia is ever
        // called.
        setView();
    }

    /**
     * 监听
     */
    private void initListener() {

        ivPublicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back icon closes the dialog from the first-bind or unbind panel, but from
                // the new-number panel it steps back to the unbind panel. For example, after
                // goNext the first tap returns to unbind and the second tap closes.
                if (linBdsjhNew.getVisibility() == View.GONE) {
                    closDia();
                } else {
                    linBdsjh.setVisibility(View.GONE);
                    linBdsjhNew.setVisibility(View.GONE);
                    linJdsjh.setVisibility(View.VISIBLE);
                }


            }
        });


        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pSetPhoneNumDialog.getBdYzCode();
            }
        });


        tvSum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pSetPhoneNumDialog.bandingPhone();
            }
        });

        // IME Done on the code field does the same as tapping confirm; returning true consumes the
        // action so the keyboard's default handling is skipped.
        etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    pSetPhoneNumDialog.bandingPhone();
                    flag = true;
                }
                return flag;
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Numbers are 11 digits long. At exactly 11 valid digits the get-code button
                // appears and focus moves to the code field; an invalid 11-digit string keeps the
                // button hidden.
                if (s.length() == 11) {
                    //发送验证码
                    if (CommUtils.isPhoneNumberValid(s.toString())) {

                        btnGetCode.setVisibility(View.VISIBLE);
                        etCode.setFocusable(true);
                        etCode.setFocusableInTouchMode(true);
                        etCode.requestFocus();

                    } else {
                        btnGetCode.setVisibility(View.GONE);
                    }


                } else if (s.length() > 11) {
                    // Longer input, such as a pasted 13-digit string, is cut to its first 11
                    // characters with the cursor at the end. setText fires this watcher again with
                    // length 11, so the first branch also runs and moves focus.
                    etPhone.setText(s.subSequence(0, 11).toString());
                    etPhone.setSelection(11);

                    //发送验证码
                    if (CommUtils.isPhoneNumberValid(s.subSequence(0, 11).toString())) {

                        btnGetCode.setVisibility(View.VISIBLE);

                    } else {
                        btnGetCode.setVisibility(View.GONE);
                    }
                } else {
                    // Fewer than 11 characters always hides the get-code button, so a code can
                    // only be requested for a full-length number.
                    btnGetCode.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Requests a code for the already bound number on the unbind panel.
        btnGetUnsetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pSetPhoneNumDialog.getJBYzCode();
            }
        });

        // Next on the unbind panel; the presenter checks the entered code before the new-number
        // panel is shown.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pSetPhoneNumDialog.unBandingNext();
            }
        });


        etUnsetCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    pSetPhoneNumDialog.unBandingNext();
                    flag = true;
                }
                return flag;
            }
        });

        // Same 11-digit rule as the first-bind number field, applied to the new number and its own
        // button and code field.
        etPhoneNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 11) {
                    //发送验证码
                    if (CommUtils.isPhoneNumberValid(s.toString())) {
                        btnGetCodeNew.setVisibility(View.VISIBLE);
                        etCodeNew.setFocusable(true);
                        etCodeNew.setFocusableInTouchMode(true);
                        etCodeNew.requestFocus();

                    } else {
                        btnGetCodeNew.setVisibility(View.GONE);
                    }

                } else if (s.length() > 11) {
                    etPhoneNew.setText(s.subSequence(0, 11).toString());
                    etPhoneNew.setSelection(11);

                    //发送验证码
                    if (CommUtils.isPhoneNumberValid(s.subSequence(0, 11).toString())) {
                        btnGetCodeNew.setVisibility(View.VISIBLE);
                    } else {
                        btnGetCodeNew.setVisibility(View.GONE);
                    }
                } else {
                    btnGetCodeNew.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        // Requests a code for the new number typed on the new-number panel.
        btnGetCodeNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pSetPhoneNumDialog.getChangeYzCode();
            }
        });

        // Confirms the change to the new number; the presenter reads the new number and its code
        // through the getters.
        tvBdingNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pSetPhoneNumDialog.changePhone();
            }
        });

        etCodeNew.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    pSetPhoneNumDialog.changePhone();
                    flag = true;
                }
                return flag;
            }
        });


    }


    /**
     * Chooses the starting panel from the title: empty opens first-bind with the string resource
     * as the title, non-empty opens the unbind panel with the given title.
     */
    private void setData() {
        // Built here once per instance, so its lifetime matches the main dialog.
        loadingDia = DialogUtils.showLoading(activity);  //初始化loading界面
        if (TextUtils.isEmpty(title) || title == null) {
            tvTitle.setText(CommUtils.getStringId(activity, "w668_bdsj"));
            linBdsjh.setVisibility(View.VISIBLE);
            linJdsjh.setVisibility(View.GONE);

        } else {
            tvTitle.setText(title);
            linJdsjh.setVisibility(View.VISIBLE);
            linBdsjh.setVisibility(View.GONE);

            // With no stored phone, the unbind panel keeps the hint text from the layout.
            if (!TextUtils.isEmpty(phone)) {
                tvSentMsg.setText("已绑定手机号 " + phone);

                // Masks the middle digits, for example 13812345678 becomes 138****5678: indexes 0
                // to 2 are kept, then four stars, then everything from index 7. Shorter values
                // stay in full from the previous setText.
                if (phone.length() >= 11) {
                    String startNum = phone.substring(0, 3);  //获取手机号前3位
                    String endNum = phone.substring(7);  //获取手机号第8位起的部分
                    tvSentMsg.setText("已绑定手机号 " + startNum + "****" + endNum);
                }
            }

        }


    }

    /**
     * Looks up every layout, view ID, drawable and colour by name through CommUtils and passes
     * sizes to ViewSizeUtils as raw numbers.
     */
    @SuppressLint("NewApi")
    private void setView() {
        //设置视图
        inflate = LayoutInflater.from(activity).inflate(CommUtils.getLyoutId(activity,
                "s668wan_activity_set_user_mobile"), null);

        //底部背景
        Drawable baseBg = CommUtils.getDrawable(activity, "s668wan_bg_white_shape_riadiu");
        baseLayout = inflate.findViewById(CommUtils.getVId(activity, "lin_activity_set_phone_num_base"));
        baseLayout.setBackground(baseBg);
        // Sizes the outer container; the panels inside are sized by the later setSizeL calls.
        ViewSizeUtils.setSizeL(activity,baseLayout, 360, 310, 0, 0, 0, 0);


        //通用布局控件初始化
        tvTitle = inflate.findViewById(CommUtils.getVId(activity, "tv_public_title"));

        //标题背景
        Drawable titleBg = CommUtils.getDrawable(activity, "s668wan_title_up_radius_shap");
        View titleLayout = inflate.findViewById(CommUtils.getVId(activity,
                "ral_activity_title_base"));
        titleLayout.setBackground(titleBg);


        //返回按钮
        Drawable backBg = CommUtils.getDrawable(activity, "s668wan_back_selector");
        ivPublicBack = inflate.findViewById(CommUtils.getVId(activity, "iv_public_back"));
        ivPublicBack.setImageDrawable(backBg);
        ivPublicBack.setVisibility(View.VISIBLE);


        //绑定手机号布局初始化
        linBdsjh = inflate.findViewById(CommUtils.getVId(activity, "lin_bdsjh"));

        //获取验证码按钮
        ColorStateList colorYellow = CommUtils.getColor(activity, "s668wan_text_color_selector_yellow");
        btnGetCode = inflate.findViewById(CommUtils.getVId(activity, "btn_get_code"));
        btnGetCode.setTextColor(colorYellow);

        //验证码
        etCode = inflate.findViewById(CommUtils.getVId(activity, "edt_auth_code"));

        //手机号
        CustomLinearlayout customLinearlayout = inflate.findViewById(CommUtils.getVId
                (activity, "edt_user_mobile"));
        // The phone input is an EditText inside the custom layout, so the watcher and getters act
        // on that inner field.
        etPhone = customLinearlayout.getEditText();
        etPhone.setHint("手机号");
        // TYPE_CLASS_PHONE brings up a phone keypad but does not limit length; the text watcher
        // enforces 11 digits.
        etPhone.setInputType(InputType.TYPE_CLASS_PHONE);

        //手机号背景
        Drawable imgBg = CommUtils.getDrawable(activity, "s668wan_line_up_radius_shap");
        View view = inflate.findViewById(CommUtils.getVId(activity, "lin_set_user_mobile"));
        view.setBackground(imgBg);
        ViewSizeUtils.setSizeL(activity,view, 280, 96, 40, 0, 40, 28);

        //确认绑定按钮
        Drawable bdBtnBg = CommUtils.getDrawable(activity, "s668wan_btn_bg_selector");
        tvSum = inflate.findViewById(CommUtils.getVId(activity, "submit"));
        tvSum.setBackground(bdBtnBg);
        ViewSizeUtils.setSizeL(activity,tvSum, 280, 48, 40, 0, 40, 61);

        //解绑手机号布局初始化
        linJdsjh = inflate.findViewById(CommUtils.getVId(activity, "lin_jdsjh"));
        // Code field for the bound number; its Done action acts as Next.
        etUnsetCode = inflate.findViewById(CommUtils.getVId(activity, "edt_unset_code"));

        btnGetUnsetCode = inflate.findViewById(CommUtils.getVId(activity, "btn_get_unsset_code"));
        btnGetUnsetCode.setTextColor(colorYellow);

        tvNext = inflate.findViewById(CommUtils.getVId(activity, "tv_next"));
        tvNext.setBackground(bdBtnBg);
        ViewSizeUtils.setSizeL(activity,tvNext, 280, 48, 40, 0, 40, 61);

        // Receives the masked bound-number message set in setData.
        tvSentMsg = inflate.findViewById(CommUtils.getVId(activity, "tv_sent_show_msg"));
        ViewSizeUtils.setSizeL(activity,tvSentMsg, 0, 0, 72, 0, 71, 31);

        //手机号背景
        Drawable unsetImgBg = CommUtils.getDrawable(activity, "s668wan_line_up_radius_shap");
        View unsetView = inflate.findViewById(CommUtils.getVId(activity, "lin_unset_user_mobile"));
        unsetView.setBackground(unsetImgBg);
        ViewSizeUtils.setSizeL(activity,unsetView, 280, 48, 40, 0, 40, 28);

        //绑定新手机号布局初始化
        linBdsjhNew = inflate.findViewById(CommUtils.getVId(activity, "lin_bdsjh_new"));
        btnGetCodeNew = inflate.findViewById(CommUtils.getVId(activity, "btn_get_code_new"));
        btnGetCodeNew.setTextColor(colorYellow);

        etCodeNew = inflate.findViewById(CommUtils.getVId(activity, "edt_auth_code_new"));
        CustomLinearlayout customLinearlayoutNew = inflate.findViewById(CommUtils.getVId
                (activity, "edt_user_mobile_new"));
        // New-number input taken from the second custom layout, like etPhone.
        etPhoneNew = customLinearlayoutNew.getEditText();
        etPhoneNew.setHint("手机号");
        etPhoneNew.setInputType(InputType.TYPE_CLASS_PHONE);

        //手机号背景
        Drawable imgBgNew = CommUtils.getDrawable(activity, "s668wan_line_up_radius_shap");
        View viewNew = inflate.findViewById(CommUtils.getVId(activity, "lin_set_user_mobile_new"));
        viewNew.setBackground(imgBgNew);
        ViewSizeUtils.setSizeL(activity,viewNew, 280, 96, 40, 0, 40, 28);


        // Confirm button for the new-number panel; changePhone is also reached through Done on
        // etCodeNew.
        tvBdingNew = inflate.findViewById(CommUtils.getVId(activity, "tv_bding_new"));
        tvBdingNew.setBackground(bdBtnBg);
        ViewSizeUtils.setSizeL(activity,tvBdingNew, 280, 48, 40, 0, 40, 61);

        // Order matters: the content view is set, then setData fills the bound widgets and creates
        // the loading dialog, then initListener attaches handlers to those same widgets.
        dialog.setContentView(inflate);
        setData();
        initListener();
    }


    /**
     * Shows the dialog built in initDialog; getIntence must be called first to get an instance.
     */
    public void showDia() {
        if (dialog != null) {
            dialog.show();
        }
    }


    /**
     * Lets the presenter lock or unlock the first-bind code button and change its label. The int
     * colour replaces the selector colour list set in setView.
     */
    @Override
    public void updataTvBDYzView(boolean clickable, String text, int color) {
        btnGetCode.setClickable(clickable);
        btnGetCode.setText(text);
        btnGetCode.setTextColor(color);
    }

    /**
     * Same as above for the unbind panel's code button.
     */
    @Override
    public void updataTvJBYzView(boolean clickable, String text, int color) {

        btnGetUnsetCode.setClickable(clickable);
        btnGetUnsetCode.setText(text);
        btnGetUnsetCode.setTextColor(color);

    }

    /**
     * Same as above for the new-number panel's code button.
     */
    @Override
    public void updataNewTvJBYzView(boolean clickable, String text, int color) {

        btnGetCodeNew.setClickable(clickable);
        btnGetCodeNew.setText(text);
        btnGetCodeNew.setTextColor(color);

    }

    /**
     * Getters return the raw field text, untrimmed and possibly empty; the presenter does any
     * checking.
     */
    @Override
    public String getNewYzm() {
        return etCodeNew.getText().toString();
    }


    @Override
    public String getJbYzm() {
        return etUnsetCode.getText().toString();
    }


    @Override
    public String getBdYzm() {
        return etCode.getText().toString();
    }


    @Override
    public String getBdPhoneNum() {
        return etPhone.getText().toString();
    }


    @Override
    public String getNewPhoneNum() {
        return etPhoneNew.getText().toString();
    }

    /**
     * Returns the number given at construction, not text from an input field, since the unbind
     * panel has no phone input.
     */
    @Override
    public String getJbPhoneNum() {
        return phone;
    }




    /**
     * Shows a toast, then stores the number from etPhone in the local user table for the row
     * matching the current user name. That field must still hold the bound number when this runs.
     * It then refreshes the caller and closes.
     */
    @Override
    public void bandingSuccess() {
        ToastUtils.showText(CommUtils.getStringId(activity, "w668_bdcg"));
        UserInforBean userInforBean = BeanUtils.getInstance().getUserInforBean();
        ContentValues values = new ContentValues();
        values.put(DbTableNameUtils.USER_TELE_NUMBER, etPhone.getText().toString());
        HashMap<String, String> whereMap = new HashMap<>();
        whereMap.put(DbTableNameUtils.USER_NAME, userInforBean.getUser_name());

        SqlLiteUtils.getIntence().upData(activity, values, whereMap);

        if (refrashPersonCenterDataListener != null) {
            refrashPersonCenterDataListener.onRefrash();
        }

        closDia();
    }

    /**
     * Same as bandingSuccess, but the stored number is read from the new-number field.
     */
    @Override
    public void changeSuccess() {
        ToastUtils.showText(CommUtils.getStringId(activity, "w668_jbdcg"));

        UserInforBean userInforBean = BeanUtils.getInstance().getUserInforBean();
        ContentValues values = new ContentValues();
        values.put(DbTableNameUtils.USER_TELE_NUMBER, "" + getNewPhoneNum());
        HashMap<String, String> whereMap = new HashMap<>();
        whereMap.put(DbTableNameUtils.USER_NAME, userInforBean.getUser_name());

        SqlLiteUtils.getIntence().upData(activity, values, whereMap);

        if (refrashPersonCenterDataListener != null) {
            refrashPersonCenterDataListener.onRefrash();
        }

        closDia();
    }

    /**
     * Hides both starting panels and shows the new-number panel; from here the back icon returns
     * to the unbind panel instead of closing.
     */
    @Override
    public void goNext() {
        linBdsjh.setVisibility(View.GONE);
        linJdsjh.setVisibility(View.GONE);
        linBdsjhNew.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the keyboard only when the dialog has a focused view with a window token, so it does
     * nothing while no field in the dialog is focused.
     */
    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && dialog.getCurrentFocus() != null
                && dialog.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The isShowing checks make repeated show or dismiss calls do nothing.
     */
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

    /**
     * Destroys the presenter first, then dismisses the dialog. Dismissal happens only if it is
     * showing, and only then does the dismiss listener clear the static instance.
     */
    public void closDia() {
        if (pSetPhoneNumDialog != null) {
            pSetPhoneNumDialog.destory();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Gives the presenter the host activity, for example for context-dependent calls.
     */
    @Override
    public Activity getActivity() {
        return activity;
    }


}
