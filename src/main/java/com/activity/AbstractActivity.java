package com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldevo.R;
import com.util.FlyUtil;
import com.util.ITask;

/**
 * The base of the app's screens: the title-bar template (layout template) with its back and
 * right buttons, the waiting dialog and the background tasks that the screens run.
 */
public abstract class AbstractActivity extends Activity {
	/** Set before super.onCreate: false for a screen without the title bar. */
	protected boolean isTemplate = true;
	protected TextView titleView;
	protected Button templateButtonLeft;
	protected Button templateButtonRight;
	protected ImageView templateIvTitle;
	private ViewGroup mainBody;
	private TextView noValueView;
	private ProgressDialog waitingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlyUtil.addAppActivity(this);
		if (isTemplate) {
			// The parent's setContentView is needed here, because this class's own override
			// inflates into mainBody, which is still null at this point.
			super.setContentView(R.layout.template);
			mainBody = (ViewGroup) findViewById(R.id.view_mainBody);
			titleView = (TextView) findViewById(R.id.title_text);
			templateButtonLeft = (Button) findViewById(R.id.title_but_left);
			templateButtonRight = (Button) findViewById(R.id.title_but_right);
			templateIvTitle = (ImageView) findViewById(R.id.title_iv_id);
			noValueView = (TextView) findViewById(R.id.tvtext);
			// In the template the left button always closes the screen. Screens that want another
			// action must replace this listener.
			templateButtonLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		if (isTemplate) {
			// Clearing first means a second call replaces the body instead of stacking on it.
			// Needs mainBody, so call it only after super.onCreate with isTemplate true.
			mainBody.removeAllViews();
			getLayoutInflater().inflate(layoutResID, mainBody, true);
		} else {
			super.setContentView(layoutResID);
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before the window goes, so none is left on a destroyed screen.
		dismissWaitingDialog();
		FlyUtil.removeAppActivity(this);
		super.onDestroy();
	}

	protected void showShortToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/** Shows the message of an empty list in place of the screen's body. */
	protected void showListNoValue(String message) {
		noValueView.setText(message);
		noValueView.setVisibility(View.VISIBLE);
	}

	protected void showWaitingDialog(String message) {
		// At most one waiting dialog exists; the old one is closed before its reference is
		// overwritten.
		dismissWaitingDialog();
		// Indeterminate and cancelable: back closes the dialog, but the task keeps running.
		waitingDialog = ProgressDialog.show(this, null, message, true, true);
	}

	protected void dismissWaitingDialog() {
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next show starts clean.
		waitingDialog = null;
	}

	/** Back to the home screen, closing the screens above it. */
	protected void goHome() {
		Intent intent = new Intent();
		intent.setClassName(this, "com.activity.HomeActivity");
		// With CLEAR_TOP, the screens above the home screen in the task close. finish() then
		// closes this one too.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/** Asks with the message, then dials the phone number. */
	protected void makingCall(String message, String title, final String phone) {
		new AlertDialog.Builder(this).setTitle(title == null ? getString(R.string.confirm_title) : title)
				.setMessage(message)
				.setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only fills in the number in the dialer; the user still
						// places the call.
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * A task of the screen: before runs in the background, then after with its result on the UI
	 * thread, or exception when before threw or gave no result. A waiting dialog shows meanwhile
	 * unless the constructor says not.
	 */
	public abstract class ItktAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
			implements ITask<Params, Progress, Result> {
		private final boolean showDialog;
		private final String message;
		private Exception error;

		public ItktAsyncTask() {
			this(null, true);
		}

		public ItktAsyncTask(boolean showDialog) {
			this(null, showDialog);
		}

		public ItktAsyncTask(String message, boolean showDialog) {
			this.message = message;
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			// No dialog is shown on a screen that is already finishing.
			if (showDialog && !isFinishing()) {
				showWaitingDialog(message != null ? message : getString(R.string.please_wait));
			}
		}

		@Override
		protected Result doInBackground(Params... params) {
			try {
				return before(params);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception is kept and the result becomes null, so onPostExecute goes to
				// exception().
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(Result result) {
			// Only a task that showed the dialog closes it.
			if (showDialog) {
				dismissWaitingDialog();
			}
			// A null result counts as failure even without an exception, so after() always gets a
			// non-null result.
			if (error != null || result == null) {
				exception();
			} else {
				after(result);
			}
		}
	}

	/** The same contract as ItktAsyncTask; its constructor takes the dialog flag before the message. */
	public abstract class ItktOtherAsyncTask<Params, Progress, Result> extends ItktAsyncTask<Params, Progress, Result> {
		public ItktOtherAsyncTask() {
			super(null, true);
		}

		public ItktOtherAsyncTask(boolean showDialog) {
			super(null, showDialog);
		}

		/**
		 * The arguments are in the reverse order of ItktAsyncTask(String, boolean).
		 */
		public ItktOtherAsyncTask(boolean showDialog, String message) {
			super(message, showDialog);
		}
	}
}
