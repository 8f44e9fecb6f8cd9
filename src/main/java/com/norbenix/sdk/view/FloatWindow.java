/*
 * Shows a small draggable icon in a sub-panel window above the Activity and keeps it docked half
 * off the left or right screen edge. The constructor measures the screen, adds the view and docks
 * it at a configured start spot. After that, onTouch drags it, and on release it either opens the
 * icon list through the presenter or slides the icon to the nearer edge with a ValueAnimator. The
 * dock animations, onTouch and showFloatView all share layoutParams and the animStartX/animStartY
 * position, and the view is disabled while an animation runs. hintFloatView and showFloatView
 * detach and re-attach the icon around the icon list dialog, with listInflate marking whether it
 * is attached.
 */
package com.norbenix.sdk.view;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.norbenix.sdk.activity.FloatIconListDialog;
import com.norbenix.sdk.application.Game668SdkApplication;
import com.norbenix.sdk.bean.FlaotIconListBean;
import com.norbenix.sdk.interfaces.IVFloatWindow;
import com.norbenix.sdk.presenter.PFloatWindow;
import com.norbenix.sdk.utils.BeanUtils;
import com.norbenix.sdk.utils.CommUtils;
import com.norbenix.sdk.utils.ImageUtils;
import com.norbenix.sdk.utils.SharedPreferencesUtils;
import com.norbenix.sdk.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed to PFloatWindow as its IVFloatWindow, and doubles as the touch listener of the inflated
 * view.
 */
public class FloatWindow implements View.OnTouchListener,IVFloatWindow {
	private Activity activity;
	private PFloatWindow pFloatWindow;
	/**
	 * Icon size in dp, turned into pixels by dp2px for layoutParams, while getScrenAndHeadSize
	 * uses floatViewWidth directly as pixels.
	 */
	private float floatViewWidth = 50;
	private float floatViewHeight = 50;
	private WindowManager.LayoutParams layoutParams;
	private int screenWidth;
	private int screenHeight;
	private WindowManager windowManager;
	private View inflate;
	private static FloatWindow floatWindow;
	/**
	 * Touch-down point inside the view, used in ACTION_MOVE both to detect a drag and to keep the
	 * grabbed spot under the finger.
	 */
	private float startX ,startY;
	// 按下时在屏幕上的坐标
	private float startRawX ,startRawY;
	private int headHeight = 0;
	/**
	 * Holds inflate while it is attached to the window manager, so its size serves as the attached
	 * flag for hintFloatView and showFloatView.
	 */
	private List<View> listInflate = new ArrayList<View>();
	// 客户端最后一次记录在屏幕上的位置
	private float animStartX = 0;
	private float animStartY = 0;
	// 抖动效果总时间
	private long animTime = 1000;
	// 触屏间隔为改时间则触发屏幕操作，该参数用户区分点击和移动滑动。
	private long clickTime = 20;
	// 用于记录触屏的时间间隔
	private long currentTime = 0;

	private ImageView ivShow;
	private ImageView ivIconRight;
	private ImageView ivIconLift;
	private Drawable s668wanLoadingFloat;
	/**
	 * Modes for screenOut: FIRST_INIT picks the configured start spot, FIRST_INIT_AFTER docks from
	 * the last touch position.
	 */
	private int FIRST_INIT = 2;
	private int FIRST_INIT_AFTER = 1;
	// 记录触屏最后一刻在哪边
	private int dockSide = 1;
	private int INIT_MARGIN_TOP = 8;
	private int SET_DATA = 3;
	//是否显示提示图标
	private boolean isShowTisIcon = false;

	private FloatWindow(Activity activity) {
		super();
		this.activity = activity;
		// Only when the config value is "0" is anything built; otherwise windowManager and the
		// views stay null, and hintFloatView and showFloatView do nothing because listInflate is
		// empty and windowManager is null. getScrenAndHeadSize must run before initView, since
		// initView's first screenOut uses screenWidth and screenHeight.
		if (TextUtils.equals("0", Game668SdkApplication.s668wanconfig.getShowFlaotView())) {
			windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			pFloatWindow = new PFloatWindow(this);
			pFloatWindow.setActivity(activity);
			getScrenAndHeadSize();
			initView();
		}
	}

	/**
	 * Rounds to the nearest pixel, e.g. 50 dp at density 2.75 gives 137.5 + 0.5, so 138 px.
	 */
	private int dp2px( Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private void getData(){
		pFloatWindow.getTishiMessage();
	}

	/**
	 * One instance per Activity: later calls with the same Activity return it, and a call with
	 * another Activity (the first one gone) builds a new one for that Activity.
	 */
	public static FloatWindow getInstance(Activity cotext) {
		if (floatWindow == null || floatWindow.activity != cotext) {
			synchronized (FloatWindow.class) {
				if (floatWindow == null || floatWindow.activity != cotext) {
					floatWindow = new FloatWindow(cotext);
				}
			}
		}
		return floatWindow;
	}

	@SuppressLint("InflateParams")
	private void initView() {
		inflate = LayoutInflater.from(activity).inflate(CommUtils.getLyoutId(activity, "s668wan_flaot_view"), null);
		s668wanLoadingFloat = CommUtils.getDrawable(activity, "s668wan_loading_float");
		ivShow = inflate.findViewById(CommUtils.getVId(activity, "iv_show"));
		ivShow.setImageDrawable(s668wanLoadingFloat);
		Drawable drawable = CommUtils.getDrawable(activity, "s668wan_tishi");
		ivIconRight = inflate.findViewById(CommUtils.getVId(activity, "iv_icon_right"));
		ivIconLift = inflate.findViewById(CommUtils.getVId(activity, "iv_icon_lift"));
		ivIconLift.setImageDrawable(drawable);
		ivIconRight.setImageDrawable(drawable);

		inflate.setFocusable(true);
		inflate.setFocusableInTouchMode(true);
		layoutParams = new WindowManager.LayoutParams();
		// A sub-panel window sits above the Activity's window. NOT_TOUCH_MODAL lets touches
		// outside the icon reach the Activity, NOT_FOCUSABLE keeps key input there, and TOP|START
		// gravity makes x and y pixel offsets from the top-left corner.
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
		Log.e("layoutype","layoutParams.type="+layoutParams.type);
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.TOP | Gravity.START;
		layoutParams.x = 0;
		layoutParams.y = dp2px(activity, INIT_MARGIN_TOP);
		Log.e("layoutype","layoutParams.y="+layoutParams.y);
		layoutParams.width = dp2px(activity, floatViewWidth);
		layoutParams.height = dp2px(activity, floatViewHeight);

		// The view is attached before screenOut because the dock animation moves it through
		// updateViewLayout.
		windowManager.addView(inflate, layoutParams);
		listInflate.add(inflate);
		inflate.setOnTouchListener(this);
		getData();
		screenOut(FIRST_INIT);
	}
	/**
	 * Restores full opacity after the 0.5 alpha of a docked icon; it takes effect on the next
	 * updateViewLayout.
	 */
	private void screenIn(){
		layoutParams.alpha = 1;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	}
	private void screenOut(int initState) {
		// A last position at or past half the screen width docks right: with screenWidth 1080 a
		// release at x 700 docks right, one at x 300 docks left. On FIRST_INIT animStartX is still
		// 0, so CommUtils.FLOAT_VIEW_LOCATION picks the spot: "0" hides the view, "1" to "3" dock
		// left at top, middle and bottom, "4" to "6" dock right likewise, and any other value
		// leaves the icon where initView put it.
		if (animStartX >= screenWidth / 2) {// 收缩进最右边
			startAnimationRight((int) animStartX, (int) animStartY- inflate.getHeight() / 2);
		} else {
			if(initState == FIRST_INIT){
				String location = CommUtils.FLOAT_VIEW_LOCATION;
				if(TextUtils.equals("0", location)){
					inflate.setVisibility(View.GONE);
				}else if(TextUtils.equals("1", location)){
					startAnimationLift(0, dp2px(activity, 10));
				}else if(TextUtils.equals("2", location)){
					startAnimationLift(0, screenHeight / 2);
				}else if(TextUtils.equals("3", location)){
					startAnimationLift(0, screenHeight -10);
				}else if(TextUtils.equals("4", location)){
					startAnimationRight(screenWidth, dp2px(activity, 10));
				}else if(TextUtils.equals("5", location)){
					startAnimationRight(screenWidth, screenHeight / 2);
				}else if(TextUtils.equals("6", location)){
					startAnimationRight(screenWidth, screenHeight -10);
				}
			}else{
				// Starts one icon width left of the finger, centred on it vertically.
				startAnimationLift((int) animStartX- inflate.getWidth(), (int) animStartY- inflate.getHeight() / 2);
			}
		}
	}
	private void openIconList() {
		pFloatWindow.getIconListData();
	}
	/**
	 * Slides the icon to x = -width/2 so that half of it shows at the left edge, keeping the
	 * clamped y, with a duration scaled to the distance by getTimeW.
	 */
	private  void startAnimationLift(int startX,int startY){
		// Disabled during the slide, so hintFloatView leaves the view attached until
		// onAnimationEnd enables it again.
		inflate.setEnabled(false);
		// The Y value is clamped so the icon stays between the top margin and screenHeight minus
		// its own height. The size comes from layoutParams, since right after addView the view is
		// not laid out yet and its own width and height are still 0.
		if (startY < layoutParams.height) {// 距离顶部不超过距离
			startY = dp2px(activity, INIT_MARGIN_TOP);
		}
		if (startY > screenHeight - layoutParams.height) {// 距离底部不超过距离
			startY = screenHeight - layoutParams.height;
		}
		// 按照坐标移动
		CustomPoint start = new CustomPoint(startX, startY);
		CustomPoint end = new CustomPoint(-layoutParams.width / 2, startY);
		double timeW = getTimeW(startX, -layoutParams.width / 2);
		// 抖动效果
		ValueAnimator mMoveAnim = ValueAnimator.ofObject(new CustomPointEvaluator(), start, end, end);
		mMoveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				CustomPoint point = (CustomPoint) animation.getAnimatedValue();
				layoutParams.x = point.getX();
				layoutParams.y = point.getY();
				windowManager.updateViewLayout(inflate, layoutParams);
			}
		});
		// Example: screenWidth 1080, startX 300 and end -75 give a distance of 375, timeW 0.694,
		// about 694 ms.
		mMoveAnim.setDuration((long) (timeW * animTime));
		mMoveAnim.setInterpolator(new LinearInterpolator());
		// The clamped y is captured so onAnimationEnd can store it as the resting position.
		final int dockedY = startY;
		mMoveAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
				//进入屏幕外部的时候隐藏提示图标
				if(isShowTisIcon){
					ivIconLift.setVisibility(View.GONE);
					ivIconRight.setVisibility(View.VISIBLE);
				}

			}
			@Override
			public void onAnimationRepeat(Animator animation) { }
			@Override
			public void onAnimationEnd(Animator animation) {
				// The docked icon is drawn at half opacity and half width with the local edge
				// image, and ImageUtils is then asked to set the float_left image from
				// GET_FLOAT_ICON_URL on the same view.
				layoutParams.alpha = (float) 0.5;
				Drawable drawable = CommUtils.getDrawable(activity, "s668wan_loading_float_left");
				ivShow.setImageDrawable(drawable);
				ImageUtils.getIntence().setImage(ivShow,UrlUtils.GET_FLOAT_ICON_URL+"float_left.png","float_left");
				layoutParams.width = dp2px( activity, floatViewWidth / 2);
				windowManager.updateViewLayout(inflate, layoutParams);
				animStartX = -inflate.getWidth() * 1 / 2;
				animStartY = dockedY;
				// dockSide tells showTishiIcon which side the hint icon goes on: 1 is left, 2 is
				// right.
				dockSide = 1;
				inflate.setEnabled(true);
			}
			@Override
			public void onAnimationCancel(Animator animation) { }
		});
		mMoveAnim.start();
	}
	/**
	 * Mirror of startAnimationLift for the right edge: it ends at screenWidth - width/2 with a
	 * BounceInterpolator and records dockSide 2.
	 */
	private void startAnimationRight(int startX, int startY) {
		inflate.setEnabled(false);
		if (startY < layoutParams.height) {// 距离顶部不超过距离
			startY = dp2px(activity, INIT_MARGIN_TOP);
		}
		if (startY > screenHeight - layoutParams.height) {// 距离底部不超过距离
			startY = screenHeight - layoutParams.height;
		}
		// 按照坐标移动
		CustomPoint start = new CustomPoint(startX, startY);
		CustomPoint end = new CustomPoint(screenWidth - layoutParams.width / 2, startY);
		double timeW = getTimeW(startX, screenWidth - layoutParams.width / 2);
		// 抖动效果
		ValueAnimator mMoveAnim = ValueAnimator.ofObject(new CustomPointEvaluator(), start, end, end);
		mMoveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				CustomPoint point = (CustomPoint) animation.getAnimatedValue();
				layoutParams.x = point.getX();
				layoutParams.y = point.getY();
				windowManager.updateViewLayout(inflate, layoutParams);
			}
		});
		// Example: from x 900 on a 1080 screen with width 150, the end is 1005, the distance 105,
		// so about 194 ms.
		mMoveAnim.setDuration((long) (timeW * animTime));
		mMoveAnim.setInterpolator(new BounceInterpolator());
		final int dockedY = startY;
		mMoveAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
				//进入屏幕外部的时候隐藏提示图标
				if(isShowTisIcon){
					ivIconLift.setVisibility(View.VISIBLE);
					ivIconRight.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) { }
			@Override
			public void onAnimationEnd(Animator animation) {
				layoutParams.alpha = (float) 0.5;
				Drawable drawable = CommUtils.getDrawable(activity, "s668wan_loading_float_right");
				ivShow.setImageDrawable(drawable);
				ImageUtils.getIntence().setImage(ivShow,UrlUtils.GET_FLOAT_ICON_URL+"float_right.png","float_right");
				layoutParams.width = dp2px( activity, floatViewWidth / 2);
				windowManager.updateViewLayout(inflate, layoutParams);
				animStartX = screenWidth - inflate.getWidth() / 2;
				animStartY = dockedY;
				dockSide = 2;
				inflate.setEnabled(true);
			}
			@Override
			public void onAnimationCancel(Animator arg0) { }
		});
		mMoveAnim.start();
	}

	class CustomPointEvaluator implements TypeEvaluator {
		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {
			CustomPoint startPoint = (CustomPoint) startValue;
			CustomPoint endPoint = (CustomPoint) endValue;
			// Linear interpolation truncated to int, e.g. fraction 0.5 from x 900 to 1005 gives
			// 952.5, so 952.
			int x = (int) (startPoint.getX() + fraction * (endPoint.getX() - startPoint.getX()));
			int y = (int) (startPoint.getY() + fraction * (endPoint.getY() - startPoint.getY()));
			return new CustomPoint(x, y);
		}
	}
	class CustomPoint {
		private int x;
		private int y;
		public CustomPoint(int x, int y) {
			super();
			this.x = x;
			this.y = y;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		@SuppressWarnings("unused")
		public void setX(int x) {
			this.x = x;
		}

		@SuppressWarnings("unused")
		public void setY(int y) {
			this.y = y;
		}

	}

	@Override
	public Activity getActivity() {
		return activity;
	}

    @SuppressLint({ "NewApi", "InlinedApi" })
    public void getScrenAndHeadSize() {
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the system bars, so the values are the full panel size.
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;   
        // 有可能小手机的高度太小
        screenHeight = (int) (dm.heightPixels - floatViewWidth * 2);
        Log.e("string", "screenWidth=" + screenWidth);
        Log.e("string", "screenHeight=" + screenHeight);
        // 状态栏高度
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
		// headHeight stays 0 when the platform has no status_bar_height dimension.
		if (resourceId > 0) {
			headHeight = getActivity().getResources().getDimensionPixelSize(resourceId);
			Log.e("string", "headHeight=" + headHeight);
		}
    }

    public double getTimeW(int fromX, int toX) {
		// Returns twice the distance as a fraction of the screen width, so a half-screen slide
		// gives 1.0 and a duration of exactly animTime.
		int max = Math.abs(fromX - toX);
		Log.e("stringY", "max=" + max);
		Log.e("stringY", "screenWidth=" + screenWidth);
		double w = ((double) (max * 2) / (double) screenWidth);
		Log.e("stringY", "w=" + w);
		return w;
	}

	public void hintFloatView() {
		// Removes the window only when it is attached and no dock animation is running; otherwise
		// the call does nothing.
		if (listInflate.size() >= 1 && inflate.isEnabled()) {
			if (windowManager != null && inflate != null) {
				windowManager.removeView(inflate);
				listInflate.clear();
			}
		}
	}

	// 点击和移动事件处理
	@Override
	// 重写onTouch方法来获取触屏位置
	public boolean onTouch(View view, MotionEvent event) {
        // Returns true to keep receiving the gesture, except after a drag step in ACTION_MOVE.
        boolean isTap = true;
		float moveX = event.getRawX();
		float moveY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 单位x，y坐标, 相对控件本身坐标
			Log.e("string", "animStartX01: " + moveX);
			// Thread CPU time, not wall time, is measured against the 20 ms clickTime.
			currentTime = SystemClock.currentThreadTimeMillis();
			startX = event.getX();
			startY = event.getY();
			startRawX = moveX;
			startRawY = moveY;
			break;
		case MotionEvent.ACTION_MOVE:
			float ox = event.getX();
			float oy = event.getY();
			Log.e("string", "startX: " + startX);
			Log.e("string", "moveX: " + ox);
			// A step counts as a drag only when both x and y inside the view change by more than 3
			// px, so a purely horizontal or vertical slide leaves the window in place.
			if ((Math.abs((ox - startX)) > 3 && Math.abs((oy - startY)) > 3) ) {
				// Dragging restores the full width, full opacity and the default image of the
				// undocked icon.
				layoutParams.width= dp2px( activity, floatViewWidth);
				ivShow.setImageDrawable(s668wanLoadingFloat);
				ImageUtils.getIntence().setImage(ivShow,UrlUtils.GET_FLOAT_ICON_URL+"float_show.png","float_show");
				windowManager.updateViewLayout(inflate, layoutParams);
				screenIn();
				// Raw position minus the offset inside the view keeps the grabbed spot under the
				// finger, e.g. a raw x of 600 grabbed 40 px from the left gives x 560.
				layoutParams.x = (int) (moveX - startX);
				layoutParams.y = (int) (moveY - startY);
				windowManager.updateViewLayout(view, layoutParams);
				return false;
			} else {
				break;
			}
		case MotionEvent.ACTION_UP:
			Log.e("string", "animStartX: " + moveX);
			Log.e("string", "animStartY: " + moveY);
			animStartX = moveX;
			animStartY = moveY;
			// The window follows the finger, so the move is measured on the screen, not in the view.
			float slieX = moveX - startRawX;
			float slieY = moveY - startRawY;
			// Example: down at raw x 500 and up at 502 is a tap; up at 510 is not, and the icon
			// docks instead.
			isTap = Math.abs(slieX)<=3 &&  Math.abs(slieY)<=3;
			if ((SystemClock.currentThreadTimeMillis() - currentTime < clickTime) && isTap) {
				openIconList();
			} else {
				screenOut(FIRST_INIT_AFTER);
			}
			break;
		default:
			break;
		}
        return true;
    }

	@Override
	public void openFloatIconListDia(FlaotIconListBean.DataBeanX data) {
		// A null result is ignored and the icon stays as it is.
		if(data != null){
			hintTishiIcon();
			String userId = BeanUtils.getInstance().getUserInforBean().getUser_id();
			// The key includes the user id, so each user keeps a separate flag.
			SharedPreferencesUtils.setInt(activity,"fb"+userId,1);
			// The icon is detached while the dialog is up and re-added by showFloatView when it is
			// dismissed.
			hintFloatView();
			FloatIconListDialog.getIntence(activity,data).showDia().setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					showFloatView();
				}
			});
		}

	}

	public int px2dp( Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of dp2px with the same rounding, e.g. 138 px at density 2.75 gives 50.18 + 0.5,
		// so 50 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	public void showFloatView() {
		// Re-adds the icon only when detached, reusing the layoutParams kept from before removal,
		// then sets full opacity. screenOut then slides it back to an edge from
		// animStartX/animStartY when needDock holds.
		if (listInflate.size() <= 0) {
			if (windowManager != null) {
				windowManager.addView(inflate, layoutParams);
				listInflate.add(inflate);
				screenIn();
				boolean needDock = (animStartX != -inflate.getWidth() * 2/3 && animStartX!= screenWidth - inflate.getWidth()/3) || animStartY!=0;
				if(needDock){
					screenOut(FIRST_INIT_AFTER);
				}
			}
		}
	}

	@Override
	public void hintTishiIcon() {
		// Clearing the flag stops later dock animations from showing a hint icon.
		isShowTisIcon = false;
		ivIconLift.setVisibility(View.GONE);
		ivIconRight.setVisibility(View.GONE);
	}

	@Override
	public void showTishiIcon() {
		isShowTisIcon = true;
		// The hint goes on the side facing into the screen: the right icon when docked left, the
		// left icon otherwise.
		if(dockSide == 1){
			ivIconLift.setVisibility(View.GONE);
			ivIconRight.setVisibility(View.VISIBLE);
		}else{
			ivIconLift.setVisibility(View.VISIBLE);
			ivIconRight.setVisibility(View.GONE);
		}
	}

}
