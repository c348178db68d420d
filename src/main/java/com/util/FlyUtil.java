/*
 * Static helpers shared across the app. They start activities, some only when NetWorkUtil reports
 * a network, and keep a shared list of open activities so exitApp can finish them all and shut
 * down the shared HTTP client's connections. They also convert pixels, dates, times, and seat and
 * plane codes, and pick images for flight logos and weather icons.
 */
package com.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.activity.FlyApplication;
import com.peldevo.R;
import com.util.http.CustomerHttpClient;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;

/*
 * 提供汇总整个程序的跳转服务 服务类型 ：FlyUtil
 */
public class FlyUtil {

	// 用于存储 所有activity
	public static ArrayList<Activity> ALL_ACTIVITY = new ArrayList<Activity>();

	public static void intentForward(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}
	
	public static void intentForward(Context context, Class<?> cls, Intent intent) {
		context.startActivity(intent.setClass(context, cls));
	}

	public static void intentForward(Context context, Intent intent) {
		context.startActivity(intent);
	}
	
	/**
	 * Reads the static NetWorkUtil.NO_NETWORK flag instead of querying the system. When it is set,
	 * a toast is shown and no activity starts; the two overloads below follow the same rule.
	 */
	public static void intentForwardNetWork(Context context, Class<?> cls){
		if(NetWorkUtil.NO_NETWORK){
			showToastAlertNotNetWorkInfo(context);
		}else{
			intentForward(context, cls);
		}
	}
	
	public static void intentForwardNetWork(Context context, Class<?> cls, Intent intent){
		if(NetWorkUtil.NO_NETWORK){
			showToastAlertNotNetWorkInfo(context);
		}else{
			intentForward(context, cls, intent);
		}
	}
	
	public static void intentForwardNetWork(Context context, Intent intent){
		if(NetWorkUtil.NO_NETWORK){
			showToastAlertNotNetWorkInfo(context);
		}else{
			intentForward(context, intent);
		}
	}
	
	/**
	 * Same network gate, but for startActivityForResult; the reply reaches the activity's
	 * onActivityResult with this request code.
	 */
	public static void intentFowardResultNetWork(Activity activity, Intent intent, int RequestCode){
		if(NetWorkUtil.NO_NETWORK){
			showToastAlertNotNetWorkInfo(activity);
		}else{
			intentFowardResult(activity, intent, RequestCode);
		}
	}
	
	public static void intentFowardResult(Activity activity, Intent intent, int RequestCode){
		activity.startActivityForResult(intent, RequestCode);
	}
	
	/**
	 * Null and empty both count as empty, so listIsNull always returns the opposite of
	 * listIsNotNull.
	 */
	public static boolean listIsNotNull(List<? extends Object> list){
		return list != null && list.size() > 0;
	}
	
	public static boolean listIsNull(List<? extends Object> list){
		return list == null || list.size() <= 0;
	}
	
	/**
	 * Resets the login fields in FlyApplication and finishes every tracked activity not already
	 * finishing. It then empties the registry and shuts down the shared client's connection
	 * manager. The list is cleared after the loop rather than during it, so the for-each iterator
	 * stays valid.
	 */
	public static void exitApp(){
		ItktLog.w("--- 销毁 Activity size--->>:" +  ALL_ACTIVITY.size());
		
		FlyApplication.USER_ID = "";
		FlyApplication.isFirstIn = true;
		
		for (Activity ac : ALL_ACTIVITY) {
			if (!ac.isFinishing()) {
				ac.finish();
			}
		}
		// 清空当前对象的列表集合
		ALL_ACTIVITY.clear();
		// 关闭 连接
		HttpClient httpClient = CustomerHttpClient.getInstance();
		// Both the client and its connection manager are checked before shutdown is called on the
		// manager.
		if (httpClient != null && httpClient.getConnectionManager() != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * 添加到应用
	 */
	public static void addAppActivity(Activity activity){
		// The contains check keeps each activity in the list at most once, even if it registers
		// twice.
		if(!ALL_ACTIVITY.contains(activity)){
			ALL_ACTIVITY.add(activity);
		}
	}
	
	/**
	 * ArrayList.remove(Object) drops only the first equal element; because adding skips
	 * duplicates, that is the only one.
	 */
	public static void removeAppActivity(Activity activity){
		if(ALL_ACTIVITY.contains(activity)){
			ALL_ACTIVITY.remove(activity);
		}
	}
	
	public static void showToastAlertNotNetWorkInfo(Context context){
		Toast.makeText(context, "亲，请先打开网络！", Toast.LENGTH_SHORT).show();
	}
	
	public static void goHome(Activity activity){
		Intent home = new Intent();
		home.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.finish();
	}
	
	public static void clearMap(Map<? extends Object, ? extends Object> map){
		if(map != null)map.clear();
	}
	
	/**
	 * 清空列表内容
	 */
	public static void clearList(List<?> list){
		if(list != null)list.clear();
	}
	
	/**
	 * 清空ListView的缓存
	 */
	public static void clearListView(ListView listView){
		if(listView != null)listView.destroyDrawingCache();
	}
	
	public static void clearGridView(GridView gridView){
	}
	
	public static void clearAdapter(Adapter adapter){
	}
	
	public static void clearObject(Object obj){
	}
	
	public static void clearViewGroup(ViewGroup object){
		if(object != null)object.removeAllViews();
	}
	
	public static void dismissAlert(Dialog alert){
		if(alert != null)alert.dismiss();
	}

	/**
	 * 将dip转换成具体像素
	 */
	public static int dip2px(Context context, float dipValue) {
		// Multiplies by the screen density and adds 0.5 before the truncating cast, which rounds
		// non-negative input to the nearest pixel. For example, 15 dip at density 1.5 gives 22.5 +
		// 0.5 = 23.0, so 23.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	/**
	 * 获得手机屏幕分辨率
	 */
	public static int[] getDisplay(Activity activity){
		// Index 0 holds the width and index 1 the height, in pixels, as getMetrics reports them
		// for the default display.
		int[] display = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		display[0] = dm.widthPixels;
		display[1] = dm.heightPixels;
		return display;
	}
	
	public static boolean isLogin() {
		return false;
	}

	public static void intentForwardValidateLogin(Context context, Class<?> cls, Intent intent) {
		if (FlyUtil.isLogin()) {
			intentForwardNetWork(context, cls, intent);
		}
	}

	public static void loginActivityResult(Activity context, int reqCode, int resCode) {
	}

	public static Animation getShakeAnimation(Context context) {
		return AnimationUtils.loadAnimation(context, R.anim.anim_shake);
	}
	
	/**
	 * Index 0 is x and index 1 is y, in absolute screen coordinates.
	 */
	public static int[] getViewXYOnScreen(View view){
		int xy[] = new int[2];
		view.getLocationOnScreen(xy);
		return xy;
	}
	
	/**
	 * 自定义的屏幕适配方法
	 */
	public static int convertDiptoPx(Context context,int dip)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adds or subtracts 0.5 by sign, so the cast, which truncates toward zero, rounds half
		// away from zero for negatives too. For example, -3 dip at density 1.5 gives -4.5 - 0.5 =
		// -5.0, so -5, where dip2px would give -4.
		int px = (int)(dip * scale + 0.5f*(dip>=0?1:-1));
		return px;
	}
	
	/**
	 * 格式化成yyyy-mm-dd的日期返回字符串
	 */
	public static String formatDay(Date date){
		// A new SimpleDateFormat is built on each call, so callers share no formatter state; the
		// default time zone and locale apply.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	
	/**
	 * 将字符串转换为yyyy-mm-dd格式的日期
	 */
	public static Date parseDate(String day) throws ParseException {
		// Throws ParseException when the text does not begin with a date in this pattern. Parsing
		// is lenient by default, so a month of 13 rolls into January of the following year.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.parse(day);
	}
	
	/**
	 * Only a string of exactly four characters is split into HH:mm, so 0930 becomes 09:30. Null or
	 * any other length is returned unchanged, and the characters are not checked to be digits.
	 */
	public static String convertStringToTime(String time){
		if(time != null && time.length() == 4){
			String hours = time.substring(0, 2) +":";
			String minutes = time.substring(2, 4);
			time = hours + minutes;
		}
		return time;
	}
	
	public static String convertStringToSeatName(String seatCode){
		
		String seatName = "";
		
		// Integer.parseInt throws NumberFormatException for null or non-numeric text; numbers
		// other than 1, 2 or 3 leave the empty name.
		int code = Integer.parseInt(seatCode);
		switch (code) {
		case 1: seatName = "头等舱";break;
		case 2: seatName = "商务舱";break;
		case 3: seatName = "经济舱";break;
		}
		
		return seatName;
	}
	

	public static String convertStringToPlanSize(String planSize){
		
		String sizeName="";
		
		// Only the second slash-separated field is read, so a value ending in /1 gives the
		// mid-size name. Text with no slash, a non-numeric field or a number outside 0 to 2 gives
		// an empty string.
		if(planSize.contains("/")){
			 String s=planSize.split("/")[1];
			 try{
			 int size=  Integer.parseInt(s);
			 switch (size) {
				case 0:sizeName="大型机";break;
				case 1:sizeName="中型机";break;
				case 2:sizeName="小型机";break;
				default:sizeName="";break;
			 }
			 }catch(NumberFormatException e){e.printStackTrace();
			 sizeName="";
			 }
			
		}
		return sizeName;	
	}
	
	public static void setDrawableForFlightLogo(ImageView iv, String sn){
		 // Looks up a field named icon_ plus the code on the generated R.drawable class by
		 // reflection. getInt ignores its argument because the field is static.
		 Class<R.drawable> c = R.drawable.class; 
		 try {  
	            Field field = c.getField("icon_"+sn);  
	            int resId = field.getInt(field.getName());  
	            iv.setImageResource(resId); 
	       
         } catch (Exception e) {  
        	 // Any failure, such as no icon for this code, hides the ImageView instead of
        	 // throwing.
        	 iv.setVisibility(View.GONE);
         }  
	}
	
	public static void setWeatherImg(int weatherCode, ImageView iv){
		// Codes 0 to 14 map to their matching icon; any other code falls back to the icon used for
		// 12.
		switch (weatherCode) {
		case 0:
			iv.setImageResource(R.drawable.icon_weather_sam_0);
			break;
		case 1:
			iv.setImageResource(R.drawable.icon_weather_sam_1);
			break;
		case 2:
			iv.setImageResource(R.drawable.icon_weather_sam_2);
			break;
		case 3:
			iv.setImageResource(R.drawable.icon_weather_sam_3);
			break;
		case 4:
			iv.setImageResource(R.drawable.icon_weather_sam_4);
			break;
		case 5:
			iv.setImageResource(R.drawable.icon_weather_sam_5);
			break;
		case 6:
			iv.setImageResource(R.drawable.icon_weather_sam_6);
			break;
		case 7:
			iv.setImageResource(R.drawable.icon_weather_sam_7);
			break;
		case 8:
			iv.setImageResource(R.drawable.icon_weather_sam_8);
			break;
		case 9:
			iv.setImageResource(R.drawable.icon_weather_sam_9);
			break;
		case 10:
			iv.setImageResource(R.drawable.icon_weather_sam_10);
			break;
		case 11:
			iv.setImageResource(R.drawable.icon_weather_sam_11);
			break;
		case 12:
			iv.setImageResource(R.drawable.icon_weather_sam_12);
			break;
		case 13:
			iv.setImageResource(R.drawable.icon_weather_sam_13);
			break;
		case 14:
			iv.setImageResource(R.drawable.icon_weather_sam_14);
			break;
		default:
			iv.setImageResource(R.drawable.icon_weather_sam_12);
			break;
		}
	}
	
	public static String digitalExchange(String pre){
		// Splits the integer into its last digit and the rest, joined by a dot, so 35 becomes 3.5
		// and 7 becomes 0.7. Non-numeric input makes parseInt throw NumberFormatException.
		int parseInt = Integer.parseInt(pre);
		
		int tens = parseInt/10;
		int units = parseInt%10;
		
		return tens+"."+units;
	}
	
}
