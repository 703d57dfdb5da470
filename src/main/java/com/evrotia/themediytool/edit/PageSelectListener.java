/*
 * Single-method callback that receives an int when a page is selected.
 */
package com.evrotia.themediytool.edit;

public interface PageSelectListener {
  void onPageSelected(int i);
}
