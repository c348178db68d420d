package com.widget.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldevo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The date picker: one month (layout month) per row from the month of minDate to that of maxDate,
 * each a grid of its days under the weekday names. The days from minDate to maxDate can be
 * tapped; a tap returns result 1 with the picker's "type" and the day as "calendar" to the host,
 * which then finishes.
 */
public class CalendarPickerView extends ListView
{

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private final List<Calendar> months = new ArrayList<Calendar>();
	private Calendar minDay, maxDay, selectedDay;
	private Activity host;
	private int flag;

	public CalendarPickerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void init(Date selectedDate, Date minDate, Date maxDate, Activity host, Date refDate, int flag)
	{
		this.host = host;
		this.flag = flag;
		minDay = day(minDate);
		maxDay = day(maxDate);
		selectedDay = day(selectedDate);
		months.clear();
		Calendar month = day(minDate);
		month.set(Calendar.DAY_OF_MONTH, 1);
		int refIndex = 0;
		Calendar ref = day(refDate);
		while (!month.after(maxDay))
		{
			if (month.get(Calendar.YEAR) == ref.get(Calendar.YEAR) && month.get(Calendar.MONTH) == ref.get(Calendar.MONTH))
			{
				refIndex = months.size();
			}
			months.add((Calendar) month.clone());
			month.add(Calendar.MONTH, 1);
		}
		setAdapter(new MonthAdapter());
		setSelection(refIndex);
	}

	/** The date's day at 00:00. */
	private static Calendar day(Date date)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private void pick(Calendar day)
	{
		Intent intent = new Intent();
		intent.putExtra("type", flag);
		intent.putExtra("calendar", day);
		host.setResult(1, intent);
		host.finish();
	}

	private class MonthAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return months.size();
		}

		@Override
		public Object getItem(int position)
		{
			return months.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.month, parent, false);
			}
			Calendar month = months.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(month.get(Calendar.YEAR) + "年"
					+ (month.get(Calendar.MONTH) + 1) + "月");
			final List<Calendar> cells = new ArrayList<Calendar>();
			for (int i = 0; i < WEEK.length + month.get(Calendar.DAY_OF_WEEK) - 1; i++)
			{
				cells.add(null);
			}
			Calendar d = (Calendar) month.clone();
			while (d.get(Calendar.MONTH) == month.get(Calendar.MONTH))
			{
				cells.add((Calendar) d.clone());
				d.add(Calendar.DATE, 1);
			}
			GridView grid = (GridView) convertView.findViewById(R.id.calendar_grid);
			grid.setAdapter(new DayAdapter(cells));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					Calendar day = cells.get(position);
					if (day != null && !day.before(minDay) && !day.after(maxDay))
					{
						pick(day);
					}
				}
			});
			return convertView;
		}
	}

	private class DayAdapter extends BaseAdapter
	{
		private final List<Calendar> cells;

		DayAdapter(List<Calendar> cells)
		{
			this.cells = cells;
		}

		@Override
		public int getCount()
		{
			return cells.size();
		}

		@Override
		public Object getItem(int position)
		{
			return cells.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TextView cell = convertView == null ? new TextView(getContext()) : (TextView) convertView;
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, 12, 0, 12);
			cell.setBackgroundColor(Color.TRANSPARENT);
			cell.setTextColor(Color.BLACK);
			Calendar day = cells.get(position);
			if (day == null)
			{
				cell.setText(position < WEEK.length ? WEEK[position] : "");
				cell.setTextColor(Color.GRAY);
			}
			else
			{
				cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				if (day.before(minDay) || day.after(maxDay))
				{
					cell.setTextColor(Color.LTGRAY);
				}
				else if (day.equals(selectedDay))
				{
					cell.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
					cell.setTextColor(Color.WHITE);
				}
			}
			return cell;
		}
	}
}
