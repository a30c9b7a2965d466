/*
 * Drives the main screen under Robolectric. Each test saves a config with the interstitial and
 * rewarded switches, opens SurfActivity and waits for its connect to ask for the VPN permission.
 * It then clicks the add-time buttons and the dialogs' buttons. After each step it checks the
 * saved deadline, which is the config's start time, against the starting value plus whole hours.
 * After each test, a started service gets a "stop" command so that state does not carry into the
 * next test.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.beldelor.ings.pix.onvpn.AllApplication;
import com.beldelor.ings.pix.onvpn.Host;
import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.AddHourDialog;
import app.dialog.AddHourTitleDialog;
import app.dialog.CountdownDialog;
import app.dialog.ErrorDialog;
import app.vpn.net.VpnStorage;
import d.g.a.a.a.json.StatsPayload;

/** The main screen's +1 hour / +2 hours, with the ad switches on and off, and their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class AddTimeTest {
    /**
     * Milliseconds in one hour; every deadline check is the start plus a multiple of this.
     */
    static final long HOUR = 3600000L;

    @Before
    public void reset() throws Exception {
        Host.start();
    }

    @After
    public void stop() {
        if (Host.service != null) {
            Host.service.onStartCommand(new Intent("stop"), 0, 0);
        }
    }

    /**
     * Holds the VPN permission intent that open captured, so that connect can answer it.
     */
    static Intent request;

    /**
     * Saves a config with the interstitial/rewarded switches and line 1, opens the main screen and waits until
     * its connect asks for the VPN permission (the line is saved then, with a new deadline).
     */
    static ActivityController<SurfActivity> open(int interstitial, int rewarded) throws Exception {
        StatsPayload config = VpnStorage.loadConfig();
        // cycleCount holds the interstitial switch and roundCount the rewarded switch; 1 turns a
        // switch on and 0 turns it off.
        config.cycleCount = interstitial;
        config.roundCount = rewarded;
        config.setSessionCount(1);
        VpnStorage.saveConfig(config);
        // The pref is written with commit before the activity is built, so it is stored before
        // setup runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("prfmd", 0).edit().putBoolean("showTips", false).commit();
        ActivityController<SurfActivity> controller = Robolectric.buildActivity(SurfActivity.class).setup();
        // Cleared so that an intent from an earlier test is never answered.
        request = null;
        assertTrue(Host.idleUntil(() -> {
            ShadowActivity.IntentForResult next;
            // Drains every intent started for a result and keeps only the one with request code 1,
            // since other activities may be started first.
            while ((next = shadowOf(controller.get()).getNextStartedActivityForResult()) != null) {
                if (next.requestCode == 1) {
                    request = next.intent;
                }
            }
            return request != null;
        }, 20000));
        return controller;
    }

    /** Grants the VPN permission and waits for the tunnel. */
    static void connect(SurfActivity main) throws Exception {
        // Answers the stored request as granted, then polls isVpnConnected for up to 20 seconds.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(Host.idleUntil(main::isVpnConnected, 20000));
    }

    static <T extends Dialog> T shown(Class<T> type) throws Exception {
        // Passes only when the latest dialog is of the given type and still showing; the type's
        // simple name becomes the failure message.
        assertTrue(type.getSimpleName(), Host.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static long deadline() {
        return VpnStorage.loadConfig().getStartTime();
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        assertTrue(Host.idleUntil(condition, 10000));
    }

    static void waitDeadline(long expected) throws Exception {
        // The result of the wait is ignored so that, on timeout, assertEquals reports both the
        // expected and the actual deadline.
        Host.idleUntil(() -> deadline() == expected, 10000);
        assertEquals(expected, deadline());
    }

    @Test
    public void addTimeWithAds() throws Exception {
        SurfActivity main = open(1, 1).get();
        connect(main);
        long start = deadline();
        main.findViewById(R.id.btn_add_one).performClick();
        AddHourTitleDialog title = shown(AddHourTitleDialog.class);
        assertEquals("Watch an ad to add 1 hour", text(title, R.id.add_time_title));
        // With ads on, showing the title dialog adds nothing yet; got it adds the first hour at
        // once.
        assertEquals(start, deadline());
        title.findViewById(R.id.got_it).performClick();
        assertEquals(start + HOUR, deadline());
        // the pop ad, once watched, adds its own hour (SurfDialogListener.onAdClosed)
        waitDeadline(start + 2 * HOUR);

        start = deadline();
        main.findViewById(R.id.btn_add_two).performClick();
        CountdownDialog countdown = shown(CountdownDialog.class);
        // The countdown shows two hours in the form 02:mm:ss, and the deadline stays put until got
        // it is clicked.
        assertTrue(text(countdown, R.id.leave_time), text(countdown, R.id.leave_time).matches("02:\\d\\d:\\d\\d"));
        assertEquals(start, deadline());
        countdown.findViewById(R.id.got_it).performClick();
        waitDeadline(start + 2 * HOUR);
    }

    @Test
    public void addTimeWithoutAds() throws Exception {
        SurfActivity main = open(0, 0).get();
        long start = deadline();
        main.findViewById(R.id.btn_add_one).performClick();
        // With both switches off, the button adds its hour before any dialog appears, and got it
        // adds a second hour, giving start + 2 h.
        assertEquals(start + HOUR, deadline());
        shown(AddHourTitleDialog.class).findViewById(R.id.got_it).performClick();
        assertEquals(start + 2 * HOUR, deadline());

        main.findViewById(R.id.btn_add_two).performClick();
        // The two-hour button also adds its time at once, and got it on the countdown changes
        // nothing, leaving start + 4 h.
        assertEquals(start + 4 * HOUR, deadline());
        CountdownDialog countdown = shown(CountdownDialog.class);
        countdown.findViewById(R.id.got_it).performClick();
        assertEquals(start + 4 * HOUR, deadline());
    }

    /** "Get more time" on the countdown that follows a connection (ConnectSuccessDialog's CountdownDialog(ctx, null, true)). */
    @Test
    public void getMoreTimeOffersAnHourAndTheLineList() throws Exception {
        SurfActivity main = open(0, 1).get();
        AllApplication.initialized = true;
        long start = deadline();
        new CountdownDialog(main, null, true).show();
        shown(CountdownDialog.class).findViewById(R.id.got_it).performClick();
        AddHourDialog offer = shown(AddHourDialog.class);
        assertEquals("Watch an ad to add 1 hour", text(offer, R.id.add_time_title));
        offer.findViewById(R.id.got_it).performClick();
        ErrorDialog prompt = shown(ErrorDialog.class);
        // With the rewarded switch on, got it on the offer brings up the line-list prompt while
        // the deadline still grows by one hour.
        assertEquals("Open the line list to choose a VPN line?", text(prompt, R.id.connection_tip));
        waitDeadline(start + HOUR);

        prompt.findViewById(R.id.ok_btn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Skips any other started activities until ChooseLineActivity is found.
        while (next != null && !next.getComponent().getClassName().equals(ChooseLineActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(ChooseLineActivity.class.getName(), next.getComponent().getClassName());
    }
}
