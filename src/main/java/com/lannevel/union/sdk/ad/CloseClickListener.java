/*
 * Close button handler for the scene 0 detail card; it slides the card 1000 px to the left over
 * 300 ms, and CloseAnimatorListener finishes the sequence.
 */
package com.lannevel.union.sdk.ad;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final DrawVideoAdImpl outer;

    CloseClickListener(DrawVideoAdImpl outer) {
        this.outer = outer;
    }

    public void onClick(View view) {
        this.outer.drawViewHolder.rl_ad_detail_card.animate().translationX(-1000f).setDuration(300).setListener(new CloseAnimatorListener(this)).start();
    }
}
