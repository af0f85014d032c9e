/*
 * Reports ad events to the report server. That server is an ad service that is not here, so each
 * report is one event line through BLogger with the AdInfo fields it concerns.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.ad.AdInfo;

public final class AdReporter {

    private static final String TAG = "UAD_REPORT";

    public static void reportClick(AdInfo adInfo) {
        report("click", adInfo, "");
    }

    public static void reportShow(AdInfo adInfo) {
        report("show", adInfo, "");
    }

    public static void reportExpose(AdInfo adInfo) {
        report("expose", adInfo, "");
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        report("video_complete", adInfo, "");
    }

    public static void reportVideoPause(AdInfo adInfo, long playedMs) {
        report("video_pause", adInfo, " played=" + playedMs);
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        report("download_start", adInfo, "");
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        report("download_finish", adInfo, " apkPath=" + (adInfo == null ? null : adInfo.apkPath));
    }

    public static void reportError(String adId, String network, int code, String msg) {
        BLogger.d(TAG, "error adId=" + adId + " source=" + network + " code=" + code + " msg=" + msg);
    }

    private static void report(String event, AdInfo adInfo, String extra) {
        // A missing AdInfo still sends the event, with no ad fields.
        if (adInfo == null) {
            BLogger.d(TAG, event + extra);
            return;
        }
        BLogger.d(TAG, event + " id=" + adInfo.id + " adId=" + adInfo.adId + " source=" + adInfo.source
                + " cpm=" + adInfo.cpm + " wfSort=" + adInfo.wfSort + extra);
    }
}
