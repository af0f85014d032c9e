package com.lannevel.union.sdk.ad;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * Reveals a hidden scene 3 info panel after exposure. It waits a further 500 ms, makes the panel
 * visible, then slides it up from one panel height below over 400 ms.
 */
final class ShowCardRunnable implements Runnable {
    final RelativeLayout layout;
    final DrawVideoAdImpl outer;

    ShowCardRunnable(DrawVideoAdImpl outer, RelativeLayout layout) {
        this.outer = outer;
        this.layout = layout;
    }

    public void run() {
        if (this.layout != null) {
            // The Y offset runs from 1.0 of the panel's own height down to 0.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(400);
            this.layout.postDelayed(new Runnable() {
                public void run() {
                    // Visibility is set before the animation starts so the slide is drawn from its
                    // first frame.
                    ShowCardRunnable.this.layout.setVisibility(View.VISIBLE);
                    ShowCardRunnable.this.layout.startAnimation(animation);
                }
            }, 500);
        }
    }
}
