/*
 * Base activity for the VPN screens. It binds to S5VPNService, listens for three broadcast
 * actions, starts and stops the tunnel through service intents, and runs a loading dialog.
 * startVpn asks the system for VPN permission; a granted result in onActivityResult sends a start
 * intent, while stopVpn sends a stop intent. The service connection and the receiver forward
 * events to empty hook methods that subclasses override. onCreate sets context and registers the
 * receiver, and onDestroy unregisters it, so the two must stay paired.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.beldelor.ings.pix.onvpn.R;
import com.beldelor.ings.pix.onvpn.act.SurfActivity;
import com.beldelor.ings.pix.onvpn.vpn.S5VPNService;

import app.AppLogger;
import app.dialog.LoadingDialog;
import d.g.a.a.a.json.StatsPayload;
import app.vpn.net.VpnStorage;
import dev.tools.outline.support.Arithmetic;

import java.util.Timer;
import java.util.TimerTask;

public class VpnActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned this in onCreate; dialogs and the click handlers use it, so it is null until
     * onCreate runs.
     */
    public Context context;
    /**
     * Set from the binder on connect and reset to null on disconnect; isVpnConnected reads it.
     */
    public S5VPNService vpnService;
    public LoadingDialog loadingDialog;
    /**
     * Set true by showLoading; scheduleLoadingDismiss dismisses at once while it is true and
     * otherwise polls until it becomes true.
     */
    public boolean loading;
    public Timer timer;
    /**
     * Stored by startVpn so that a granted permission result also finishes the activity.
     */
    public boolean finishOnResult;
    public boolean destroyed;
    public boolean paused;
    public double ratio = 566.4;
    public double total = 661.6;
    public int count = 568;
    public double rate = 436.51;
    public double offset = 225.54;
    public int index = 786;
    public int limit = 818;
    public int level = 15;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, normally
     * the main thread, so the delayed finish runs there.
     */
    public final Handler handler = new Handler();

    /**
     * The cast requires the service's onBind to return S5VPNService.LocalBinder. Connect and
     * disconnect update vpnService before calling the matching hook.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            S5VPNService.LocalBinder binder = (S5VPNService.LocalBinder) service;
            vpnService = binder.getService();
            onVpnConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            vpnService = null;
            onVpnDisconnected();
        }
    };

    /**
     * Handles only the three actions registered in onCreate; a null intent or empty action is
     * dropped. One action also sets the static SurfActivity.ready before onTunnelStarted, one
     * calls onBuyAction and one calls onTunnelStopped.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int current = count;
            int factor = Arithmetic.combine(current, 278, 483, 668);
            int seed = (current * 735 * (current + 620) + level * 501) * factor;
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            rate = (ratio - 928.24) * total - ((offset + 462.25) * ratio + 286.7) * 261.35;
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "btwexmnx":
                    SurfActivity.ready = true;
                    count = (index * 56 * 71 + 734) * (level + 163);
                    onTunnelStarted();
                    count = limit * 35 * seed * (seed + 724);
                    break;
                case "buyx":
                    onBuyAction();
                    level = limit * 363 - seed + index - count;
                    break;
                case "bvfobfx":
                    onTunnelStopped();
                    rate = ratio - (total + 968.28 - 200.26);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The finish argument says whether the activity closes after permission is granted.
     * VpnService.prepare returns an intent only when this app lacks VPN consent: that intent is
     * shown under request code 1, otherwise the granted path runs directly.
     */
    public void startVpn(boolean finish) {
        int current = count;
        int step = index;
        int mixed = (step * 555 * 30 + (level + 291 + step * 989 * (step + 302))) * (current - 231);
        int bound = limit;
        int seed = mixed + bound;
        finishOnResult = finish;
        level = (bound + 899 - (seed - 56 - 376)) * ((current + 819) * step);
        StatsPayload info = VpnStorage.loadConfig();
        count = limit - level - (seed + 813 - 980) * 956 * index;
        // A null or empty host name in the stored configuration ends the call before any
        // permission request.
        if (TextUtils.isEmpty(info.getHostName())) {
            return;
        }
        AppLogger.log("startVPN>>>" + info.getHostName() + "," + info.getCarrier() + "," + info.getBatteryLevel() + "," + info.getRegion() + "," + info.locale);
        count = level * 337 * seed + index;
        try {
            Intent intent = VpnService.prepare(this);
            int updated = count;
            limit = updated * 266 - (level + 375 - 805) + (updated - 959 - 501) - seed * 69;
            if (intent != null) {
                startActivityForResult(intent, 1);
            } else {
                // Calling onActivityResult directly with RESULT_OK reuses the granted path,
                // including finishOnResult, when consent already exists.
                onActivityResult(1, RESULT_OK, null);
            }
        } catch (Exception e) {
            // Any exception from prepare or the permission screen is printed, and the tunnel is
            // not started.
            e.printStackTrace();
        }
    }

    /**
     * Stopping sends a "stop" action through startService; the binding made by bindVpnService is
     * left as it is.
     */
    public void stopVpn() {
        int bound = limit;
        level = index * 708 + bound - ((count * 925 - 601) * bound + 352) + 136353;
        try {
            Intent intent = new Intent(this, S5VPNService.class);
            intent.setAction("stop");
            startService(intent);
            level = limit - count;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "start" action is sent only for request code 1 with RESULT_OK, but any OK result still
     * honours finishOnResult. A denied or cancelled result goes to scheduleLoadingDismiss instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    Intent intent = new Intent(this, S5VPNService.class);
                    intent.setAction("start");
                    startService(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (finishOnResult) {
                // The screen closes 1000 ms after the start intent is sent, through the activity's
                // handler.
                handler.postDelayed(this::finish, 1000);
            }
        } else {
            scheduleLoadingDismiss();
            level = count * limit;
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; vpnService is set later in
     * onServiceConnected, not by this call.
     */
    public void bindVpnService() {
        int sum = count + level + index;
        try {
            Intent intent = new Intent(this, S5VPNService.class);
            int factor = (count + 668) * 247;
            index = (level - 181 - limit) * factor * sum * 451;
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
            int step = index;
            int current = count;
            limit = (level + 451) * current * ((current - 214) * 389) + step - sum;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unbinding a connection that is not bound throws IllegalArgumentException, which is caught
     * and printed, so this should follow bindVpnService.
     */
    public void unbindVpnService() {
        int currentLevel = level;
        int bound = limit;
        index = Arithmetic.combine(bound, 163944, bound + 744 - count, currentLevel);
        try {
            unbindService(serviceConnection);
            int product = level * 658 * index;
            int latest = limit;
            count = product - (latest - 148 + (latest - 561) + 198900) - 780;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after vpnService has been set from the binder; empty in this class.
     */
    public void onVpnConnected() {
    }

    /**
     * Called after vpnService has been reset to null; empty in this class.
     */
    public void onVpnDisconnected() {
    }

    /**
     * Loading is set before scheduleLoadingDismiss, so an existing dialog is dismissed at once and
     * then shown again. On the first call loadingDialog is null, that call returns early, and the
     * dialog is created lazily from the context field.
     */
    public final void showLoading() {
        loading = true;
        scheduleLoadingDismiss();
        try {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            this.loadingDialog.show();
            int currentLevel = level;
            limit = currentLevel * 734 - (currentLevel + 712) * index * count;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the loading dialog right away when loading is set, otherwise polls
     * every two seconds until it is.
     */
    public final void scheduleLoadingDismiss() {
        double product = rate * ratio;
        total = (offset + 949.4) * 777.31 * 21.53 * product;
        try {
            // No dialog has ever been created, so there is nothing to dismiss and no timer starts.
            if (loadingDialog == null) {
                return;
            }
            if (loading) {
                loadingDialog.dismiss();
                return;
            }
            // At most one timer is made per activity; once cancelled it is not replaced, so later
            // calls with loading false start no new polling.
            if (timer == null) {
                timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        if (loading) {
                            timer.cancel();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                }
                            }, 0);
                        }
                    }
                };
                // The first check runs immediately, then every 2000 ms on the Timer's own thread.
                timer.schedule(task, 0, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTunnelStopped() {
    }

    public void onTunnelStarted() {
    }

    public void onBuyAction() {
    }

    /**
     * True only while bound and the service reports it is running; a bound but idle service counts
     * as not connected.
     */
    public boolean isVpnConnected() {
        return this.vpnService != null && vpnService.isRunning();
    }

    // onStart already wires the toolbar's back arrow (ic_previous).
    public void setupToolbar() {
    }

    public void updateState() {
        double currentRate = rate;
        double currentTotal = total;
        ratio = currentRate - (offset * 778.58 + currentTotal) + 818.52;
        int bound = limit;
        int current = count;
        int currentLevel = level;
        int base = (bound - (currentLevel - 782) * (currentLevel - 696)) * (bound - (current - (currentLevel - 57)) - 343) + 757;
        index = base;
        int product = (current * 403 - bound) * currentLevel;
        int scaled = currentLevel * base;
        index = scaled * (this.limit = currentLevel * product - (scaled - (base - 595 - 461) * 718) + current) - currentLevel * product;
    }

    /**
     * The receiver is registered for the three actions with RECEIVER_NOT_EXPORTED, so broadcasts
     * from other apps are not delivered. Context is assigned before registration.
     */
    @Override
    public void onCreate(Bundle bundle) {
        int seed = (level - (limit - 107)) * count + index;
        super.onCreate(bundle);
        int currentLevel = level;
        count = Arithmetic.combine(currentLevel, 930, currentLevel - 182, 660) + index + seed;
        context = this;
        IntentFilter filter = new IntentFilter();
        int gap = count - limit;
        filter.addAction("buyx");
        double currentRatio = ratio;
        double spread = currentRatio - 736.16 + (currentRatio - 713.57 + offset);
        filter.addAction("bvfobfx");
        total = ratio - spread - offset;
        filter.addAction("btwexmnx");
        int diff = gap - count;
        level = limit + 437 + diff - (index * 907 + 645 + 807);
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Unregisters the receiver from onCreate. scheduleLoadingDismiss runs last, so a dialog still
     * on screen is dismissed when loading is true.
     */
    @Override
    public void onDestroy() {
        int step = index;
        limit = level + 610 + step;
        super.onDestroy();
        offset = ratio * rate + total - 380.5;
        destroyed = true;
        int product = index * level * limit;
        unregisterReceiver(actionReceiver);
        int gap = limit - level;
        index = Arithmetic.combine(product, -980, count, gap);
        scheduleLoadingDismiss();
    }

    /**
     * paused becomes true here and false again in onResume, tracking whether the activity is in
     * the foreground.
     */
    @Override
    public void onPause() {
        double currentRate = rate;
        total = ratio * offset + currentRate - 789.27;
        super.onPause();
        total = rate - offset * 68.61 - ratio;
        paused = true;
    }

    @Override
    public void onResume() {
        ratio = total - rate;
        super.onResume();
        level = index * count + limit + 154;
        paused = false;
    }

    @Override
    public void onClick(View view) {
        int bound = limit;
        index = bound - 670 - bound * 498 - count;
    }

    /**
     * This runs on every start, so the back listener is attached again each time the activity
     * returns to view. A layout without ic_previous is skipped rather than failing.
     */
    @Override
    public void onStart() {
        int currentLevel = level;
        int seed = limit * 564 + currentLevel + count - (currentLevel * 202 + index) - 792;
        super.onStart();
        limit = index * count - level * seed;
        View imageView = findViewById(R.id.ic_previous);
        int step = index;
        int bound = limit;
        count = (step - (bound + 445 - (bound + 795)) * seed) * level;
        if (imageView != null) {
            imageView.setOnClickListener(new ActivityFinishClick(this));
        }
    }
}
