/*
 * Starts the system package installer on a downloaded APK file, using the context AdUnionTool
 * kept. AdUnionTool.init must have run before install is called.
 */
package com.lannevel.union.sdk.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.ad.AdInfo;

import java.io.File;

/**
 * Hands a downloaded app ad's APK to the system installer.
 */
public final class ApkInstaller {

    public static void install(String apkPath, AdInfo adInfo) {
        Context context = AdUnionTool.getAdTool().getContext();
        // The log line reads adInfo.appName, so adInfo must be non-null.
        BLogger.d("UAD_LOG", "安装 " + adInfo.appName + " " + apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // This flag is needed because the context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
