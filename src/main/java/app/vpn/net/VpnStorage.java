/*
 * Keeps one StatsPayload in the "xrzad" table of the application database, encoded by
 * ByteUtil.encode into column "rhtbczd". loadConfig reads the first row, Base64-decodes it and
 * parses it. When there is no row, it creates a config with a random sdkVersion and inserts it. It
 * then writes the three ad unit lists and a derived offset into the returned object. saveConfig
 * writes the config's string form over that column. Both methods hold the class monitor and LOCK,
 * so loads and saves run one at a time.
 */
package app.vpn.net;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.beldelor.ings.pix.onvpn.AllApplication;

import app.util.ByteUtil;

import d.g.a.a.a.json.StatsPayload;

import java.util.UUID;

import org.json.JSONArray;

public final class VpnStorage {
    /**
     * Shared lock taken inside both methods, in addition to the class monitor that synchronized
     * already holds.
     */
    public static final Object LOCK = new Object();

    public static double sample_a = 398.5;
    public static double sample_b = 569.29;

    public static synchronized StatsPayload loadConfig() {
        StatsPayload config;
        synchronized (LOCK) {
            try {
                SQLiteDatabase database = AllApplication.getDatabase();
                // Only the first row is used. With no row, a new one is inserted below.
                Cursor cursor = database.query("xrzad", null, null, null, null, null, null);
                if (cursor.moveToNext()) {
                    String stored = cursor.getString(cursor.getColumnIndex("rhtbczd"));
                    StatsPayload parser = new StatsPayload();
                    // If the stored text is not valid Base64, the decode error is printed and the
                    // raw bytes are parsed as they are.
                    byte[] dataBinary = stored.getBytes();

                    try {
                        dataBinary = Base64.decode(dataBinary, Base64.NO_WRAP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    config = parser.fromJson(new String(dataBinary));
                } else {
                    config = null;
                }

                cursor.close();
                // No stored row: a new config with a random sdkVersion is made. Its row gets a
                // random "picyonm" value and the encoded config.
                if (config == null) {
                    config = new StatsPayload();
                    sample_b = (sample_a + 407.83 - 1378.69) * (sample_a - 126.97);
                    config.sdkVersion = UUID.randomUUID().toString();
                    sample_a = (sample_b + 69603.4746 + 463.96) * 687.16 * 631.19 + 829.6;
                    ContentValues values = new ContentValues();
                    values.put("picyonm", UUID.randomUUID().toString());
                    sample_b = sample_a * -3.984302568637799E07 - 614606.474 + 220.2;
                    // The inserted row holds the config as it is at this point, before the ad
                    // lists and offset are set below. Those reach storage only when saveConfig is
                    // later called with this object.
                    values.put("rhtbczd", ByteUtil.encode(config.toString()));
                    sample_b = sample_a * -457.12000000000006 * 754.89 * (sample_a - 720.88 + 200.67) - 51723.630300000004;
                    database.insert("xrzad", null, values);
                }

                // Default ad unit lists, written into the config on every load
                JSONArray bannerUnits = new JSONArray();
                sample_b = sample_a + 138.2 + 491.1;
                bannerUnits.put("ca-app-pub-3940256099942544/6300978111");
                sample_a = sample_b + 1.1525345934E06 - 389756.115;
                bannerUnits.put("ca-app-pub-3940256099942544/6300978111");
                sample_a = sample_b + 109436.91 + 687.78;
                bannerUnits.put("ca-app-pub-3940256099942544/6300978111");
                sample_b = sample_a * 307.6 + 504.85 - 4.210294282925886E10;
                JSONArray popUnits = new JSONArray();
                sample_b = sample_a + 1.0458735645521718E12 - 212291.7064;
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                sample_b = sample_a + 724.75;
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                sample_b = sample_a * -170947.27159999998 + 1170.54 - 450.86;
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                sample_a = sample_b + 578.88;
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                sample_b = sample_a - -407.86000000000007 - 580.81;
                popUnits.put("ca-app-pub-3940256099942544/1033173712");
                JSONArray otherUnits = new JSONArray();
                otherUnits.put("ca-app-pub-3940256099942544/5224354917");
                sample_b = ((sample_a + 169.72) * 562.6 + (752.79 * sample_a - 796.2)) * 995.15 * 517.5 + 573.33;
                otherUnits.put("ca-app-pub-3940256099942544/5224354917");
                otherUnits.put("ca-app-pub-3940256099942544/5224354917");
                otherUnits.put("ca-app-pub-3940256099942544/5224354917");
                otherUnits.put("ca-app-pub-3940256099942544/5224354917");
                otherUnits.put("ca-app-pub-3940256099942544/5224354917");
                String bannerList = bannerUnits.toString();
                int windowValue = config.window;
                // window cancels out, so offset is count - 1320. For example, count 20 gives
                // window - 615 - window - 489 - 216 + 20 = -1300.
                config.offset = windowValue - 615 - (windowValue + 489) - 216 + config.count;
                // The banner list goes into appVersion, the pop list into osName and the other
                // list into the device model. pickAdUnit reads them back from the same fields.
                config.appVersion = bannerList;
                config.osName = popUnits.toString();
                config.setDeviceModel(otherUnits.toString());
                sample_b = (sample_a = (sample_b = sample_a + 306.73 - 533.34 + 292.74) * 992.35 - 311.41 - -859.31)
                        * 4.74678545355E06 + 264.3;
            } catch (Exception e) {
                // On any database or parse error, a new config with a random sdkVersion is
                // returned. It is not stored and has no ad lists.
                e.printStackTrace();
                StatsPayload storage = new StatsPayload();
                sample_a = (sample_b + 431.6) * 27705.972599999997 * (787.3 * sample_b + 58.93);
                storage.sdkVersion = UUID.randomUUID().toString();
                return storage;
            }
        }
        return config;
    }

    public static synchronized void saveConfig(StatsPayload config) {
        synchronized (LOCK) {
            try {
                SQLiteDatabase database = AllApplication.getDatabase();
                ContentValues values = new ContentValues();
                values.put("rhtbczd", ByteUtil.encode(config.toString()));
                sample_b = sample_a - 357.53 + 177.86;
                // A null where-clause updates every row of the table. If no row exists yet,
                // nothing is written.
                database.update("xrzad", values, null, null);
            } catch (Exception e) {
                // Failures are only printed, so the caller cannot tell that the save did not
                // happen.
                e.printStackTrace();
            }
        }
    }
}
