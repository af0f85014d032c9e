/*
 * Wraps one draw-style video ad from one of several backends behind UnionDrawVideoAd. The
 * constructor that runs decides the backend, and source records it as "tt", "ks", "adx" or "gdt".
 * Most of the work happens in setInteractionListener: for tt feed and gdt ads it inflates a
 * layout, binds the views, registers click targets and reports onRenderSuccess, while for express,
 * ks and adx ads it hands rendering to the backend. The listener classes in this package read and
 * write the package-private fields to report show, click, pause and completion, and to drive the
 * scene 1 countdown label. The countdown timer is static, so only one runs across all instances at
 * a time.
 */
package com.lannevel.union.sdk.ad;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.preload.AdPreloader;
import com.lannevel.union.sdk.report.AdReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Call setInteractionListener before render and getDrawView, because the view and the view holder
 * for tt feed and gdt ads are only created there.
 */
public final class DrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Reporting calls, error reports and the gdt title branch read fields from it directly, so
     * those paths assume a non-null value.
     */
    AdInfo adInfo;
    DrawVideoAdViewHolder drawViewHolder;
    TTDrawVideoAdViewHolder ttViewHolder;
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    /**
     * The view that getDrawView returns for tt feed and gdt sources; it stays null until
     * setInteractionListener builds it.
     */
    private View drawView;
    InteractionListener interactionListener;
    VideoListener videoListener;
    CustomItemClickListener customClickListener;
    /**
     * Epoch milliseconds of the latest video start or resume, shared with the listener classes;
     * pause handlers subtract it to get the played time and then reset it to 0.
     */
    long playStartTime = 0;
    /**
     * Set in every constructor; isValid and getCacheTime measure the ad's age from it.
     */
    private long createTime = 0;
    /**
     * Decides the branch in nearly every method; it is set once by the constructor and compared
     * case-insensitively.
     */
    private String source;

    private TTDrawFeedAd ttDrawAd;
    private TTNativeExpressAd ttExpressAd;
    private KsDrawAd ksDrawAd;
    private NativeUnifiedADData gdtAd;
    private LiquidDrawVideoAd liquidDrawAd;

    UnionAdSlot adSlot;

    /**
     * Static, so one countdown is live across all instances; each start or resume cancels whatever
     * timer the slot holds before storing a new one, and release cancels it too.
     */
    static CountDownTimer countDownTimer;

    //剩余时间
    long remainingTime;

    /**
     * 业务场景
     */
    int scene;

    /**
     * Only this constructor and the ks and gdt ones set scene; the express and adx constructors
     * leave it at 0. Here it is read from the slot, so adSlot must be non-null.
     */
    public DrawVideoAdImpl(TTDrawFeedAd ttDrawAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.ttDrawAd = ttDrawAd;
        this.adInfo = adInfo;
        source = "tt";
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
        this.scene = adSlot.getScene();
    }

    /**
     * Template-rendered tt ad; scene stays 0, and setInteractionListener leaves rendering to
     * ttExpressAd.render().
     */
    public DrawVideoAdImpl(TTNativeExpressAd ttExpressAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.ttExpressAd = ttExpressAd;
        this.adInfo = adInfo;
        source = "tt";
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * Replaces the metadata used by later reports; text already bound into views keeps the values
     * it was built with.
     */
    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Scene is passed in directly; the ks view comes from the backend in getDrawView, so no layout
     * is inflated for this source.
     */
    public DrawVideoAdImpl(KsDrawAd ksDrawAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        this.ksDrawAd = ksDrawAd;
        this.adInfo = adInfo;
        source = "ks";
        this.scene = scene;
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * adx ads render and report through LiquidDrawVideoAd; setInteractionListener forwards only
     * onRenderSuccess back to the host.
     */
    public DrawVideoAdImpl(LiquidDrawVideoAd drawAd, AdInfo adInfo, UnionAdSlot adSlot) {
        this.liquidDrawAd = drawAd;
        this.adInfo = adInfo;
        source = "adx";
        createTime = System.currentTimeMillis();
        this.adSlot = adSlot;
    }

    /**
     * The gdt view is built by createGdtView when setInteractionListener runs, not here.
     */
    public DrawVideoAdImpl(NativeUnifiedADData gdtAd, AdInfo adInfo, int scene, UnionAdSlot adSlot) {
        source = "gdt";
        this.gdtAd = gdtAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = adSlot;
        createTime = System.currentTimeMillis();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 3.0, 28dp gives 84.5
     * and becomes 84, and 16dp gives 48.5 and becomes 48.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }


    /**
     * 创建广点通广告视图
     *
     */
    private View createGdtView(NativeUnifiedADData gdtAd) {
        // A null ad yields a null view before the view holder is touched.
        if (gdtAd == null) {
            return null;
        }
        // Inflated with no parent, so layout parameters on the XML root are not applied at this
        // point.
        final Context context = AdUnionTool.getAdTool().getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);

        // Kept in a field because the media, exposure and status callbacks below update its views
        // long after this method returns.
        gdtViewHolder = new GDTDrawVideoAdViewHolder(view);
        try {
            //场景3
            if (scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            //场景1
            if (scene == 1) {
                // Scene 1 shows the reward text and a remaining-time label; the label appears only
                // when adInfo has a positive videoDuration, which onVideoStart then counts down.
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));

            } else {
                // All scenes other than 1 show the ad title instead and never show the time label.
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(gdtAd.getTitle());
            }
            // Both lists go to bindAdToView at the end; each branch below decides which views go
            // into which list.
            List<View> clickableViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            //有文本面板
            if (scene == 0) {
                // Scene 0 replaces the info panel with the detail card. The app name comes from
                // the backend's app info first and falls back to adInfo.appName when that is
                // missing or empty.
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                if (gdtAd.getAppMiitInfo() != null) {
                    appName = gdtAd.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName)) {
                    if (adInfo != null) {
                        appName = adInfo.appName;
                    }
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(gdtAd.getTitle());
                // Here the label depends only on isAppAd; onADStatusChanged replaces it later as
                // the status changes.
                gdtViewHolder.tv_video_ad_action.setText(gdtAd.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViews.add(gdtViewHolder.iv_app_icon);

                clickableViews.add(gdtViewHolder.tv_video_ad_action);

                // Glide loads the icon from the ad's icon URL into the detail card.
                Glide.with(context).load(gdtAd.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                // Close only hides the card, and nothing in this method shows it again.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            } else {
                gdtViewHolder.ad_title.setText(gdtAd.getTitle());
                gdtViewHolder.ad_action.setText(gdtAd.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Copies the gdt icon URL into adInfo, which the confirm dialog below receives. A
                // null adInfo throws here, and the catch then skips the rest of the binding,
                // including bindAdToView.
                adInfo.iconUrl = gdtAd.getIconUrl();
                //点击标题样式
                if (!gdtAd.isAppAd()) {
                    // For non-app ads the title goes into the creative list, and the backend
                    // handles taps on it.
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    // For app ads, tapping the title first asks for confirmation. Choosing
                    // download clicks layoutAction, which is registered as clickable, so the
                    // backend receives an ordinary action click.
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            //显示对话框
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    if (customClickListener != null) {
                                      customClickListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDownload() {
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customClickListener != null) {
                                      customClickListener.onDownload();
                                    }
                                }
                            }, adInfo);
                            if (customClickListener != null) {
                              customClickListener.onTitleClick(gdtAd.getAdPatternType());
                            }
                            // The dialog is built on every tap, but it is shown only while the
                            // current activity exists and is neither destroyed nor finishing.
                            // Otherwise the dialog is dropped and only onTitleClick has fired.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null) {
                                if (!UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()) {
                                    if (!UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                        dialog.show();
                                    }
                                }
                            }

                        }
                    });
                }
                // layoutAction is clickable in every non-zero scene, and the dialog's download
                // choice relies on that.
                clickableViews.add(gdtViewHolder.layoutAction);
            }
            // Binding happens inside the try, so an earlier exception leaves the view unbound but
            // it is still returned.
            gdtAd.bindAdToView(context, gdtViewHolder.layout_container_ad,
                    null, clickableViews, creativeViews);
        } catch (Exception e) {
            Log.d("uad", "gdtAdViewHolder.exception=" + e.getMessage());
        }
        // The media view and its listener are bound only for pattern type 2; other types get no
        // video callbacks and so no countdown.
        if (gdtAd.getAdPatternType() == 2) {
            gdtAd.bindMediaView(gdtViewHolder.video_layout, new VideoOption.Builder()
                    .setAutoPlayPolicy(1)
                    .setAutoPlayMuted(false)
                    .setDetailPageMuted(true)
                    .setNeedProgressBar(false)
                    .build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoStart() {
                    // Stored for the pause callback, which reports the time played since this
                    // moment.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    //场景1数据绑定
                    if (scene == 1) {
                        // Scene 1 only: restart the countdown from the full videoDuration, first
                        // cancelling any timer left by this or another instance.
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            // videoDuration is used as milliseconds, the same unit
                            // getVideoDuration divides by 1000; 15000 gives a 15-second countdown
                            // that ticks once a second.
                            remainingTime = adInfo.videoDuration;
                            BLogger.d("UAD_LOG", "onVideoStart");
                            countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    try {
                                        // Each tick stores the timer's time left so a resume can
                                        // restart from the pause point. Starting from 15000, the
                                        // ticks at 0-5 s leave a resume a 10000 ms timer.
                                        remainingTime = millisUntilFinished;
                                        if (millisUntilFinished < 0) {
                                            gdtViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            // Integer division, so 14996 ms left is shown as 14s.
                                            gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                        }
                                    } catch (Exception e) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                                }

                                @Override
                                public void onFinish() {
                                }
                            };
                            countDownTimer.start();
                        }
                    }
                }

                @Override
                public void onVideoPause() {
                    // Reports the time played since the latest start or resume, then clears
                    // playStartTime so the next start or resume sets a fresh origin.
                    AdReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    // This only cancels the timer; it stays in the slot, and remainingTime keeps
                    // the unused time for onVideoResume.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // Resume always discards the stored timer and builds a new one from
                    // remainingTime, because a cancelled CountDownTimer restarts from its full
                    // length. remainingTime only becomes positive after a scene 1 start.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (remainingTime > 0) {
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try {
                                    remainingTime = millisUntilFinished;
                                    if (millisUntilFinished < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText(millisUntilFinished / 1000 + "s");
                                    }
                                } catch (Exception e) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoCompleted() {
                    // Sets the label to 0s whatever the countdown last displayed, unless release
                    // has cleared the holder while the gdt video played on.
                    AdReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    if (gdtViewHolder != null && gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError error) {
                    if (videoListener != null) {
                        videoListener.onVideoError(error.getErrorCode(), error.getErrorCode());
                    }
                    // Reports the gdt error as code:message under adInfo.adId, so adInfo must be
                    // non-null here.
                    AdReporter.reportError(adInfo.adId, "gdt", 60009, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                @Override
                public void onVideoLoaded(int i) {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoClicked() {

                }
            });
        }
        // Registered on every path, even when the binding above threw.
        gdtAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                // Exposure reports both show and expose, then asks the preloader to fetch the next
                // draw ad for the same slot.
                AdReporter.reportShow(adInfo);
                AdReporter.reportExpose(adInfo);
                AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                RelativeLayout adInfoContainer = null;
                if (gdtViewHolder != null) {
                    adInfoContainer = gdtViewHolder.adInfoContainer;
                }
                if (adInfoContainer != null) {
                    try {
                        // In scene 3 the hidden info panel is revealed 3 seconds after exposure;
                        // ShowCardRunnable waits another 500 ms before animating it in.
                        if (scene == 3) {
                            adInfoContainer.postDelayed(new ShowCardRunnable(DrawVideoAdImpl.this, adInfoContainer), 3 * 1000);
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                // Maps the backend's app status to the action label on both the bottom bar and the
                // detail card. The try absorbs failures such as a view holder cleared by release.
                try {
                    if (gdtAd.isAppAd()) {
                        // Status 8 shows an install label, 16 a retry-download label, 0 and 32 the
                        // download label, and 1 the open label; any other value falls back to the
                        // landing label.
                        switch (gdtAd.getAppStatus()) {
                            case 0:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            case 1:
                                gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                                break;
                            case 4: // 下载进度
                                // Progress is read again on each status change; a progress of 42
                                // puts 42% at the end of the label.
                                gdtViewHolder.ad_action.setText("下载" + gdtAd.getProgress() + "%");
                                gdtViewHolder.tv_video_ad_action.setText("下载" + gdtAd.getProgress() + "%");
                                break;
                            case 8:
                                gdtViewHolder.ad_action.setText("安装");
                                gdtViewHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 16:
                                gdtViewHolder.ad_action.setText("下载失败，重新下载");
                                gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                break;
                            case 32:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                                break;
                            default:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                                break;
                        }
                    } else {
                        // Non-app ads update only the bottom-bar action; tv_video_ad_action keeps
                        // its text.
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    }
                } catch (Exception e) {

                }
            }
        });
        return view;
    }

    @Override
    public int getProType() {
        // -1 means there is no metadata.
        return adInfo == null ? -1 : adInfo.proType;
    }

    @Override
    public void destroy() {
        // Only the gdt and tt feed ad objects are destroyed here; release handles the adx and
        // express ads.
        if (gdtAd != null) {
            gdtAd.destroy();
        }
        if (ttDrawAd != null) {
            ttDrawAd.destroy();
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since construction, as a string; 125400 ms gives "125".
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        this.customClickListener = listener;
    }

    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        } else {
            return "0";
        }
    }

    @Override
    public View getDrawView() {
        // Each source returns its own view. tt feed and gdt return the view built by
        // setInteractionListener, so they return null before that call.
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawAd != null) {
                return liquidDrawAd.getView();
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            if (ttDrawAd != null) {
                return drawView;
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            if (ttExpressAd != null) {
                return ttExpressAd.getExpressAdView();
            }
        }
        if ("ks".equalsIgnoreCase(source)) {
            if (ksDrawAd != null) {
                // The ks view is requested from the backend on every call, using the current
                // activity.
                return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
            }
        }
        if ("gdt".equalsIgnoreCase(source)) {
            if (gdtAd != null) {
                return drawView;
            }
        }
        // Reached for an unknown source or a null ad object, for example tt feed, ks or adx after
        // release has cleared it.
        return null;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getId() {
        AdInfo info = null;
        // adx reads from its own ad object; the other sources read adInfo, and an unknown source
        // or missing adInfo gives an empty string.
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawAd != null) {
                return liquidDrawAd.getId();
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            info = adInfo;
        }
        if ("ks".equalsIgnoreCase(source)) {
            info = adInfo;
        }
        if ("gdt".equalsIgnoreCase(source)) {
            info = adInfo;
        }
        return info == null ? "" : info.id;
    }

    @Override
    public String getTitle() {
        AdInfo info = null;
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawAd != null) {
                return liquidDrawAd.getTitle();
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            info = adInfo;
        }
        if ("ks".equalsIgnoreCase(source)) {
            info = adInfo;
        }
        if ("gdt".equalsIgnoreCase(source)) {
            info = adInfo;
        }
        return info == null ? "" : info.title;
    }

    @Override
    public double getVideoDuration() {
        AdInfo info = null;
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawAd != null) {
                return liquidDrawAd.getDuration();
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            info = adInfo;
        }
        if ("ks".equalsIgnoreCase(source)) {
            info = adInfo;
        }
        if ("gdt".equalsIgnoreCase(source)) {
            info = adInfo;
        }
        // Milliseconds converted to seconds, so 15000 becomes 15.0; without metadata the result is
        // 0.
        return (info == null ? 0 : (double) info.videoDuration / 1000);
    }

    @Override
    public String getWfSort() {
        return adInfo == null ? "" : adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        // 默认有效期20分钟
        long validTime = 1200000L;
        // A non-positive validTime keeps the default. The comparison is strict, so with validTime
        // 600000 an age of 599999 ms is valid and 600000 ms is not.
        if (adInfo != null) {
            if (adInfo.validTime > 0) {
                validTime = adInfo.validTime;
            }
        }
        return (System.currentTimeMillis() - createTime) < validTime;
    }

    @Override
    public void release() {
        // Each block checks only its own field. The ks reference is cleared without destroy, and
        // gdtAd is left for destroy().
        if (liquidDrawAd != null) {
            liquidDrawAd.destroy();
            liquidDrawAd = null;
        }
        if (ttDrawAd != null) {
            ttDrawAd.destroy();
            ttDrawAd = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        // With the holders and the view gone, getDrawView returns null for tt feed (whose ad is
        // cleared above) and for gdt (whose drawView is now null).
        drawViewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // Cancels whatever timer the shared static slot holds, even one another instance started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // After interactionListener is cleared, setInteractionListener accepts a new listener
        // again.
        interactionListener = null;
        videoListener = null;
        customClickListener = null;
    }

    @Override
    public void render() {
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawAd != null) {
                // startVideo is posted to the main looper, so it runs on the main thread after
                // render returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        liquidDrawAd.startVideo();
                    }
                });
                return;
            }
        }

        if ("tt".equalsIgnoreCase(source)) {
            if (ttDrawAd != null) {
                //场景1、2、3没有详情动画
                if (scene != 1 && scene != 2 && scene != 3) {
                    // Scene 0 replays the detail animation. It cancels any running animator,
                    // resets the button, card and detail panel to their start positions, then
                    // starts the animator; DetailAnimatorListener shows the card when it ends.
                    // This needs drawViewHolder, which only setInteractionListener creates.
                    if (detailAnimator != null) {
                        detailAnimator.cancel();
                        detailAnimator = null;
                    }
                    drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                    drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    // -1000 px is the same offset CloseClickListener animates to, and
                    // DetailAnimatorListener slides the card back to 0 from there.
                    drawViewHolder.rl_ad_detail_card.setTranslationX(-1000);
                    drawViewHolder.rl_ad_detail_card.clearAnimation();
                    drawViewHolder.ll_ad_detail.setTranslationX(0);
                    drawViewHolder.ll_ad_detail.clearAnimation();
                    drawViewHolder.btn_video_ad_action.setSelected(false);
                    detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                    detailAnimator.setTarget(drawViewHolder.ll_ad_detail);
                    detailAnimator.addListener(new DetailAnimatorListener(this));
                    detailAnimator.start();
                }
            }
        }
    }

    @Override
    public void resume() {
        if (gdtAd != null) {
            gdtAd.resume();
        }
    }

    private Animator detailAnimator;

    @Override
    public void setInteractionListener(InteractionListener listener) {
        // Only the first listener is kept; later calls return at once and do not render again.
        if (interactionListener != null) {
            return;
        }
        interactionListener = listener;
        // For adx only onRenderSuccess is forwarded; show, click and failure callbacks from that
        // backend are ignored here.
        if ("adx".equalsIgnoreCase(source)) {
            if (liquidDrawAd != null) {
                liquidDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        listener.onRenderSuccess(view, width, height);
                    }

                    @Override
                    public void onRenderFail(View view, String errMsg, int errCode) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdClicked(View view, int type) {

                    }
                });
                liquidDrawAd.render();
                return;
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            if (ttDrawAd != null) {
                //场景1、2、3在下面单独处理
                if (scene != 1 && scene != 2 && scene != 3) {
                    // Scene 0 tt feed layout: a full card with header and app icons, a cover
                    // image, a description with an inline logo, a detail card and a progress bar.
                    if (ttDrawAd != null) {
                        final Context context = AdUnionTool.getAdTool().getContext();
                        ttDrawAd.setCanInterruptVideoPlay(true);
                        View view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                        drawViewHolder = new DrawVideoAdViewHolder(view);
                        drawViewHolder.video_layout.setVisibility(View.VISIBLE);
                        View videoView = ttDrawAd.getAdView();
                        ttDrawAd.setCanInterruptVideoPlay(true);
                        //广告相关
                        if (ttDrawAd.getIcon() != null && ttDrawAd.getIcon().getImageUrl() != null) {
                            Glide.with(context).load(ttDrawAd.getIcon().getImageUrl()).into(drawViewHolder.iv_head_icon);
                            Glide.with(context).load(ttDrawAd.getIcon().getImageUrl()).into(drawViewHolder.iv_app_icon);
                        } else {
                            // Without an icon URL, the backend's ad logo bitmap is used for both
                            // icons.
                            drawViewHolder.iv_head_icon.setImageBitmap(ttDrawAd.getAdLogo());
                            drawViewHolder.iv_app_icon.setImageBitmap(ttDrawAd.getAdLogo());
                        }
                        if (ttDrawAd.getVideoCoverImage() != null && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                            //封面图片
                            Glide.with(context).load(ttDrawAd.getVideoCoverImage().getImageUrl()).into(drawViewHolder.img_thumb);
                        }

                        drawViewHolder.user_nick_name.setText(ttDrawAd.getTitle());
                        drawViewHolder.tv_app_name.setText(ttDrawAd.getTitle());
                        drawViewHolder.tv_desc.setText(ttDrawAd.getDescription());
                        drawViewHolder.tv_app_desc.setText(ttDrawAd.getDescription());
                        // draw_video_ad_logo_icon

                        Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                        // Sizes the logo to 28x16 dp so the ImageSpan draws it at that size within
                        // the text line.
                        drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                        ImageSpan span = new ImageSpan(drawable);//构建一个ImageSpan对象,用来替换指定位置的字符
                        // The span covers indices 1 to 3, the letters "ad", so the leading space
                        // stays as a gap between the description and the logo.
                        SpannableString spannableString = new SpannableString(" ad");
                        spannableString.setSpan(span, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//添加一个span 用来替换文字
                        drawViewHolder.tv_desc.append(spannableString);

                        drawViewHolder.video_layout.removeAllViews();
                        drawViewHolder.video_layout.addView(videoView);
                        // The backend duration is multiplied by 1000 to set the progress bar
                        // maximum; 15.5 gives 15500.
                        int duration = (int) (ttDrawAd.getVideoDuration() * 1000);
                        drawViewHolder.pb_ad.setMax(duration);
                        drawViewHolder.iv_close.setOnClickListener(new CloseClickListener(DrawVideoAdImpl.this));
                        drawViewHolder.tv_video_ad_action.setSelected(true);
                        // When the button text equals the view_detail string, " >" is appended to
                        // both action labels.
                        if (context.getResources().getString(R.string.view_detail).equals(ttDrawAd.getButtonText())) {
                            drawViewHolder.btn_video_ad_action.setText(ttDrawAd.getButtonText() + " >");
                            drawViewHolder.tv_video_ad_action.setText(ttDrawAd.getButtonText() + " >");
                        } else {
                            drawViewHolder.btn_video_ad_action.setText(ttDrawAd.getButtonText());
                            drawViewHolder.tv_video_ad_action.setText(ttDrawAd.getButtonText());
                        }
                        // The whole container and both action labels are clickable; the creative
                        // list stays empty.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(drawViewHolder.layout_container_ad);
                        List<View> creativeViews = new ArrayList<>();
                        clickableViews.add(drawViewHolder.btn_video_ad_action);
                        clickableViews.add(drawViewHolder.tv_video_ad_action);
                        ttDrawAd.registerViewForInteraction(drawViewHolder.layout_container_ad,
                                clickableViews, creativeViews, new FeedInteractionListener(DrawVideoAdImpl.this));
                        // DetailFeedVideoListener only reports and forwards callbacks; scene 0
                        // has no time label, so no countdown runs for this layout.
                        ttDrawAd.setVideoAdListener(new DetailFeedVideoListener(DrawVideoAdImpl.this));
                        // A download listener is attached only when the interaction type is 4.
                        if (ttDrawAd.getInteractionType() == 4) {
                            ttDrawAd.setDownloadListener(new DetailDownloadListener(DrawVideoAdImpl.this));
                        }
                        drawView = view;
                    }
                }
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            if (ttDrawAd != null) {
                //场景1、2、3
                if (scene == 1 || scene == 2 || scene == 3) {
                    // Scenes 1 to 3 use a separate layout with a bottom title bar and action,
                    // bound the same way as in createGdtView.
                    final Context context = AdUnionTool.getAdTool().getContext();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    View view = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    ttViewHolder = new TTDrawVideoAdViewHolder(view);
                    // In scene 3 the info panel stays hidden until NativeInteractionListener
                    // reveals it after exposure.
                    if (scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }
                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    View videoView = ttDrawAd.getAdView();
                    ttDrawAd.setCanInterruptVideoPlay(true);
                    if (ttDrawAd.getVideoCoverImage() != null && ttDrawAd.getVideoCoverImage().getImageUrl() != null) {
                        //封面图片
                        Glide.with(context).load(ttDrawAd.getVideoCoverImage().getImageUrl()).into(ttViewHolder.img_thumb);
                    }
                    ttViewHolder.ad_title.setText(ttDrawAd.getTitle());
                    ttViewHolder.ad_action.setText(ttDrawAd.getInteractionType() == 4 ?
                            R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                    //场景1数据绑定
                    if (scene == 1) {
                        // Same scene 1 rule as for gdt: reward text, plus a time label only when
                        // videoDuration is positive; FeedVideoListener runs that countdown.
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        ttViewHolder.tv_ad_desc.setText(ttDrawAd.getTitle());
                    }
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(ttViewHolder.layout_container_ad);
                    List<View> creativeViews = new ArrayList<>();
                    // For interaction type 4 the title is not registered as clickable.
                    // TitleClickListener opens the confirm dialog instead, and its download choice
                    // clicks layoutAction.
                    if (ttDrawAd.getInteractionType() != 4) {
                        clickableViews.add(ttViewHolder.layoutTitle);
                    } else {
                        ttViewHolder.layoutTitle.setOnClickListener(new TitleClickListener(this, context, ttDrawAd));
                    }
                    clickableViews.add(ttViewHolder.layoutAction);
                    ttDrawAd.registerViewForInteraction(ttViewHolder.layout_container_ad,
                            clickableViews, creativeViews, new NativeInteractionListener(this));
                    ttDrawAd.setVideoAdListener(new FeedVideoListener(this));
                    if (ttDrawAd.getInteractionType() == 4) {
                        ttDrawAd.setDownloadListener(new SelfRenderDownloadListener(this));
                    }
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(videoView);
                    drawView = view;
                }
                // Runs for every tt feed scene and reports whichever view the blocks above stored,
                // with a size of 0x0.
                interactionListener.onRenderSuccess(drawView, 0, 0);
                return;
            }
        }

        if ("gdt".equalsIgnoreCase(source)) {
            if (gdtAd != null) {
                // gdt builds its view synchronously and reports success at once, even if
                // createGdtView caught an exception.
                drawView = createGdtView(gdtAd);
                interactionListener.onRenderSuccess(drawView, 0, 0);
                return;
            }
        }
        if ("tt".equalsIgnoreCase(source)) {
            if (ttExpressAd != null) {
                // Express ads report render success or failure later, through
                // ExpressInteractionListener, after render() is called.
                ttExpressAd.setCanInterruptVideoPlay(true);
                ttExpressAd.setExpressInteractionListener(new ExpressInteractionListener(this));
                ttExpressAd.setVideoAdListener(new ExpressVideoListener(this));
                if (ttExpressAd.getInteractionType() == 4) {
                    //下载监听
                    ttExpressAd.setDownloadListener(new ExpressDownloadListener(this));
                }
                ttExpressAd.render();
                return;
            }
        }
        if ("ks".equalsIgnoreCase(source)) {
            if (ksDrawAd != null) {
                // Skipped when a null listener was passed; the size is the current activity's
                // screen width in dp and its height.
                if (interactionListener != null) {
                    float widthDp = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                    float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                    interactionListener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), widthDp, height);
                }
                // ks playback and click callbacks go through KsInteractionListener, which also
                // runs the scene 1 countdown for this source.
                ksDrawAd.setAdInteractionListener(new KsInteractionListener(this));
            }
        }
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        // Unlike setInteractionListener, this replaces any earlier listener; every callback reads
        // the field when it fires.
        this.videoListener = listener;
    }

    @Override
    public String source() {
        // Reads adInfo.source, not the backend key held in the source field.
        if (adInfo != null) {
            return adInfo.source;
        } else {
            return null;
        }
    }

}
