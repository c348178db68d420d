/*
 * Stand-in for the afinal library's image loader net.tsz.afinal.FinalBitmap, which no package
 * registry serves. It has only the members the app calls: it fetches the image over HTTP on a
 * worker thread, decodes it and sets it on the view on the main thread. No caching.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalBitmap");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mainHandler;

	private FinalBitmap(Context context) {
		mainHandler = new Handler(context.getMainLooper());
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public void display(View view, String url) {
		display(view, url, null, null);
	}

	/** Shows loadingBitmap at once, then the image at url, or failBitmap if it cannot be had. */
	public void display(final View view, final String url, Bitmap loadingBitmap, final Bitmap failBitmap) {
		show(view, loadingBitmap);
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap loaded = load(url);
				final Bitmap shown = loaded != null ? loaded : failBitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						show(view, shown);
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void show(View view, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
