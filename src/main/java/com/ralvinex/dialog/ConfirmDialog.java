/*
 * Shows a themed dialog with a title, a message and two buttons; its layout, view ids and theme
 * are looked up by name when it is constructed. Callers set the title, message, button labels and
 * callbacks before the dialog is first created. onCreate then copies any non-null values into the
 * views and wires each button to its callback. The setters only store values, so text set after
 * onCreate is never pushed to the views.
 */
package com.ralvinex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvinex.utils.ResourceUtils;

public final class ConfirmDialog extends Dialog {
	NoClickCallback noListener;
	YesClickCallback yesListener;
	int layoutRes;
	int titleId;
	int messageId;
	int yesId;
	int noId;
	private String title;
	private String message;
	private String yesText;
	private String noText;
	private Button yesButton;
	private Button noButton;
	private TextView titleView;
	private TextView messageView;

	public final void setNoButton(String text, NoClickCallback noListener) {
		this.noText = text;
		this.noListener = noListener;
	}

	public final void setYesButton(String text,
			YesClickCallback yesListener) {
		this.yesText = text;
		this.yesListener = yesListener;
	}

	public ConfirmDialog(Context context) {
		// The style is resolved by name in the app's own package; getIdentifier returns 0 when no
		// such style exists.
		super(context, context.getResources().getIdentifier("MyDialog",
				"style", context.getPackageName()));
		// The ids are resolved once here, so onCreate can inflate the layout and find its views
		// without further name lookups.
		layoutRes = ResourceUtils.getIdentifier(getContext(), "layout", "xy_dialog_new");
		titleId = ResourceUtils.getIdentifier(getContext(), "id", "title");
		messageId = ResourceUtils.getIdentifier(getContext(), "id", "message");

		yesId = ResourceUtils.getIdentifier(getContext(), "id", "yes");
		noId = ResourceUtils.getIdentifier(getContext(), "id", "no");
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutRes);

		yesButton = (Button) findViewById(yesId);
		noButton = (Button) findViewById(noId);
		titleView = (TextView) findViewById(titleId);
		messageView = (TextView) findViewById(messageId);
		// Null means the caller never set a value, so the text from the layout is kept.
		if (title != null) {
			titleView.setText(title);
		}
		if (message != null) {
			messageView.setText(message);
		}

		if (yesText != null) {
			yesButton.setText(yesText);
		}

		if (noText != null) {
			noButton.setText(noText);
		}

		// The listener is read when the click happens, so a callback set later still takes effect;
		// a click does not dismiss the dialog on its own.
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yesListener != null)
					yesListener.onYesClick();
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (noListener != null)
					noListener.onNoClick();
			}
		});
	}

	/**
	 * Only stores the title; it reaches the view when onCreate runs.
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setMessage(String content) {
		this.message = content;
	}

}
