/*
 * Central singleton for local theme packages: it lists theme zips in the packages directory,
 * installs bundled default themes from assets, records the current theme package, and starts
 * update checks and outside links. A ThemeDirObserver built in the constructor calls
 * refreshContainer when a file is created or deleted, which reloads the registered
 * GLLocalContainerView. checkUpdate sets checkingUpdate, and UpdateCallbackImpl clears it when a
 * check ends. getCurrentPackage returns null until queryCurrentTheme has run.
 */
package com.evrotia.themediytool.localmanage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.FileObserver;
import android.widget.Toast;

import com.evrotia.themediytool.GlobalState;
import com.evrotia.themediytool.R;
import com.evrotia.themediytool.config.StoragePaths;
import com.evrotia.themediytool.utils.AppInfo;
import com.evrotia.themediytool.utils.AppShareUtils;
import com.evrotia.themediytool.utils.AppUtils;
import com.evrotia.themediytool.utils.FileUtils;
import com.evrotia.themediytool.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LocalThemeManager {
	/**
	 * Each entry must contain _default_v, because installDefaultTheme cuts the name at its last
	 * occurrence; without it, substring gets -1 and throws.
	 */
	public static final String[] DEFAULT_THEME_ZIPS = {
		"diytheme_golauncher_default_v1.0.zip" };
    /**
     * Null until queryCurrentTheme runs; VisibilityTask compares item package names with it.
     */
    private String currentPackage;
    private ThemeStateListener listener;
    private boolean running;
    /**
     * Registered by the UI; refreshContainer does nothing while it is null.
     */
    private GLLocalContainerView container;
    private FileObserver fileObserver;
    
    private static LocalThemeManager instance;
	/**
	 * Package-private so UpdateCallbackImpl can clear it when a check ends.
	 */
	boolean checkingUpdate;
	Context context;

    private LocalThemeManager() {
    	context = GlobalState.getAppContext();
        fileObserver = new ThemeDirObserver(this, StoragePaths.themePackagesDir);
        // Watching begins when the singleton is built, so the first getInstance call also starts
        // directory refreshes.
        fileObserver.startWatching();
    }

    public static LocalThemeManager getInstance() {
    	if (instance == null) {
    		synchronized (LocalThemeManager.class) {
    			instance = new LocalThemeManager();
    		}
    	}
    	return instance;
    }

    public void setListener(ThemeStateListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void notifyStarted() {
        // running changes only when a listener is set; without one, these calls have no effect.
        if (listener != null) {
            listener.onStart();
            running = true;
        }
    }

    public void notifyStopped() {
        if (listener != null) {
            listener.onStop();
            running = false;
        }
    }
    
    public void setContainer(GLLocalContainerView container) {
    	this.container = container;
    }
    
    public void refreshContainer() {
    	if (container != null) {
            container.loadThemes();
    	}
    }

    /**
     * 通过文件名称匹配的方式列出当前资源目录下所有主题文件
     */
    public List<ThemeInfo> listThemeFiles() {
        // Returns null when the directory is missing or cannot be listed, and an empty list when
        // no name passes ZipFileFilter.
        File file = new File(StoragePaths.themePackagesDir);
        List<ThemeInfo> list = null;
        if (file.exists()) {
            list = new ArrayList<ThemeInfo>();
            File[] files = file.listFiles(new ZipFileFilter(this));
            if (files == null) {
                return null;
            }
            
            List<File> filelist = Arrays.asList(files);
            // Descending name order decides the ids: for matching names ending _2.zip and _1.zip,
            // the _2 file gets id 0.
            Collections.sort(filelist, new ThemeFileComparator(this));
        
          try{
            for(int i=0; i < filelist.size(); ++i){
            	File f1 = filelist.get(i);
            	// A directory that passes the filter is skipped but still uses up its index, so
            	// ids can have gaps.
            	if (f1.isFile()) {
            		ThemeInfo info = new ThemeInfo();
            		info.setThemeId(i);
            		info.setPath(f1.getPath());			
            		list.add(info);
            	}	
            }
          } catch (Exception e){
        	  // An exception ends the loop, and the entries added so far are returned.
        	  e.printStackTrace();
          }
        }
        
        return list;
    }

    public void rateApp() {
		// The market scheme opens the store app when it is present; otherwise the web listing
		// opens.
		if(AppUtils.isGooglePlayInstalled(context)) {
			  AppUtils.openInGooglePlay(context,"market://details?id=com.evrotia.themediytool"); 
		} else { 
			  AppUtils.openUrl(context,"https://play.google.com/store/apps/details?id=com.evrotia.themediytool");														
		}
	}

    public void openFacebook(){
        try
        {
            // Throws NameNotFoundException when the Facebook app is absent, which falls through to
            // the web page.
            int v = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;

            // The installed app's version code picks between two deep link forms.
            if(v >= 3002850)
            {
                Uri uri = Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/exampleapp");
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW, uri );
                // Needed because context is the application context rather than an Activity.
                facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(facebookIntent);
            }
            else
            {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/YOUR_PAGE_ID"));
                facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GlobalState.getActivity().startActivity(facebookIntent);
            }
        } catch (PackageManager.NameNotFoundException e) {
        	 AppUtils.openUrl(context,"https://www.facebook.com/exampleapp");
        }
    }

    public void shareContent(String title, String text, String path, String packages){
		AppShareUtils.shareContent(title, text, path, packages);
    }
    

    public void openTermsOfService() {
    	 // When offline, only a toast is shown and nothing starts.
    	 if(!AppInfo.isNetworkConnected(context)){
 			ToastUtils.showToast(context.getResources().getString(R.string.net_work_invalue), Toast.LENGTH_SHORT);
 		} else {
 			Intent intent = new Intent(context, TermOfServiceWebViewActivity.class);
 			// The web view activity loads the page given as the intent data.
 			intent.setData(Uri.parse("http://terms.example/index.html"));
 			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
 			context.startActivity(intent);
 		}
   }

    public void checkUpdate() {		
    	if(!AppInfo.isNetworkConnected(context)){
			ToastUtils.showToast(context.getResources().getString(R.string.net_work_invalue), Toast.LENGTH_SHORT);
		} else {
			// Blocks a second check while one is pending. Every UpdateCallbackImpl outcome except
			// onCheckStarted clears the flag.
			if(!checkingUpdate){			
		        checkingUpdate = true;
		        UpdateChecker.checkVersion(new UpdateCallbackImpl(this));
		    }
		}	
    }

    /**
     * 安装预置主题包
     */
    public void copyDefaultThemes() {
        File themeDirFile = new File(StoragePaths.themePackagesDir);
        for (String defaultThemeName : DEFAULT_THEME_ZIPS) {
            installDefaultTheme(themeDirFile, defaultThemeName);
        }
    }

    private void installDefaultTheme(File themeDirFile, String defaultThemeName) {
        // 检查存在的主题
        String themePrefix = defaultThemeName.substring(0,
                defaultThemeName.lastIndexOf("_default_v"));
        // For diytheme_golauncher_default_v1.0.zip the prefix is diytheme_golauncher, so a file
        // like diytheme_golauncher_default_v0.9.zip is deleted while the exact name is kept.
        File[] files = themeDirFile.listFiles(new FileNamePrefixFilter(this, themePrefix));
        if (files != null) {
            for (File f : files) {
                // 不是当前主题的都删掉
                if (!f.getName().equals(defaultThemeName)) {
                    f.delete();
                }
            }
        }

        // 最后拷贝默认主题文件
        String dstFilePath = StoragePaths.themePackagesDir + File.separator + defaultThemeName;
        // Copies from the themes folder in assets only when the exact file is absent, so an
        // existing copy is not rewritten.
        if (!FileUtils.isFileExist(dstFilePath)) {
            FileUtils.copyAssetsFile(GlobalState.getAppContext(), "themes" + File.separator
                    + defaultThemeName, dstFilePath);
        }
    }

    /**
     * 通过customer方式通过provider获得当前使用的主题包名
     */
    public void queryCurrentTheme() {
        // Reads the first column of the first row returned by the content provider.
        Cursor cur = context.getContentResolver().query(
                Uri.parse("content://com.evrotia.golauncher.gocontentprovider/curtheme"),
                null, null, null, null);
        if (cur != null) {
            try {
                if (cur.getCount() > 0 && cur.moveToFirst()) {
                    currentPackage = cur.getString(0);
                    // The finally block still closes the cursor on this early return.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }

        }
        // Reached when the cursor is null, empty or throws, which leaves a fixed fallback package
        // as the current one.
        currentPackage = "default_theme_package_3";

    }

    public String getCurrentPackage() {
        return currentPackage;
    }
}
