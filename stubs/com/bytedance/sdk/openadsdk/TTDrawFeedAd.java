/* Stand-in for the tt ad network SDK: a full-screen draw video ad. */
package com.bytedance.sdk.openadsdk;

import standin.AdCore;

public class TTDrawFeedAd extends TTFeedAd {
    // Stored only: taps never pause the stand-in video.
    private boolean canInterruptVideoPlay = true;

    TTDrawFeedAd(AdCore core) {
        super(core);
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        canInterruptVideoPlay = canInterrupt;
    }
}
