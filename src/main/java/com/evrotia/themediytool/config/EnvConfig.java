/*
 * Reads environment settings at startup. init creates the theme package folder and takes the debug
 * flag and channel number from the manifest meta-data. In debug builds it then loads the
 * statistics flags from env.conf, or writes that file with the current values when it is missing.
 * The static fields keep their defaults until init runs. serverAddress works separately and maps a
 * host name to a URL from server.conf on each call.
 */
package com.evrotia.themediytool.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 环境配置类，开发人员可以通过该类，取到有关应用环境的配置
 */
public class EnvConfig {

    /**
     * 是否允许debug，如果非正式版，这里将设成true
     */
    public static boolean isDebug = false;
    /**
     * 渠道编号，从Manifest的meta-data中读取
     */
    public static int channel = 200;

    /**
     * 是否打印Statistics日志，默认不打印
     */
    public static boolean statisticsLogEnabled = false;
    /**
     * 是否为Statistics调试模式，默认非调试模式
     */
    public static boolean statisticsDebugMode = false;

    /**
     * 初始化配置
     */
    public static void init(Context context) {
        //第一步：建立目录
        File file = new File(StoragePaths.themePackagesDir);
        // mkdirs also creates rootDir and any other missing parent folders. Its result is not
        // checked.
        if (!file.exists()) {
            file.mkdirs();
        }

        //第二步：获取渠道编号、是否允许debug
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // A missing "production" key reads as false, which turns debug on. If metaData is
            // null, the catch below leaves both isDebug and channel at their defaults.
            isDebug = !bundle.getBoolean("production");
            // A missing "channel" key yields 0, which replaces the default of 200.
            channel = bundle.getInt("channel");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Only debug builds read or create env.conf. Release builds keep the statistics flags at
        // their defaults.
        if (isDebug) {
            // 第三步：载入环境配置文件
            File envConfig = new File(StoragePaths.rootDir + "/config/env.conf");
            if (envConfig.exists()) {
                try (FileInputStream in = new FileInputStream(envConfig)) {
                    Properties properties = new Properties();
                    properties.load(in);

                    loadProperties(properties);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // When there is no file, one is written with the current flag values, giving a
                // template to edit for the next launch.
                try {
                    envConfig.getParentFile().mkdirs();

                    Properties properties = new Properties();
                    saveProperties(properties);

                    try (FileOutputStream out = new FileOutputStream(envConfig)) {
                        properties.store(out, null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 服务器地址：server.conf 中以主机名为键的地址（如 version.example=http://127.0.0.1:8080），
     * 没有该项时为 http://主机名
     */
    public static String serverAddress(String host) {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(StoragePaths.serverConfigFile)) {
            properties.load(in);
        } catch (Exception ex) {
            // no setting: the address the code names stays
        }
        // The file is read again on every call, so edits take effect without a restart. A failed
        // read leaves the properties empty, so every host falls back.
        return properties.getProperty(host, "http://" + host);
    }

    private static void saveProperties(Properties properties) {
        properties.setProperty("STATISTIC_ENABLE_LOG", Boolean.toString(statisticsLogEnabled));
        properties.setProperty("STATISTIC_DEBUG_MODE", Boolean.toString(statisticsDebugMode));
    }

    private static void loadProperties(Properties properties) {
        // Boolean.parseBoolean returns false for a missing key and for any value other than a
        // case-insensitive "true".
        statisticsLogEnabled = Boolean.parseBoolean(properties.getProperty("STATISTIC_ENABLE_LOG"));
        statisticsDebugMode = Boolean.parseBoolean(properties.getProperty("STATISTIC_DEBUG_MODE"));
    }
}
