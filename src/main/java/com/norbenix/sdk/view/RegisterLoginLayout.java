/*
 * Builds a register panel in code. It inflates a layout looked up by name through CommUtils,
 * styles and sizes its views, and wires the account and password fields, the submit button, a
 * check image and two text links to an OnLoginActionListener. Every constructor runs initView,
 * which stores the context, fills the view fields and only then calls initListener. Submitting, by
 * button or by the keyboard's done action, requires both fields to be non-blank before
 * registerLogin is called, and the getters expose the raw field text. After a register,
 * registerSuccess renders the panel to a bitmap and picks a toast based on storage permission.
 */
package com.norbenix.sdk.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenix.sdk.interfaces.OnLoginActionListener;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.ImageUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.ViewSizeUtils;

public class RegisterLoginLayout extends LinearLayout
{
    /**
     * Stored by initView so the handlers can look up resources and isPromis can check permissions
     * after construction.
     */
    private Context context;
    /**
     * Root panel of the inflated layout; registerSuccess renders this view through ImageUtils.
     */
    private View linBase;
    private View linRegister;
    private TextView btnPasswordRegisterLayoutTop;
    private TextView btnPhoneRegisterLayoutTop;
    private EditText etRegisterName;
    private EditText etRegisterPassword;
    private View btnRegisLoginIn;
    /**
     * Row whose visibility drives isAgreePriva: while it is not VISIBLE, consent counts as given
     * whatever the check image shows.
     */
    private View linRegistZcxy;
    private TextView tvRegisterZcxy;
    private TextView tvRegisterYszc;
    /**
     * Null until setOnActionListener is called; the button, tab and link taps do nothing while it
     * is unset.
     */
    private OnLoginActionListener onLoginActionListener;
    /**
     * Its selected state is the consent flag read by isAgreePriva, and its click handler flips
     * that state.
     */
    private ImageView ivPrivate;

    /**
     * All four constructors delegate to initView, so the view tree and listeners exist whichever
     * inflation path the platform uses.
     */
    public RegisterLoginLayout(Context context)
    {
        super(context);
        initView(context);
    }

    public RegisterLoginLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }


    public RegisterLoginLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RegisterLoginLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initData()
    {
    }

    /**
     * Must run after initView has assigned every field, since each setter call here dereferences a
     * field immediately and would throw on one still null.
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void initListener()
    {

        btnPasswordRegisterLayoutTop.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onLoginActionListener != null)
                {
                    onLoginActionListener.showPasswodLayout();
                }
            }
        });


        btnPhoneRegisterLayoutTop.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onLoginActionListener != null)
                {
                    onLoginActionListener.showPhoneNumLayout();
                }
            }
        });

        btnRegisLoginIn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no listener, the tap is dropped before validation, so not even the
                // blank-field toast appears.
                if (onLoginActionListener != null)
                {
                    String userName = etRegisterName.getText().toString();
                    String userPassword = etRegisterPassword.getText().toString();
                    // Blank means empty after trim, so a field of only spaces fails. registerLogin
                    // gets no arguments and the getters return untrimmed text, so a value such as
                    // " bob " stays padded.
                    if (TextUtils.isEmpty(userName.trim()) || TextUtils.isEmpty(userPassword.trim()))
                    {
                        // The toast text comes from a string resource found by name at runtime.
                        ToastUtils.showText(CommUtils.getStringId(context, "w668_zhmmwk"));
                        return;
                    }

                    onLoginActionListener.registerLogin();
                }
            }
        });

        ivPrivate.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean selected = ivPrivate.isSelected();
                ivPrivate.setSelected(!selected);
            }
        });

        tvRegisterZcxy.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onLoginActionListener != null)
                {
                    onLoginActionListener.showZcxy();
                }
            }
        });

        tvRegisterYszc.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (onLoginActionListener != null)
                {
                    onLoginActionListener.showYszc();
                }
            }
        });

        etRegisterPassword.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Stays false for any action other than done, so those go to default handling; the
                // done action is consumed whether the input is valid or not.
                boolean keyReturn = false;
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    String userName = etRegisterName.getText().toString();
                    String userPassword = etRegisterPassword.getText().toString();
                    // Same blank check as the submit button, but here it runs even when no
                    // listener is set.
                    if (TextUtils.isEmpty(userName.trim()) || TextUtils.isEmpty(userPassword.trim()))
                    {
                        ToastUtils.showText(CommUtils.getStringId(context, "w668_zhmmwk"));
                        keyReturn = true;
                    } else
                    {
                        InputMethodManager mInputMethodManager = ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                        // The keyboard is hidden only for valid input, so it stays open after the
                        // blank-field toast.
                        if (mInputMethodManager.isActive())
                            mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        keyReturn = true;

                        if (onLoginActionListener != null)
                        {
                            onLoginActionListener.registerLogin();
                        }
                    }
                }
                return keyReturn;
            }
        });

    }


    /**
     * Every color, drawable, layout and view id is resolved by name through CommUtils; the gray
     * color list is loaded once and shared by the two tabs and both links.
     */
    @SuppressLint("NewApi")
    private void initView(final Context context)
    {
        this.context = context;

        final ColorStateList colorStateListW = CommUtils.getColor(context, "s668wan_text_color_selector_gray");
        final Drawable drawableBaseBg = CommUtils.getDrawable(context, "s668wan_bg_white_shape_riadiu");
        final Drawable drawableEdBg = CommUtils.getDrawable(context, "s668wan_line_up_radius_shap");
        final Drawable drawableBtnBg = CommUtils.getDrawable(context, "s668wan_btn_bg_selector");

        // Inflated with no parent, so the root's own layout params are dropped; the addView call
        // below supplies match-parent width and wrap-content height instead.
        View inflate = LayoutInflater.from(context).inflate(CommUtils.getLyoutId(context, "s668wan_login_register_layout"), null);

        linBase = inflate.findViewById(CommUtils.getVId(context, "lin_register_layout_base"));
        linBase.setBackground(drawableBaseBg);

        ViewSizeUtils.setSizeL(context, linBase, 360, 310, 0, 0, 0, 0);

        linRegister = inflate.findViewById(CommUtils.getVId(context, "lin_register_layout"));
        ViewSizeUtils.setSizeL(context, linRegister, 0, 0, 40, 0, 40, 0);

        View linLoginRegisterLayoutTop = inflate.findViewById(CommUtils.getVId(context, "lin_login_register_layout_top"));
        ViewSizeUtils.setSizeL(context, linLoginRegisterLayoutTop, 240, 24, 20, 32, 20, 28);

        btnPasswordRegisterLayoutTop = inflate.findViewById(CommUtils.getVId(context, "btn_password_register_layout_top"));
        btnPasswordRegisterLayoutTop.setTextColor(colorStateListW);

        btnPhoneRegisterLayoutTop = inflate.findViewById(CommUtils.getVId(context, "btn_phone_register_layout_top"));
        btnPhoneRegisterLayoutTop.setTextColor(colorStateListW);

        View linRegisterLayoutText = inflate.findViewById(CommUtils.getVId(context, "lin_register_layout_text"));
        linRegisterLayoutText.setBackground(drawableEdBg);


        View linRegistName = inflate.findViewById(CommUtils.getVId(context, "lin_regist_name"));
        ViewSizeUtils.setSizeL(context, linRegistName, 280, 48, 0, 0, 0, 0);
        // The field holds the EditText inside the custom wrapper, not the wrapper, so hints, text
        // and listeners all go to the inner field.
        CustomLinearlayout customName = inflate.findViewById(CommUtils.getVId(context, "et_register_name"));
        etRegisterName = customName.getEditText();

        // Hints set in code replace any hint given in the layout.
        etRegisterName.setHint("账号");

        View linRegistPass = inflate.findViewById(CommUtils.getVId(context, "lin_regist_pass"));
        ViewSizeUtils.setSizeL(context, linRegistPass, 280, 48, 0, 0, 0, 0);
        CustomLinearlayout customPass = inflate.findViewById(CommUtils.getVId(context, "et_register_password"));
        etRegisterPassword = customPass.getEditText();
        etRegisterPassword.setHint("密码");


        btnRegisLoginIn = inflate.findViewById(CommUtils.getVId(context, "btn_register_login_in"));
        btnRegisLoginIn.setBackground(drawableBtnBg);
        ViewSizeUtils.setSizeL(context, btnRegisLoginIn, 280, 48, 0, 28, 0, 0);

        linRegistZcxy = inflate.findViewById(CommUtils.getVId(context, "lin_regist_zcxy"));
        ViewSizeUtils.setSizeL(context, linRegistZcxy, 295, 15, 0, 21, 0, 0);

        tvRegisterZcxy = inflate.findViewById(CommUtils.getVId(context, "tv_register_zcxy"));
        tvRegisterZcxy.setTextColor(colorStateListW);
        tvRegisterYszc = inflate.findViewById(CommUtils.getVId(context, "tv_register_yszc"));
        tvRegisterYszc.setTextColor(colorStateListW);

        Drawable ivDrawable = CommUtils.getDrawable(context, "s668wan_check_private_selector");
        ivPrivate = inflate.findViewById(CommUtils.getVId(context, "iv_check_private"));
        ivPrivate.setImageDrawable(ivDrawable);

        addView(inflate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        initData();

        initListener();

    }


    /**
     * Storage permission check used by registerSuccess: on R and later it checks
     * MANAGE_EXTERNAL_STORAGE, from M up to R it checks WRITE_EXTERNAL_STORAGE, and below M it
     * returns false without asking.
     */
    private boolean isPromis()
    {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            granted = context.checkSelfPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            granted = false;
        } else
        {
            granted = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    public String getUserName()
    {
        // Returns the raw text; the blank check in the handlers neither trims nor otherwise
        // changes what is returned here.
        return etRegisterName.getText().toString();
    }

    public String getUserPassword()
    {
        return etRegisterPassword.getText().toString();
    }

    /**
     * For example, with the row GONE this returns true even if the image is unselected; with the
     * row VISIBLE and the image unselected it returns false. The submit handlers in this class do
     * not consult it.
     */
    public boolean isAgreePriva()
    {
        boolean agree = true;
        if (linRegistZcxy.getVisibility() == VISIBLE)
        {
            agree = ivPrivate.isSelected();
        }
        return agree;
    }


    /**
     * Renders linBase through ImageUtils first, then shows the two-line toast when isPromis is
     * true and the short one otherwise; below M that is always the short one.
     */
    public void registerSuccess()
    {
        ImageUtils.getIntence().loadBitmapFromView(context, linBase);
        if (isPromis())
        {
            ToastUtils.showText("        注册完成        \n账号已保存到相册");

        } else
        {
            ToastUtils.showText("注册完成");
        }
    }


    /**
     * A new listener takes effect at once, because every handler reads this field at event time
     * instead of capturing it.
     */
    public void setOnActionListener(final OnLoginActionListener onLoginActionListener)
    {
        this.onLoginActionListener = onLoginActionListener;
    }

    public void setUserName(String userName)
    {
        // Appending an empty string turns a null argument into the text "null" instead of
        // throwing.
        etRegisterName.setText(userName + "");
    }

    public void setUserPassword(String userPassword)
    {
        // Same string conversion as setUserName, so null shows as "null".
        etRegisterPassword.setText(userPassword + "");
    }


}
