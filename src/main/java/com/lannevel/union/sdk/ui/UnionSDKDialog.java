package com.lannevel.union.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.lannevel.union.sdk.ad.AdInfo;

/**
 * The confirm dialog before an app ad's download. It is only built here; the caller shows it.
 */
public final class UnionSDKDialog {

    public interface OnDownloadDialogBtnClickListener {
        void onCancel();

        void onDownload();
    }

    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        return new AlertDialog.Builder(context)
                .setMessage("确定下载 " + adInfo.appName + " 吗？")
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .setPositiveButton("下载", (dialog, which) -> listener.onDownload())
                .create();
    }
}
