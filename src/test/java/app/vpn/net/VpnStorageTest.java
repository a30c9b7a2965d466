/*
 * Checks that VpnStorage keeps a StatsPayload in the app database and that the payload survives
 * its own JSON encoding. Each test begins with Host.freshProcess, so the database helper is
 * dropped and the first loadConfig works on a new database. The first test saves, reloads and
 * saves again, then counts the rows of table xrzad to see that saving replaces the row rather than
 * adding one. The second fills every listed public field by reflection and compares them after
 * toString and fromJson.
 */
package app.vpn.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.beldelor.ings.pix.onvpn.AllApplication;
import com.beldelor.ings.pix.onvpn.Host;

import d.g.a.a.a.json.StatsPayload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VpnStorageTest {
    @Before
    public void setUp() {
        // Clears the app's statics, the database helper among them, so loadConfig opens this
        // test's database.
        Host.freshProcess();
    }

    /** The config is stored in the database, read back and updated in place. */
    @Test
    public void configIsSavedReloadedAndUpdated() {
        // A config comes back even before anything is saved, with sdkVersion already set; a second
        // load must give the same sdkVersion.
        StatsPayload fresh = VpnStorage.loadConfig();
        assertNotNull(fresh.sdkVersion);
        StatsPayload config = VpnStorage.loadConfig();
        assertEquals(fresh.sdkVersion, config.sdkVersion);

        config.hostName = "default";
        config.setStartTime(1234567890123L);
        config.cycleCount = 1;
        VpnStorage.saveConfig(config);
        config = VpnStorage.loadConfig();
        assertEquals("default", config.getHostName());
        assertEquals(1234567890123L, config.getStartTime());
        assertEquals(1, config.cycleCount);
        // sdkVersion is never set by the test, so saving must keep the stored value.
        assertEquals(fresh.sdkVersion, config.sdkVersion);

        config.cycleCount = 0;
        VpnStorage.saveConfig(config);
        assertEquals(0, VpnStorage.loadConfig().cycleCount);
        // Two saves and several loads must still leave exactly one row in xrzad.
        try (Cursor rows = AllApplication.getDatabase().rawQuery("SELECT COUNT(*) FROM xrzad", null)) {
            rows.moveToFirst();
            assertEquals(1, rows.getInt(0));
        }
    }

    /** toJson and fromJson pair every stored field with the same key. */
    @Test
    public void statsPayloadRoundTripKeepsEveryField() throws Exception {
        // Looked up with getField, so each name must be a public field of StatsPayload.
        String[] names = {"hostName", "region", "locale", "carrier", "batteryLevel", "startTime", "retryCount",
                "networkType", "bytesSent", "bytesReceived", "connectTime", "pingTime", "uptime", "errorCount",
                "signalStrength", "speedKbps", "lastSeen", "sessionEnd", "priority", "userAgent", "appVersion",
                "osName", "deviceModel", "sdkVersion", "rank", "flags", "sessionCount", "cycleCount", "roundCount"};
        StatsPayload original = new StatsPayload();
        // Each field gets a value tied to its position: for index 5 that is "v5" for a String
        // field, 2^40 + 5 = 1099511627781 for a long, and 105 otherwise; the long values lie
        // beyond int range.
        for (int i = 0; i < names.length; i++) {
            Field field = StatsPayload.class.getField(names[i]);
            if (field.getType() == String.class) {
                field.set(original, "v" + i);
            } else if (field.getType() == long.class) {
                field.setLong(original, (1L << 40) + i);
            } else {
                field.setInt(original, 100 + i);
            }
        }
        StatsPayload copy = new StatsPayload().fromJson(original.toString());
        for (String name : names) {
            Field field = StatsPayload.class.getField(name);
            // The field name is the assertion message, so a failure names the key that did not
            // survive.
            assertEquals(name, field.get(original), field.get(copy));
        }
        // Input that is not JSON makes fromJson return null rather than a partly filled object.
        assertNull(new StatsPayload().fromJson("not json"));
    }
}
