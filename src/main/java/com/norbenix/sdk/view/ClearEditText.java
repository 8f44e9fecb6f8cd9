/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text. Releasing a touch over that icon empties the field. The view registers itself as its
 * own focus listener and text watcher, so both focus changes and edits update the icon through
 * setClearIconVisible. A static helper also builds a horizontal shake animation.
 */
package com.norbenix.sdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.norbenix.sdk.utils.CommUtils;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable mClearDrawable;
	/**
	 * Latest focus state; onTextChanged checks it so text set without focus does not reveal the
	 * icon.
	 */
	private boolean hasFoucs;
	private boolean isShow = false;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Index 2 is the right drawable; an icon set in the layout is used, otherwise the
		// s668wan_delete resource is loaded.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = CommUtils.getDrawable(context, "s668wan_delete");
		}

		Log.e("string", "mClearDrawable.getIntrinsicWidth() =" + mClearDrawable.getIntrinsicWidth());
		Log.e("string", "mClearDrawable.getIntrinsicHeight() =" + mClearDrawable.getIntrinsicHeight());
		// setCompoundDrawables draws with the drawable's own bounds, so these are fixed here at 45
		// by 45 pixels.
		mClearDrawable.setBounds(0, 0, 45, 45);
		setClearIconVisible(false);
		// A later setOnFocusChangeListener call by a caller would replace this one, and the icon
		// would stop hiding on focus loss.
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only acts while the icon is shown, since the right slot is null when it is hidden.
			if (getCompoundDrawables()[2] != null) {
				// True when x lies between the end of the text area and the inner edge of the
				// right padding, that is, over the icon.
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth()
						- getPaddingRight())));
				if (touchable) {
					this.setText("");
				}
			}
		}

		// The event still reaches EditText after clearing, so normal cursor and focus handling
		// runs.
		return super.onTouchEvent(event);
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		// Keeps the left, top and bottom drawables; only the right slot toggles.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		if (hasFocus) {
			// Regaining focus shows the icon only if there is text to clear.
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (hasFoucs) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * CycleInterpolator swings the translation both ways, so the view moves up to 10 pixels left
	 * and right, CycleTimes times over 1000 ms.
	 */
	public static Animation shakeAnimation(int CycleTimes) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	public void setShakeAnimation() {
		this.startAnimation(shakeAnimation(5));
	}
}
