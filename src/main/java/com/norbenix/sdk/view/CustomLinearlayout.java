/*
 * A LinearLayout that inflates an edit field with a separate clear button and ties the button's
 * visibility to the field's focus and content. The focus listener records focus in a shared flag.
 * The text watcher reads that flag and shows the button only while the field is focused and
 * non-empty. Tapping the button empties the field, refocuses it and asks for the soft keyboard.
 */
package com.norbenix.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norbenix.sdk.utils.CommUtils;

public class CustomLinearlayout extends LinearLayout {

	private Context context;
	private EditText edit;
	private ImageView ivClear;
	/**
	 * Written by the focus listener; read by the text watcher, the delayed hide and isGetFocus.
	 */
	private boolean focus = false;

	public CustomLinearlayout(Context context) {
		super(context);
		this.initView(context);
	}

	public CustomLinearlayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public CustomLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.initView(context);
	}

	public CustomLinearlayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.initView(context);
	}

	@SuppressLint("NewApi")
	private void initView(final Context context) {
		this.context = context;
		// Inflated with a null root, so the layout params are supplied later by addView.
		View view = LayoutInflater.from(context).inflate(CommUtils.getLyoutId(context, "s668wan_clear_edit_text"),
				null);

		edit = view.findViewById(CommUtils.getVId(context, "edit"));
		// HideReturnsTransformationMethod shows characters as typed, which undoes any password
		// masking set in the layout.
		edit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

		Drawable clearDrawable = CommUtils.getDrawable(context, "s668wan_delete");
		ivClear = view.findViewById(CommUtils.getVId(context, "iv_close"));
		ivClear.setImageDrawable(clearDrawable);
		// Starts hidden; only the listeners below make it visible.
		ivClear.setVisibility(View.GONE);

		ivClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text fires the watcher, which hides the button again.
				edit.setText("");
				// requestFocus only succeeds on a focusable view, so both flags are set first.
				edit.setFocusable(true);
				edit.setFocusableInTouchMode(true);
				edit.requestFocus();
				((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, 0);
			}
		});

		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				focus = hasFocus;
				String s = edit.getText().toString();
				if (hasFocus && s.length() > 0) {
					ivClear.setVisibility(View.VISIBLE);
				} else {
					// Hiding waits 300 ms, so the button stays visible briefly after focus is
					// lost; the focus check at run time skips the hide if focus returned in that
					// window.
					ivClear.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (!focus) ivClear.setVisibility(View.GONE);
						}
					}, 300);
				}
			}
		});

		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field rather than s; both hold the current text.
				String s2 = edit.getText().toString();
				if (s2.length() > 0 && focus) {
					ivClear.setVisibility(View.VISIBLE);
				} else {
					ivClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The inflated content fills this layout in both directions.
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

	}

	public EditText getEditText() {
		return edit;
	}

	public boolean isGetFocus() {
		return focus;
	}
}
