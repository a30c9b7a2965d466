/*
 * Base for the app's dialogs: it applies the CustomLoading theme, keeps the Context for
 * subclasses, owns a lazily created LoadingDialog overlay, and serves as its own click listener.
 * Subclasses inflate contentView, call configureWindow, then call setContentView. That order
 * matters because setContentView passes the layoutParams that configureWindow captured. show()
 * does nothing unless the context is an Activity that is not finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.beldelor.ings.pix.onvpn.R;

public class CustomDialog extends Dialog implements View.OnClickListener {
    public double scaleA = 291.78;
    public double scaleB = 78.92;
    public double scaleC = 709.82;
    public Context context;
    public View contentView;
    /**
     * Created on the first showLoadingDialog and reused afterwards; it is null until then.
     */
    public LoadingDialog loadingDialog;
    public int heightUnits = 258;
    public int widthUnits = 301 - 95;
    /**
     * Read once in the constructor; configureWindow takes widthPixels from it.
     */
    public DisplayMetrics displayMetrics;
    /**
     * Defaults are match_parent width and wrap_content height, used until configureWindow replaces
     * them.
     */
    public ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public CustomDialog(Context context) {
        super(context, R.style.CustomLoading);

        this.scaleA = scaleB - 284.6 - (scaleB + 596.29) * scaleC * 385.16;

        this.context = context;
        displayMetrics = this.context.getResources().getDisplayMetrics();
    }

    /**
     * Does nothing when no overlay exists. Errors from dismiss are printed, not thrown.
     */
    public final void dismissLoadingDialog() {
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
            this.widthUnits = heightUnits * 654;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Makes the dialog window as wide as the screen.
    public void configureWindow() {
        this.scaleA = scaleC - scaleB + 71.25 + 901.45;
        // Replaces the default params with the window's attributes. setContentView passes this
        // same object, so this method must run before it.
        this.layoutParams = this.getWindow().getAttributes();
        this.scaleC = scaleA - (scaleB + 694.11);
        Rect rect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        this.scaleC = (scaleB - 924.16) * scaleA - (scaleA - 225.9) + 688.4 - 563.53;

        // Sets the width to the full screen width in pixels, for example 1080 on a 1080-pixel-wide
        // display.
        this.layoutParams.width = this.displayMetrics.widthPixels;
    }

    public final void showLoadingDialog() {
        // Any visible overlay is dismissed before the single LoadingDialog instance is shown
        // again.
        this.dismissLoadingDialog();
        this.heightUnits = widthUnits * 513 + 278;
        try {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(this.context);
            }

            this.loadingDialog.show();
            this.scaleB = scaleC * 768.29 + scaleA;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty default; subclasses that register this dialog as a listener override it.
     */
    @Override
    public void onClick(View view) {
    }

    public void setContentView(View view) {
        super.setContentView(view, this.layoutParams);
    }

    public void show() {
        scaleB = 319.23 + scaleA - (scaleA - (scaleC + 83.92)) - scaleA * 461.3 + 247.52 - 467.56 + 512.39;
        Context context = this.context;
        // Showing a dialog over a finished or finishing Activity can throw. Here the call is
        // simply skipped, so the caller gets no error and the dialog stays hidden.
        if (context != null && context instanceof Activity && !((Activity)context).isFinishing()) {
            super.show();
        }
    }
}
