/*
 * Stand-in for afinal's FinalHttp (afinal is not served by any registry). It does real HTTP with
 * HttpURLConnection on a worker thread: a form POST (multipart when a File was put), a GET with the
 * params as query string. The reply text goes to onSuccess on the main thread; an error or a
 * non-2xx status to onFailure.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private int timeout = 10000;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public <T> void post(String url, AjaxCallBack<T> callBack) {
		post(url, null, callBack);
	}

	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send("POST", url, params, callBack);
	}

	public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		if (params != null && !params.getParamString().isEmpty())
			url += (url.contains("?") ? "&" : "?") + params.getParamString();
		send("GET", url, null, callBack);
	}

	private <T> void send(final String method, final String url, AjaxParams params, final AjaxCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		final byte[][] body = new byte[1][];
		// Unlike afinal, which streams a file while the request is sent, this stub builds the
		// whole body here on the calling thread and holds it in memory. A file that can't be read
		// makes post throw a RuntimeException at once, and onFailure is never called.
		final String contentType = params == null ? null : encode(params, body);
		POOL.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(escape(url)).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod(method);
					if (contentType != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", contentType);
						OutputStream out = conn.getOutputStream();
						out.write(body[0]);
						out.close();
					}
					final int code = conn.getResponseCode();
					InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					final String text = is == null ? "" : new String(read(is), StandardCharsets.UTF_8);
					// This stub never calls onLoading, through which afinal can report progress.
					// Each request gets exactly one callback: onSuccess or onFailure.
					main.post(new Runnable() {
						@SuppressWarnings("unchecked")
						public void run() {
							if (code >= 200 && code < 300)
								callBack.onSuccess((T) text);
							else
								callBack.onFailure(new RuntimeException("HTTP " + code), code, text);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, 0, e.toString());
						}
					});
				}
			}
		});
	}

	/** Fills body[0] with the request body and returns its content type. */
	private static String encode(AjaxParams params, byte[][] body) {
		if (params.fileParams.isEmpty()) {
			body[0] = params.getParamString().getBytes(StandardCharsets.UTF_8);
			return "application/x-www-form-urlencoded; charset=UTF-8";
		}
		String boundary = "----afinal" + System.nanoTime();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (Map.Entry<String, String> e : params.urlParams.entrySet())
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
			for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + e.getValue().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				out.write(read(new FileInputStream(e.getValue())));
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
			body[0] = out.toByteArray();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		return "multipart/form-data; boundary=" + boundary;
	}

	/** Percent-encodes the characters a URL may not carry as they are (a city name in a query). */
	private static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c > 0x20 && c < 0x7f)
				sb.append((char) c);
			else
				sb.append('%').append(String.format("%02X", c));
		}
		return sb.toString();
	}

	private static byte[] read(InputStream is) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) > 0)
			out.write(buf, 0, n);
		is.close();
		return out.toByteArray();
	}
}
