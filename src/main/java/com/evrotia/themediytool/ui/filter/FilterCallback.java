package com.evrotia.themediytool.ui.filter;

/**
 * Filter Action Callback
 */
public interface FilterCallback {
}
