/*
 * Holds the fifteen views of a gdt draw ad item, looked up once by id in the constructor. Two of
 * them are the gdt library's own NativeAdContainer and MediaView, so the layout must use those
 * classes at those ids.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeAdContainer;

/**
 * The views of listitem_gdt_ad_draw_video: the scene 0 detail card and the scenes 1 to 3 panel.
 */
public final class GDTDrawVideoAdViewHolder {

    public NativeAdContainer layout_container_ad;
    public MediaView video_layout;
    public TextView ad_video_time;
    public RelativeLayout adInfoContainer;
    public TextView tv_ad_desc;
    /**
     * layoutTitle, layoutAction and iv_close are plain View, so any view class fits their ids.
     */
    public View layoutTitle;
    public TextView ad_title;
    public View layoutAction;
    public TextView ad_action;
    public RelativeLayout rl_ad_detail_card;
    public ImageView iv_app_icon;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public View iv_close;
    public TextView tv_video_ad_action;

    /**
     * findViewById leaves a field null when the id is absent from this view. A view of the wrong
     * class at an id throws ClassCastException here, not later when the ad is bound.
     */
    public GDTDrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        ad_video_time = view.findViewById(R.id.ad_video_time);
        adInfoContainer = view.findViewById(R.id.adInfoContainer);
        tv_ad_desc = view.findViewById(R.id.tv_ad_desc);
        layoutTitle = view.findViewById(R.id.layoutTitle);
        ad_title = view.findViewById(R.id.ad_title);
        layoutAction = view.findViewById(R.id.layoutAction);
        ad_action = view.findViewById(R.id.ad_action);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        iv_close = view.findViewById(R.id.iv_close);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
    }
}
