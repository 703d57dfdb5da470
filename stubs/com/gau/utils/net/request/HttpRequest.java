package com.gau.utils.net.request;

import com.gau.utils.net.RequestListener;
import com.gau.utils.net.operator.IHttpOperator;
import com.gau.utils.net.operator.StringOperator;
import com.gau.utils.net.result.RequestResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;

/**
 * Stand-in for the maker's HTTP library: a GET of a URL (java.net) that reports to its
 * RequestListener. run() makes the request on the calling thread; hand it to HttpTaskExecutor to
 * run it in the background.
 */
public class HttpRequest implements Runnable {

	/** The code onError gets: no answer came. */
	private static final int ERROR_NO_RESPONSE = -1;

	private static final int TIMEOUT = 15000;

	private final String url;
	private final RequestListener listener;
	private IHttpOperator operator = new StringOperator();
	private int retryTimes;

	public HttpRequest(String url, RequestListener listener) {
		this.url = url;
		this.listener = listener;
	}

	/** How many more times a request that got no answer is tried. */
	public void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	/** What the body becomes in the result; a String unless set. */
	public void setOperator(IHttpOperator operator) {
		this.operator = operator;
	}

	@Override
	public void run() {
		listener.onStart(this);
		for (int attempt = 0;; attempt++) {
			int code;
			String message;
			String body = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(TIMEOUT);
				connection.setReadTimeout(TIMEOUT);
				try {
					code = connection.getResponseCode();
					message = connection.getResponseMessage();
					if (code / 100 == 2) {
						body = read(connection.getInputStream());
					}
				} finally {
					connection.disconnect();
				}
			} catch (MalformedURLException | IllegalArgumentException e) {
				listener.onError(this, ERROR_NO_RESPONSE);
				return;
			} catch (IOException e) {
				if (attempt < retryTimes) {
					continue;
				}
				listener.onError(this, ERROR_NO_RESPONSE);
				return;
			}
			if (body == null) {
				listener.onResponseError(this,
						new BasicHttpResponse(HttpVersion.HTTP_1_1, code, message), code);
			} else {
				Object result;
				try {
					result = operator.operate(body);
				} catch (Exception e) {
					result = null;
				}
				listener.onFinish(this, new RequestResult(result));
			}
			return;
		}
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
