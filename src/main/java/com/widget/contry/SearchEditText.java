package com.widget.contry;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a delete icon on the right.
 */
public class SearchEditText extends EditText
{

	/**
	 * The delete icon.
	 */
	private Drawable rightDeleteIcon;

	public SearchEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Index 2 is the right drawable from the layout; without one, the clear behaviour is off.
		rightDeleteIcon = getCompoundDrawables()[2];
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// A touch released within the rightmost 80 pixels clears the text.
		if (rightDeleteIcon != null && event.getAction() == MotionEvent.ACTION_UP)
		{
			float moveX = event.getX();
			// The 80 is raw pixels, so the touch area shrinks on denser screens.
			int compareSize = this.getWidth() - 80;
			if (moveX > compareSize)
			{
				setText(null);
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * update the EditText right icon
	 * <p>
	 * this method will be invoked by ViewTreeObserver.
	 */
	@Override
	public boolean onPreDraw()
	{

		// The icon is hidden while the text is empty and shown again once text is entered; it is
		// set only on a change, as setting it asks for another layout and so another pre-draw.
		Drawable icon = TextUtils.isEmpty(getText()) ? null : rightDeleteIcon;
		if (getCompoundDrawables()[2] != icon)
		{
			setCompoundDrawables(null, null, icon, null);
		}
		return true;
	}
}
