/*
 * Public screen type extending BaseScreen that adds no members.
 */
package com.evrotia.themediytool;

import com.go.ui.widget.BaseScreen;

public class ThemeBaseScreen extends BaseScreen {

}
