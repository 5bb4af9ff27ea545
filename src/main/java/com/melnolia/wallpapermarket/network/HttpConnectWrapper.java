/*
 * Sends one POST to Constants.URL plus an action path, using the connect and read timeouts from
 * Constants, and returns the reply body decoded as UTF-8. Any status other than 200 becomes an
 * IOException that names the code and the URL. The connection is disconnected on every path,
 * whether the call succeeds or throws.
 */
package com.melnolia.wallpapermarket.network;

import android.content.Context;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnectWrapper {
	public HttpConnectWrapper(Context context) {
	}

	/**
	 * POSTs body to Constants.URL + action and returns the answer's text. contentType defaults to
	 * JSON when null.
	 */
	public String httpPost(String action, byte[] body, String contentType) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(Constants.URL + action).openConnection();
		try {
			connection.setConnectTimeout(Constants.HTTP_CONNECT_TIMEOUT);
			connection.setReadTimeout(Constants.HTTP_READ_TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", contentType == null ? "application/json; charset=UTF-8" : contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			// The body must be fully written and the stream closed before getResponseCode, which
			// sends the request and waits for the reply.
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " from " + Constants.URL + action);
			}
			InputStream in = connection.getInputStream();
			try {
				return IOUtils.toString(in, "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
