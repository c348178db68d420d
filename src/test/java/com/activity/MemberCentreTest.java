/*
 * Drives the member-centre screen and the screens it opens, checking both what each one shows and
 * what RemoteImpl then holds. Before every test a new member is registered and the centre is
 * built, and setup waits until it shows the nickname. Screens started for result are built from
 * the intent the centre or list recorded. Their results are handed back with receiveResult,
 * because Robolectric does not return results between activities by itself. The passenger test
 * shares three helpers: edit opens the first row's editor, result builds the started editor after
 * checking its request code, and deliver feeds the finished editor's result back to the list.
 */
package com.activity;

import static com.activity.AccountFixture.await;
import static com.activity.AccountFixture.click;
import static com.activity.AccountFixture.newPhone;
import static com.activity.AccountFixture.next;
import static com.activity.AccountFixture.register;
import static com.activity.AccountFixture.text;
import static com.activity.AccountFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.beans.W_UsuallyPassengerDataVo;
import com.peldevo.R;
import com.service.imp.RemoteImpl;
import com.util.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The member centre and what it opens: nickname, usual passengers, settings, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {
	/**
	 * Built in setup and kept for the whole test, so child screens can return their results to it.
	 */
	private W_PersonnalCenterActivity centre;

	@Before
	public void member() throws Exception {
		register(newPhone(), "旧名字");
		centre = Robolectric.setupActivity(W_PersonnalCenterActivity.class);
		// The nickname appears only after a load, so the test waits for it instead of reading it
		// right after setup.
		await(() -> "旧名字".equals(text(centre, R.id.personnal_userDate_text)));
	}

	@Test
	public void nicknameChangedAndShown() throws Exception {
		click(centre, R.id.personnal_userData);
		ShadowActivity.IntentForResult edit = shadowOf(centre).getNextStartedActivityForResult();
		// The editor gets the current nickname under extra "1" and is built from that same intent,
		// so it sees exactly what the centre sent.
		assertEquals("旧名字", edit.intent.getStringExtra("1"));
		W_NickNameEditActivity screen = Robolectric.buildActivity(W_NickNameEditActivity.class, edit.intent).setup().get();
		assertEquals("旧名字", text(screen, R.id.nickName_edit_info));
		// Clearing the field and saving must be refused with a toast, and the editor must stay
		// open.
		click(screen, R.id.nickName_edit_delete_rel);
		click(screen, R.id.title_but_right);
		await(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		type(screen, R.id.nickName_edit_info, "新名字");
		click(screen, R.id.title_but_right);
		await(screen::isFinishing);
		// The result is returned under the centre's own request intent, so the centre handles it
		// as the answer to that request.
		shadowOf(centre).receiveResult(edit.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals("新名字", text(centre, R.id.personnal_userDate_text));
		// The server must hold the new name too, not only the screen.
		assertEquals("新名字", RemoteImpl.getInstance().getUserDataVo(FlyApplication.USER_ID, "x").getNickName());
	}

	@Test
	public void passengerAddedEditedAndDeleted() throws Exception {
		click(centre, R.id.personnal_usually);
		W_UsualPassengerActivity list = next(centre, W_UsualPassengerActivity.class);
		// The passenger list hides the title's right button.
		assertEquals(View.GONE, list.findViewById(R.id.title_but_right).getVisibility());
		ListView rows = (ListView) list.findViewById(R.id.usual_passenger_listview);
		// Rows load asynchronously and the adapter is set only once they arrive, so the test waits
		// before adding.
		await(() -> rows.getAdapter() != null);

		click(list, R.id.add_usual_new_rel);
		// Adding uses request code 0 and editing uses 1, as result checks. A new passenger's
		// screen hides the delete button.
		W_AddPassengerActivity add = result(list, 0);
		assertEquals(View.GONE, add.findViewById(R.id.usual_passenger_delete_button).getVisibility());
		type(add, R.id.add_passenger_card_num_text_info, "110101199001011234");
		click(add, R.id.title_but_right);
		// With only the ID number filled in, saving is refused with a prompt to complete the
		// details.
		assertEquals("请完善您的信息", ShadowToast.getTextOfLatestToast());
		type(add, R.id.add_passenger_name_text_info, "张三");
		click(add, R.id.title_but_right);
		deliver(list, add);
		assertEquals(1, rows.getAdapter().getCount());
		// The passenger id is kept to prove that the edit changes this same record and does not
		// add a second one.
		String id = ((W_UsuallyPassengerDataVo) rows.getAdapter().getItem(0)).getPassengerId();

		W_AddPassengerActivity edit = edit(list, rows);
		type(edit, R.id.add_passenger_name_text_info, "李四");
		click(edit, R.id.title_but_right);
		deliver(list, edit);
		// A row view is built fresh from the adapter to read the name the list now shows.
		assertEquals("李四", text(rows.getAdapter().getView(0, null, rows), R.id.usual_passenger_item_name));
		W_UsuallyPassengerDataVo onServer = RemoteImpl.getInstance().usuallyPassengerVo(null, null).getData().get(0);
		assertEquals(id, onServer.getPassengerId());
		assertEquals("李四", onServer.getPassengerName());

		W_AddPassengerActivity delete = edit(list, rows);
		// An editor opened on an existing passenger shows the delete button, and deleting must
		// empty both the list and the server.
		assertEquals(View.VISIBLE, delete.findViewById(R.id.usual_passenger_delete_button).getVisibility());
		click(delete, R.id.usual_passenger_delete_button);
		deliver(list, delete);
		assertEquals(0, rows.getAdapter().getCount());
		assertTrue(RemoteImpl.getInstance().usuallyPassengerVo(null, null).getData().isEmpty());
	}

	/**
	 * Clicks the edit control inside a freshly built view of row 0, which reaches the row's
	 * handler without a laid-out list, and returns the editor after checking request code 1.
	 */
	private static W_AddPassengerActivity edit(W_UsualPassengerActivity list, ListView rows) {
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.usual_passenger_item_edit).performClick();
		return result(list, 1);
	}

	private static W_AddPassengerActivity result(W_UsualPassengerActivity list, int request) {
		// Takes the list's next started-for-result intent, asserts its request code, then builds
		// and starts the editor from that intent.
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(request, started.requestCode);
		return Robolectric.buildActivity(W_AddPassengerActivity.class, started.intent).setup().get();
	}

	private static void deliver(W_UsualPassengerActivity list, W_AddPassengerActivity screen) {
		// Waits until the editor finishes, then passes its result code and data to the list under
		// the editor's own intent, as happens when the user returns.
		await(screen::isFinishing);
		Intent data = shadowOf(screen).getResultIntent();
		shadowOf(list).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), data);
	}

	@Test
	public void settingsSwitchFeedbackAndAbout() {
		click(centre, R.id.title_but_right);
		W_PersonnalSettingActivity settings = next(centre, W_PersonnalSettingActivity.class);
		// The "switch" preference starts false for a new member, and a single up touch at (5, 5)
		// on the slip switch must turn it true.
		assertFalse(SharedPreferenceUtil.getBoolean(settings, "switch"));
		// Both the down time and the event time of the synthetic event use the current uptime.
		long now = SystemClock.uptimeMillis();
		settings.findViewById(R.id.main_myslipswitch).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(SharedPreferenceUtil.getBoolean(settings, "switch"));

		click(settings, R.id.setting_aboutus);
		W_AboutUsActivity about = next(settings, W_AboutUsActivity.class);
		// The about page shows its content only after a load, so the test waits for the container
		// to become visible.
		await(() -> about.findViewById(R.id.w_setting_main).getVisibility() == View.VISIBLE);
		assertEquals("4000123456", text(about, R.id.aboutus_contact_us_info));
		assertFalse(text(about, R.id.aboutus_version).isEmpty());

		click(settings, R.id.setting_feedback);
		W_FeedBackActivity feedback = next(settings, W_FeedBackActivity.class);
		type(feedback, R.id.feedback_info, "希望增加火车票");
		type(feedback, R.id.feedback_contact, "13800000000");
		click(feedback, R.id.title_but_right);
		// Sending feedback must return to settings, show the thanks toast and finish the feedback
		// screen.
		next(feedback, W_PersonnalSettingActivity.class);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}
}
