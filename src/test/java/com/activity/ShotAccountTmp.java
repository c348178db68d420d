package com.activity;

import static com.activity.AccountFixture.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.peldevo.R;
import com.service.imp.RemoteImpl;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotAccountTmp {
	static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/acct/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}

	@Test
	public void shots() throws Exception {
		register(newPhone(), "小明");
		book(passengers(7), true, "0");
		RemoteImpl.getInstance().getMyCenterExchange("1");
		W_PersonnalCenterActivity centre = Robolectric.setupActivity(W_PersonnalCenterActivity.class);
		await(() -> text(centre, R.id.text1).endsWith("积分"));
		shot(centre, "centre");
		click(centre, R.id.personnal_mycoupons);
		MyCouponsActivity c = next(centre, MyCouponsActivity.class);
		await(() -> ((android.widget.GridView) c.findViewById(R.id.gv_id)).getAdapter() != null);
		shot(c, "coupons");
		click(centre, R.id.title_but_right);
		W_PersonnalSettingActivity s = next(centre, W_PersonnalSettingActivity.class);
		shot(s, "settings");
		click(centre, R.id.personnal_usually);
		W_UsualPassengerActivity u = next(centre, W_UsualPassengerActivity.class);
		await(() -> ((android.widget.ListView) u.findViewById(R.id.usual_passenger_listview)).getAdapter() != null);
		shot(u, "passengers");
	}
}
