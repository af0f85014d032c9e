package com.lannevel.union.sdk.ad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.lannevel.union.sdk.install.ApkInstaller;
import com.lannevel.union.sdk.report.AdReporter;

/**
 * Download listener attached to scene 0 tt feed ads when the interaction type is 4. The start and
 * finish reports go out at most once per listener. A finished download hands adInfo.apkPath to
 * ApkInstaller.
 */
final class DetailDownloadListener implements TTAppDownloadListener {
    /**
     * Both flags start false and are never reset, so repeated backend callbacks cause no duplicate
     * reports.
     */
    private boolean activeReported;
    private boolean finishedReported;
    final DrawVideoAdImpl outer;

    DetailDownloadListener(DrawVideoAdImpl outer) {
        this.outer = outer;
    }

    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!this.activeReported) {
            Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载开始");
            AdReporter.reportDownloadStart(this.outer.adInfo);
            this.activeReported = true;
        }
    }

    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        // Failures are only logged; no report is sent.
        Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载出错");
    }

    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (!this.finishedReported) {
            Log.d("UAD_LOG", "头条Draw视频流广告(自渲染)下载完成");
            AdReporter.reportDownloadFinish(this.outer.adInfo);
            // Without adInfo only the finish report is sent, and nothing is installed.
            if (this.outer.adInfo != null) {
                String apkPath = this.outer.adInfo.apkPath;
                Log.d("UAD_LOG", "准备安装头条Draw视频流广告(自渲染) " + apkPath);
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
