package com.gau.utils.net.operator;

/**
 * Stand-in for the maker's HTTP library: the body as a String.
 */
public class StringOperator implements IHttpOperator {

	@Override
	public Object operate(String body) {
		return body;
	}
}
