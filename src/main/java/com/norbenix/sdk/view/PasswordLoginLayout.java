/*
 * Builds an account-and-password login panel: it inflates a layout whose resources and view ids
 * are looked up by name through CommUtils, sizes its parts with ViewSizeUtils, and routes clicks
 * to an OnLoginActionListener supplied through setOnActionListener. Saved accounts arrive through
 * setAccountList, which refills the list behind the dropdown adapter, prefills the first entry and
 * may start an automatic login. Deleting a dropdown entry removes it from the SQLite store and
 * from the list. A touch callback from the root CustomRelLayout closes the dropdown, or hides the
 * soft keyboard, when a touch lands outside the name row's area. Set the listener before calling
 * setAccountList, because that call reports auto-login or an empty list to it.
 */
package com.norbenix.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norbenix.sdk.adapter.AccountListAdapter;
import com.norbenix.sdk.bean.UserInforBean;
import com.norbenix.sdk.db.DbTableNameUtils;
import com.norbenix.sdk.interfaces.OnAcctountDeleteBackListener;
import com.norbenix.sdk.interfaces.OnCustomLayoutActionTouchListener;
import com.norbenix.sdk.interfaces.OnLoginActionListener;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.SqlLiteUtils;
import com.norbenix.sdk.utils.ToastUtils;
import com.norbenix.sdk.utils.ViewSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class PasswordLoginLayout extends LinearLayout {

    private Context context;
    private TextView btnPhonePasswordLayoutTop;
    private TextView btnRegPasswordLayoutTop;
    private View linPassWord;
    private View linLoginName;
    private CustomLinearlayout cuslinLogin;
    private EditText etPassLoginName;
    private ImageView ivShow;
    private ImageView ivPrivate;
    private EditText etPassLoginPassword;
    private TextView tvFindPassword;
    private View btnLoginIn;
    private View linLoginPassZcxy;
    private TextView tvPassZcxy;
    private TextView tvPassYszc;
    private TextView tvCallKf;
    private LinearLayout linShowAccountList;
    private ListView lvPassworld;
    /**
     * List handed to AccountListAdapter in initData. It is only cleared, refilled or trimmed in
     * place, never reassigned, so the adapter keeps its reference, and positions from the adapter
     * and the ListView index straight into it.
     */
    private List<UserInforBean> beanList = new ArrayList<>();
    private AccountListAdapter accountListAdapter;
    /**
     * Arrow drawables for the dropdown toggle: down while the list is hidden, up while it is
     * shown.
     */
    private Drawable s668wanDown;
    private Drawable s668wanUp;
    private CustomRelLayout baseRaLayout;
    private View inflate;
    /**
     * Screen Y of the name row, taken on the first touch where it reads nonzero; later touches
     * compare against it to measure how far the form has moved since then.
     */
    private int oldLocationY = 0;
    /**
     * All handlers except the private checkbox toggle check this for null, so actions taken before
     * setOnActionListener do nothing.
     */
    private OnLoginActionListener onLoginActionListener;

    /** 只在代码中new实例化该类的时候才被调用 */
    public PasswordLoginLayout(Context context) {
        // Each constructor ends in initView, so every creation path builds the same inflated tree.
        super(context);
        initView(context);
    }
    /** 会在XML布局文件中声明view的时候被调用 */
    public PasswordLoginLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PasswordLoginLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PasswordLoginLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Shared by all four constructors: resolves drawables and colors by resource name, inflates
     * the layout, finds each child by id name, applies sizes through ViewSizeUtils, then attaches
     * the tree and wires data and listeners.
     */
    @SuppressLint("NewApi")
    private void initView(Context context) {
        this.context = context;
        ColorStateList colorSelecterGray = CommUtils.getColor(context, "s668wan_text_color_selector_gray");
        Drawable bg_whiteShape = CommUtils.getDrawable(context, "s668wan_bg_white_shape_riadiu");
        Drawable line_upShape = CommUtils.getDrawable(context, "s668wan_line_up_radius_shap");
        Drawable selectorBtnBg = CommUtils.getDrawable(context, "s668wan_btn_bg_selector");
        s668wanDown = CommUtils.getDrawable(context, "s668wan_down");
        s668wanUp = CommUtils.getDrawable(context, "s668wan_up");
        // Inflated with a null root, so it gets no layout params here; addView supplies
        // wrap-content params below.
        inflate = LayoutInflater.from(context).inflate(CommUtils.getLyoutId(context, "s668wan_login_password_layout"), null);
        //base layout
        baseRaLayout = inflate.findViewById(CommUtils.getVId(context, "lin_login_base_layout_pass"));
        View linLoginBase = inflate.findViewById(CommUtils.getVId(context, "lin_login_base_layout"));
        linLoginBase.setBackground(bg_whiteShape);
        ViewSizeUtils.setSizeR(context, linLoginBase, 360, 310, 0, 0,0, 0);

        linPassWord = inflate.findViewById(CommUtils.getVId(context, "lin_password_layout"));
        ViewSizeUtils.setSizeL(context, linPassWord, 0, 0, 40, 0,40, 0);

        View linLoginPasswordLayoutTop = inflate.findViewById(CommUtils.getVId(context, "lin_login_password_layout_top"));
        ViewSizeUtils.setSizeL(context, linLoginPasswordLayoutTop, 240, 24, 20, 32,20, 28);
        //两个入口
        btnPhonePasswordLayoutTop = inflate.findViewById(CommUtils.getVId(context, "btn_phone_password_layout_top"));
        btnPhonePasswordLayoutTop.setTextColor(colorSelecterGray);
        btnRegPasswordLayoutTop = inflate.findViewById(CommUtils.getVId(context, "btn_reg_password_layout_top"));
        btnRegPasswordLayoutTop.setTextColor(colorSelecterGray);

        View linLoginPasswordLayoutp = inflate.findViewById(CommUtils.getVId(context, "lin_login_password_layout_name_p"));
        linLoginPasswordLayoutp.setBackground(line_upShape);
        linLoginName = inflate.findViewById(CommUtils.getVId(context, "lin_login_name"));
        ViewSizeUtils.setSizeL(context, linLoginName, 280, 48, 0, 0,0, 0);

        //账号
        cuslinLogin = inflate.findViewById(CommUtils.getVId(context, "et_pass_login_name"));
        etPassLoginName = cuslinLogin.getEditText();
        etPassLoginName.setHint("账号");
        ivShow = inflate.findViewById(CommUtils.getVId(context, "iv_pass_show_account"));
        ivShow.setImageDrawable(s668wanDown);
        // The dropdown arrow stays hidden until setAccountList supplies at least one saved
        // account.
        ivShow.setVisibility(GONE);
        View linLoginPassword = inflate.findViewById(CommUtils.getVId(context, "lin_login_password"));
        ViewSizeUtils.setSizeL(context, linLoginPassword, 280, 48, 0, 0,0, 0);
        CustomLinearlayout clLoginPassword = inflate.findViewById(CommUtils.getVId(context, "et_pass_login_password"));
        etPassLoginPassword = clLoginPassword.getEditText();
        etPassLoginPassword.setHint("密码");
        // Combining the text class with the password variation makes the field mask its
        // characters.
        etPassLoginPassword.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
                | EditorInfo.TYPE_CLASS_TEXT);
        //忘记密码
        View linfindpas = inflate.findViewById(CommUtils.getVId(context, "lin_login_find_password"));
        ViewSizeUtils.setSizeL(context, linfindpas, 280, 15, 0, 5,0, 0);

        //登录按钮
        btnLoginIn = inflate.findViewById(CommUtils.getVId(context, "btn_password_login_in"));
        btnLoginIn.setBackground(selectorBtnBg);
        ViewSizeUtils.setSizeL(context, btnLoginIn, 280, 48, 0, 8,0, 0);

        //注册协议
        linLoginPassZcxy = inflate.findViewById(CommUtils.getVId(context, "lin_login_password_zcxy"));
        ViewSizeUtils.setSizeL(context, linLoginPassZcxy, 295, 15, 0, 21,0, 0);

        tvPassZcxy = inflate.findViewById(CommUtils.getVId(context, "tv_password_zcxy"));
        tvPassZcxy.setTextColor(colorSelecterGray);

        tvPassYszc = inflate.findViewById(CommUtils.getVId(context, "tv_password_yszc"));
        tvPassYszc.setTextColor(colorSelecterGray);

        Drawable drawablePrivate = CommUtils.getDrawable(context, "s668wan_check_private_selector");
        ivPrivate = inflate.findViewById(CommUtils.getVId(context, "iv_check_password_private"));
        ivPrivate.setImageDrawable(drawablePrivate);
        tvFindPassword = inflate.findViewById(CommUtils.getVId(context, "tv_find_password"));
        tvFindPassword.setTextColor(colorSelecterGray);
        tvCallKf = inflate.findViewById(CommUtils.getVId(context, "tv_call_cus"));
        //显示所有用户的list
        Drawable s668wanLvLine = CommUtils.getDrawable(context, "s668wan_line_down_radius_shap_lv");
        linShowAccountList = inflate.findViewById(CommUtils.getVId(context, "lin_show_account"));
        linShowAccountList.setBackground(s668wanLvLine);
        ViewSizeUtils.setSizeR(context, linShowAccountList, 281, 144, 0, 132,0, 0);
        lvPassworld = inflate.findViewById(CommUtils.getVId(context, "lv_passworld"));
        addView(inflate, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // initData must run before initListener, because initListener registers the delete
        // callback on accountListAdapter, which only initData creates.
        initData();
        initListener();
    }

    private void initData() {
        // The null check keeps a single adapter per view, bound to beanList.
        if (accountListAdapter == null) {
            accountListAdapter = new AccountListAdapter(context, beanList);
        }
        lvPassworld.setAdapter(accountListAdapter);
    }

    private void initListener() {
        //去注册
        btnRegPasswordLayoutTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLoginActionListener != null) {
                    onLoginActionListener.showRegisterLayout();
                }
            }
        });
        //去手机登录
        btnPhonePasswordLayoutTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLoginActionListener != null) {
                    onLoginActionListener.showPhoneNumLayout();
                }
            }
        });

        //登录
        btnLoginIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, the click does nothing at all, not even the empty-field
                // check.
                if (onLoginActionListener != null) {
                    String name = etPassLoginName.getText().toString();
                    String password = etPassLoginPassword.getText().toString();
                    // Trimming is used only for the emptiness test: a name of three spaces counts
                    // as empty and shows the w668_zhmmwk toast, while the untrimmed text is what
                    // getUserName and getUserPassword return. passwordLogin takes no arguments, so
                    // the typed values are exposed only through those getters.
                    if (TextUtils.isEmpty(name.trim()) || TextUtils.isEmpty(password.trim())) {
                        ToastUtils.showText(CommUtils.getStringId(context, "w668_zhmmwk"));
                        return;
                    }
                    onLoginActionListener.passwordLogin();
                }
            }
        });
        //找回密码
        tvFindPassword.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLoginActionListener != null) {
                    onLoginActionListener.findPassword();
                }
            }
        });
        //联系客户
        tvCallKf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLoginActionListener != null) {
                    onLoginActionListener.callKF();
                }
            }
        });
        //隐私条款
        ivPrivate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the selected state drives the selector drawable; isAgreePriva later
                // reads this same state.
                boolean selected = ivPrivate.isSelected();
                ivPrivate.setSelected(!selected);
            }
        });
        //注册协议
        tvPassZcxy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLoginActionListener != null) {
                    onLoginActionListener.showZcxy();
                }
            }
        });
        //隐私政策
        tvPassYszc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLoginActionListener != null) {
                    onLoginActionListener.showYszc();
                }
            }
        });

        etPassLoginPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed; it repeats the empty check and, when both
                // fields have text, hides the soft keyboard. Other actions return false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String name = etPassLoginName.getText().toString();
                    String password = etPassLoginPassword.getText().toString();
                    if (TextUtils.isEmpty(name.trim()) || TextUtils.isEmpty(password.trim())) {
                        ToastUtils.showText(CommUtils.getStringId(context, "w668_zhmmwk"));
                        return true;
                    }

                    InputMethodManager imm= (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Checking isActive first means the hide request is sent only while an input
                    // method is active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });


        ivShow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no saved accounts the click forces the list closed; otherwise it toggles
                // between shown with the up arrow and hidden with the down arrow.
                if(beanList.size()>0){//有记录过的账号
                    if(linShowAccountList.getVisibility()==View.GONE){
                        linShowAccountList.setVisibility(View.VISIBLE);
                        ivShow.setImageDrawable(s668wanUp);
                    }else{
                        linShowAccountList.setVisibility(View.GONE);
                        ivShow.setImageDrawable(s668wanDown);
                    }
                }else{
                    linShowAccountList.setVisibility(View.GONE);
                    ivShow.setImageDrawable(s668wanDown);

                }
            }
        });
        // The delete callback carries the row position, which is used directly as an index into
        // beanList.
        accountListAdapter.setOnDelete(new OnAcctountDeleteBackListener() {
            @Override
            public void onDelete(int currentPosition) {
                deleteAccount(currentPosition);
            }
        });
        lvPassworld.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row puts the entry's user name in the name field and its user id in
                // the password field, then closes the list.
                UserInforBean bean = beanList.get(position);
                String user_id = bean.getUser_id();
                String user_name = bean.getUser_name();
                etPassLoginName.setText(user_name);
                etPassLoginPassword.setText(user_id);
                linShowAccountList.setVisibility(GONE);
                ivShow.setImageDrawable(s668wanDown);

            }
        });
        baseRaLayout.setOnCustomLayoutActionTouchListener(new OnCustomLayoutActionTouchListener() {
            @Override
            public void touchDown(float x, float y) {
                // The hit tests below compare x and y with the name row's getLocationOnScreen
                // position, so they only line up when the touch point is given in screen
                // coordinates.
                Log.e("string", "onTouch: x ="+x );
                Log.e("string", "onTouch: y ="+y );
                int[] location = new int[2];
                linLoginName.getLocationOnScreen(location);
                int py = 0;
                // The first nonzero reading becomes the baseline; a zero reading leaves it unset,
                // so a later touch records it instead.
                if(oldLocationY==0){
                    oldLocationY =location[1];
                }
                if(oldLocationY!=location[1]){
                    // py is the absolute shift since the baseline. For example, a baseline of 800
                    // and a current reading of 500 give py = 300, and py widens the accepted band
                    // both above and below.
                    py = Math.abs(oldLocationY-location[1]);//输入框两次校正的上下差值。
                }
                if(linShowAccountList.getVisibility()==View.VISIBLE){//list显示着。
                    //list的位置：
                    int left = linShowAccountList.getLeft();
                    int right = linShowAccountList.getRight();
                    int bottom = linShowAccountList.getBottom();
                    int top = linLoginName.getTop();
                    int vH = Math.abs(bottom - top);
                    int vW = Math.abs(right-left);
                    int width = ivShow.getWidth();
                    int height = ivShow.getHeight();
                    Log.e("string", "v: height ="+height );
                    Log.e("string", "v: width ="+width );
                    if(x<location[0]||x> (location[0]+vW)||y<(location[1]-py-height)||y>(py+location[1]+vH)){
                        linShowAccountList.setVisibility(View.GONE);
                        Drawable down = CommUtils.getDrawable(context, "s668wan_down");
                        ivShow.setImageDrawable(down);
                    }

                }else{//list没有显示
                    // With the list closed, the box is the name row's width and twice its height,
                    // measured from the row's screen top. Example: a row at y 500 with height 48
                    // gives vH 96, so touches with y from 500 to 596 (extended by py on each side)
                    // are ignored. A touch outside the box makes the inflated root focusable,
                    // moves focus to it and hides the soft keyboard.
                    int left = linLoginName.getLeft();
                    int right = linLoginName.getRight();
                    int bottom = linLoginName.getBottom();
                    int top = linLoginName.getTop();
                    int vH = Math.abs(bottom - top)*2;
                    int vW = Math.abs(right-left);
                    Log.e("string", "v: pullUp ="+py );
                    Log.e("string", "v: location[1] ="+ location[1]);
                    Log.e("string", "v: location[0] ="+ location[0]);
                    Log.e("string", "v: vH ="+ vH);
                    Log.e("string", "v: vW ="+ vW);

                    if(x<location[0]||x> (location[0]+vW)||y<(location[1]-py)||y>(py+location[1]+vH)){
                        inflate.setFocusable(true);
                        inflate.setFocusableInTouchMode(true);
                        inflate.requestFocus();
                        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(inflate.getWindowToken(), 0);
                    }

                }
            }
        });
    }

    /**
     * currentPosition must be a valid index into beanList, since get throws
     * IndexOutOfBoundsException otherwise. The method deletes the stored record matching the row's
     * user name, removes the row and notifies the adapter. If no accounts remain, it hides the
     * list and the arrow, gives the name field an 18 dp right margin with no weight and empties
     * both fields. Otherwise it refills the fields from the new first entry, whichever row was
     * deleted.
     */
    private void deleteAccount(int currentPosition) {
        UserInforBean bean = beanList.get(currentPosition);
        SqlLiteUtils.getIntence().delete(context, DbTableNameUtils.USER_NAME,bean.getUser_name());
        //更新bean集合

        beanList.remove(currentPosition);
        accountListAdapter.notifyDataSetChanged();
        if(beanList.size()<1){
            linShowAccountList.setVisibility(GONE);
            ivShow.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = CommUtils.dp2px(context, 18);
            cuslinLogin.setLayoutParams(layoutParams);
            etPassLoginPassword.setText("");
            etPassLoginName.setText("");
        }else{
            //自动显示下一条
            UserInforBean bean1 = beanList.get(0);
            String user_id = bean1.getUser_id();
            String user_name = bean1.getUser_name();
            etPassLoginName.setText(user_name);
            etPassLoginPassword.setText(user_id);
        }

    }

    public String getUserName(){
        // Returns the raw field text without trimming.
        return etPassLoginName.getText().toString();
    }
    public String getUserPassword(){
        return etPassLoginPassword.getText().toString();
    }

    /**
     * Agreement counts as given whenever the agreement row is not visible. When the row is
     * visible, the result is the checkbox's selected state, toggled by ivPrivate's click handler.
     */
    public boolean isAgreePriva(){
        boolean b = true;

        int visibility = linLoginPassZcxy.getVisibility();
        if(visibility==VISIBLE){
            b = ivPrivate.isSelected();
        }
        return b;
    }


    public void setAccountList(List<UserInforBean> list) {
        // The list is cleared even when the argument is null or empty, so the dropdown then shows
        // nothing.
        this.beanList.clear();
        if (list!=null&&!list.isEmpty()){
            this.beanList.addAll(list);
            ivShow.setVisibility(View.VISIBLE);
            // Weight 1 with a 5 dp right margin lets the name field share its row with the
            // now-visible arrow; the empty branch drops the weight and uses an 18 dp margin
            // instead.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = CommUtils.dp2px(context, 5);
            layoutParams.weight=1;
            cuslinLogin.setLayoutParams(layoutParams);
            UserInforBean bean1 = beanList.get(0);
            String user_id = bean1.getUser_id();
            String user_name = bean1.getUser_name();
            etPassLoginName.setText(user_name);
            etPassLoginPassword.setText(user_id);
            // Auto-login needs at least one saved account and a listener, already set, that
            // reports isAutoLogin(); by then the fields already hold the first entry.
            if(onLoginActionListener!=null&&onLoginActionListener.isAutoLogin()){
                onLoginActionListener.passwordLogin();
            }
        }else{//没有记录
            ivShow.setVisibility(GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.rightMargin = CommUtils.dp2px(context, 18);
            cuslinLogin.setLayoutParams(layoutParams);
            // With no saved accounts, the listener is asked to switch to the registration layout.
            if(onLoginActionListener!=null){
                onLoginActionListener.showRegisterLayout();
            }
        }
       // Runs in both branches so the dropdown reflects the cleared or refilled list.
       accountListAdapter.notifyDataSetChanged();
    }

    /**
     * Call this before setAccountList; otherwise that call skips auto-login and the switch to
     * registration.
     */
    public void setOnActionListener(OnLoginActionListener onLoginActionListener) {
        this.onLoginActionListener = onLoginActionListener;
    }
}
