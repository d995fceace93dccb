/*
 * Edit text whose right compound drawable also works as a clear button. Focus changes and text
 * changes both call setClearIconVisible, which puts the stored drawable in the right slot or
 * empties that slot. The hasFoucs field lets the text watcher do nothing while the field is
 * unfocused. onTouchEvent treats a release over that slot as a tap on the button, which can only
 * happen while the icon shows.
 */
package com.obveria.oto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: while it has focus and text, a clear button shows at its right end; tapping
 * the button empties the field.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable mClearDrawable;
	/**
	 * Holds the result of the last focus change, so onTextChanged, which gets no focus argument,
	 * knows whether to show the button.
	 */
	private boolean hasFoucs;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// A right drawable given in the layout is used as the button; else a drawn grey "×".
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = createClearDrawable();
		}
		// setCompoundDrawables draws nothing without bounds, so the drawable is given its
		// intrinsic size once, here.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		// Starts hidden, which also takes a layout-given drawable out of view until the field has
		// both focus and text.
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	private Drawable createClearDrawable() {
		// Converts 20 dp to pixels; for example, 40 px at density 2.0.
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFBBBBBB);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(size / 10f);
		// The cross spans the middle 40% of the circle; for example, from 12 to 28 px on a 40 px
		// icon.
		float start = size * 0.3f;
		float end = size * 0.7f;
		canvas.drawLine(start, start, end, end, paint);
		canvas.drawLine(start, end, end, start, paint);
		return new BitmapDrawable(getResources(), bitmap);
	}

	/**
	 * A touch released over the clear button empties the field.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right slot is empty while the button is hidden, so taps there are then ignored.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit zone is the strip between the plain right padding and the text area, which
			// covers the drawable plus its gap to the text.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				// Clearing fires onTextChanged with empty text, which hides the button again.
				setText("");
			}
		}
		// The event is still passed on, so the edit text handles the release as well.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		// The left, top and bottom drawables stay as they are; only the right slot changes.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
				getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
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
	 * Shakes the field sideways to point at a missing or wrong entry.
	 */
	public void setShakeAnimation() {
		startAnimation(shakeAnimation(5));
	}

	/**
	 * Moves between -10 and 10 px, because CycleInterpolator(counts) makes counts full swings over
	 * the 1000 ms; setShakeAnimation asks for five.
	 */
	private static Animation shakeAnimation(int counts) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}
}
