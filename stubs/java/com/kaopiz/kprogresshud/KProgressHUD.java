// Stand-in for KProgressHUD (com.kaopiz.kprogresshud): a platform ProgressDialog spinner with the label as its
// title and the details label as its message. Fluent setters as this app's callers chain them; dismiss() is
// safe when not showing. Written from this app's callers.
package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

@SuppressWarnings("deprecation")
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final ProgressDialog dialog;

    private KProgressHUD(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** Every style used here is the indeterminate spinner, which the dialog already is. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String label) {
        dialog.setTitle(label);
        return this;
    }

    public KProgressHUD setDetailsLabel(String detailsLabel) {
        dialog.setMessage(detailsLabel);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** The platform spinner has a fixed speed, so this has no effect. */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(dimAmount);
        }
        return this;
    }

    public KProgressHUD show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
