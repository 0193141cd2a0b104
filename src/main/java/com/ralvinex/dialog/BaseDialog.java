/*
 * Wraps an Android Dialog whose content view a subclass supplies, styled by the customDialog
 * resource and sized to a share of the screen width; show and dismiss forward to that dialog.
 */
package com.ralvinex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralvinex.utils.ResourceUtils;

public abstract class BaseDialog {

    protected Context context;
    private Display display;
    private Dialog dialog;

    protected abstract View createContentView();

    public BaseDialog(Context context) {
        // context must be set before createContentView runs below, because subclasses inflate
        // their layout with it; subclass fields are not yet initialised at that point.
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
        this.dialog = new Dialog(context, ResourceUtils.getIdentifier(context, "style", "customDialog"));
        this.dialog.setContentView(createContentView(),
                new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8), FrameLayout.LayoutParams.MATCH_PARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.dialog.setOnCancelListener(new DialogCancelListener(this));
    }

    public final void show() {
        this.dialog.show();
    }

    public final void dismiss() {
        this.dialog.dismiss();
    }
}
