/*
 * Refreshes the shared NetWorkUtil.NO_NETWORK flag each time a broadcast arrives by asking
 * ConnectivityManager for the active network. The static helpers can also be called directly to
 * read or refresh that state outside a broadcast.
 */
package com.util.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.util.NetWorkUtil;

public class ConnectionChangeReceiver extends BroadcastReceiver {  
	  
    private static final String TAG = ConnectionChangeReceiver.class.getSimpleName();  
  
    @Override  
    public void onReceive(Context context, Intent intent) {  
        Log.e(TAG, "网络状态改变");  
          
		// The intent's contents are not read; every broadcast leads to a fresh query.
		getNetWorkInfoType(context);
          
    } 
    
    /** 
     * 获取连接的网络信息 
     *  
     * @param context 
     * @return NetworkInfo 
     */  
    public static NetworkInfo getNetworkInfo(Context context) {  
        ConnectivityManager cm = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        // This is null when no network is active, and getNetWorkInfoType treats that as offline.
        NetworkInfo netinfo = cm.getActiveNetworkInfo();  
        return netinfo;  
    }  
    
    /**
     * Despite its name it returns nothing; its only effect is writing NO_NETWORK.
     */
    public static void getNetWorkInfoType(Context context) {  
    	NetworkInfo networkinfo = getNetworkInfo(context);
        if (networkinfo != null && networkinfo.isConnected()) {
        	// Only a connected active network counts as online.
        	NetWorkUtil.NO_NETWORK = false;
        } else {  
        	NetWorkUtil.NO_NETWORK = true;
        }  
	}
}
