/*
 * What the SDK knows of one loaded ad: the waterfall entry it came from (unit id, cpm, sort,
 * valid time) and what the network told of the ad. Reports and the draw ad read these fields.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.UnionAdSlot;

public final class AdInfo {

    public String id;
    /**
     * The unit id the network was asked for.
     */
    public String adId;
    public String title;
    public String appName;
    public String iconUrl;
    /**
     * Where the network's download of an app ad lands, for install.ApkInstaller.
     */
    public String apkPath;
    public String source;
    public String cpm;
    public String wfSort;
    public int proType;
    /**
     * Milliseconds; 0 or less means the 20 minute default.
     */
    public long validTime;
    /**
     * Milliseconds.
     */
    public int videoDuration;

    /**
     * Takes the entry's fields from the slot as the waterfall left them for this request.
     */
    public AdInfo(UnionAdSlot slot, String source, String id, String title) {
        this.adId = slot.getUnitId();
        this.cpm = slot.getCpm();
        this.wfSort = slot.getWf_sort();
        this.validTime = slot.getValid_time();
        this.source = source;
        this.id = id;
        this.title = title;
    }
}
