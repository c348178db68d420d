package com.widget.MyList;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.peldevo.R;

/**
 * A list whose items open and close: a tap on an item's view R.id.expandable_toggle_button shows
 * or hides its view R.id.expandable. One item is open at a time; new data closes it.
 */
public class SlideExpandableListView extends ListView
{

	private int openPosition = -1;

	public SlideExpandableListView(Context context)
	{
		super(context);
	}

	public SlideExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SlideExpandableListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		openPosition = -1;
		if (adapter == null)
		{
			super.setAdapter(null);
			return;
		}
		adapter.registerDataSetObserver(new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				openPosition = -1;
			}
		});
		super.setAdapter(new WrapperListAdapterImpl(adapter)
		{
			@Override
			public View getView(final int position, View convertView, ViewGroup parent)
			{
				View item = wrapped.getView(position, convertView, parent);
				View toggle = item.findViewById(R.id.expandable_toggle_button);
				final View target = item.findViewById(R.id.expandable);
				if (toggle == null || target == null)
				{
					return item;
				}
				target.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
				toggle.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						boolean open = target.getVisibility() != View.VISIBLE;
						for (int i = 0; i < getChildCount(); i++)
						{
							View other = getChildAt(i).findViewById(R.id.expandable);
							if (other != null)
							{
								other.setVisibility(View.GONE);
							}
						}
						target.setVisibility(open ? View.VISIBLE : View.GONE);
						openPosition = open ? position : -1;
					}
				});
				return item;
			}
		});
	}
}
