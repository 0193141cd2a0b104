/*
 * Non-cancelable dialog that offers to download an APK or exit the game; its package-private
 * fields are shared with DownloadClickListener, DownloadProgressListener and ExitGameListener.
 */
package com.ralvinex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvinex.utils.ResourceUtils;

public final class DownloadDialog extends Dialog {

	private TextView cancelButton;

	Context context;

	TextView downloadButton;

	CheckBox checkBox;

	ProgressBar progressBar;

	/**
	 * Empty until DownloadClickListener sets it to the download target path.
	 */
	String apkPath = "";

	public DownloadDialog(Context context) {
		super(context, ResourceUtils.getIdentifier(context, "style", "MyDialog"));
		this.context = context;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getIdentifier(context, "layout", "mg_download_box_dialog"));
		// The back key cannot close it; it is dismissed by ExitGameListener or when the download
		// completes.
		setCancelable(false);
		// The views are looked up only here, so they stay null until the dialog is first shown.
		cancelButton = (TextView) findViewById(ResourceUtils.getIdentifier(context, "id", "tv_cancel"));
		downloadButton = (TextView) findViewById(ResourceUtils.getIdentifier(context, "id", "tv_download"));
		progressBar = (ProgressBar) findViewById(ResourceUtils.getIdentifier(context, "id", "progressbar"));
		checkBox = (CheckBox) findViewById(ResourceUtils.getIdentifier(context, "id", "checkbox"));
		cancelButton.setOnClickListener(new ExitGameListener(this));
		downloadButton.setOnClickListener(new DownloadClickListener(this));
	}
}
