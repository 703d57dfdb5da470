package com.gau.utils.net;

import com.gau.utils.net.request.HttpRequest;
import com.gau.utils.net.result.RequestResult;

import org.apache.http.HttpResponse;

/**
 * Stand-in for the maker's HTTP library: what a request reports, on the thread that runs it.
 */
public interface RequestListener {

	/** The request starts its connection. */
	void onStart(HttpRequest request);

	/** A 2xx answer; the result holds the body as the request's operator made it. */
	void onFinish(HttpRequest request, RequestResult result);

	/** Any other HTTP status, with the response and its code. */
	void onResponseError(HttpRequest request, HttpResponse response, int code);

	/** No answer: the request could not be made (bad address, network failure). */
	void onError(HttpRequest request, int code);
}
