package com.lannevel.union.sdk.ad;

/**
 * Selects the scene 0 action button 5 s after the detail animation starts, changing its selected
 * state.
 */
final class SelectButtonRunnable implements Runnable {
    final DetailAnimatorListener parent;

    SelectButtonRunnable(DetailAnimatorListener parent) {
        this.parent = parent;
    }

    public void run() {
        if (this.parent.outer.drawViewHolder != null) {
            this.parent.outer.drawViewHolder.btn_video_ad_action.setSelected(true);
        }
    }
}
