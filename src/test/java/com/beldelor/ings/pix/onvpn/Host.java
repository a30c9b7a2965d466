package com.beldelor.ings.pix.onvpn;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;


import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;
import com.beldelor.ings.pix.onvpn.vpn.S5VPNService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.AdFlags;
import app.vpn.proxy.SessionTable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the device's part for the app under Robolectric: starts the stand-in backend
 * (stubs/server/ApiServer.java) and the lines' SOCKS5 proxy (Debian's microsocks) once per run and
 * points the app's requests at the backend; creates S5VPNService, hands its binder to bindService
 * and delivers startService intents to it.
 */
public final class Host {
    /**
     * Null until the backend runs; once set it stays for the JVM, so the processes start only
     * once.
     */
    public static String url;
    public static S5VPNService service;
    static int startId;

    /**
     * Gives the test what a new app process has: the app's statics at their declared values and no
     * database open yet (Robolectric keeps statics between tests, and each test has new files).
     */
    public static void freshProcess() {
        // Null makes the next database use open this test's new files instead of an earlier
        // test's.
        AllApplication.dbHelper = null;
        AllApplication.isVip = false;
        AllApplication.adsEnabled = false;
        AllApplication.launchLineId = 0;
        AllApplication.initialized = false;
        AllApplication.clientIp = null;
        AllApplication.updated = false;
        AdFlags.rewardGranted = false;
        AdFlags.incentiveCustom = false;
        SurfActivity.firstCheck = true;
        SurfActivity.ready = false;
        ChooseLineActivity.autoRefresh = false;
        ChooseLineActivity.lineChanged = false;
        ChooseLineActivity.displayMode = 0;
        SessionTable.sessions.clear();
    }

    /** Starts a fresh process (freshProcess) and, once per run, the backend and microsocks. */
    public static synchronized void startBackend() throws Exception {
        freshProcess();
        if (url != null) {
            return;
        }
        String java = System.getProperty("java.home") + "/bin/java";
        Process server = new ProcessBuilder(java, "stubs/server/ApiServer.java", "0").redirectErrorStream(true).start();
        // Read before the drain thread takes the stream: its fourth space-separated word is the
        // URL. With no output, readLine gives null and the split throws.
        String first = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // Keeps reading the server's output so the server never blocks on a full pipe.
        new Thread(() -> {
            try {
                server.getInputStream().transferTo(OutputStream.nullOutputStream());
            } catch (Exception ignored) {
            }
        }).start();
        // A microsocks already serving the lines' port (another run's) is used as it is.
        Process socks = new ProcessBuilder("microsocks", "-i", "127.0.0.1", "-p", "11080", "-u", "onvpn", "-P", "onvpn-local")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.destroy();
            socks.destroy();
        }));
        url = first.split(" ")[3];
        System.setProperty("onvpn.api", url);
    }

    /** Starts the backend and makes the VPN service ready to be bound and started. */
    public static void start() throws Exception {
        startBackend();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A new service per start(); its binder is registered so bindService for S5VPNService
        // returns this instance.
        service = Robolectric.buildService(S5VPNService.class).create().get();
        Intent intent = new Intent(app, S5VPNService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, S5VPNService.class), service.onBind(intent));
    }

    /** Runs the main looper (its clock too) and started services until the condition holds. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Robolectric only queues startService intents; they reach the service here, one per
            // pass, in order.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && service != null) {
                service.onStartCommand(started, 0, ++startId);
            }
            // Advances the looper clock 100 ms so delayed posts run; the sleep gives background
            // threads real time. The condition is checked first, so one already true returns at
            // once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return true;
    }
}
