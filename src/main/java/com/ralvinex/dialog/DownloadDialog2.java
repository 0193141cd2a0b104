/*
 * Downloads an APK from the URL kept in preferences into the public Downloads directory, shows a
 * progress bar while it runs, and opens the package installer when it finishes. onCreate builds
 * the request, deletes any earlier file with the same name, computes the task key and enqueues the
 * request with a listener that drives the progress bar. The cancel button cancels the task by that
 * key and closes the dialog. Completion dismisses the dialog only if it is still showing.
 */
package com.ralvinex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvinex.download.DownloadListener;
import com.ralvinex.download.DownloadManager;
import com.ralvinex.download.DownloadRequest;
import com.ralvinex.download.DownloadRequestBuilder;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.ToastUtils;

import java.io.File;

public final class DownloadDialog2 extends Dialog {
	
	Context context;
	String apkPath = "";
	ProgressBar progressBar;
	private TextView cancelButton;
	String taskKey;

	public DownloadDialog2(Context context) {
		
		super(context, ResourceUtils.getIdentifier(context,"style", "MyDialog"));

		this.context = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getIdentifier(context,"layout", "mg_download_dialog"));
		// Back presses and outside touches no longer close the dialog, so a user closes it through
		// the cancel button, which also cancels the download.
		setCancelable(false);

		this.progressBar = (ProgressBar) findViewById(ResourceUtils.getIdentifier(context,"id", "progressbar"));
		this.cancelButton = (TextView) findViewById(ResourceUtils.getIdentifier(context,"id", "tv_cancel"));
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// taskKey is assigned further down in onCreate, before the request is enqueued.
				DownloadManager.getInstance().cancel(taskKey);
				dismiss();
			}
		});

		try {
			File dir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

			// Creates the Downloads directory, and any missing parents, when it is absent.
			if (!dir.exists() || !dir.isDirectory())
				dir.mkdirs();

			String url = PreferenceUtils.getDownloadUrl(context);

			DownloadRequest request = new DownloadRequestBuilder().setContext(context)
					.setDirectory(dir).setUrl(url).setFileName("mgbox.apk")
					.build();
			// This path is built from the same directory and file name given to the request, so
			// onComplete can find the downloaded file.
			apkPath = dir.getAbsolutePath() + "/mgbox.apk";
			File apk = new File(apkPath);
			// A copy left by an earlier download is deleted before the new one starts.
			if (apk.exists())
				apk.delete();
			String tag = request.getUrl() + request.getFileName();
			// same key the download manager derives for this request
			taskKey = String.valueOf(tag.hashCode());

			DownloadManager.getInstance().enqueue(request, new DownloadListener() {

				@Override
				public void onStart() {
					if (progressBar != null) {
						progressBar.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onConnecting() {

				}

				@Override
				public void onConnected() {

				}

				@Override
				public void onProgress(long downloadedSize, long totalSize,
						int percent) {
					// The percent is recomputed from the byte counts rather than taken from the
					// argument. For example, 512 of 2048 bytes gives 512*100/2048 = 25;
					// multiplying before dividing keeps integer division from rounding each
					// partial value down to 0.
					int p = (int) (downloadedSize * 100 / totalSize);
					if (progressBar != null) {
						progressBar.setProgress(p);
					}
				}

				@Override
				public void onComplete() {
					// If the dialog was already dismissed, for example through cancel, completion
					// neither opens the installer nor dismisses.
					if (isShowing()) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						File file = new File(apkPath);

						if (file.exists() && file.isFile()) {
							// From Android N, file URIs can't be handed to other apps, so a
							// FileProvider content URI is used and read permission is granted. The
							// authority is the package name plus .fileProvider and has to match
							// the declared provider.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								Uri apkUri = FileProvider
										.getUriForFile(
												context,
												context.getPackageName()
														+ ".fileProvider", file);
								intent.setDataAndType(apkUri,
										"application/vnd.android.package-archive");
								context.startActivity(intent);
							} else {
								intent.setDataAndType(Uri.fromFile(file),
										"application/vnd.android.package-archive");
								context.startActivity(intent);
							}
						}
						dismiss();
					}
				}

				@Override
				public void onPause() {

				}

				@Override
				public void onCancel() {

				}

				@Override
				public void onFailure() {
				}

			});
		} catch (Exception e) {
			// Any exception while setting up or enqueueing only shows a toast; the dialog stays
			// open.
			ToastUtils.show(context, "下载失败");
		}

	}
}
