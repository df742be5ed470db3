/*
 * Builds a loading dialog and keeps a shared title TextView whose text can then be changed from
 * anywhere. setTextTitle must run before setTitleValue, because the field is null until then.
 */
package com.taldelia.ads.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.TextView;

public class ObjectUtils {
    private static ProgressDialog dialog;

    //Texto del titulo
    private static TextView textTitle;


    /**
     * Each call replaces the stored dialog, and the caller shows and dismisses the returned one.
     */
    public static ProgressDialog createDialog(Activity activity) {
        //Se crea un dialog de carga no cancelable
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage("Loading...");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return dialog;
    }

    public static void setTextTitle(TextView textTitle) {
        ObjectUtils.textTitle = textTitle;
    }

    public static void setTitleValue(String value) {
        textTitle.setText(value);
    }
}
