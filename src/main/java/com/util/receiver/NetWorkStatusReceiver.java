/*
 * Declares a broadcast receiver whose onReceive body is empty, so broadcasts it receives have no
 * effect.
 */
package com.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @function 网络状态监控
 */
public class NetWorkStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
