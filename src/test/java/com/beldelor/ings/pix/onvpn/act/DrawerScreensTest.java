/*
 * Checks the main screen's side drawer and the small screens it leads to. The first test taps each
 * drawer entry in turn, waiting for the drawer to slide fully open and shut. It then checks the
 * started intent: a named activity or, for share, a chooser wrapping a send intent with the store
 * link. The second test opens About, Privacy, Language and Connect info directly, checking their
 * texts, a drag on the privacy page's BounceScrollView and its back button.
 */
package com.beldelor.ings.pix.onvpn.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.beldelor.ings.pix.onvpn.BounceScrollView;
import com.beldelor.ings.pix.onvpn.Host;
import com.beldelor.ings.pix.onvpn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen's drawer and the small screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    @Before
    public void setUp() {
        // Only statics are reset here; the first test starts the backend itself and the second
        // needs none.
        Host.freshProcess();
    }

    /** Plays the drawer's slide frames (Robolectric draws none) until it is fully open or closed. */
    private static boolean settle(DrawerLayout drawer, boolean open) throws InterruptedException {
        // Each round, computeScroll advances the drawer's slide by one step while idleUntil runs
        // the looper; waits up to 5 s for fully open, or for not visible at all when closing.
        return Host.idleUntil(() -> {
            drawer.computeScroll();
            return open ? drawer.isDrawerOpen(GravityCompat.START) : !drawer.isDrawerVisible(GravityCompat.START);
        }, 5000);
    }

    private static void touch(View view, int action, float y) {
        // Builds a single-pointer event at x 100 and the given y, with zero times, and hands it
        // straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, y, 0));
    }

    @Test
    public void drawerItemsCloseItAndOpenTheirScreens() throws Exception {
        Host.start();
        SurfActivity surf = Robolectric.buildActivity(SurfActivity.class).setup().get();
        // Pairs each menu item with the screen it must open; null marks share, which starts a
        // chooser instead.
        Object[][] items = {
                {R.id.main_menus_setting, LanguageActivity.class},
                {R.id.main_menus_rate, RateActivity.class},
                {R.id.main_menus_feedback, FeedBackActivity.class},
                {R.id.main_menus_privacy, PrivacyPolicyActivity.class},
                {R.id.main_menus_about, AboutActivity.class},
                {R.id.main_menus_share, null}};
        for (Object[] item : items) {
            // The drawer is reopened for every item, since each tap closes it.
            surf.findViewById(R.id.menus).performClick();
            assertTrue(settle(surf.drawerLayout, true));
            surf.findViewById((Integer) item[0]).performClick();
            assertTrue(settle(surf.drawerLayout, false));
            Intent started = shadowOf(surf).getNextStartedActivity();
            if (item[1] != null) {
                // Compared by class name, since the intent names its target component.
                assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                // The chooser carries the send intent as its EXTRA_INTENT, and the shared text is
                // the app's store link.
                Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, send.getAction());
                assertEquals("https://play.google.com/store/apps/details?id=com.beldelor.ings.pix.onvpn",
                        send.getStringExtra(Intent.EXTRA_TEXT));
            }
        }
    }

    @Test
    public void aboutPrivacyLanguageAndConnectInfoScreens() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version line is compared with the package's own versionName, so the check holds for
        // any build.
        String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("Version " + versionName, ((TextView) about.findViewById(R.id.v_name)).getText().toString());
        about.findViewById(R.id.privacy_policy).performClick();
        Intent privacyIntent = shadowOf(about).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacyIntent.getComponent().getClassName());

        // Built from the intent the About screen started, as the app would open it.
        Activity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacyIntent).setup().get();
        // A drag that ends inside the text, then one at the top: its first move leaves the text where it is.
        shadowOf(Looper.getMainLooper()).idle();
        // The scroll view is reached by position: the second child of the layout root.
        BounceScrollView scroll = (BounceScrollView) ((ViewGroup) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // The first drag starts 40 px down in the text, moves up 10 px and ends there.
        scroll.scrollTo(0, 40);
        assertEquals(40, scroll.getScrollY());
        touch(scroll, MotionEvent.ACTION_DOWN, 300);
        touch(scroll, MotionEvent.ACTION_MOVE, 290);
        touch(scroll, MotionEvent.ACTION_UP, 290);
        scroll.scrollTo(0, 0);
        // The content's top before the next drag is the baseline its first move is compared with.
        int top = scroll.content.getTop();
        touch(scroll, MotionEvent.ACTION_DOWN, 100);
        touch(scroll, MotionEvent.ACTION_MOVE, 110);
        assertEquals(top, scroll.content.getTop());
        touch(scroll, MotionEvent.ACTION_UP, 110);
        privacy.findViewById(R.id.ic_previous).performClick();
        // The back arrow finishes the privacy screen.
        assertTrue(privacy.isFinishing());

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ViewGroup list = language.findViewById(R.id.language_list);
        // The second language entry is Español; choosing it only shows a toast and no switch.
        assertEquals("Español", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("Currently only supports English", ShadowToast.getTextOfLatestToast());

        Activity info = Robolectric.buildActivity(ConnectInfoActivity.class).setup().get();
        // The title is the first child of the layout root.
        assertEquals("Connection info",
                ((TextView) ((ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString());
    }
}
