/*
 * Checks the remove-ads flow on the main screen: tapping main_re_ads shows a TipsDialog, and its
 * button leads to the "prfmd" preference "rvtime" holding ByteUtil.now(), "rvads" set true and
 * AdFlags.rewardGranted raised. Setup, teardown and the screen helpers are borrowed from
 * AddTimeTest. The first test then destroys the screen and builds a second SurfActivity to see the
 * saved day honoured. The second test seeds an older day, checks that opening the screen drops the
 * flag, and checks that the button grants at once.
 */
package app.callbacks;

import static app.callbacks.AddTimeTest.connect;
import static app.callbacks.AddTimeTest.open;
import static app.callbacks.AddTimeTest.shown;
import static app.callbacks.AddTimeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.AdFlags;
import app.util.ByteUtil;
import d.g.a.a.a.h.dialog.TipsDialog;

/** Remove ads for the day (main_re_ads → reward ad → "rvtime" = today), holding on a later start. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    /**
     * Read directly so the tests can seed and check the keys the app writes (rvtime, rvads)
     * without going through the UI.
     */
    SharedPreferences prefs;

    @Before
    public void reset() throws Exception {
        // Runs AddTimeTest's own setup so both classes start from the same state; prefs is fetched
        // only after it.
        new AddTimeTest().reset();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prfmd", 0);
    }

    @After
    public void stop() {
        new AddTimeTest().stop();
    }

    /**
     * Taps the main screen's remove-ads button and checks the dialog's exact texts; callers click
     * its tv_btn to go on.
     */
    static TipsDialog askToRemoveAds(SurfActivity main) throws Exception {
        main.findViewById(R.id.main_re_ads).performClick();
        TipsDialog ask = shown(TipsDialog.class);
        assertEquals("Remove Ads", text(ask, R.id.tv_btn));
        assertEquals("Watch an ad \n Can remove the ad limit of the day", text(ask, R.id.tv_tips));
        return ask;
    }

    @Test
    public void removeAdsForTheDayHoldsOnALaterStart() throws Exception {
        ActivityController<SurfActivity> controller = open(0, 1);
        SurfActivity first = controller.get();
        askToRemoveAds(first).findViewById(R.id.tv_btn).performClick();
        // Just after the tap nothing is saved yet; the day is written later, so the test polls
        // until rvtime equals ByteUtil.now().
        assertFalse(prefs.contains("rvtime"));
        AddTimeTest.waitFor(() -> ByteUtil.now().equals(prefs.getString("rvtime", "")));
        assertTrue(prefs.getBoolean("rvads", false));
        assertTrue(AdFlags.rewardGranted);
        // Once granted, the remove-ads button is GONE from the screen.
        assertEquals(View.GONE, first.findViewById(R.id.main_re_ads).getVisibility());

        // a later start the same day, with the VPN still up: the IP check leads to the ad-free message
        connect(first);
        // Ends the first screen and clears the in-memory flag, so the second start can only learn
        // of the grant from the saved preferences.
        controller.pause().stop().destroy();
        AdFlags.rewardGranted = false;
        Robolectric.buildActivity(SurfActivity.class).setup();
        TipsDialog adFree = shown(TipsDialog.class);
        assertEquals("Successfully open ad-free \n Start your vpn journey", text(adFree, R.id.tv_tips));
    }

    @Test
    public void withoutRewardedAdsGrantsAtOnceAndAnotherDayDoesNotHold() throws Exception {
        // Seeds a day that differs from ByteUtil.now() together with a raised flag; opening the
        // screen must see the stale day and drop the flag.
        prefs.edit().putString("rvtime", "2000-01-01").commit();
        AdFlags.rewardGranted = true;
        SurfActivity main = open(0, 0).get();
        assertFalse(AdFlags.rewardGranted);
        askToRemoveAds(main).findViewById(R.id.tv_btn).performClick();
        // No polling here: the day and the flag are already set when performClick returns.
        assertEquals(ByteUtil.now(), prefs.getString("rvtime", ""));
        assertTrue(prefs.getBoolean("rvads", false));
        assertTrue(AdFlags.rewardGranted);
    }
}
