package com.weldera.android.utils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class ViewUtils {

	/**
	 * Darkens the background of a clickable view while it is pressed. It never consumes the touch, so
	 * clicks still reach the view.
	 */
	private static final View.OnTouchListener DARKLY = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Drawable background = v.getBackground();
			if (background != null && v.isClickable()) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					// mutate: the filter stays on this view, not on others sharing the drawable
					background.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					background.clearColorFilter();
				}
			}
			return false;
		}
	};

	/**
	 * The view darkens while pressed; a view group passes this on to its buttons.
	 */
	public static void darkly(View view) {
		if (view instanceof ViewGroup) {
			darkly((ViewGroup) view, Button.class);
		} else {
			view.setOnTouchListener(DARKLY);
		}
	}

	/**
	 * Every view in the group, at any depth, that is an instance of one of the types darkens while
	 * pressed.
	 */
	public static void darkly(ViewGroup group, Class<?>... types) {
		for (int i = group.getChildCount(); --i >= 0;) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				darkly((ViewGroup) child, types);
			} else {
				for (Class<?> type : types) {
					if (type.isInstance(child)) {
						darkly(child);
						break;
					}
				}
			}
		}
	}

	/**
	 * A click listener that starts the intent from the clicked view's context.
	 */
	public static View.OnClickListener startActivity(final Intent intent) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.getContext().startActivity(intent);
			}
		};
	}
}
