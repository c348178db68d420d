/*
 * Draws a two-state switch from three bitmaps: the on or off background at the top-left, and the
 * slip button centred vertically at the right or left edge. setImageResource must run first, since
 * onDraw draws nothing until the bitmaps exist. Each finished touch flips the state, redraws and
 * reports the new state to the listener if one is set, while setSwitchState changes the state
 * without a report.
 */
package com.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slide switch: the slip button drawn at the right over the "on" background or at the left over
 * the "off" one; a tap toggles it and tells the listener the new state.
 */
public class Wx_MySlipSwitch extends View
{

	public interface OnSwitchListener
	{
		public void onSwitched(boolean isSwitchOn);
	}

	private Bitmap switchOnBkg, switchOffBkg, slipBtn;
	private boolean isSwitchOn;
	private OnSwitchListener onSwitchListener;
	private Paint paint = new Paint();

	/**
	 * Only the attribute-set constructor is defined, which is the one a layout inflater calls.
	 */
	public Wx_MySlipSwitch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setImageResource(int switchOnBkg, int switchOffBkg, int slipBtn)
	{
		this.switchOnBkg = BitmapFactory.decodeResource(getResources(), switchOnBkg);
		this.switchOffBkg = BitmapFactory.decodeResource(getResources(), switchOffBkg);
		this.slipBtn = BitmapFactory.decodeResource(getResources(), slipBtn);
		invalidate();
	}

	public void setSwitchState(boolean on)
	{
		isSwitchOn = on;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener)
	{
		onSwitchListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Only the on background is checked, because setImageResource sets all three bitmaps
		// together.
		if (switchOnBkg == null)
		{
			return;
		}
		canvas.drawBitmap(isSwitchOn ? switchOnBkg : switchOffBkg, 0, 0, paint);
		// For a 100-pixel-wide view and a 40-pixel button, the button's left edge is 60 when on
		// and 0 when off.
		float left = isSwitchOn ? getWidth() - slipBtn.getWidth() : 0;
		// For a 50-pixel-high view and a 30-pixel button, the button's top is 10.
		canvas.drawBitmap(slipBtn, left, (getHeight() - slipBtn.getHeight()) / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any gesture that ends in ACTION_UP toggles, wherever the finger moved; no sliding is
		// tracked.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			isSwitchOn = !isSwitchOn;
			invalidate();
			if (onSwitchListener != null)
			{
				onSwitchListener.onSwitched(isSwitchOn);
			}
		}
		// Returning true claims the gesture from ACTION_DOWN onward, which is what lets ACTION_UP
		// reach this view.
		return true;
	}
}
