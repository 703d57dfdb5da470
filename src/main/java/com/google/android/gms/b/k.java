package com.google.android.gms.b;

public final class k {
	
	/**
	 * Returns true on API level 21 or later.
	 */
    public static boolean a()
    {
        // API level 21 is the threshold. Devices running level 21 or any later level all return
        // true.
        return a(android.os.Build.VERSION_CODES.LOLLIPOP);
    }

    /**
     * 判断当前 sdk 版本是否不低于 apiLevel
     */
    private static boolean a(int apiLevel)
    {
        return android.os.Build.VERSION.SDK_INT >= apiLevel;
    }
    
}
