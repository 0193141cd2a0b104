/*
 * Handles the cancel button of the download dialog: it stores today's date in preferences if the
 * checkbox is ticked, then sends the game-exit callback and dismisses the dialog.
 */
package com.ralvinex.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import com.ralvinex.utils.CallbackUtils;
import com.ralvinex.utils.PreferenceUtils;

import java.util.Calendar;

final class ExitGameListener implements OnClickListener {

    final DownloadDialog dialog;
    
    ExitGameListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void onClick(View v) {
        if (dialog.checkBox.isChecked()) {
            if(dialog.context != null){
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);       //获取年份
                // Calendar months start at 0, hence the +1. The stored value is a yyyymmdd number,
                // so month 3 and day 7 make it end in 0307.
                int month = calendar.get(Calendar.MONTH) + 1;      //获取月份
                int day = calendar.get(Calendar.DATE);     //获取日
                PreferenceUtils.setNotifyDate(dialog.context, String.valueOf(year * 10000 + month * 100 + day));
            }
        }
        CallbackUtils.sendCallback(dialog.context, "退出游戏");
        dialog.dismiss();

    }
}
