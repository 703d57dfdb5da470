package com.gau.utils.net.result;

/**
 * Stand-in for the maker's HTTP library: the result of a finished request.
 */
public class RequestResult {

	private final Object result;

	public RequestResult(Object result) {
		this.result = result;
	}

	/** The body as the request's operator made it, or null when it could not be read so. */
	public Object getResult() {
		return result;
	}
}
