// Stand-in for the GL view toolkit's screen base class.
package com.go.ui.widget;

import android.view.View;

public class BaseScreen {

	public BaseScreen() {
	}

	@SuppressWarnings("deprecation")
	public static void setSystemUiVisibility(View view, int visibility) {
		view.setSystemUiVisibility(visibility);
	}
}
