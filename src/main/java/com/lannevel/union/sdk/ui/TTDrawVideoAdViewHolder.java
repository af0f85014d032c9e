/*
 * Holds the ten views of a tt draw ad item, found once by id in the constructor and kept in public
 * fields for the binding code.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of listitem_tt_ad_draw_video, the tt draw ad in scenes 1 to 3.
 */
public final class TTDrawVideoAdViewHolder {

    public FrameLayout layout_container_ad;
    public FrameLayout video_layout;
    public ImageView img_thumb;
    public TextView ad_video_time;
    public RelativeLayout adInfoContainer;
    public TextView tv_ad_desc;
    /**
     * layoutTitle and layoutAction are plain View, so any view class fits their ids.
     */
    public View layoutTitle;
    public TextView ad_title;
    public View layoutAction;
    public TextView ad_action;

    /**
     * An id missing from the given view leaves its field null; a view of another class at an id
     * throws ClassCastException here.
     */
    public TTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        ad_title = view.findViewById(R.id.ad_title);
        layoutAction = view.findViewById(R.id.layoutAction);
        ad_action = view.findViewById(R.id.ad_action);
    }
}
