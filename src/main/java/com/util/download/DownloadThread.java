/*
 * Downloads one URL on a worker thread into the fixed client file path and reports to a Handler
 * through message codes. 501 carries a percent in arg1, 502 marks the end, 506 a non-200 status
 * and 505 any thrown exception. The percent is computed against the size string the caller passes
 * in, not against the length the response reports.
 */
package com.util.download;

import android.os.Handler;
import android.os.Message;

import com.activity.FlyApplication;
import com.util.LogUtil;
import com.util.http.ConnectionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class DownloadThread implements Runnable {

	private String url;
	private Handler handler;
	private String fileSize;

	public DownloadThread(String url,Handler handler,String fileSize) {
		this.url = url;
		this.handler = handler;
		this.fileSize = fileSize;
	}

	@Override
	public void run() {
		final HttpGet request = new HttpGet(url);
		HttpResponse response;
		try {
			// Asks for an uncompressed body so the bytes counted match the expected size used for
			// the percentage.
			request.setHeader("Accept-Encoding", "identity");
			response = ConnectionUtil.executeLoad(request);
			HttpEntity httpEntity = response.getEntity();
			if (response.getStatusLine().getStatusCode() == 200) {
				// fileSize must be a decimal string; a bad value throws and is reported as 505,
				// and zero makes the percent step throw too.
				Long length = Long.parseLong(fileSize);

				InputStream is = httpEntity.getContent();
				FileOutputStream fileOutputStream = null;
				if (is != null) {
					File file = new File(FlyApplication.DOWNLOAD_CLIENT_PATH);
					fileOutputStream = new FileOutputStream(file);
					byte[] buf = new byte[1024];
					int ch = -1;
					long count = 0;
					while ((ch = is.read(buf)) != -1) {
						fileOutputStream.write(buf, 0, ch);
						// Example: with fileSize "2048", the first 1024-byte read makes count 1024
						// and 1024*100/2048 sends 50. The product is computed as a long before the
						// int cast, so large files do not overflow it.
						count += ch;
						// 501: 下载进度
						sendMsg(501, (int)(count * 100 / length));
						LogUtil.e("count:"+count+",length:"+length);
						LogUtil.e("count*100/length:"+(int)(count * 100 / length));
					}
				}
				// 502: 下载完成
				sendMsg(502, 0);
				// The completion message is sent before the stream is flushed and closed, so the
				// handler can see 502 while the file is still being finished.
				fileOutputStream.flush();
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			}else{
				// 506: 服务器响应错误
				sendMsg(506, 0);
			}
		} catch (Exception e) {
			// 505: 下载异常
			sendMsg(505, 0);
		}
	}

	/**
	 * A new Message is built for each call: what holds the code, and arg1 holds the percent, or 0
	 * for codes that are not progress.
	 */
	private void sendMsg(int what,int progress) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = progress;
		handler.sendMessage(msg);
	}
}
