/*
 * Dismisses the DownloadDialog it was built with, whichever view was clicked.
 */
package com.ralvinex.dialog;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissClickListener implements OnClickListener {
	final DownloadDialog dialog;

	DismissClickListener(DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
