/*
 * Starts an app with a fixed package name through its launch intent, or shows a long toast when no
 * launch intent exists, then dismisses the dialog in either case.
 */
package com.ralvinex.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

final class LaunchAppClickListener implements OnClickListener {
	final DownloadDialog dialog;

	LaunchAppClickListener(DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Context context = dialog.context;
		PackageManager packageManager = context.getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage("com.kingnet.mg.mgbox");

		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity.
		if (intent == null) {
			Toast.makeText(context, "未安装", Toast.LENGTH_LONG).show();
		} else {
			context.startActivity(intent);
		}
		dialog.dismiss();
	}
}
