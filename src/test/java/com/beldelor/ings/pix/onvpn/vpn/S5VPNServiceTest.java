/*
 * Tests the VPN service directly: starting it, its foreground and end notifications, the
 * per-second status broadcasts and the stop at the deadline. setUp stores a start time ten minutes
 * ahead in the shared config, and tearDown always sends "stop". The tests poll broadcasts recorded
 * by the shadow application while the service's worker thread keeps adding to them. The tests also
 * write byte totals into VpnStorage and read back the per-tick change the service reports.
 */
package com.beldelor.ings.pix.onvpn.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.beldelor.ings.pix.onvpn.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.vpn.net.VpnStorage;
import d.g.a.a.a.json.StatsPayload;

/** The VPN service: start/stop, its notifications, the per-second status and the deadline. */
@RunWith(RobolectricTestRunner.class)
public class S5VPNServiceTest {
    /**
     * Robolectric's application records the service's broadcasts and notifications for the helpers
     * below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private S5VPNService service;

    @Before
    public void setUp() throws Exception {
        Host.start();
        service = Host.service;
        StatsPayload config = VpnStorage.loadConfig();
        config.setStartTime(System.currentTimeMillis() + 600000L); // ten minutes left
        VpnStorage.saveConfig(config);
    }

    @After
    public void tearDown() {
        service.onStartCommand(new Intent("stop"), 0, 0);
    }

    private List<Intent> broadcasts(String action) {
        // A copy: the worker thread sends "btwexmnx" while the test reads the list.
        return Arrays.stream(shadowOf(app).getBroadcastIntents().toArray(new Intent[0]))
                .filter(i -> i != null && action.equals(i.getAction())).collect(Collectors.toList());
    }

    private Intent lastStatus() {
        // The "bkyx" broadcasts are the per-tick status; the newest is the last one in the list,
        // and null means no tick yet.
        List<Intent> status = broadcasts("bkyx");
        return status.isEmpty() ? null : status.get(status.size() - 1);
    }

    /** Waits until the tunnel is up and its start time stored. */
    private void awaitTunnel() throws Exception {
        // The tunnel counts as up only when three things hold: the service is running, at least
        // one "btwexmnx" broadcast has gone out, and the stored bytesSent is positive.
        assertTrue(Host.idleUntil(() -> service.isRunning() && !broadcasts("btwexmnx").isEmpty()
                && VpnStorage.loadConfig().bytesSent > 0, 10000));
    }

    private Notification endNotification() {
        // The end-of-connection notification is the one posted with id 1.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into "null" instead of throwing, so the assertion
        // message shows it.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void startRunsTheTunnelReportsEverySecondAndStopEndsIt() throws Exception {
        // Calling onStartCommand directly with startId 1 puts the first foreground notification up
        // before the tunnel exists.
        service.onStartCommand(new Intent("start"), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connecting…", text(shadowOf(service).getLastForegroundNotification(), Notification.EXTRA_TITLE));
        awaitTunnel();
        Thread worker = service.workerThread;
        // The same worker thread object after the second start shows that no second worker was
        // created.
        service.onStartCommand(new Intent("start"), 0, 2); // a second start while running is ignored
        assertSame(worker, service.workerThread);

        // Byte totals as the relay pumps store them; each tick broadcasts what changed since the last.
        StatsPayload totals = VpnStorage.loadConfig();
        totals.lastSeen = 3000;
        totals.setSessionEnd(5000);
        VpnStorage.saveConfig(totals);
        // The first tick after the seed reports the whole 3000 as its change, in "bdneusx",
        // because this is the first change the service has seen.
        assertTrue(Host.idleUntil(() -> lastStatus() != null && lastStatus().getLongExtra("bdneusx", -1) == 3000, 5000));
        assertEquals(5000, lastStatus().getLongExtra("biwsofzax", -1));
        totals = VpnStorage.loadConfig();
        // Only lastSeen moves by 1024, so the next tick must report 1024 and a change of 0 for the
        // session end value.
        totals.lastSeen += 1024;
        VpnStorage.saveConfig(totals);
        int ticks = broadcasts("bkyx").size();
        // Waiting for a tick newer than the count taken here makes sure the values read come from
        // after the edit.
        assertTrue(Host.idleUntil(() -> broadcasts("bkyx").size() > ticks, 5000));
        assertEquals(1024, lastStatus().getLongExtra("bdneusx", -1));
        assertEquals(0, lastStatus().getLongExtra("biwsofzax", -1));
        Notification status = shadowOf(service).getLastForegroundNotification();
        String title = text(status, Notification.EXTRA_TITLE);
        assertTrue(title, title.matches("Connected, 00:0\\d:\\d\\d left"));
        // The 1024 change is shown as 1KB uploaded and the unchanged total as 0B downloaded.
        assertEquals("Uploaded 1KB, downloaded 0B", text(status, Notification.EXTRA_TEXT));

        // The stop goes through startService, as outside callers send it; the service must stop
        // itself and send "bvfobfx".
        app.startService(new Intent(app, S5VPNService.class).setAction("stop"));
        assertTrue(Host.idleUntil(() -> !broadcasts("bvfobfx").isEmpty(), 5000));
        assertFalse(service.isRunning());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("Connection ended", text(endNotification(), Notification.EXTRA_TITLE));
    }

    @Test
    public void theTickAtTheDeadlineStopsTheTunnel() throws Exception {
        app.startService(new Intent(app, S5VPNService.class).setAction("start")); // as VpnActivity does
        awaitTunnel();
        StatsPayload config = VpnStorage.loadConfig();
        // The stored start time acts as the deadline; setting it to now makes the next tick find
        // the time used up.
        config.setStartTime(System.currentTimeMillis());
        VpnStorage.saveConfig(config);
        assertTrue(Host.idleUntil(() -> !service.isRunning(), 5000));
        assertTrue(Host.idleUntil(() -> !broadcasts("bvfobfx").isEmpty(), 5000));
        assertEquals("Connection ended", text(endNotification(), Notification.EXTRA_TITLE));
    }
}
