/*
 * Builds a confirm dialog from a title, a message and two button texts, laid out in onCreate from
 * base_alert_dialog unless a contentView was assigned before the dialog was first shown. Empty
 * texts hide their views, and each button runs its optional listener and then dismisses the
 * dialog. The public fields act as settings: cancelableOnTouchOutside and contentView are read
 * once in onCreate, while the listeners and cancelable are read later, at click or key time.
 */
package com.base.bj.paysdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.bj.paysdk.R;

public final class CustomAlertDialog extends Dialog {

    public Context context;
    public String title;
    public String message;//内容
    public String positiveText;//确定
    public String negativeText;//取消


    public TextView titleView;
    public TextView messageView;
    public TextView negativeButton;
    public TextView positiveButton;
    public View contentView;
    public View buttonDivider;

    public int screenWidth;
    public int displayWidth;
    //默认点击外部不消失
    public boolean cancelableOnTouchOutside = false;
    /**
     * The field starts false, but the public constructor sets it to true; the key listener set in
     * onCreate returns it.
     */
    public boolean cancelable = false;

    public View.OnClickListener negativeListener;
    public View.OnClickListener positiveListener;

    /**
     * Only stores the context, which onCreate later uses for display metrics and inflation; the
     * public constructor chains here.
     */
    private CustomAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public CustomAlertDialog(Context context, String title, String message, String negativeText, String positiveText, int themeResId) {
        this(context, themeResId);
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        this.cancelableOnTouchOutside = false;
        this.cancelable = true;
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        // Both width fields get the same screen pixel width; only screenWidth is used, to size the
        // built-in layout.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        // A contentView set before show skips all text and button wiring and is used as-is.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.base_alert_dialog, null);

            titleView = contentView.findViewById(R.id.tv_alertDialog_title);
            messageView = contentView.findViewById(R.id.tv_alertDialog_content);
            negativeButton = contentView.findViewById(R.id.alertDialog_btn_cancel);
            positiveButton = contentView.findViewById(R.id.alertDialog_btn_confirm);

            buttonDivider = contentView.findViewById(R.id.line);

            // Each text row is hidden when its text counts as empty to RequestSigner.isEmpty, and
            // is otherwise shown trimmed.
            if (RequestSigner.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title.trim());
            }

            if (RequestSigner.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message.trim());
            }

            if (RequestSigner.isEmpty(negativeText)) {
                negativeButton.setVisibility(View.GONE);
                buttonDivider.setVisibility(View.GONE);
            } else {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeText.trim());
                buttonDivider.setVisibility(View.VISIBLE);
            }

            // This branch runs after the negative one, so its GONE overrides the divider set
            // there: the divider stays only when both buttons have text, e.g. "取消" with "" hides
            // it.
            if (RequestSigner.isEmpty(positiveText)) {
                positiveButton.setVisibility(View.GONE);
                buttonDivider.setVisibility(View.GONE);
            } else {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveText.trim());
            }

            // The listener runs before dismiss, and the isShowing check skips dismiss when the
            // listener has already closed the dialog.
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != CustomAlertDialog.this.negativeListener) {
                        CustomAlertDialog.this.negativeListener.onClick(v);
                    }
                    if (CustomAlertDialog.this.isShowing()) {
                        CustomAlertDialog.this.dismiss();
                    }
                }
            });

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != CustomAlertDialog.this.positiveListener)
                        CustomAlertDialog.this.positiveListener.onClick(v);
                    if (CustomAlertDialog.this.isShowing()) CustomAlertDialog.this.dismiss();
                }
            });

            // The width is screen width divided by 1.3, truncated, e.g. 1080 px gives 830 px.
            setContentView(contentView, new LinearLayout.LayoutParams((int) (screenWidth / 1.3), LinearLayout.LayoutParams.MATCH_PARENT));
        } else {//自定义
            // A custom view is set without layout params and without the width rule above.
            setContentView(contentView);
        }
        // Returns cancelable as the consumed flag: true swallows every key, back included, before
        // the dialog's default handling, and false lets keys through.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return CustomAlertDialog.this.cancelable;
            }
        });
    }
}
