/*
 * Starts the APK download when the download button is pressed. It makes sure the public Downloads
 * directory exists, builds a request from the stored download URL, records the target path on the
 * dialog, and enqueues the request with a DownloadProgressListener that updates the same dialog.
 */
package com.ralvinex.dialog;

import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralvinex.download.DownloadManager;
import com.ralvinex.download.DownloadRequest;
import com.ralvinex.download.DownloadRequestBuilder;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ToastUtils;

import java.io.File;

final class DownloadClickListener implements OnClickListener{

    final DownloadDialog dialog;

    DownloadClickListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        try {
            File downloadsDirectory =
                     Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
             if (!downloadsDirectory.exists() || !downloadsDirectory.isDirectory()) {
                downloadsDirectory.mkdirs();
             }
             String downloadUrl = PreferenceUtils.getDownloadUrl(dialog.context);

             DownloadRequest request = new DownloadRequestBuilder()
                     .setContext(dialog.context)
                     .setDirectory(downloadsDirectory)
                     .setUrl(downloadUrl)
                     .setFileName("mgbox.apk")
                     .build();
             // This path must match the directory and file name given to the builder, because
             // DownloadProgressListener opens apkPath on completion to install it.
             dialog.apkPath = downloadsDirectory.getAbsolutePath() + "/mgbox.apk";
             File file = new File(dialog.apkPath);
             if (file.exists()){
                 file.delete();
             }
             DownloadManager.getInstance().enqueue(request, new DownloadProgressListener(dialog));
        } catch (Exception e){
            ToastUtils.show(dialog.context, "下载失败");
        }
    }
}
