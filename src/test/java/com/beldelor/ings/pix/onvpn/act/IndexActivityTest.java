package com.beldelor.ings.pix.onvpn.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.beldelor.ings.pix.onvpn.AllApplication;
import com.beldelor.ings.pix.onvpn.Host;
import com.beldelor.ings.pix.onvpn.R;
import com.sun.net.httpserver.HttpServer;

import app.AdFlags;
import app.dialog.ErrorDialog;
import app.dialog.OkTipDialog;
import app.vpn.net.VpnStorage;
import d.g.a.a.a.json.StatsPayload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    @Before
    public void setUp() throws Exception {
        // Every test here talks to the backend, either the shared one or the local server the
        // failure test starts.
        Host.startBackend();
    }

    /** The launcher fetches the config from the backend, saves it and opens the main screen. */
    @Test
    public void startSavesConfigAndOpensMainScreen() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda. getNextStartedActivity
        // removes what it returns, so it is read only once.
        assertTrue(Host.idleUntil(() -> (next[0] = shadowOf(index).getNextStartedActivity()) != null, 20000));
        assertEquals(SurfActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(index.isFinishing());

        // stubs/server/data.json: duration_default 60, ad_mode 1, gap_time 30, incentive_gap_time 60,
        // line_id 1, Interstitial and Rewarded status 1, duration_incentive_custom2 1
        StatsPayload config = VpnStorage.loadConfig();
        assertEquals("default", config.getHostName());
        assertEquals(1, config.getSessionCount());
        assertEquals(1, config.getPriority());
        assertEquals(30, config.pingTime);
        assertEquals(60, config.uptime);
        assertEquals(1, config.cycleCount);
        assertEquals(1, config.roundCount);
        long left = config.getStartTime() - System.currentTimeMillis();
        // duration_default 60 puts the start time 60 minutes (3,600,000 ms) ahead. The 55-minute
        // floor leaves room for the time spent fetching before the check.
        assertTrue("start time " + left, left > 55 * 60000L && left <= 60 * 60000L);
        assertTrue(AdFlags.incentiveCustom);
        assertEquals("127.0.0.1", AllApplication.clientIp);
    }

    /**
     * 503, other errors, a non-200 status, a result that is not an object and an app_name with '#':
     * the dialog shown, nothing saved. Empty ad lists still start.
     */
    @Test
    public void failedStartShowsDialogsAndEmptyAdListsStillStart() throws Exception {
        // One-element arrays let the handler pick up the status and body that each step changes.
        int[] http = {503};
        String[] body = {"busy"}; // Volley 1.2.1 fails on an error reply with no body at all
        // Port 0 lets the system choose a free port; a backlog of 0 uses the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] out = body[0].getBytes(StandardCharsets.UTF_8);
            // The body is never empty here, so the reply is always sent with a fixed length.
            ex.sendResponseHeaders(http[0], out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        // Saved so the finally block can restore it for other tests.
        String api = System.getProperty("onvpn.api");
        System.setProperty("onvpn.api", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // 503: the tip dialog, whose OK closes the launcher
            IndexActivity index = open();
            Dialog dialog = awaitDialog();
            assertEquals(OkTipDialog.class, dialog.getClass());
            // OK on the tip dialog must both dismiss it and finish the launcher.
            dialog.findViewById(R.id.ok_btn).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(index.isFinishing());

            // any other failure: the error dialog with its own text
            http[0] = 500;
            open();
            dialog = awaitDialog();
            assertEquals(ErrorDialog.class, dialog.getClass());
            assertEquals("Connection failed, please try again or choose another line.", tip(dialog));

            // a reply whose status is not 200: the tip dialog
            http[0] = 200;
            body[0] = "{\"status\":500,\"result\":\"\"}";
            open();
            assertEquals(OkTipDialog.class, awaitDialog().getClass());

            // a result that is not an object: the tip dialog
            body[0] = "{\"status\":200,\"result\":\"[]\"}";
            open();
            assertEquals(OkTipDialog.class, awaitDialog().getClass());

            // app_name with '#': the update dialog; nothing saved, no main screen; OK opens the store
            body[0] = "{\"status\":200,\"result\":\"{\\\"app_name\\\":\\\"onvpn#2\\\",\\\"line_id\\\":7}\"}";
            index = open();
            dialog = awaitDialog();
            assertEquals(ErrorDialog.class, dialog.getClass());
            assertEquals("The version has been updated, please use it after updating", tip(dialog));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(index).getNextStartedActivity());
            StatsPayload config = VpnStorage.loadConfig();
            // Zero start time and zero session count show the config was not saved.
            assertEquals(0, config.getStartTime());
            assertEquals(0, config.getSessionCount());
            dialog.findViewById(R.id.ok_btn).performClick();
            Intent market = shadowOf(index).getNextStartedActivity();
            assertEquals("market://details?id=com.example.vpn", market.getDataString());
            assertTrue(index.isFinishing());

            // empty ad lists: both ad switches off, the config saved and the main screen opened
            body[0] = "{\"status\":200,\"result\":\"{\\\"admob\\\":{\\\"ads\\\":"
                    + "{\\\"Interstitial\\\":[],\\\"Rewarded\\\":[]}}}\"}";
            IndexActivity started = open();
            Intent[] next = new Intent[1];
            // The empty ad lists must not block the start: the main screen still opens.
            assertTrue(Host.idleUntil(() -> (next[0] = shadowOf(started).getNextStartedActivity()) != null, 20000));
            assertEquals(SurfActivity.class.getName(), next[0].getComponent().getClassName());
            config = VpnStorage.loadConfig();
            // A start time in the future shows the config was saved.
            assertTrue(config.getStartTime() > System.currentTimeMillis());
            assertEquals(0, config.cycleCount);
            assertEquals(0, config.roundCount);
        } finally {
            server.stop(0);
            System.setProperty("onvpn.api", api);
        }
    }

    /**
     * The latest dialog seen before each open(). It is static and so is shared across tests, but
     * open() always resets it first.
     */
    private static Dialog before;

    private static IndexActivity open() {
        before = ShadowDialog.getLatestDialog();
        return Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    /** Waits for a dialog newer than the one shown before the last open(). */
    private static Dialog awaitDialog() throws InterruptedException {
        // A reference comparison, so a dialog from an earlier step never counts as the new one,
        // even while it is still showing.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing(), 20000));
        return ShadowDialog.getLatestDialog();
    }

    private static String tip(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.connection_tip)).getText().toString();
    }
}
