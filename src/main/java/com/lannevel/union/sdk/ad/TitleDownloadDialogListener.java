package com.lannevel.union.sdk.ad;

import com.lannevel.union.sdk.ui.UnionSDKDialog;

/**
 * Button handler for the tt title confirmation dialog. Cancel only notifies the host; download
 * simulates a tap on the registered action view and then notifies the host.
 */
final class TitleDownloadDialogListener implements UnionSDKDialog.OnDownloadDialogBtnClickListener {
    final TitleClickListener parent;

    TitleDownloadDialogListener(TitleClickListener parent) {
        this.parent = parent;
    }

    public void onCancel() {
        if (this.parent.outer.customClickListener != null) {
            this.parent.outer.customClickListener.onCancel();
        }
    }

    public void onDownload() {
        // layoutAction is registered as clickable with the backend, so this click is handled like
        // a real tap on the action.
        this.parent.outer.ttViewHolder.layoutAction.performClick();
        if (this.parent.outer.customClickListener != null) {
            this.parent.outer.customClickListener.onDownload();
        }
    }
}
