/*
 * A draw-style video ad as the app sees it, whatever network filled it. Call
 * setInteractionListener before render and getDrawView.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ad.AdInfo;

/**
 * The app uses only this interface for a draw ad, whichever network filled it. The example sets
 * both listeners, adds getDrawView to its layout, then calls render.
 */
public interface UnionDrawVideoAd {

    void setAdInfo(AdInfo adInfo);

    AdInfo getAdInfo();

    int getProType();

    void destroy();

    String getCacheTime();

    void setCustomItemClickListener(CustomItemClickListener listener);

    String getCpm();

    View getDrawView();

    String getSource();

    String getId();

    String getTitle();

    double getVideoDuration();

    String getWfSort();

    boolean isValid();

    void release();

    /**
     * The example calls render only after the listeners are set and the view is in its layout.
     */
    void render();

    void resume();

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener listener);

    String source();

    /**
     * These callbacks cover rendering and showing, and each one carries the ad's view.
     * onRenderFail gives the message before the code.
     */
    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * DetailFeedVideoListener forwards the tt feed video callbacks to these methods one to one.
     */
    interface VideoListener {
        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onVideoAdContinuePlay();

        void onVideoAdPaused();

        void onVideoAdStartPlay();

        /**
         * Both codes pass straight through from the network. The tt error report joins them as
         * "errorCode:extraCode".
         */
        void onVideoError(int errorCode, int extraCode);

        void onVideoLoad();
    }

    interface CustomItemClickListener {
        void onTitleClick(int type);

        void onCancel();

        void onDownload();
    }
}
