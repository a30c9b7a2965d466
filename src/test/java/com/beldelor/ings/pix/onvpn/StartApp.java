/*
 * Runs the app from its launcher under Robolectric against the backend Host starts, and reports
 * what the main screen shows instead of asserting. It waits for IndexActivity to start another
 * activity, builds that activity from the very intent, and lets the looper run three more seconds.
 * It then prints every text in the window and draws the window into target/main-screen.png; a
 * dialog still showing on top is printed too. NATIVE graphics mode makes the drawing produce real
 * pixels.
 */
package com.beldelor.ings.pix.onvpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldelor.ings.pix.onvpn.act.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The app's start here (README): opens the launcher under Robolectric with the stand-in backend
 * running, follows it to the main screen, prints that screen's texts and saves a PNG of it.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Starts the backend and makes the VPN service bindable before any screen asks for it.
        Host.start();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // A one-slot array lets the lambda hand the captured intent back out.
        Intent[] next = new Intent[1];
        // The launcher starts the next screen only after its own work, so the looper and started
        // services run until an intent appears or 20 seconds pass.
        Host.idleUntil(() -> (next[0] = shadowOf(index).getNextStartedActivity()) != null, 20000);
        System.out.println("IndexActivity opened " + next[0].getComponent().getClassName());
        // The class comes from the intent's component, so whichever screen the launcher picks is
        // the one built, with the intent's extras.
        Activity main = Robolectric.buildActivity(
                Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        // A condition that never holds runs the looper and services for the full three seconds, so
        // delayed UI work lands before the capture.
        Host.idleUntil(() -> false, 3000);
        View root = main.getWindow().getDecorView();
        System.out.println("Main screen (" + main.getClass().getSimpleName() + "):");
        print(root, "  ");
        // The bitmap takes the decor view's size as laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-screen.png");
        // Only the latest dialog is examined, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it (" + dialog.getClass().getSimpleName() + "):");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /** Prints the texts of the views under view; those not shown now (the closed drawer's) are marked. */
    static void print(View view, String indent) {
        // A GONE view and all its children are skipped; views that are merely not shown are still
        // printed, with the drawer note.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
                    + (view.isShown() ? "" : "   (in the closed drawer)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
