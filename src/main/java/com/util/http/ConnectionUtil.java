package com.util.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/*
 * 提供与服务器的通讯 服务类型 ：ConnectionUtil
 * 服务器地址取自系统属性 "fly.server", 未设置时为本机。
 */
public class ConnectionUtil {

	public static final String DEFAULT_SERVER = "http://localhost:8080/fly/";

	public static String serverUrl() {
		return System.getProperty("fly.server", DEFAULT_SERVER);
	}

	/**
	 * POSTs params as a UTF-8 form (null values are sent as "") to serverUrl() + action and
	 * returns the body; throws on I/O errors and on any status other than 200.
	 */
	public static String post(Map<String, Object> params, String action) throws Exception {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				Object v = e.getValue();
				pairs.add(new BasicNameValuePair(e.getKey(), v == null ? "" : String.valueOf(v)));
			}
		}
		HttpPost post = new HttpPost(serverUrl() + action);
		post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		HttpResponse response = CustomerHttpClient.getInstance().execute(post);
		int code = response.getStatusLine().getStatusCode();
		String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		if (code != 200) {
			throw new IOException("HTTP " + code + " for " + action);
		}
		return body;
	}

	/**
	 * Executes the request as given; the caller reads the status and streams the entity.
	 */
	public static HttpResponse executeLoad(HttpUriRequest request) throws Exception {
		return CustomerHttpClient.getInstance().execute(request);
	}
}
