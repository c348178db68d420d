/*
 * Shows a date picker whose title and initial dates depend on the integer extra "type". The return
 * branch (1) uses the stored FlyApplication.GO_TIME and the outbound branch (0) uses BACK_TIME.
 * Every branch falls back to today when its stored date is null and sets the upper bound one year
 * ahead.
 */
package com.widget.calendar;

import android.os.Bundle;
import android.view.View;

import com.activity.AbstractActivity;
import com.activity.FlyApplication;
import com.peldevo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SampleTimesSquareActivity extends AbstractActivity
{

	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_picker);
		templateButtonRight.setVisibility(View.INVISIBLE);
		titleView.setText("选择日期");

		// With the extra absent, this is 0, so the outbound branch is taken.
		type = getIntent().getIntExtra("type", 0);

		final Calendar nextYear = Calendar.getInstance();

		// The current time plus twelve months serves as the third argument of every init call
		// below.
		nextYear.add(Calendar.YEAR, 1);

		CalendarPickerView calendar = (CalendarPickerView) findViewById(R.id.calendar_view);

		if (type == 1)
		{
			titleView.setText("选择返程");
			if (FlyApplication.GO_TIME == null)

			{
				calendar.init(new Date(), new Date(), nextYear.getTime(), this, new Date(), type);
			}

			else
			{
				// The stored GO_TIME takes the first and fifth init arguments that today would
				// otherwise fill.
				calendar.init(FlyApplication.GO_TIME, new Date(), nextYear.getTime(), this, FlyApplication.GO_TIME,
						type);
				System.out.println(FlyApplication.GO_TIME.getHours() + "   " + FlyApplication.GO_TIME.getMinutes() + "   ");
			}

		}

		else if (type == 0)
		{
			titleView.setText("选择去程");
			if (FlyApplication.BACK_TIME == null)

			{
				calendar.init(new Date(), new Date(), nextYear.getTime(), this, new Date(), type);
			} 

			else
			{
				calendar.init(FlyApplication.BACK_TIME, new Date(), nextYear.getTime(), this, FlyApplication.BACK_TIME,
						type);
			}

		}

		else
		{
			calendar.init(new Date(), new Date(), nextYear.getTime(), this, new Date(), type);
		}
	}

	public String formatDay(Date date)
	{
		// A new formatter is made on each call. It yields zero-padded text: four year digits, then
		// two month digits and two day digits.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
}
