/*
 * Static checks: a() combines a flag with two calls on d and compares d.a() against this process's
 * uid, while a(Context, String) reads the package's ApplicationInfo flags.
 */
package com.google.android.gms.b;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

public class j
{
    public static boolean a()
    {
        return com.google.android.gms.common.internal.b.a && d.b() && 
                d.a() == Process.myUid();
    }

    /**
     * 判断该应用是否处于停止状态
     */
    public static boolean a(Context context, String packageName)
    {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        try
        {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // An unknown package ends in the catch and reports false.
            if ((info.flags & ApplicationInfo.FLAG_STOPPED) != 0)
            {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }
}
