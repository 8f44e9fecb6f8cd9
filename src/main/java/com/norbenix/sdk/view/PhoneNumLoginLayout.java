/*
 * Builds a phone-number login panel. It inflates a layout looked up by resource name, styles and
 * sizes its views, and sends user actions to an OnLoginActionListener that the host sets. The host
 * reacts to the listener callbacks and reads the entered values through getPhoneNum and getYzCode.
 * After a code request succeeds, the host calls getYzmCodeSuccess, which starts a countdown run by
 * the handler and the shared timeCode field. The code button cannot be clicked while the countdown
 * runs, and destory cancels any pending ticks.
 */
package com.norbenix.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.ViewSizeUtils;

public class PhoneNumLoginLayout extends LinearLayout {
    private Context context;
    private View linPhoneNum;
    private TextView btnRegPhoneLayoutTop;
    private TextView btnPasswordPhoneLayoutTop;
    private View btnPhoneLoginIn;
    private View linLoginPhoneZcxy;
    private TextView tvPhoneNumZcxy;
    private TextView tvPhoneNumYszc;
    private ImageView ivPrivate;
    private EditText etPhoneName;
    private EditText etPhoneYzCode;
    private TextView tvYzCode;
    /**
     * Seconds left in the resend countdown. The value 60 means no countdown is running; the
     * handler counts it down and puts it back to 60 once it reaches zero.
     */
    private int timeCode = 60;
    // Ticks once per second to count down before the code can be requested again
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        // Each message is one tick. If getYzmCodeSuccess fires at t=0, the tick at 1s turns 60
        // into 59 and shows "(59)". The tick at 60s shows "(0)", and the tick at 61s takes the
        // else branch and makes the button clickable again, so the button is locked for about 61
        // seconds.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(timeCode > 0){
                // This is true only on the first tick, before the decrement. It moves focus to the
                // code field.
                if(timeCode == 60){
                    etPhoneYzCode.setFocusable(true);
                    etPhoneYzCode.setFocusableInTouchMode(true);
                    etPhoneYzCode.requestFocus();
                }
                timeCode --;
                tvYzCode.setText(CommUtils.getStringId(context,"w668_cxhq")+"("+timeCode+")");
                // This is true only on the same first tick, after the decrement, so the soft
                // keyboard is shown once per countdown and not on every tick.
                if(timeCode == 59){
                    etPhoneYzCode.setFocusable(true);
                    etPhoneYzCode.setFocusableInTouchMode(true);
                    etPhoneYzCode.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(etPhoneYzCode, 0);
                }
                // Schedules the next tick. The chain keeps going until the else branch runs or
                // destory removes the pending message.
                handler.sendEmptyMessageDelayed(1,1000);
            }else{
                // Resets the counter so the next getYzmCodeSuccess starts again from 60, and
                // restores the clickable state that getYzmCodeSuccess turned off.
                timeCode = 60;
                tvYzCode.setClickable(true);
                tvYzCode.setText(CommUtils.getStringId(context,"w668_hqyzm"));
                tvYzCode.setTextColor(Color.parseColor("#fd8619"));
            }
        }
    };

    /**
     * Every call on this listener is guarded by a null check, so before setOnActionListener is
     * called, clicks do nothing except show any toast they raise.
     */
    private OnLoginActionListener onLoginActionListener;

    /**
     * All four constructors hand off to initView, so the panel builds itself the same way however
     * it is created.
     */
    public PhoneNumLoginLayout(Context context) {
        super(context);
        initView(context);
    }

    public PhoneNumLoginLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PhoneNumLoginLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PhoneNumLoginLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initData() {

    }

    /**
     * This must run after initView has filled in every view field, because each listener here
     * reads those fields.
     */
    private void initListener() {
        btnRegPhoneLayoutTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onLoginActionListener != null){
                    onLoginActionListener.showRegisterLayout();
                }
            }
        });
        btnPasswordPhoneLayoutTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onLoginActionListener != null){
                    onLoginActionListener.showPasswodLayout();
                }
            }
        });
        btnPhoneLoginIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the login click does nothing, not even the empty-field
                // toast. Only emptiness is checked here; the number format and isAgreePriva are
                // not checked on this path.
                if (onLoginActionListener != null){
                    String name = etPhoneName.getText().toString();
                    String yzCode = etPhoneYzCode.getText().toString();
                    if(TextUtils.isEmpty(name) || TextUtils.isEmpty(yzCode)){
                        ToastUtils.showText(CommUtils.getStringId(context,"w668_sjhmhyzmbnwk"));
                    }else{
                        onLoginActionListener.phoneNumLogin();
                    }
                }
            }
        });
        // Toggles the selected state, which selects the checkbox image. isAgreePriva reads this
        // state later.
        ivPrivate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected  = ivPrivate.isSelected();
                ivPrivate.setSelected(!isSelected);
            }
        });
        tvPhoneNumZcxy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onLoginActionListener != null){
                    onLoginActionListener.showZcxy();
                }
            }
        });
        tvPhoneNumYszc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onLoginActionListener != null){
                    onLoginActionListener.showYszc();
                }
            }
        });
        tvYzCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike login, requesting a code needs a number that passes
                // CommUtils.isPhoneNumberValid. The error toast is shown even when no listener is
                // set.
                String name = etPhoneName.getText().toString();
                if(TextUtils.isEmpty(name) || !CommUtils.isPhoneNumberValid(name)){
                      ToastUtils.showText(CommUtils.getStringId(context,"w668_dhhsryw"));
                }else{
                    if(onLoginActionListener != null){
                        onLoginActionListener.postGetCode();
                    }
                }
            }
        });
        etPhoneYzCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String name = etPhoneName.getText().toString();
                        String yzCode = etPhoneYzCode.getText().toString();
                        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(yzCode)){
                            ToastUtils.showText(CommUtils.getStringId(context,"w668_sjhmhyzmbnwk"));
                        }else{
                            InputMethodManager inputMethodManager =(InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inputMethodManager.isActive()) {
                                inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                            }
                            if(onLoginActionListener != null){
                                onLoginActionListener.phoneNumLogin();
                            }
                        }
                        return true;
                    }
                return false;
            }
        });
        etPhoneName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button appears only for exactly 11 characters that pass validation; any
                // other length hides it. On a valid 11-character entry, focus also jumps to the
                // code field.
                int length = s.length();
                if(length == 11){
                    if(CommUtils.isPhoneNumberValid(s.toString())){
                        tvYzCode.setVisibility(View.VISIBLE);
                        etPhoneYzCode.setFocusable(true);
                        etPhoneYzCode.setFocusableInTouchMode(true);
                        etPhoneYzCode.requestFocus();
                    }else{
                        tvYzCode.setVisibility(View.GONE);
                    }
                }else if(length > 11){
                    // Input longer than 11, such as a 12-character paste, is cut to its first 11
                    // characters and the cursor is moved to the end. This setText fires
                    // onTextChanged again with length 11, which runs the branch above.
                    etPhoneName.setText(s.subSequence(0,11).toString());
                    etPhoneName.setSelection(11);
                    if(CommUtils.isPhoneNumberValid(s.subSequence(0,11).toString())){
                        tvYzCode.setVisibility(View.VISIBLE);
                    }else{
                        tvYzCode.setVisibility(View.GONE);
                    }
                }else {
                    tvYzCode.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @SuppressLint("NewApi")
    private void initView(Context context) {
        // The context is kept in a field because the handler and listeners need it later for
        // string lookups and system services.
        this.context = context;
        ColorStateList colorGray = CommUtils.getColor(context,"s668wan_text_color_selector_gray");
        Drawable drawableWhite = CommUtils.getDrawable(context,"s668wan_bg_white_shape_riadiu");
        Drawable drawableLine  = CommUtils.getDrawable(context,"s668wan_line_up_radius_shap");
        Drawable drawableBtn  = CommUtils.getDrawable(context,"s668wan_btn_bg_selector");
        // All layout, view IDs, colors and drawables are looked up by resource name through
        // CommUtils. The view is inflated without a parent and then attached at the end with
        // MATCH_PARENT width and WRAP_CONTENT height.
        View inflate = LayoutInflater.from(context).inflate(CommUtils.getLyoutId(context, "s668wan_login_phone_num_layout"), null);
        View linPhoneNumBase = inflate.findViewById(CommUtils.getVId(context, "lin_phone_num_base"));
        linPhoneNumBase.setBackground(drawableWhite);
        ViewSizeUtils.setSizeL(context,linPhoneNumBase,360,310,0,0,0,0);
        linPhoneNum = inflate.findViewById(CommUtils.getVId(context, "lin_phone_num_layout"));
        ViewSizeUtils.setSizeL(context,linPhoneNum,0,0,40,0,40,0);
        View linLoginPhoneTop = inflate.findViewById(CommUtils.getVId(context, "lin_login_phone_num_layout_top"));
        ViewSizeUtils.setSizeL(context,linLoginPhoneTop,240,24,20,32,20,28);
        btnRegPhoneLayoutTop = inflate.findViewById(CommUtils.getVId(context, "btn_reg_phone_layout_top"));
        btnRegPhoneLayoutTop.setTextColor(colorGray);
        btnPasswordPhoneLayoutTop = inflate.findViewById(CommUtils.getVId(context, "btn_password_phone_layout_top"));
        btnPasswordPhoneLayoutTop.setTextColor(colorGray);
        View linPhoneNumLayoutText = inflate.findViewById(CommUtils.getVId(context, "lin_phone_num_layout_text"));
        linPhoneNumLayoutText.setBackground(drawableLine);
        View linLoginPhoneNum = inflate.findViewById(CommUtils.getVId(context, "lin_login_phone_num"));
        ViewSizeUtils.setSizeL(context,linLoginPhoneNum,280,48,0,0,0,0);
        // The phone field is not found directly. It is the EditText held inside a
        // CustomLinearlayout, reached through getEditText.
        CustomLinearlayout linLoginPhoneNumLayout = inflate.findViewById(CommUtils.getVId(context, "et_phone_num_name"));
       etPhoneName = linLoginPhoneNumLayout.getEditText();
        etPhoneName.setHint("手机号");
        etPhoneName.setInputType(InputType.TYPE_CLASS_PHONE);
        View linLoginPhoneyzm = inflate.findViewById(CommUtils.getVId(context, "lin_login_phone_yzm"));
        ViewSizeUtils.setSizeL(context,linLoginPhoneyzm,280,48,0,0,0,0);
        etPhoneYzCode = inflate.findViewById(CommUtils.getVId(context, "et_phone_num_password"));
        ColorStateList colorYellow = CommUtils.getColor(context,"s668wan_text_color_selector_yellow");
        tvYzCode = inflate.findViewById(CommUtils.getVId(context, "tv_login_get_code"));
        tvYzCode.setTextColor(colorYellow);
        // The get-code button starts hidden. The phone field's text watcher shows it once a valid
        // 11-character number is entered.
        tvYzCode.setVisibility(View.GONE);
        btnPhoneLoginIn = inflate.findViewById(CommUtils.getVId(context, "btn_phone_num_login_in"));
        btnPhoneLoginIn.setBackground(drawableBtn);
        ViewSizeUtils.setSizeL(context,btnPhoneLoginIn,280,48,0,28,0,0);
        linLoginPhoneZcxy = inflate.findViewById(CommUtils.getVId(context, "lin_login_phone_zcxy"));
        ViewSizeUtils.setSizeL(context,linLoginPhoneZcxy,295,15,0,21,0,0);
        tvPhoneNumZcxy = inflate.findViewById(CommUtils.getVId(context, "tv_phone_num_zcxy"));
        tvPhoneNumZcxy.setTextColor(colorGray);
        tvPhoneNumYszc = inflate.findViewById(CommUtils.getVId(context, "tv_phone_num_yszc"));
        tvPhoneNumYszc.setTextColor(colorGray);
        Drawable checkDrawable = CommUtils.getDrawable(context,"s668wan_check_private_selector");
        ivPrivate = inflate.findViewById(CommUtils.getVId(context, "iv_check_phone_private"));
        ivPrivate.setImageDrawable(checkDrawable);
        addView(inflate,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Listeners are wired last, after every field they use has been assigned.
        initData();
        initListener();
    }
    /**
     * Removes all pending countdown ticks so the handler stops posting to the views. timeCode and
     * the button's locked state stay as they were.
     */
    public void  destory(){
        handler.removeCallbacksAndMessages(null);
    }

    public  String getPhoneNum(){
        return etPhoneName.getText().toString();
    }
    public  String getYzCode(){
        return etPhoneYzCode.getText().toString();
    }
    /**
     * The host calls this after a code request succeeds. It locks the button, shows a starting
     * count of 60 to match timeCode, and queues the first tick one second later.
     */
    public  void  getYzmCodeSuccess (){
        tvYzCode.setClickable(false);
        tvYzCode.setText(CommUtils.getStringId(context,"w668_cxhq")+"(60)");
        tvYzCode.setTextColor(Color.parseColor("#B8B8B8"));
        handler.sendEmptyMessageDelayed(1,1000);
    }

    /**
     * The checkbox counts only while the agreement row is visible. When that row is hidden,
     * agreement is taken as given and the method returns true.
     */
    public boolean isAgreePriva(){
        if(linLoginPhoneZcxy.getVisibility() == VISIBLE){
            return ivPrivate.isSelected();
        }else{
            return true;
        }
    }

    public  void setOnActionListener(OnLoginActionListener onLoginActionListener){
        this.onLoginActionListener = onLoginActionListener;
    }
}
