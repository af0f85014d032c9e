package com.lannevel.union.sdk.ad;

import android.animation.Animator;

/**
 * Runs when the detail card's close animation ends and slides the detail panel back to its resting
 * offset.
 */
final class CloseAnimatorListener implements Animator.AnimatorListener {
    final CloseClickListener parent;

    CloseAnimatorListener(CloseClickListener parent) {
        this.parent = parent;
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        // The exact compare with -1000 means the panel moves back only when the card actually
        // reached its off-screen position, not when the animation was interrupted early.
        if (this.parent.outer.drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000f) {
            this.parent.outer.drawViewHolder.ll_ad_detail.animate().translationX(0f).setDuration(300).start();
        }
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
