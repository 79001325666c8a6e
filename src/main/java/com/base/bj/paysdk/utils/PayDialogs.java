/*
 * Static helper that builds a CustomAlertDialog with the light dialog theme on the given activity,
 * attaches both button listeners, which the buttons read at click time, and shows it.
 */
package com.base.bj.paysdk.utils;

import android.app.Activity;
import android.view.View;

import com.base.bj.paysdk.R;

public final class PayDialogs {

    public static void showConfirmDialog(String title, String message, String negativeText, String positiveText, View.OnClickListener negativeListener, View.OnClickListener positiveListener, Activity activity) {
        CustomAlertDialog dialog = new CustomAlertDialog(activity, title, message, negativeText, positiveText, R.style.Theme_Light_Dialog);
        dialog.negativeListener = negativeListener;
        dialog.positiveListener = positiveListener;
        dialog.show();
    }
}
