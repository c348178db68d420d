package com.widget.contry;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The index strip beside the city list: its entries ("#", "热", "A", ...) drawn top to bottom; a
 * touch on an entry tells the listener which one.
 */
public class SideBar extends View
{

	public interface OnTouchingLetterChangedListener
	{
		public void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private List<String> barNames = new ArrayList<String>();
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener)
	{
		this.listener = listener;
	}

	public void setBarName(List<String> names)
	{
		barNames = names;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (barNames.isEmpty())
		{
			return;
		}
		float cell = (float) getHeight() / barNames.size();
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < barNames.size(); i++)
		{
			paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
			canvas.drawText(barNames.get(i), getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			choose = -1;
			invalidate();
			return true;
		}
		if (barNames.isEmpty() || getHeight() == 0)
		{
			return true;
		}
		int index = (int) (event.getY() / getHeight() * barNames.size());
		if (index >= 0 && index < barNames.size() && index != choose)
		{
			choose = index;
			invalidate();
			if (listener != null)
			{
				listener.onTouchingLetterChanged(barNames.get(index));
			}
		}
		return true;
	}
}
