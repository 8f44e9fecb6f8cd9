/*
 * Shows a non-cancelable notice dialog filled from an InitBean.DataBean, and closes it five
 * seconds after showDia is called. The constructor builds the view at once. It picks the
 * background, body text, padding and the arrangement of the publication details from the screen's
 * orientation. A Handler on the creating thread receives the delayed message and dismisses the
 * dialog. The dismiss listener then clears the shared instance, so the next getIntence call builds
 * a new one.
 */
package com.norbenix.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbenix.sdk.bean.InitBean;
import com.norbenix.sdk.utils.CommUtils;

public class SphlashDialog {
    private static SphlashDialog sphlashDialog;
    private Activity activity;
    private Dialog dialog;
    private View inflate;
    private LinearLayout baseLayout;
    private InitBean.DataBean data;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            handler.removeCallbacksAndMessages(null);
            closDia();

        }
    };
    
    /**
     * The activity and data are only used when no instance exists yet for this activity; the
     * static reference is cleared on dismiss.
     */
    public static SphlashDialog getIntence(Activity activity, InitBean.DataBean data){
        if(sphlashDialog == null || sphlashDialog.activity != activity){
            synchronized(SphlashDialog.class){
                if(sphlashDialog == null || sphlashDialog.activity != activity){
                    sphlashDialog = new SphlashDialog(activity,data);
                }
            }
        }
       return sphlashDialog;
    }

    private SphlashDialog(Activity activity, InitBean.DataBean data){
        this.activity = activity;
        this.data = data;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(activity,CommUtils.getStyleId(activity,"w668_activity_login"));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal, whether from the timer or a direct closDia call, drops the shared
                // instance.
                if(sphlashDialog != null){
                    sphlashDialog = null;
                }
            }
        });
        setView();
    }

    @SuppressLint("NewApi")
    private void setView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        inflate = inflater.inflate(CommUtils.getLyoutId(activity,"s668wan_web_view_sphlash_layout"), null);
        baseLayout = inflate.findViewById(CommUtils.getVId(activity,"lin_web_base_layout"));
        TextView tv_splash_content = inflate.findViewById(CommUtils.getVId(activity, "tv_splash_content"));
        TextView tv_splash_cbnr_content = inflate.findViewById(CommUtils.getVId(activity, "tv_splash_cbnr_content"));
        // String.valueOf turns each field into text whatever its declared type.
        String piwen = String.valueOf(data.getPiwen());
        String zhuzuo = String.valueOf(data.getZhuzuo());
        String runzhu = String.valueOf(data.getRunzhu());
        String banhao = String.valueOf(data.getBanhao());
        String chubandanwei = String.valueOf(data.getChubandanwei());
        String gameName = String.valueOf(data.getGameName());
        // Portrait stacks all six details on separate lines below 80 dp of top padding. Landscape
        // pairs the first four details onto two lines below 40 dp.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // portrait when taller than wide
        if(dm.heightPixels > dm.widthPixels){
            Drawable sphlashDrawable = CommUtils.getDrawable(activity, "s668wan_sp_bg");
            baseLayout.setBackground(sphlashDrawable);
            tv_splash_content.setText(""+CommUtils.getStringId(activity,"w668_jkyxgg_nr_sp"));
            tv_splash_cbnr_content.setPadding(0,CommUtils.dp2px(activity,80f),0,0);
            tv_splash_cbnr_content.setText("审批文号:"+piwen+
                    "\n游戏著作权人:"+ zhuzuo+
                    "\n软著登记号:"+ runzhu+
                    "\n游戏出版号:"+banhao+
                    "\n出版单位:"+chubandanwei+
                    "\n游戏名称:"+gameName);
        }else{
            Drawable hpDrawable = CommUtils.getDrawable(activity, "s668wan_hp_bg");
            baseLayout.setBackground(hpDrawable);
            tv_splash_content.setText(""+CommUtils.getStringId(activity,"w668_jkyxgg_nr_hp"));
            tv_splash_cbnr_content.setPadding(0,CommUtils.dp2px(activity,40f),0,0);
            tv_splash_cbnr_content.setText("审批文号:"+piwen+"  游戏著作权人:" +
                    zhuzuo+
                    "\n软著登记号:"+ runzhu+"  游戏出版号:"+banhao+
                    "\n出版单位:"+chubandanwei+
                    "\n游戏名称:"+gameName);
        }
        dialog.setContentView(inflate);
        setData();
    }

    private void setData() {

    }

    public Dialog showDia(){
        if(dialog != null){
            dialog.show();
        }
        // Clearing pending messages before scheduling means a repeated showDia restarts the
        // five-second timer instead of queuing a second close. For example, calls at 0 s and 3 s
        // close the dialog at 8 s.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(0,5000);
        return dialog;
    }

    /**
     * Dismisses only while showing, so a call after the dialog has already closed does nothing.
     */
    public void closDia(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
