/*
 * Maps a fixed set of stock Android activities to bundled icons and names, builds a share chooser
 * limited to a few social and email apps, and decides whether a theme package counts as paid.
 * getAppIcon and getAppName scan defaultComponents and use the matching index into the two
 * parallel resource arrays. shareContent takes its Context from GlobalState. isPaidUser checks
 * flags in the theme's own preferences first and only then falls back to the license file check.
 */
package com.evrotia.themediytool.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class AppShareUtils {
	/**
	 * Lookup keys for the default-app tables; entry i here pairs with entry i of defaultIcons and
	 * defaultAppNames, so reordering or adding an element needs the same change in both other
	 * arrays.
	 */
	public static final ComponentName[] defaultComponents = {
		new ComponentName("com.android.settings",
        "com.android.settings.Settings"),
		new ComponentName("com.google.android.apps.maps",
        "com.google.android.maps.MapsActivity"),
        new ComponentName("com.google.android.gallery3d",
        "com.cooliris.media.Gallery"),
        new ComponentName("com.android.email",
        "com.android.email.activity.Welcome"),
        new ComponentName("com.android.calculator2",
        "com.android.calculator2.Calculator"),
        new ComponentName("com.android.alarmclock",
        "com.android.alarmclock.AlarmClock"),
        new ComponentName("com.android.music",
        "com.android.music.MusicBrowserActivity"),
        new ComponentName("com.android.camera",
        "com.android.camera.CameraEntry")
	};
	public static final int[] defaultIcons = {
		R.mipmap.default_appicon_settings,
		R.mipmap.default_appicon_maps,
		R.mipmap.default_appicon_gallery,
		R.mipmap.default_appicon_emai,
		R.mipmap.default_appicon_calculator,
		R.mipmap.default_appicon_clock,
		R.mipmap.default_appicon_music,
		R.mipmap.default_appicon_camera
	};
	public static final int[] defaultAppNames = {
		R.string.default_appname_setting,
		R.string.default_appname_map,
		R.string.default_appname_gallery,
		R.string.default_appname_email,
		R.string.default_appname_calculator,
		R.string.default_appname_clock,
		R.string.default_appname_music,
		R.string.default_appname_camera
	};

	/**
	 * 获得默认应用程序icon
	 */
	public static Drawable getAppIcon(Resources r, ComponentName component) {
		// ComponentName.equals compares both package and class name; a component not in the table
		// yields null, so callers must handle a missing icon.
		for (int i = 0; i < defaultComponents.length; i++) {
			if (component.equals(defaultComponents[i])) {
				return r.getDrawable(defaultIcons[i]);
			}
		}
		return null;
	}

	/**
	 * 获得默认应用程序名称
	 */
	public static String getAppName(Resources r, ComponentName component) {
		for (int i = 0; i < defaultComponents.length; i++) {
			if (component.equals(defaultComponents[i])) {
				return r.getString(defaultAppNames[i]);
			}
		}
		return null;
	}
	/**
	 * 分享内容到第三方
	 * 
	 * @param packageName
	 *            未使用
	 * @param subject
	 *            主题
	 * @param text
	 *            分享内容
	 * @param imagePath
	 *            图片路径
	 */
	@SuppressWarnings("deprecation")
	public static void shareContent(
			String packageName,
			String subject, String text, String imagePath) {
		Uri imageUri = null;
		Intent share = new Intent(Intent.ACTION_SEND);
		// The probe intent's type decides which activities queryIntentActivities reports:
		// image/jpg with a stream only when the path names an existing regular file, otherwise
		// text/plain, so a missing image turns the share into text only.
		if (imagePath != null && !imagePath.equals("")) {
			File file = new File(imagePath);
			if (file != null && file.exists() && file.isFile()) {
				share.setType("image/jpg");
				imageUri = Uri.fromFile(file);
				share.putExtra(Intent.EXTRA_STREAM, imageUri);
			} else {
				share.setType("text/plain");
			}
		} else {
			share.setType("text/plain");
		}
		Intent targeted;
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Context context = GlobalState.getAppContext();
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
		// When no activity accepts the probe intent, the method returns without starting anything
		// and without the error toast.
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				String app = info.activityInfo.packageName;
				String clazz = info.activityInfo.name;
				/**
				 * 分享对象：
				 * 1.Twitter
				 * 2.Facebook
				 * 3.Instagram
				 * 4.Email
				 * 5.Google+
				 */
				if ((app.contains("com.twitter.android") && clazz
						.contains("com.twitter.android.composer.ComposerActivity"))
						|| app.contains("com.facebook.katana") || app.contains("com.instagram.android")
						|| app.contains("com.android.email")
						|| app.contains("com.google.android.apps.plus")
						) {
					// Each accepted app gets its own explicit intent, with component and package
					// set and the same type and stream as the probe, so the chooser offers only
					// these activities.
					targeted = new Intent();
					targeted.setComponent(new ComponentName(app, info.activityInfo.name));
					targeted.setAction(Intent.ACTION_SEND);
					targeted.setPackage(app);
					if (imagePath != null && !imagePath.equals("")) {
						File file = new File(imagePath);
						if (file != null && file.exists() && file.isFile()) {
							targeted.setType("image/jpg");
							imageUri = Uri.fromFile(file);
							targeted.putExtra(Intent.EXTRA_STREAM, imageUri);
						} else {
							targeted.setType("text/plain");
						}
					} else {
						targeted.setType("text/plain");

					}
					// Subject and text are added only when non-empty; for example a null subject
					// with text "hi" sends EXTRA_TEXT alone.
					if (!TextUtils.isEmpty(subject)) {
						targeted.putExtra(Intent.EXTRA_SUBJECT, subject);
					}
					if (!TextUtils.isEmpty(text)) {
						targeted.putExtra(Intent.EXTRA_TEXT, text);
					}
					targetedShareIntents.add(targeted);
				}
			}
			if (!targetedShareIntents.isEmpty()) {
				// The first targeted intent becomes the chooser's base target and the rest go in
				// EXTRA_INITIAL_INTENTS; with three matches, one is removed here and two go in the
				// array.
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
						"Choose app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				// The chooser is started from the application context rather than an Activity,
				// which requires FLAG_ACTIVITY_NEW_TASK.
				chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(chooserIntent);
			} else {
				ToastUtils.showToast(
						GlobalState.getAppContext().getResources()
						.getString(R.string.edit_share_error_toast), Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 判断用户是否是收费用户
	 *
	 * @param context
	 *        上下文对像
	 * @param pkgName
	 *        应用程序包名
	 */
	@SuppressWarnings("deprecation")
	public static boolean isPaidUser(Context context, String pkgName) {
		Context tmpContext = null;
		try {
			// CONTEXT_IGNORE_SECURITY lets the call return a context for another installed
			// package; if pkgName is not installed the user is treated as unpaid.
			tmpContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		SharedPreferences preferences = tmpContext.getSharedPreferences(pkgName,
				Context.MODE_WORLD_READABLE);
		// Paid when key_paid_status is set or when the package named under the getjar key is
		// installed; only if both fail is the license file consulted.
		boolean isPaid = preferences.getBoolean("key_paid_status", false);
		String getjar = preferences.getString("getjar", ""); //$NON-NLS-1$
		if (!isPaid && !AppUtils.isPackageInstalled(context, getjar)) {
			return isLicenseValid(pkgName);
		} else {
			return true;
		}
	}

	private static boolean isLicenseValid(String pkgName) {
		try {
			// The path is built from the package name, e.g. com.x.theme reads
			// <root>/GoTheme/com.x.theme.txt.
			String signString = FileUtils.getRootDir()
					+ "/GoTheme/" + pkgName + ".txt"; //$NON-NLS-1$ //$NON-NLS-2$
			if (FileUtils.isFileExist(signString)) {
				signString = EncodingUtils.getString(FileUtils
						.readBytes(signString), "UTF-8"); //$NON-NLS-1$
				signString = com.gau.go.gostaticsdk.d.b
						.b(signString, "LICENSE_KEY_HERE"); //$NON-NLS-1$
				// Valid only when the processed file content equals the user key followed directly
				// by the package name; any exception on the way, such as a read error, ends in
				// false.
				if (signString.equals((AppInfo.getUserKey(GlobalState.getAppContext())
						+ pkgName))) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

}
