package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The ks countdown label. ks draws its own view, so nothing binds this holder; the ks countdown
 * ticks skip their label update.
 */
public final class KSDrawVideoAdViewHolder {

    public TextView ad_video_time;
}
