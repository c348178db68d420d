package com.activity.flight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.beans.SeatingVo;
import com.beans.flights.FlightInfoVo;
import com.peldevo.stubs.BookingServer;
import com.service.imp.RemoteImpl;

import java.io.FileOutputStream;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzBookingShotScratch {
	static void shot(Activity a, String name) throws Exception {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		View v = a.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 1400);
		Bitmap b = Bitmap.createBitmap(480, 1400, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/bk/shots/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	@Test
	public void shots() throws Exception {
		BookingServer.start();
		SeatingVo go = null, back = null;
		for (FlightInfoVo f : RemoteImpl.getInstance().getFlightInfoListNew("PEK", "SHA", LocalDate.now().plusDays(1).toString(), "0", "北京", "上海").getData())
			if (f.getFlightNo().equals("CA1501")) go = f.getData().get(2);
		for (FlightInfoVo f : RemoteImpl.getInstance().getFlightInfoListNew("SHA", "PEK", LocalDate.now().plusDays(2).toString(), "0", "上海", "北京").getData())
			if (f.getFlightNo().equals("CA1858")) back = f.getData().get(2);
		Zh_OrderActivity o = Robolectric.buildActivity(Zh_OrderActivity.class, new Intent().putExtra("1", go).putExtra("2", back)).setup().get();
		com.activity.AccountFixture.await(() -> o.tvSumPrice.getText().length() > 0);
		o.findViewById(com.peldevo.R.id.l1).findViewById(com.peldevo.R.id.rl_id).performClick();
		shot(o, "order");
		shot(Robolectric.buildActivity(Zh_InsurancePurchaseActivity.class, new Intent().putExtra("insurance", "20").putExtra("1", "不购买")).setup().get(), "insurance");
		Zh_JourneyTicketActivity j = Robolectric.buildActivity(Zh_JourneyTicketActivity.class, new Intent().putExtra("1", "不需要")).setup().get();
		j.findViewById(com.peldevo.R.id.radio3).performClick();
		shot(j, "journey");
		Zh_ModifyCapsuleActivity m = Robolectric.buildActivity(Zh_ModifyCapsuleActivity.class, new Intent().putExtra("1", go)).setup().get();
		com.activity.AccountFixture.await(() -> m.listView.getAdapter() != null);
		shot(m, "cabins");
	}
}
