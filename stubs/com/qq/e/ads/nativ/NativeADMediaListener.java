/* Stand-in for the gdt ad network SDK: video events of a native ad. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoStop();

    void onVideoCompleted();

    void onVideoError(AdError error);

    void onVideoLoaded(int videoDuration);

    void onVideoClicked();
}
