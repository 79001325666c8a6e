/*
 * Stand-in for the support library's AlertDialog (com.android.support:appcompat-v7), which is served only as an
 * AAR with its own resources. Its Builder hands on to the platform's android.app.AlertDialog.Builder.
 */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
