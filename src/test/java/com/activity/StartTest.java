/*
 * Drives the app's start-up screens under Robolectric, with a BookingServer started before each
 * test. It covers the welcome screen's route to the guide or to home, the fallback to cached
 * settings when the server cannot be reached, the home screen's banner, controls and network
 * receiver, and the update download. Screens are built with activity controllers, and each next
 * screen is read from the shadow activity's queue of started intents. Background work is waited
 * for with runUntil, which advances the paused main looper in small steps until a condition holds
 * or 90 seconds of real time pass.
 */
package com.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.activity.personal_center.PersonalCenterActivity;
import com.beans.SettingVo;
import com.beans.flights.AdvertisementVo;
import com.peldevo.R;
import com.peldevo.stubs.BookingServer;
import com.service.imp.RemoteImpl;
import com.util.FileLocalCache;
import com.util.NetWorkUtil;
import com.util.SharedPreferenceUtil;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start-up from the launcher, the home screen and the update download, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		BookingServer.start();
	}

	@After
	public void tearDown() {
		BookingServer.start();
		// USER_ID and NO_NETWORK are static, so they outlive a test; clearing them keeps the next
		// test logged out and counted as online.
		FlyApplication.USER_ID = null;
		NetWorkUtil.NO_NETWORK = false;
	}

	@Test
	public void firstStartShowsTheGuideThenHomeAndLaterStartsGoStraightHome() {
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// open checks that the splash's next screen is the guide and builds the guide from that
		// same intent.
		W_GuideActivity guide = open(W_GuideActivity.class, nextScreen(splash));
		assertTrue(splash.isFinishing());
		// The pager is reached as the first child of the content frame, not by an id.
		ViewPager pages = (ViewPager) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(6, pages.getAdapter().getCount());
		// Index 5 is the last of the six pages; jumping there without scrolling and then idling
		// runs the posted work before the start button is clicked.
		pages.setCurrentItem(5, false);
		idle();
		guide.findViewById(R.id.iv_start_weibo).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		// A second launch in the same test goes straight to home, so the first run leaves behind
		// the state the splash reads.
		WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), nextScreen(again).getComponent().getClassName());
	}

	@Test
	public void anUnreachableServerFallsBackToTheOlderCachedSettings() throws Exception {
		SettingVo old = new SettingVo();
		old.setSoftVersion("1");
		old.setSoftVersionName("0.9");
		// The older settings are written to cache bucket 20 under the key settingVo1, which lands
		// on disk as cache20/settingVo1 under the app's files directory.
		FileLocalCache.setSerializableData(20, old, "settingVo1");
		File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cache20/settingVo1");
		// Backdating the file by three hours means the fallback is checked with a copy that is not
		// recent.
		assertTrue(cached.setLastModified(System.currentTimeMillis() - 3 * 3600 * 1000));
		// Binding port 0 takes a free port from the system; closing the socket leaves that port
		// with no listener, so every request sent there fails to connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("fly.server", "http://127.0.0.1:" + closed.getLocalPort() + "/fly/");
		// With vo cleared, the cache is the only place the splash can get settings from.
		FlyApplication.vo = null;

		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(W_GuideActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
		// "0.9" can only have come from the cached copy written above.
		assertEquals("0.9", FlyApplication.vo.getSoftVersionName());
	}

	@Test
	public void theBannerHoldsTheServersAdsTurnsByItselfAndATapOpensTheAdPage() throws Exception {
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = screen.get();
		// runUntil is needed because the pager may not exist right after setup.
		runUntil(() -> home.findViewById(R.id.viewpager) != null);
		ViewPager pager = home.findViewById(R.id.viewpager);
		// The expected count comes from the same RemoteImpl call the banner relies on.
		List<AdvertisementVo> ads = RemoteImpl.getInstance().getAdvertisementList().getData();
		assertEquals(ads.size(), pager.getAdapter().getCount());
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			// the served 480x200 image, not the 64x32 placeholder
			runUntil(() -> page.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 480);
		}

		// Reaching item 1 without any swipe shows that the banner advances on its own from item 0.
		runUntil(() -> pager.getCurrentItem() == 1);
		pager.getChildAt(1).performClick();
		idle();
		// The second ad's redirect URL is empty, so tapping it starts nothing.
		assertEquals("", ads.get(1).getRedirectUrl());
		assertNull(shadowOf(home).getNextStartedActivity());

		pager.setCurrentItem(0, false);
		idle();
		pager.getChildAt(0).performClick();
		idle();
		// Tapping the first ad opens TitlePostActivity, and its web view must have loaded that
		// ad's redirect URL.
		TitlePostActivity post = open(TitlePostActivity.class, shadowOf(home).getNextStartedActivity());
		assertEquals(ads.get(0).getRedirectUrl(), shadowOf((WebView) post.findViewById(R.id.web)).getLastLoadedUrl());
		screen.pause().stop().destroy(); // else its banner turns on into the later tests
	}

	@Test
	public void eachHomeControlOpensItsScreen() {
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = screen.get();
		// img1 opens FlyMainActivity; img6 opens PersonalCenterActivity while USER_ID is null, and
		// W_PersonnalCenterActivity once a user id is set.
		assertEquals(FlyMainActivity.class.getName(), click(home, R.id.img1).getComponent().getClassName());
		assertEquals(PersonalCenterActivity.class.getName(), click(home, R.id.img6).getComponent().getClassName());
		FlyApplication.USER_ID = "1001";
		assertEquals(W_PersonnalCenterActivity.class.getName(), click(home, R.id.img6).getComponent().getClassName());

		home.findViewById(R.id.btn_1).performClick();
		// btn_1 asks first, and only the dialog's positive button starts the dial intent with the
		// number.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4000123456", call.getDataString());

		// the network goes away: the receiver HomeActivity registered sees it, and the search stays shut
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// After this, the shadow ConnectivityManager reports no active network, and the broadcast
		// makes the receiver read that state.
		shadowOf(cm).setActiveNetworkInfo(null);
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// With the network gone, img1 starts nothing and shows the toast instead.
		home.findViewById(R.id.img1).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("亲，请先打开网络！", ShadowToast.getTextOfLatestToast());
		screen.pause().stop().destroy(); // else its banner turns on into the later tests
	}

	@Test
	public void aClosedHomeScreenNoLongerHearsNetworkChanges() {
		// The screen runs through to destroy before the broadcast, so only a receiver that was
		// still registered could set NO_NETWORK.
		Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// NO_NETWORK starts out false, because tearDown leaves it false.
		assertFalse(NetWorkUtil.NO_NETWORK);
	}

	@Test
	public void aClosedHomeScreenStopsTurningItsBanner() throws Exception {
		// Threads that exist before the screen is built are recorded, so only new threads are
		// judged.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
		runUntil(() -> screen.get().findViewById(R.id.viewpager) != null);
		screen.pause().stop().destroy();
		// The one-second real sleep gives a pool thread time to end after destroy.
		Thread.sleep(1000);
		// the banner turns on a scheduled pool thread, which must not outlive the closed screen
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			// A stack that names DelayedWorkQueue belongs to a ScheduledThreadPoolExecutor worker
			// waiting for its next task.
			assertFalse(!before.contains(t.getKey()) && Arrays.toString(t.getValue()).contains("DelayedWorkQueue"));
		}
	}

	@Test
	public void anUpdateFoundOnTheServerDownloadsTheServedFile() throws Exception {
		// The stored boolean "switch" is set to true before the splash starts; with it set, the
		// splash shows the update prompt.
		SharedPreferenceUtil.saveBoolean(RuntimeEnvironment.getApplication(), "switch", true);
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The title carries the version name from the settings the splash loaded.
		assertEquals("发现新版本 " + FlyApplication.vo.getSoftVersionName(), shadowOf(prompt).getTitle().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// After the positive button, the splash's next started intent is a view intent for the
		// downloaded package.
		Intent install = nextScreen(splash);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] served;
		try (InputStream in = getClass().getResourceAsStream("/stubdata/fly-update.apk")) {
			served = in.readAllBytes();
		}
		// The file at the intent's data path must match the served APK resource byte for byte.
		assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// The intent must name the expected class; it is then passed to buildActivity so the new
		// screen receives its extras.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that the activity starts next, once its looper and background work get there. */
	private static Intent nextScreen(Activity activity) {
		// peek leaves the intent queued, so the following get returns that same intent and removes
		// it.
		runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper in steps of 100 ms of app time, giving background work real time. */
	private static void runUntil(BooleanSupplier done) {
		// The 90-second deadline is measured in real time, unlike the looper time advanced in each
		// round.
		long end = System.currentTimeMillis() + 90000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// The short real sleep lets background threads run between looper steps.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
