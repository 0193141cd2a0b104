/*
 * Reflects download events on the DownloadDialog and launches package installation when the
 * download ends. Only start, progress and completion do anything; the other events are ignored.
 */
package com.ralvinex.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.ralvinex.download.DownloadListener;
import com.ralvinex.utils.CallbackUtils;

import java.io.File;

final class DownloadProgressListener implements DownloadListener{

    final DownloadDialog dialog;

    DownloadProgressListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onStart() {
        // The progress bar is null if the dialog has not been created yet.
        if (dialog.progressBar != null) {
            dialog.progressBar.setVisibility(View.VISIBLE);
            dialog.downloadButton.setText("下载中");
        }
    }

    @Override
    public final void onConnecting() {
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onProgress(long finished, long total, int progress) {
        // The percentage comes from the byte counts rather than the progress argument; for
        // example, 30 of 120 finished gives 25.
        int percentage = (int) (finished * 100 / total);
        if (dialog.progressBar != null) {
            dialog.progressBar.setProgress(percentage);
        }
    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onCancel() {

    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onComplete() {
        // Nothing happens if the dialog was already dismissed. Otherwise the game-exit callback is
        // sent and the dialog is closed, even when the file is missing and no installer starts.
        if (dialog.isShowing()) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(dialog.apkPath);
            if (file.exists() && file.isFile()) {
                // From API 24 a file Uri cannot be handed to another app, so the file is shared
                // through the FileProvider whose authority is the package name plus .fileProvider,
                // with a read grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(dialog.context, dialog.context.getPackageName() + ".fileProvider", file);
                    installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                }
                dialog.context.startActivity(installIntent);
            }
            CallbackUtils.sendCallback(dialog.context, "退出游戏");
            dialog.dismiss();
        }
    }
}
