/*
 * Finds the fifteen views of one draw ad item once, by id, inside the view given to the
 * constructor. It keeps them in public fields for the code that binds the ad.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * The views of listitem_ad_draw_video, the scene 0 tt draw ad.
 */
public final class DrawVideoAdViewHolder {

    public FrameLayout layout_container_ad;
    public FrameLayout video_layout;
    public ImageView img_thumb;
    public ImageView iv_head_icon;
    public TextView user_nick_name;
    public TextView tv_desc;
    public LinearLayout ll_ad_detail;
    public TextView btn_video_ad_action;
    public RelativeLayout rl_ad_detail_card;
    public ImageView iv_app_icon;
    public TextView tv_app_name;
    public TextView tv_app_desc;
    public View iv_close;
    public TextView tv_video_ad_action;
    public ProgressBar pb_ad;

    /**
     * The view must be the inflated item or an ancestor of these views. findViewById returns null
     * for an id it cannot find, leaving that field null, and a view of another type under an id
     * throws ClassCastException at the assignment.
     */
    public DrawVideoAdViewHolder(View view) {
        layout_container_ad = view.findViewById(R.id.layout_container_ad);
        video_layout = view.findViewById(R.id.video_layout);
        img_thumb = view.findViewById(R.id.img_thumb);
        iv_head_icon = view.findViewById(R.id.iv_head_icon);
        user_nick_name = view.findViewById(R.id.user_nick_name);
        tv_desc = view.findViewById(R.id.tv_desc);
        ll_ad_detail = view.findViewById(R.id.ll_ad_detail);
        btn_video_ad_action = view.findViewById(R.id.btn_video_ad_action);
        rl_ad_detail_card = view.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = view.findViewById(R.id.iv_app_icon);
        tv_app_name = view.findViewById(R.id.tv_app_name);
        tv_app_desc = view.findViewById(R.id.tv_app_desc);
        iv_close = view.findViewById(R.id.iv_close);
        tv_video_ad_action = view.findViewById(R.id.tv_video_ad_action);
        pb_ad = view.findViewById(R.id.pb_ad);
    }
}
