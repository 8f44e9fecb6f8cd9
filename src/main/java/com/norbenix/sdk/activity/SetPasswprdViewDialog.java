/*
 * Builds and runs a modal password dialog for the SDK, acting as the view half of a presenter
 * pair: the presenter PSetPasswprdViewDialog reads the typed text through this class's getters and
 * reports back through showLoading, dismLoading and updataSetSuccess. The dialog has two forms: a
 * one-field form (etSetPass) and a two-field form (etOld, etNewPass). The title passed in picks
 * which form is shown. A static reference holds one live instance per activity, and it is cleared
 * when the dialog is dismissed. Callers obtain it with getIntence and then call showDia.
 */
package com.norbenix.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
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

import com.norbenix.sdk.interfaces.IVSetPasswprdViewDialog;
import com.norbenix.sdk.interfaces.RefrashDataListener;
import com.norbenix.sdk.presenter.PSetPasswprdViewDialog;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.DialogUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.ViewSizeUtils;
import com.norbenix.sdk.view.CustomLinearlayout;

public class SetPasswprdViewDialog implements IVSetPasswprdViewDialog {
    /**
     * Shared instance returned by getIntence; the dismiss listener in initDialog sets it back to
     * null so the next request rebuilds the views.
     */
    private static      SetPasswprdViewDialog setPasswprdViewDialog;
    private final       PSetPasswprdViewDialog pSetPasswprdViewDialog;
    private             View               inflate;
    private             Activity           activity;
    private             Dialog             loadingDia;
    private             Dialog             dialog;
    private             LinearLayout       baseLayout;
    private             ImageView          ivPublicBack;
    private             LinearLayout       linSetForm;
    private             EditText           etSetPass;
    private             TextView           tvSet;
    private             LinearLayout       linXgForm;
    private             EditText           etOld;
    private             EditText           etNewPass;
    private             TextView           tvXg;
    /**
     * Chooses the visible form in setView and is also shown as the header text when non-empty.
     */
    private final       String             title;
    /**
     * Optional callback run once after a successful submit, just before the dialog closes; null is
     * allowed and simply skipped.
     */
    private             RefrashDataListener refrashPersonCenterDataListener;

    private SetPasswprdViewDialog(Activity activity, String title, RefrashDataListener refrashPersonCenterDataListener) {
        this.activity = activity;
        // The title must be stored before initDialog runs, because setView reads it to set the
        // header and choose the form.
        this.title = title;
        this.refrashPersonCenterDataListener = refrashPersonCenterDataListener;
        pSetPasswprdViewDialog = new PSetPasswprdViewDialog(this);
        initDialog();
    }

    /**
     * Returns the live instance if one exists for this activity. In that case the title and
     * listener arguments are ignored, so a second call made before dismissal keeps the first
     * call's mode and callback. A call from another activity builds a fresh dialog.
     */
    public static SetPasswprdViewDialog getIntence(Activity activity, String title, RefrashDataListener refrashPersonCenterDataListener) {
        // The activity is compared by reference, so a different Activity object, even of the same
        // class, gets a new dialog built against it.
        if(setPasswprdViewDialog == null || setPasswprdViewDialog.activity != activity){
            synchronized (SetPasswprdViewDialog.class){
                if(setPasswprdViewDialog == null || setPasswprdViewDialog.activity != activity){
                    setPasswprdViewDialog = new SetPasswprdViewDialog(activity,title,refrashPersonCenterDataListener);
                }
            }
        }
        return setPasswprdViewDialog;
    }

    private void initDialog() {
        dialog = new Dialog(activity, CommUtils.getStyleId(activity,"w668_activity_login"));
        // With both outside touches and the system back key disabled, closing goes through
        // closDia, reached from the back icon or after success.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the static reference on every dismissal keeps a closed dialog from
                // being handed out again by getIntence.
                if(setPasswprdViewDialog != null){
                    setPasswprdViewDialog = null;
                }
            }
        });
        setView();
    }

    private void initListener() {
        // Each submit path hides the keyboard before handing off to the presenter. The button and
        // the keyboard Done action on a form's last field call the same presenter method.
        ivPublicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closDia();
            }
        });
        tvXg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                pSetPasswprdViewDialog.reversPassword();
            }
        });
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                pSetPasswprdViewDialog.setPassword();
            }
        });
        etNewPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the Done action is consumed. Any other action returns false, so the field's
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    pSetPasswprdViewDialog.reversPassword();
                    result = true;
                }
                return result;
            }
        });
        etSetPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Same rule as the new-password field, but it submits through setPassword for the
                // one-field form.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    pSetPasswprdViewDialog.setPassword();
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * Stores the dialog returned by DialogUtils.showLoading so that showLoading and dismLoading
     * can toggle it later while the presenter works.
     */
    private void setData(){
        loadingDia = DialogUtils.showLoading(activity);
    }

    @SuppressLint("NewApi")
    private void setView() {
        inflate = LayoutInflater.from(activity).inflate(CommUtils.getLyoutId(activity,"s668wan_activity_set_user_pwd"), null);
        // 公共背景
        Drawable bgWhiteSharp = CommUtils.getDrawable(activity,"s668wan_bg_white_shape_riadiu");
        baseLayout = inflate.findViewById(CommUtils.getVId(activity,"lin_activity_set_user_password_base"));
        baseLayout.setBackground(bgWhiteSharp);
        // Resources are looked up by name through CommUtils at runtime, so each name here must
        // exist in the host app's resources or the lookup has nothing to bind.
        ViewSizeUtils.setSizeL(activity, baseLayout, 360, 310, 0, 0, 0, 0);
        Drawable bgTitle = CommUtils.getDrawable(activity,"s668wan_title_up_radius_shap");
        View relTitleBase = inflate.findViewById(CommUtils.getVId(activity,"ral_activity_title_base"));
        relTitleBase.setBackground(bgTitle);
        // 返回键
        Drawable back = CommUtils.getDrawable(activity,"s668wan_back_selector");
        ivPublicBack = inflate.findViewById(CommUtils.getVId(activity,"iv_public_back"));
        ivPublicBack.setImageDrawable(back);

        if (!TextUtils.isEmpty(title)) {
            TextView tvPublicTitle = inflate.findViewById(CommUtils.getVId(activity,"tv_public_title"));
            tvPublicTitle.setText(title);
        }

        Drawable bgLine = CommUtils.getDrawable(activity,"s668wan_line_up_radius_shap");
        linSetForm = inflate.findViewById(CommUtils.getVId(activity,"lin_set_password_put_phone"));
        LinearLayout linSetPasswordSetPass = inflate.findViewById(CommUtils.getVId(activity,"lin_set_password_set_pass"));
        linSetPasswordSetPass.setBackground(bgLine);
        ViewSizeUtils.setSizeL(activity,linSetPasswordSetPass,280,48,40,0,40,75);
        CustomLinearlayout clSetPassword = inflate.findViewById(CommUtils.getVId(activity,"clt_set_password"));
        etSetPass = clSetPassword.getEditText();
        etSetPass.setHint(CommUtils.getStringId(activity,"w668_mm"));
        Drawable tvSetBg = CommUtils.getDrawable(activity,"s668wan_btn_bg_selector");
        tvSet = inflate.findViewById(CommUtils.getVId(activity,"tv_set_password_set"));
        tvSet.setBackground(tvSetBg);
        ViewSizeUtils.setSizeL(activity,tvSet,280,48,40,0,40,61);
        linXgForm = inflate.findViewById(CommUtils.getVId(activity,"lin_set_password_set_new"));
        LinearLayout linSetPasswordXg = inflate.findViewById(CommUtils.getVId(activity,"lin_set_password_xg"));
        linSetPasswordXg.setBackground(bgLine);
        // The two-field panel is given 96 in the height slot, twice the 48 of the one-field panel,
        // since it stacks the old and new password rows.
        ViewSizeUtils.setSizeL(activity,linSetPasswordXg,280,96,40,0,40,28);
        CustomLinearlayout clSetPasswordOld = inflate.findViewById(CommUtils.getVId(activity,"cul_set_password_old"));
        etOld = clSetPasswordOld.getEditText();
        etOld.setHint(CommUtils.getStringId(activity,"w668_jmm"));
        CustomLinearlayout clSetPasswordNewPass = inflate.findViewById(CommUtils.getVId(activity,"cul_set_password_new_pass"));
        etNewPass = clSetPasswordNewPass.getEditText();
        etNewPass.setHint(CommUtils.getStringId(activity,"w668_xmm"));

        tvXg = inflate.findViewById(CommUtils.getVId(activity,"tv_set_password_xg"));
        tvXg.setBackground(tvSetBg);
        ViewSizeUtils.setSizeL(activity,tvXg,280,48,40,0,40,61);
        // The mode is set by an exact text match: a title equal to the w668_xgmm string shows the
        // two-field form. A null title or any other text shows the one-field form.
        if(TextUtils.equals(CommUtils.getStringId(activity,"w668_xgmm"),title)){
            linXgForm.setVisibility(View.VISIBLE);
            linSetForm.setVisibility(View.GONE);
        }else{
            linXgForm.setVisibility(View.GONE);
            linSetForm.setVisibility(View.VISIBLE);
        }
        // The content is set before initListener runs, but all views were already found in the
        // inflated tree, so the order only matters for the loading dialog created next.
        dialog.setContentView(inflate);
        setData();
        initListener();
    }

    public void closDia() {
        // Checking isShowing makes a repeat call a no-op, so the dismiss listener is not triggered
        // for a dialog that is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void dismLoading() {
        if (loadingDia != null && loadingDia.isShowing()) {
            loadingDia.dismiss();
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public String getReversNewPassword() {
        return etNewPass.getText().toString();
    }

    @Override
    public String getReversOldPassword() {
        return etOld.getText().toString();
    }

    @Override
    public String getSetPassword() {
        return etSetPass.getText().toString();
    }

    public void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The focused field lives in the dialog's own window, not the activity's, so its window
        // token is taken from the dialog's current focus. With no focus or no token, nothing is
        // done.
        if (im.isActive() && dialog.getCurrentFocus() != null) {
            if (dialog.getCurrentFocus().getWindowToken() != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard open if the user forced it visible.
                im.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    public void showDia() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void showLoading() {
        // The guard keeps repeated presenter calls from showing the loading dialog again while it
        // is already up.
        if(loadingDia != null && !loadingDia.isShowing()){
            loadingDia.show();
        }
    }

    @Override
    public void updataSetSuccess() {
        // The message is picked from whichever form is visible, which setView fixed from the
        // title. For example, with the two-field form visible, the w668_xgmmwc text is shown.
        if(linXgForm.getVisibility() == View.VISIBLE){
            ToastUtils.showText(CommUtils.getStringId(activity,"w668_xgmmwc"));
        }else{
            ToastUtils.showText(CommUtils.getStringId(activity,"w668_szmmwc"));
        }
        if(refrashPersonCenterDataListener != null){
            refrashPersonCenterDataListener.onRefrash();
        }
        // Closing last means the listener runs while this instance is still the shared one. The
        // dismissal then clears the static reference.
        closDia();
    }
}
