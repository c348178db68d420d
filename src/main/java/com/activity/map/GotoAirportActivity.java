package com.activity.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.activity.AbstractActivity;
import com.peldevo.R;

/**
 * The way to the departure airport of an order: the airport with its terminal ("address") in its
 * city ("state"), shown as text; no map is drawn.
 */
public class GotoAirportActivity extends AbstractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goto_ariport);
		titleView.setText("去机场");
		// The right button has no use on this screen.
		templateButtonRight.setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.tv1)).setText(getIntent().getStringExtra("address"));
		((TextView) findViewById(R.id.tv2)).setText(getIntent().getStringExtra("state"));
	}
}
