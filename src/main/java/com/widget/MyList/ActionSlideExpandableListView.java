/*
 * Wraps the caller's adapter so that each row it builds gets click listeners on the GridViews
 * whose ids were registered through setItemActionListener. A grid click becomes a Message sent to
 * the Handler given with setAdapter. The ids must be registered before rows are built, because
 * rows built while none are set are returned unwrapped.
 */
package com.widget.MyList;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class ActionSlideExpandableListView extends SlideExpandableListView
{

	private OnActionClickListener listener;
	private int[] buttonIds = null;
	private Handler handler;

	public interface OnActionClickListener
	{
		public void onItemClick(AdapterView<?> adapterView, View view, int position, int viewId);
	}

	public ActionSlideExpandableListView(Context context)
	{
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setItemActionListener(OnActionClickListener listener, int... buttonIds)
	{
		this.listener = listener;
		// getView reads this array each time it builds a row, so new ids reach a row only when
		// that row is next bound.
		this.buttonIds = buttonIds;
	}

	public void setAdapter(ListAdapter adapter, Handler handler)
	{
		// Each grid listener reads this field when it is clicked, so a later setAdapter call also
		// redirects clicks from rows that were built earlier.
		this.handler = handler;
		final ListAdapter listAdapter = new WrapperListAdapterImpl(adapter)
		{

			@Override
			public View getView(final int position, View list_item, ViewGroup parent)
			{
				list_item = wrapped.getView(position, list_item, parent);
				// Without registered ids, or without a row view from the wrapped adapter, the row
				// is passed through unchanged.
				if (buttonIds == null || list_item == null)
				{
					return list_item;
				}
				// Listeners are set again on every bind, so a recycled row view reports its
				// current position and not a stale one.
				for (final int id : buttonIds)
				{
					GridView grid = (GridView) list_item.findViewById(id);

					// A grid item click is posted to the handler as message 8
					// carrying the list position and the grid position.
					grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{

						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int positionGrid, long itemId)
						{
							Message msg = new Message();
							msg.what = 8;
							msg.arg1 = position;
							msg.arg2 = positionGrid;
							handler.sendMessage(msg);
						}
					});

				}
				return list_item;
			}
		};
		super.setAdapter(listAdapter);
	}
}
