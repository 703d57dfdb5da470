/*
 * Shared drawing constants: the tangents of 70 and 45 degrees given in radians (tan 45 ≈ 1.0), and
 * a size factor of 3.5 when the screen height is above 1080, otherwise 2.0.
 */
package com.evrotia.themediytool.config;

import com.evrotia.themediytool.utils.DisplayUtils2;

/**
 * <br>Description 界面绘制常量
 */
public interface DrawConstants {

	// 窗口变换常量
	static float tan70Degrees = (float) Math.tan(1.2217304763615013);
	static float tan45Degrees = (float) Math.tan(0.78539815);
	static float tanDiagonal = (float) Math.tan(0.78539815);
	static float sizeFactor = DisplayUtils2.getScreenHeight() > 1080 ? 3.5f
			: 2.0f;

}
