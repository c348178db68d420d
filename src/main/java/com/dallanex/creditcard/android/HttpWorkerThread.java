/*
 * Runs HTTP requests for the manager on its own looper thread. handleRequest builds either a POST
 * with a GBK-encoded form or a GET, executes it, and stores the body text or the saved file name
 * in request.response. Success sends message 1 to the request's handler. A failure is
 * re-dispatched after 1000 ms while retryCount lasts; after that it is queued on the manager with
 * message 0, or re-dispatched after 3000 ms, depending on the manager's state.
 */
package com.dallanex.creditcard.android;

import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

class HttpWorkerThread extends HandlerThread {
  final HttpManager manager;
  HttpClientWrapper httpClient;
  int index;

  public HttpWorkerThread(HttpManager httpManager, int index) {
    super("worker" + index);
    manager = httpManager;
    this.index = index;
  }

  final void handleRequest(HttpRequest request) {
    boolean isClientError = false;
    HttpUriRequest uriRequest;
    // type 1: POST, 2: GET, 3: file download
    if (request.type == 1) {
      HttpPost httppost = new HttpPost(request.url);
      try {
        httppost.setEntity(new UrlEncodedFormEntity(request.params, "GBK"));
      } catch (UnsupportedEncodingException e) {
        Log.e("HttpManager", e.getMessage(), e);
        isClientError = true;
      }
      uriRequest = httppost;
    } else {
      // Types 2 and 3 both issue a GET; type 3 differs only in how the body is handled.
      uriRequest = new HttpGet(request.url);
    }

    if (!isClientError && request.type == 1) {
      try {
        StringBuffer sb = new StringBuffer();
        HttpResponse response = httpClient.execute(uriRequest);
        if (response == null) {
          // A null response ends the request with no message and no retry.
          return;
        }

        HttpEntity entity = response.getEntity();
        String charset = EntityUtils.getContentCharSet(entity);
        if (TextUtils.isEmpty(charset)) {
          // When the response names no charset, the body is decoded as GBK, the same charset the
          // form was sent in.
          charset = "GBK";
        }
        try (InputStreamReader reader = new InputStreamReader(entity.getContent(), charset)) {
          char[] buffer = new char[1024];
          int readLen = -1;
          while ((readLen = reader.read(buffer, 0, buffer.length)) != -1) {
            sb.append(buffer, 0, readLen);
          }
          request.response = sb.toString();
        }
      } catch (ClientProtocolException e) {
        isClientError = true;
      } catch (IOException e) {
        isClientError = true;
      }
    } else if (!isClientError && request.type == 3) {
      try {
        HttpResponse response = httpClient.execute(uriRequest);
        if (response == null) {
          return;
        }

        try (InputStream is = response.getEntity().getContent()) {
          // A download request carries the file name in its first parameter and the target
          // directory in its second. They are joined with no separator, so the directory must end
          // with one.
          String filename = request.params.get(0).getValue();
          String downloadPath = request.params.get(1).getValue();
          File localImageFile = new File(downloadPath + filename);
          if (localImageFile.exists()) {
            // An existing file of that name is replaced, not appended to.
            localImageFile.delete();
          }
          localImageFile.createNewFile();
          try (FileOutputStream fos = new FileOutputStream(localImageFile)) {
            int readLen = -1;
            byte[] datas = new byte[4096];
            while ((readLen = is.read(datas)) != -1) {
              fos.write(datas, 0, readLen);
            }
          }
          // On success, response holds the file name, not the contents.
          request.response = filename;
        }
      } catch (ClientProtocolException e) {
        isClientError = true;
      } catch (IOException e) {
        isClientError = true;
      }
    } else if (!isClientError && request.type == 2) {
      try {
        HttpResponse resp = httpClient.execute(uriRequest);
        HttpEntity entity = resp.getEntity();
        String charset = EntityUtils.getContentCharSet(entity);
        if (TextUtils.isEmpty(charset)) {
          charset = "GBK";
        }
        request.response = EntityUtils.toString(entity, charset);
      } catch (ClientProtocolException e) {
        isClientError = true;
      } catch (IOException e) {
        isClientError = true;
      }
    } else {
      Log.e("HttpManager", "Not defined requestType: " + request.type);
      // Any other type counts as a failure and enters the retry path below.
      isClientError = true;
    }

    if (!isClientError) {
      if (request.handler != null) {
        Message msg = request.handler.obtainMessage(1, request);
        request.handler.sendMessage(msg);
      }
    } else if (request.retryCount > 0) {
      request.retryCount--;
      // Each retry uses up one from retryCount and goes back through the dispatch handler after
      // 1000 ms, so a request with retryCount 2 is tried three times in all.
      manager.sendMessageDelayed(request, 1000);
    } else if (request.handler != null) {
      synchronized (manager) {
        // State 0 switches to 1 before queuing, so failures in state 0 or 1 are all queued and
        // reported with message 0. In any other state the request is re-dispatched after 3000 ms
        // without using up a retry.
        if (manager.state == 0) {
          manager.state = 1;
          manager.pendingQueue.add(request);
          request.handler.sendMessage(request.handler.obtainMessage(0, request));
        } else if (manager.state == 1) {
          manager.pendingQueue.add(request);
          request.handler.sendMessage(request.handler.obtainMessage(0, request));
        } else {
          manager.sendMessageDelayed(request, 3000);
        }
      }
    }
  }

  public void initHandler() {
    // Stores this worker's handler in the manager's array at this thread's index, bound to this
    // thread's looper.
    httpClient = HttpClientWrapper.create("", manager.context);
    manager.workerHandlers[index] = new WorkerHandler(this, getLooper());
  }
}
