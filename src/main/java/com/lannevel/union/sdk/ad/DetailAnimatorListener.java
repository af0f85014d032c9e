package com.lannevel.union.sdk.ad;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

/**
 * Drives the scene 0 detail sequence that render starts. The action button appears after 3 s and
 * is selected after 5 s, and when the animator ends the detail card turns visible and slides in to
 * offset 0.
 */
final class DetailAnimatorListener implements Animator.AnimatorListener {
    final DrawVideoAdImpl outer;

    DetailAnimatorListener(DrawVideoAdImpl outer) {
        this.outer = outer;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // The card was hidden at -1000 by render. When release cancels the animator, it has
        // already cleared the holder.
        if (this.outer.drawViewHolder != null) {
            this.outer.drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
            this.outer.drawViewHolder.rl_ad_detail_card.animate().translationX(0f).setDuration(300).start();
        }
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
        // Handlers are tied to the looper of the calling thread; the delays count from the
        // animation start, not its end.
        new Handler().postDelayed(new ShowButtonRunnable(this), 3000);
        new Handler().postDelayed(new SelectButtonRunnable(this), 5000);
    }
}
