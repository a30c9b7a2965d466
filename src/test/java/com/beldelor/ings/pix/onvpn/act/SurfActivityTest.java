/*
 * Drives the main screen through connecting and disconnecting, and through the dialogs and the
 * summary screen that follow a connect. Each test sets the launch line and client IP on
 * AllApplication before opening the screen. The screen fetches its config as soon as it is
 * created. grantVpnPermission then answers the screen's VPN permission request the way the system
 * dialog would, and waits until the line name shows. tearDown sends "stop" to the shared service
 * so that no tunnel carries over into the next test.
 */
package com.beldelor.ings.pix.onvpn.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldelor.ings.pix.onvpn.AllApplication;
import com.beldelor.ings.pix.onvpn.Host;
import com.beldelor.ings.pix.onvpn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.ConnectSuccessDialog;
import app.dialog.CountdownDialog;
import app.dialog.ErrorDialog;
import app.vpn.net.VpnStorage;
import d.g.a.a.a.json.StatsPayload;

/** The main screen: connecting and disconnecting and what follows a connect. */
@RunWith(RobolectricTestRunner.class)
public class SurfActivityTest {
    /**
     * Set by open(); grantVpnPermission needs it to pause and resume the screen around the
     * permission result.
     */
    private ActivityController<SurfActivity> controller;
    private SurfActivity activity;

    @Before
    public void setUp() throws Exception {
        Host.start();
        AllApplication.launchLineId = 1; // the config's line_id
        AllApplication.clientIp = "127.0.0.1";
    }

    @After
    public void tearDown() {
        // The stop is sent straight to the shared service, so it works even if a test failed
        // before connecting.
        Host.service.onStartCommand(new Intent("stop"), 0, 0);
    }

    /** Opens the main screen; it asks for a line at once (onCreate calls fetchConfig). */
    private void open() {
        // setup() takes the screen through create, start and resume, so its initial config fetch
        // starts here.
        controller = Robolectric.buildActivity(SurfActivity.class).setup();
        activity = controller.get();
    }

    /** Grants the VPN permission the app asks for, as the system's screen does, and waits for the tunnel. */
    private void grantVpnPermission() throws Exception {
        // The array lets the polling lambda hand the captured request back to the method.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        assertTrue(Host.idleUntil(() -> (request[0] = shadowOf(activity).getNextStartedActivityForResult()) != null, 15000));
        // Pausing, delivering the result and then resuming copies the order the screen sees when
        // the system permission dialog closes.
        controller.pause();
        shadowOf(activity).receiveResult(request[0].intent, Activity.RESULT_OK, null);
        controller.resume();
        // The line label changing to "US-Line" is the sign that the tunnel is up and the line
        // applied.
        assertTrue(Host.idleUntil(() -> "US-Line".contentEquals(text(activity.findViewById(R.id.tv_line))), 15000));
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void tapStartConnectsAndTapAgainDisconnects() throws Exception {
        AllApplication.launchLineId = 0;
        open();
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorDialog, 10000));
        assertEquals("Please Choose Line First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        AllApplication.launchLineId = 1;
        activity.findViewById(R.id.iv_start).performClick();
        grantVpnPermission();
        StatsPayload line = VpnStorage.loadConfig();
        assertEquals(1, line.getSessionCount());
        assertEquals("127.0.0.1", line.getCarrier());
        assertEquals(11080, line.getBatteryLevel());
        assertTrue(Host.service.isRunning());
        ImageView start = activity.findViewById(R.id.iv_start);
        // Constant states are compared because each getDrawable call returns a new Drawable
        // object.
        assertEquals(activity.getDrawable(R.drawable.surf_stop).getConstantState(), start.getDrawable().getConstantState());
        String left = text(activity.findViewById(R.id.connect_time_status));
        // The remaining time must look like a running countdown under ten minutes that has not yet
        // reached zero.
        assertTrue(left, left.matches("00:0\\d:\\d\\d") && !left.equals("00:00:00"));

        start.performClick();
        // A second tap on the same button disconnects. The label returning to "Not Connected"
        // marks the end, after which the timer and icon are reset.
        assertTrue(Host.idleUntil(() -> "Not Connected".contentEquals(text(activity.findViewById(R.id.tv_line))), 10000));
        assertFalse(Host.service.isRunning());
        assertEquals("00:00:00", text(activity.findViewById(R.id.connect_time_status)));
        assertEquals(activity.getDrawable(R.drawable.surf_start).getConstantState(), start.getDrawable().getConstantState());
    }

    @Test
    public void afterConnectingTheConnectedAndTimeDialogsShowAndTheSummaryOpens() throws Exception {
        open();
        grantVpnPermission();
        // The IP check answered (act=check): InitConfigSuccessListener marks the app VIP, then the
        // interstitial switch is off, so the connected dialog shows.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConnectSuccessDialog, 10000));
        assertTrue(AllApplication.isVip);
        Dialog connected = ShadowDialog.getLatestDialog();
        assertEquals("Connected successfully", text(connected.findViewById(R.id.safe_tip)));
        // Dismissing the connected dialog leads to the countdown dialog, which shows the time
        // left.
        connected.findViewById(R.id.got_it).performClick();
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CountdownDialog, 5000));
        String left = text(ShadowDialog.getLatestDialog().findViewById(R.id.leave_time));
        assertTrue(left, left.matches("00:0\\d:\\d\\d") && !left.equals("00:00:00"));

        // ConnectEndLauncher runs one second after the tunnel came up.
        Intent[] started = new Intent[1];
        // The summary intent is captured from the main screen so the summary can be opened with
        // the same extras.
        assertTrue(Host.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 5000));
        Intent next = started[0];
        assertEquals(ConnectEndActivity.class.getName(), next.getComponent().getClassName());
        StatsPayload totals = VpnStorage.loadConfig();
        // The byte totals are seeded before the summary reads them: 1100 << 20 bytes is 1100 MB,
        // shown as 1.07GB since 1100 / 1024 ≈ 1.07, and 3 << 20 shows as 3.0MB.
        totals.lastSeen = 1100L << 20;
        totals.setSessionEnd(3L << 20);
        VpnStorage.saveConfig(totals);
        Activity summary = Robolectric.buildActivity(ConnectEndActivity.class, next).setup().get();
        String duration = text(summary.findViewById(R.id.leave_time));
        // Only seconds are expected because the tunnel has only just come up.
        assertTrue(duration, duration.matches("00:00:\\d\\d"));
        assertEquals("1.07GB", text(summary.findViewById(R.id.up_data_count)));
        assertEquals("3.0MB", text(summary.findViewById(R.id.down_data_count)));
        // trim() is needed because the profile text may carry surrounding whitespace.
        assertEquals("US-Line", text(summary.findViewById(R.id.profile)).trim());
    }
}
