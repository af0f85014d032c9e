/*
 * Download listener for tt express draw ads. The two flags make sure the start and finish reports
 * go out at most once per listener, however often the backend repeats those callbacks. When a
 * download finishes it asks ApkInstaller to install the APK at adInfo.apkPath.
 */
package com.lannevel.union.sdk.ad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.install.ApkInstaller;
import com.lannevel.union.sdk.report.AdReporter;

final class ExpressDownloadListener implements TTAppDownloadListener {
    /**
     * Both flags start false and are never reset, so one listener reports at most one start and
     * one finish.
     */
    private boolean activeReported;
    private boolean finishedReported;
    final DrawVideoAdImpl outer;

    ExpressDownloadListener(DrawVideoAdImpl outer) {
        this.outer = outer;
    }

    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!this.activeReported) {
            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载开始");
            AdReporter.reportDownloadStart(this.outer.adInfo);
            this.activeReported = true;
        }
    }

    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        // Failures are only logged; no report is sent and the flags stay as they are.
        Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载出错");
    }

    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!this.finishedReported) {
            Log.d("UAD_LOG", "头条Draw视频流广告(模版)下载完成");
            AdReporter.reportDownloadFinish(this.outer.adInfo);
            // Installing needs adInfo.apkPath; without adInfo only the finish report is sent, but
            // the flag is still set.
            if (this.outer.adInfo != null) {
                String apkPath = this.outer.adInfo.apkPath;
                Log.d("UAD_LOG", "准备安装头条Draw视频流广告(模版) " + apkPath);
                ApkInstaller.install(apkPath, this.outer.adInfo);
            }

            this.finishedReported = true;
        }
    }

    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    public void onIdle() {
    }

    public void onInstalled(String fileName, String appName) {
    }
}
