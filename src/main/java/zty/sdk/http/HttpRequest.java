/*
 * Sends one form-encoded POST to the SDK server on a new background thread and reports the outcome
 * on the main thread. start() spawns a thread that runs run(). run() encodes params into the body,
 * posts it to Constants.SERVER_URL + path and reads the reply only on HTTP 200. It then parses the
 * reply with the parser and hands the callback call to mainHandler. The volatile cancelled flag is
 * set from any thread and read on the main thread, so cancelTask() only takes effect before that
 * posted runnable runs.
 */
package zty.sdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import zty.sdk.game.Constants;
import zty.sdk.utils.Util_G;

/**
 * 向SDK服务器发送一次表单请求：在后台线程 POST 到 SERVER_URL + path，解析后在主线程回调。
 */
public class HttpRequest<T> implements Runnable {

	/**
	 * Shared by all requests; posting through it is what puts every callback on the main thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final String path;
	private final Map<String, String> params;
	private final ResponseParser<T> parser;
	private final HttpCallback<T> callback;
	/**
	 * Set by cancelTask; a cancelled request still runs to its end but its answer is dropped.
	 */
	private volatile boolean cancelled = false;

	public HttpRequest(String path, Map<String, String> params, ResponseParser<T> parser, HttpCallback<T> callback) {
		this.path = path;
		this.params = params;
		this.parser = parser;
		this.callback = callback;
	}

	public HttpRequest<T> start() {
		new Thread(this, "sdk-http").start();
		return this;
	}

	public void cancelTask() {
		cancelled = true;
	}

	@Override
	public void run() {
		String response = null;
		try {
			StringBuilder body = new StringBuilder();
			// Example: entries a=1 and b="x y" give "a=1&b=x+y". Only values are URL-encoded, and
			// a null value is sent as empty. Pair order follows the map's own iteration order.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			Util_G.debug_i("sdk_http", path + "?" + body);
			HttpURLConnection conn = (HttpURLConnection) new URL(Constants.SERVER_URL + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any other status leaves response null, exactly like an exception, so the callback
			// sees code -1.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				in.close();
				response = buf.toString("UTF-8");
			}
			conn.disconnect();
		} catch (Exception e) {
			Util_G.debug("请求失败：" + path + " " + e);
		}
		// Parsing still happens on the background thread, even for a cancelled request; a parser
		// returning null becomes failure code 0.
		final T result = response == null ? null : parser.getResponse(response);
		final boolean noAnswer = response == null;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The flag is checked at delivery time, so a cancel that lands after the request
				// has finished still drops the answer.
				if (cancelled) {
					Util_G.debug("请求已取消：" + path);
				} else if (noAnswer) {
					callback.onFailure(-1, "网络连接失败，请稍后再试");
				} else if (result == null) {
					callback.onFailure(0, "数据解析失败");
				} else {
					callback.onSuccess(result);
				}
			}
		});
	}
}
