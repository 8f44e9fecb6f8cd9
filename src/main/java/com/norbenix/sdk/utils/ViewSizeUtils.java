/*
 * Scales design-unit sizes, margins and paddings to pixels in proportion to the screen's shorter
 * side, and applies them to views as fresh FrameLayout, LinearLayout or RelativeLayout parameters.
 * Every public method first fills the shared static size cache from the display if it is still
 * zero. Each then runs the same two-step formula: an integer factor size * 360 / 375, then value *
 * factor / 360. Whichever method runs first fixes the cached size for all the others, and nothing
 * here resets it. The layout methods replace the view's existing layout params and padding, so the
 * caller must pick the method whose params type matches the view's parent.
 */
package com.norbenix.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * All members are static; the only state is the cached screen size.
 */
public class ViewSizeUtils {

	/**
	 * Constant used only in the scale formula; it cancels out of value * (size * 360 / 375) / 360
	 * except for the truncation in the integer step.
	 */
	private static int sjWidth = 360;
	private static int sjPWidth = 375;
	/**
	 * Shorter screen side in pixels, cached on first use; 0 means not yet measured, so a display
	 * reporting 0 would be queried again on every call.
	 */
	private static int size = 0;

	/**
	 * Converts one design value x to pixels. On a 1080x1920 screen, size = 1080 and 1080 * 360 /
	 * 375 = 388800 / 375, which truncates to 1036 in int arithmetic. So x = 100 gives 100 * 1036 /
	 * 360 ≈ 287.78, returned unrounded.
	 */
	public static double getScreenSizeW(Activity ac, double x) {
		if (size == 0) {
			Display d = ac.getWindowManager().getDefaultDisplay();
			// Taking the minimum makes the cached value the same whether the first call happens in
			// portrait or landscape.
			size = Math.min(d.getWidth(), d.getHeight());
		}

		// The parenthesised part is pure int arithmetic, so its fraction is dropped before x, a
		// double, is multiplied in.
		return x * (size * sjWidth / sjPWidth) / sjWidth;
	}

	/**
	 * Same formula as the Activity overload, but reads the size from the resources'
	 * DisplayMetrics, so any Context works.
	 */
	public static double getScreenSizeW(Context ac, double x) {
		if (size == 0) {
			DisplayMetrics dm = ac.getResources().getDisplayMetrics();
			size = Math.min(dm.widthPixels, dm.heightPixels);
		}

		return x * (size * sjWidth / sjPWidth) / sjWidth;
	}

	/**
	 * Scales the size and margins for a view inside a FrameLayout and clears its padding. A width
	 * or height that scales to exactly 0 leaves that dimension at WRAP_CONTENT.
	 */
	public static void setSizeF(Activity ac, View view, double width, double height, double left, double top,
			double right, double bottom) {
		if (size == 0) {
			Display d = ac.getWindowManager().getDefaultDisplay();
			size = Math.min(d.getWidth(), d.getHeight());
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		// Same integer factor as getScreenSizeW, held as a double so each scaled value keeps its
		// fraction until the final cast; 100 on a 1080-pixel side becomes 287.78, then 287.
		double sw = (size * sjWidth / sjPWidth);
		width = sw * width / sjWidth;
		height = sw * height / sjWidth;
		left = sw * left / sjWidth;
		top = sw * top / sjWidth;
		right = sw * right / sjWidth;
		bottom = sw * bottom / sjWidth;

		// Zero means keep the WRAP_CONTENT default given to the params constructor.
		if (width != 0) {
			params.width = (int) width;
		}
		if (height != 0) {
			params.height = (int) height;
		}

		// The int casts truncate toward zero, so every margin loses its fraction.
		params.setMargins((int) left, (int) top, (int) right, (int) bottom);
		// Padding is forced to 0, so only the scaled margins space the view.
		view.setPadding(0, 0, 0, 0);
		// Replaces whatever layout params the view had, so the view's parent is expected to be a
		// FrameLayout.
		view.setLayoutParams(params);
	}

	/**
	 * Context form of the FrameLayout sizing; it differs only in reading DisplayMetrics.
	 */
	public static void setSizeF(Context ac, View view, double width, double height, double left, double top,
			double right, double bottom) {
		if (size == 0) {
			DisplayMetrics dm = ac.getResources().getDisplayMetrics();
			size = Math.min(dm.widthPixels, dm.heightPixels);
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		double sw = (size * sjWidth / sjPWidth);
		width = sw * width / sjWidth;
		height = sw * height / sjWidth;
		left = sw * left / sjWidth;
		top = sw * top / sjWidth;
		right = sw * right / sjWidth;
		bottom = sw * bottom / sjWidth;

		if (width != 0) {
			params.width = (int) width;
		}
		if (height != 0) {
			params.height = (int) height;
		}

		params.setMargins((int) left, (int) top, (int) right, (int) bottom);
		view.setPadding(0, 0, 0, 0);
		view.setLayoutParams(params);
	}

	/**
	 * LinearLayout counterpart of setSizeF; it also resets padding to 0.
	 */
	public static void setSizeL(Activity ac, View view, double width, double height, double left, double top,
			double right, double bottom) {
		if (size == 0) {
			Display d = ac.getWindowManager().getDefaultDisplay();
			size = Math.min(d.getWidth(), d.getHeight());
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		double sw = (size * sjWidth / sjPWidth);
		width = sw * width / sjWidth;
		height = sw * height / sjWidth;
		left = sw * left / sjWidth;
		top = sw * top / sjWidth;
		right = sw * right / sjWidth;
		bottom = sw * bottom / sjWidth;

		if (width != 0) {
			params.width = (int) width;
		}
		if (height != 0) {
			params.height = (int) height;
		}

		params.setMargins((int) left, (int) top, (int) right, (int) bottom);
		view.setPadding(0, 0, 0, 0);
		view.setLayoutParams(params);
	}

	/**
	 * Like the previous overload, but it scales the four padding values pl, pt, pr and pb by the
	 * same factor instead of zeroing the padding.
	 */
	public static void setSizeL(Activity ac, View view, double width, double height, double left, double top,
			double right, double bottom, double pl, double pt, double pr, double pb) {
		if (size == 0) {
			Display d = ac.getWindowManager().getDefaultDisplay();
			size = Math.min(d.getWidth(), d.getHeight());
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		double sw = (size * sjWidth / sjPWidth);
		width = sw * width / sjWidth;
		height = sw * height / sjWidth;
		left = sw * left / sjWidth;
		top = sw * top / sjWidth;
		right = sw * right / sjWidth;
		bottom = sw * bottom / sjWidth;
		pl = sw * pl / sjWidth;
		pt = sw * pt / sjWidth;
		pr = sw * pr / sjWidth;
		pb = sw * pb / sjWidth;

		if (width != 0) {
			params.width = (int) width;
		}
		if (height != 0) {
			params.height = (int) height;
		}

		params.setMargins((int) left, (int) top, (int) right, (int) bottom);
		// Padding is truncated to int just like the margins.
		view.setPadding((int) pl, (int) pt, (int) pr, (int) pb);
		view.setLayoutParams(params);
	}

	/**
	 * Context form of the LinearLayout sizing with zero padding.
	 */
	public static void setSizeL(Context ac, View view, double width, double height, double left, double top,
			double right, double bottom) {
		if (size == 0) {
			DisplayMetrics dm = ac.getResources().getDisplayMetrics();
			size = Math.min(dm.widthPixels, dm.heightPixels);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		double sw = (size * sjWidth / sjPWidth);
		width = sw * width / sjWidth;
		height = sw * height / sjWidth;
		left = sw * left / sjWidth;
		top = sw * top / sjWidth;
		right = sw * right / sjWidth;
		bottom = sw * bottom / sjWidth;

		if (width != 0) {
			params.width = (int) width;
		}
		if (height != 0) {
			params.height = (int) height;
		}

		params.setMargins((int) left, (int) top, (int) right, (int) bottom);
		view.setPadding(0, 0, 0, 0);
		view.setLayoutParams(params);
	}

	/**
	 * Context form of the LinearLayout sizing with scaled padding.
	 */
	public static void setSizeL(Context ac, View view, double width, double height, double left, double top,
			double right, double bottom, double pl, double pt, double pr, double pb) {
		if (size == 0) {
			DisplayMetrics dm = ac.getResources().getDisplayMetrics();
			size = Math.min(dm.widthPixels, dm.heightPixels);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		double sw = (size * sjWidth / sjPWidth);
		width = sw * width / sjWidth;
		height = sw * height / sjWidth;
		left = sw * left / sjWidth;
		top = sw * top / sjWidth;
		right = sw * right / sjWidth;
		bottom = sw * bottom / sjWidth;
		pl = sw * pl / sjWidth;
		pt = sw * pt / sjWidth;
		pr = sw * pr / sjWidth;
		pb = sw * pb / sjWidth;

		if (width != 0) {
			params.width = (int) width;
		}
		if (height != 0) {
			params.height = (int) height;
		}

		params.setMargins((int) left, (int) top, (int) right, (int) bottom);
		view.setPadding((int) pl, (int) pt, (int) pr, (int) pb);
		view.setLayoutParams(params);
	}

	/**
	 * RelativeLayout counterpart of setSizeF. The new params carry no alignment rules, so any
	 * rules on the view's old params are dropped.
	 */
	public static void setSizeR(Activity ac, View view, double width, double height, double left, double top,
			double right, double bottom) {
		if (size == 0) {
			Display d = ac.getWindowManager().getDefaultDisplay();
			size = Math.min(d.getWidth(), d.getHeight());
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		double sw = (size * sjWidth / sjPWidth);
		width = sw * width / sjWidth;
		height = sw * height / sjWidth;
		left = sw * left / sjWidth;
		top = sw * top / sjWidth;
		right = sw * right / sjWidth;
		bottom = sw * bottom / sjWidth;

		if (width != 0) {
			params.width = (int) width;
		}
		if (height != 0) {
			params.height = (int) height;
		}

		params.setMargins((int) left, (int) top, (int) right, (int) bottom);
		view.setPadding(0, 0, 0, 0);
		view.setLayoutParams(params);
	}

	/**
	 * Context form of the RelativeLayout sizing; it also drops earlier alignment rules.
	 */
	public static void setSizeR(Context ac, View view, double width, double height, double left, double top,
			double right, double bottom) {
		if (size == 0) {
			DisplayMetrics dm = ac.getResources().getDisplayMetrics();
			size = Math.min(dm.widthPixels, dm.heightPixels);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		double sw = (size * sjWidth / sjPWidth);
		width = sw * width / sjWidth;
		height = sw * height / sjWidth;
		left = sw * left / sjWidth;
		top = sw * top / sjWidth;
		right = sw * right / sjWidth;
		bottom = sw * bottom / sjWidth;

		if (width != 0) {
			params.width = (int) width;
		}
		if (height != 0) {
			params.height = (int) height;
		}

		params.setMargins((int) left, (int) top, (int) right, (int) bottom);
		view.setPadding(0, 0, 0, 0);
		view.setLayoutParams(params);
	}

}
