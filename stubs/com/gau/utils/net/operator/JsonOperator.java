package com.gau.utils.net.operator;

import org.json.JSONObject;

/**
 * Stand-in for the maker's HTTP library: the body as a JSONObject.
 */
public class JsonOperator implements IHttpOperator {

	@Override
	public Object operate(String body) throws Exception {
		return new JSONObject(body);
	}
}
