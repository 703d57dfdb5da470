package com.gau.utils.net.operator;

/**
 * Stand-in for the maker's HTTP library: turns a response body into a request's result.
 */
public interface IHttpOperator {

	Object operate(String body) throws Exception;
}
