/*
 * The README's start command; not part of the app. It starts the server stand-in on loopback,
 * launches the manifest's launcher activity under Robolectric (the app's host here), lets the
 * splash run to the screen it lands on, writes a screenshot of that screen to
 * <build dir>/start-screen.png and prints which activity shows.
 *   mvn -q test-compile exec:java
 */
package com.peldevo.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

public class StartApp {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = new JUnitCore().run(Launch.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The app's own timers and the server keep threads alive, so the run ends here.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Launch {

		@Test
		public void launch() throws Exception {
			System.out.println("server stand-in: " + BookingServer.start());
			System.out.println("card server stand-in: " + CardServer.start());
			Context app = RuntimeEnvironment.getApplication();
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(app.getPackageName());
			ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
			Activity splash = launch(launcher.activityInfo.name, main);
			System.out.println("launched: " + splash.getClass().getName());

			// The splash finishes itself once it has started the screen it hands on to.
			long end = System.currentTimeMillis() + 60000;
			while (!splash.isFinishing() && System.currentTimeMillis() < end) {
				idle(100);
			}
			Intent next = shadowOf(splash).getNextStartedActivity();
			if (next == null) {
				throw new AssertionError("the splash did not hand on to another screen");
			}
			Activity shown = launch(next.getComponent().getClassName(), next);
			// Time for the screen's own loading (the home banner and its images).
			for (int i = 0; i < 40; i++) {
				idle(100);
			}

			View root = shown.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File(System.getProperty("start.dir", "target"), "start-screen.png");
			png.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(png);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			System.out.println("screenshot: " + png.getAbsolutePath());
			System.out.println("showing: " + shown.getClass().getName());
		}

		private static Activity launch(String className, Intent intent) throws Exception {
			Class<? extends Activity> cls = Class.forName(className).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		}

		/** Runs the main looper for the given app time and gives background work real time. */
		private static void idle(long millis) throws InterruptedException {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
			Thread.sleep(20);
		}
	}
}
