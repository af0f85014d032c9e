package com.lannevel.union.sdk.ad;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * Title-tap handler for tt feed download ads in scenes 1 to 3. It builds the download confirmation
 * dialog, tells the host through onTitleClick, and shows the dialog only while the current
 * activity is alive. The dialog's buttons are handled by TitleDownloadDialogListener.
 */
final class TitleClickListener implements View.OnClickListener {
    final TTDrawFeedAd ad;
    final Context context;
    final DrawVideoAdImpl outer;

    TitleClickListener(DrawVideoAdImpl outer, Context context, TTDrawFeedAd ad) {
        this.outer = outer;
        this.context = context;
        this.ad = ad;
    }

    public void onClick(View view) {
        BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
        // The dialog is built on every tap and receives adInfo for its content.
        Dialog dialog = UnionSDKDialog.showDownloadSureDialog(this.context, new TitleDownloadDialogListener(this), this.outer.adInfo);
        if (this.outer.customClickListener != null) {
            // onTitleClick fires even when the dialog ends up not shown.
            this.outer.customClickListener.onTitleClick(this.ad.getInteractionType());
        }

        // The activity is read three times; if it is missing, destroyed or finishing, the dialog
        // is dropped silently.
        if (UnionActivityUtils.getInstance().getCurrentActivity() != null && (!UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed()) && (!UnionActivityUtils.getInstance().getCurrentActivity().isFinishing())) {
            dialog.show();
        }
    }
}
