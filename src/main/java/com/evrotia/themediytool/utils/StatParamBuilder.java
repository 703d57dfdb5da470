package com.evrotia.themediytool.utils;

/**
 * The text the statistics SDK takes for a record.
 */
public class StatParamBuilder {

	/** The record's "||"-joined fields, or "" for none. */
	public static String build(StringBuffer data) {
		return data == null ? "" : data.toString();
	}

	/** A report's statistics type as text. */
	public static String build(int type) {
		return String.valueOf(type);
	}
}
