/*
 * Empty class with no fields or methods.
 */
package com.evrotia.themediytool.ui.filter;

class FilterPlaceholder {
}
