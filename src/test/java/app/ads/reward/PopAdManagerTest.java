package app.ads.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.beldelor.ings.pix.onvpn.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.vpn.net.VpnStorage;
import d.g.a.a.a.json.StatsPayload;

/** The pop ad's rules: each loaded ad shows once, and a limited load within the gap shows none. */
@RunWith(RobolectricTestRunner.class)
public class PopAdManagerTest {
    @Before
    public void setUp() {
        // Each test starts from fresh Host process state, so no earlier ad or config carries over.
        Host.freshProcess();
    }

    @Test
    public void eachLoadedAdShowsOnceAndTheGapKeepsTheLastShowTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PopAdManager> dismissed = new ArrayList<>();
        int[] shown = {0};
        // As the app's callbacks do: a manager handed on has an ad to show.
        AdCallback callback = new AdCallback() {
            @Override
            public void onPopAdLoaded(PopAdManager manager) {
                dismissed.add(manager);
                if (manager != null) {
                    manager.showLoadedAd();
                }
            }

            @Override
            public void onAdClosed() {
                shown[0]++;
            }
        };
        PopAdManager ads = new PopAdManager(activity, false, false, callback);
        for (int load = 1; load <= 2; load++) {
            ads.loadPopAd(0);
            int loads = load;
            // loads is a copy of load, so the lambda captures an effectively final value.
            assertTrue(Host.idleUntil(() -> dismissed.size() == loads, 5000));
            // Drains the main looper so queued callbacks run before the shows are counted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(load, shown[0]);
        }

        // Ten seconds into a 30 s gap: no ad, and the last show's time stays.
        StatsPayload config = VpnStorage.loadConfig();
        config.pingTime = 30;
        config.bytesReceived = System.currentTimeMillis() - 10000;
        VpnStorage.saveConfig(config);
        // true makes this load limited, so the gap applies; the first manager passed false and
        // showed both times.
        new PopAdManager(activity, false, true, callback).loadPopAd(13);
        assertTrue(Host.idleUntil(() -> dismissed.size() == 3, 5000));
        // A limited load within the gap hands null to the callback instead of a manager.
        assertNull(dismissed.get(2));
        // The last show's time is unchanged, so a skipped ad does not restart the gap.
        assertEquals(config.bytesReceived, VpnStorage.loadConfig().bytesReceived);
        assertEquals(2, shown[0]);
    }
}
