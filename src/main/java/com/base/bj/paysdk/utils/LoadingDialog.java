/*
 * Shows a full-screen dialog with a spinning loader and an optional caption, and later closes it.
 * Each show call creates a new Dialog and replaces the stored reference, so dismiss stops the
 * loader animations and closes only the most recent dialog.
 */
package com.base.bj.paysdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.bj.paysdk.R;
import com.base.bj.paysdk.view.PageLoadingView;

public final class LoadingDialog {
    private PageLoadingView pageLoadingView;
    private Dialog dialog;
    public LoadingDialog() {

    }
    /**
     * Only the first vararg is used, with "..." appended, e.g. "支付" gives "支付..."; with no
     * argument the layout's own text stays.
     */
    public final LoadingDialog show(Context context, String... title) {
        dialog = new Dialog(context, R.style.Theme_Light_Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.progress_bar, null);
        TextView progressText = view.findViewById(R.id.tv_pro_text);
        pageLoadingView = view.findViewById(R.id.loading_bar);
        // Setting VISIBLE is what starts the rotation in PageLoadingView.
        pageLoadingView.setVisibility(View.VISIBLE);
        if (title.length > 0) {
            progressText.setText(title[0] + "...");
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.show();
        return this;
    }

    /**
     * Can be called before show, because both null checks then skip their steps.
     */
    public final void dismiss() {
        if (pageLoadingView != null) {
            pageLoadingView.circleImage.clearAnimation();
            pageLoadingView.loadingImage.clearAnimation();
        }
        if (null != dialog && dialog.isShowing()) dialog.dismiss();
    }
}
