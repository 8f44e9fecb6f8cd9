/*
 * Shows a non-cancelable real-name verification dialog with a name field and an ID-number field,
 * and acts as the view for PSetRealNameDialog, which is built with this object. The layout comes
 * from resources looked up by name through CommUtils. Submit clicks and the keyboard Done action
 * are passed to the presenter. The presenter-facing methods expose the activity, the typed values,
 * a loading dialog and the isShowYz flag. One static instance is kept until the dialog is
 * dismissed, and a state of 0 or 1 stores the name locally, notifies the refresh listener and
 * closes the dialog.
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
import android.text.InputType;
import android.text.TextUtils;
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
import com.norbenix.sdk.interfaces.IVSetRealNameDialog;
import com.norbenix.sdk.interfaces.RefrashDataListener;
import com.norbenix.sdk.presenter.PSetRealNameDialog;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.SqlLiteUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.ViewSizeUtils;
import com.norbenix.sdk.view.CustomLinearlayout;

import java.util.HashMap;

public class SetRealNameDialog implements IVSetRealNameDialog {

    /**
     * Shared instance, set by getIntence and cleared by the dismiss listener in initDialog.
     */
    private static SetRealNameDialog setRealNameDialog;
    private RefrashDataListener refrashDataListener;
    private View inflate;
    private LinearLayout baseLayout;
    private ImageView ivPublicRightColose;
    private EditText etName;
    private EditText etNum;
    private TextView submit;
    private TextView tvRealNameWhy;
    private boolean isShowYz;
    private String contentNotice;
    private final PSetRealNameDialog pSetRealNameDialog;
    private Dialog loadingDia;
    private Dialog dialog;
    private Activity activity;
    /**
     * When true the close button is hidden, and since the dialog is also not cancelable, this
     * class closes it only after a successful verification result.
     */
    private final boolean isMust;

    /**
     * Double-checked creation: the arguments are used only when no instance exists. A second call
     * while the dialog is alive returns the existing one with its original activity, notice, flags
     * and listener.
     */
    public static SetRealNameDialog getIntence(Activity activity, String notice, boolean isMust, boolean showYz,
                                               RefrashDataListener refrashDataListener) {
        if (setRealNameDialog == null) {
            synchronized(SetRealNameDialog.class){
                if(setRealNameDialog == null){
                    setRealNameDialog = new SetRealNameDialog(activity,notice,isMust,showYz,refrashDataListener);
                }
            }

        }
        return setRealNameDialog;
    }

    private SetRealNameDialog(Activity activity, String notice, boolean isMust, boolean showYz,
                              RefrashDataListener refrashDataListener) {
        this.activity = activity;
        this.contentNotice = notice;
        this.isMust = isMust;
        this.isShowYz = showYz;
        this.refrashDataListener = refrashDataListener;
        // The presenter is created before the views, but nothing reaches it until a listener
        // fires, and listeners are attached only after every view field is assigned.
        pSetRealNameDialog = new PSetRealNameDialog(this);
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(activity, CommUtils.getStyleId(activity, "w668_activity_login"));
        // Neither a touch outside nor the back key closes the dialog, so it closes only through
        // closDia.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the static reference lets the next getIntence call build a new dialog
                // with new arguments.
                if(setRealNameDialog != null){
                    setRealNameDialog = null;
                }
            }
        });
        setView();
    }

    private void initListener() {
        ivPublicRightColose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                closDia();
            }
        });
        tvRealNameWhy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showRzNotice(activity, contentNotice);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pSetRealNameDialog.setRealName();
            }
        });
        // Done on the ID-number keyboard submits the same way as the button. Other actions return
        // false so the framework still handles them.
        etNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    pSetRealNameDialog.setRealName();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Keeps the dialog returned by DialogUtils.showLoading, which showLoading and dismissLoading
     * later toggle.
     */
    private void setData() {
        loadingDia = DialogUtils.showLoading(activity);
    }

    @SuppressLint("NewApi")
    private void setView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflate = inflater.inflate(CommUtils.getLyoutId(activity, "s668wan_activity_set_user_real_name"),null);
        Drawable bgDrawable = CommUtils.getDrawable(activity, "s668wan_bg_white_shape_riadiu");
        baseLayout = inflate.findViewById(CommUtils.getVId(activity,"s602_activity_real_name"));
        baseLayout.setBackground(bgDrawable);
        ViewSizeUtils.setSizeL(activity, baseLayout, 360, 310, 0, 0, 0, 0);
        Drawable titleBgDrawable = CommUtils.getDrawable(activity, "s668wan_title_up_radius_shap");
        View titleView = inflate.findViewById(CommUtils.getVId(activity, "s602_activity_real_name_title_base"));
        titleView.setBackground(titleBgDrawable);

        TextView tvTitle = inflate.findViewById(CommUtils.getVId(activity, "tv_public_title"));
        tvTitle.setText(CommUtils.getStringId(activity,"w668_smrz"));
        Drawable colsDrawable = CommUtils.getDrawable(activity, "s668wan_dia_colose_selector");

        ivPublicRightColose = inflate.findViewById(CommUtils.getVId(activity, "iv_public_right_colose"));
        ivPublicRightColose.setImageDrawable(colsDrawable);
        // The close button is offered only when verification is optional.
        if (!isMust) {
            ivPublicRightColose.setVisibility(View.VISIBLE);
        } else {
            ivPublicRightColose.setVisibility(View.GONE);
        }

        Drawable lineRealNameDrawable = CommUtils.getDrawable(activity, "s668wan_line_up_radius_shap");
        LinearLayout linRealName = inflate.findViewById(CommUtils.getVId(activity, "lin_real_name"));
        ViewSizeUtils.setSizeL(activity, linRealName, 280, 96, 40, 0, 40, 28);
        linRealName.setBackground(lineRealNameDrawable);

        Drawable btnBgDrawable = CommUtils.getDrawable(activity, "s668wan_btn_bg_selector");
        submit = inflate.findViewById(CommUtils.getVId(activity, "submit"));
        ViewSizeUtils.setSizeL(activity, submit, 280, 48, 40, 0, 40, 0);
        submit.setBackground(btnBgDrawable);

        ColorStateList colorStateListGray = CommUtils.getColor(activity, "s668wan_text_color_selector_gray");
        tvRealNameWhy = inflate.findViewById(CommUtils.getVId(activity, "tv_public_title_wh"));
        tvRealNameWhy.setTextColor(colorStateListGray);

        // Both inputs are EditTexts taken from CustomLinearlayout wrappers, and getRealName and
        // getRealNameNum read them back as plain strings.
        etName = ((CustomLinearlayout) inflate.findViewById(CommUtils.getVId(activity, "edit_user_real_name"))).getEditText();
        etName.setHint("姓名");
        etName.setInputType(InputType.TYPE_CLASS_TEXT);
        etNum = ((CustomLinearlayout) inflate.findViewById(CommUtils.getVId(activity, "edt_user_real_name_id"))).getEditText();
        etNum.setHint("身份证号");

        dialog.setContentView(inflate);
        // setData and initListener run last, after every field they use has been assigned.
        setData();
        initListener();
    }

    /**
     * Shows the dialog only when it is not already visible. Each time it does, it also opens the
     * notice dialog with contentNotice on top.
     */
    public void showDia() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            DialogUtils.showRzNotice(activity, contentNotice);
        }
    }

    public void closDia() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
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
    public Activity getActivity() {
        return activity;
    }

    @Override
    public boolean getIsShowYz() {
        return isShowYz;
    }

    @Override
    public void setIsShowYz(boolean isShowYz) {
        this.isShowYz = isShowYz;
    }

    @Override
    public String getRealName() {
        return etName.getText().toString();
    }

    @Override
    public String getRealNameNum() {
        return etNum.getText().toString();
    }

    @Override
    public void updataRealNameInfor(String id_state) {
        // TextUtils.equals treats null as unequal to both strings, so a null state or any other
        // value falls through to the failure toast and leaves the dialog open. For example, state
        // 1 stores the name and closes the dialog, while state 2 only shows the toast.
        if (TextUtils.equals("0", id_state) || TextUtils.equals("1", id_state)) {
            ToastUtils.showText(CommUtils.getStringId(activity, "w668_rzcg"));
            UserInforBean userInforBean = BeanUtils.getInstance()
                    .getUserInforBean();
            // Updates the local row whose USER_NAME matches the current user bean, setting
            // USER_REALNAME to the name exactly as typed.
            ContentValues values = new ContentValues();
            values.put(DbTableNameUtils.USER_REALNAME, etName.getText()
                    .toString());
            HashMap<String, String> whereHMap = new HashMap<>();
            whereHMap.put(DbTableNameUtils.USER_NAME, userInforBean.getUser_name());
            SqlLiteUtils.getIntence().upData(activity, values, whereHMap);
            if (refrashDataListener != null) {
                refrashDataListener.onRefrash();
            }
            // Closing after the listener runs also clears the shared instance through the dismiss
            // listener.
            closDia();
        } else {
            ToastUtils.showText("认证失败,请更换证件号码重新提交认证!");
        }
    }

    @Override
    public void hideKeyboard() {
        //隐藏软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The fields live in the dialog's window. Both the focused view and its window token are
        // checked because hiding the keyboard needs a window token to target.
        if (inputMethodManager.isActive()
                && dialog.getCurrentFocus() != null) {
            if (dialog.getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(dialog
                        .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
