/*
 * Sets up process-wide state when the app starts. onCreate stores the Application in a static
 * field and initializes Audience Network ads. It then runs a guarded one-time initialization
 * through the object returned by ou.a(), and queues a deferred app link fetch whose result is
 * ignored. Public static flags such as isVip and adsEnabled are read by activities, for example
 * ChooseLineActivity when it decides whether to show an ad. getDatabase lazily builds a single
 * DbHelper and depends on onCreate having already set instance.
 */
package com.beldelor.ings.pix.onvpn;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.applinks.AppLinkData;
import com.facebook.internal.Utility;
import com.facebook.internal.Validate;

import d.d.k;
import d.e.b.b.a.y.b.h1;
import d.e.b.b.e.b_2;
import d.e.b.b.g.a.aw;
import d.e.b.b.g.a.d60;
import d.e.b.b.g.a.h60;
import d.e.b.b.g.a.nu;
import d.e.b.b.g.a.ou;
import d.e.b.b.g.a.sv;
import d.e.b.b.g.a.zr;
import dev.surf.app.vpn.core.DbHelper;
import dev.tools.outline.support.Arithmetic;

import java.util.Objects;

public class AllApplication extends Application {
    public double startWeight = 838.5;
    public int retryDelay = 178;
    public double baseRate = 339.24;
    public double adjustedRate = 546.98;

    public int sessionTimeout = 839;
    public double scaleFactor = 142.63;
    public int maxRetries = 229;
    /**
     * Set in onCreate and used by getDatabase as both the lock and the DbHelper context, so it
     * must not be read before the Application has been created.
     */
    public static AllApplication instance;
    /**
     * Created lazily by getDatabase and then reused, so every caller shares one helper.
     */
    public static DbHelper dbHelper;
    public static boolean isVip;
    public static boolean adsEnabled;
    public static int launchLineId;
    public static boolean initialized;
    public static String clientIp;
    public static boolean updated;
    @Override
    public void onCreate() {
        adjustedRate = scaleFactor * 675.48 * startWeight + baseRate;
        super.onCreate();
        adjustedRate = 941.64 * baseRate - 887.75 + (scaleFactor + startWeight) - (baseRate + 808.84 + 821.73);

        instance = this;
        sessionTimeout = maxRetries + 463 + retryDelay;
        scaleFactor = baseRate * 652.5 - 862.22 + (816.94 * baseRate - 683.99 - adjustedRate);
        sessionTimeout = Arithmetic.fold(retryDelay, maxRetries, 238, 892);
        AudienceNetworkAds.initialize(this);
        retryDelay = (sessionTimeout + 53 - (maxRetries + 551 - (maxRetries - 878))) * 959 - (sessionTimeout * 974 + 547);

        // Initialize the Mobile Ads SDK
        ou adsSettings = ou.a();
        // The block runs only while both d_4 and e are false, under the lock on adsSettings.b. d_4
        // is set to true before the try, so a later pass skips the block even if this attempt
        // failed with RemoteException.
        synchronized (adsSettings.b) {
            if (!adsSettings.d_4 && !adsSettings.e) {
                adsSettings.d_4 = true;
                try {
                    if (d60.b == null) {
                        d60.b = new d60();
                    }
                    d60.b.a(this, null);
                    adsSettings.c(this);
                    adsSettings.c.J2(new h60());
                    adsSettings.c.i();
                    adsSettings.c.j1(null, new b_2<>(null));
                    Objects.requireNonNull(adsSettings.f);
                    Objects.requireNonNull(adsSettings.f);
                    aw.c(this);
                    sv<Boolean> initFlag = aw.n3;
                    if (!zr.d.c.a(initFlag).booleanValue() && !adsSettings.b().endsWith("0")) {
                        h1.g("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        adsSettings.g = new nu(adsSettings);
                    }
                } catch (RemoteException e) {
                    // A RemoteException is logged and swallowed, so the rest of onCreate,
                    // including the app link fetch, still runs.
                    h1.k("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        // The handler has an empty body, so any fetched deferred link data is discarded.
        AppLinkData.CompletionHandler completeHandler = new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
            }
        };
        sessionTimeout = (maxRetries * 365 * 3 - maxRetries * 110) * (retryDelay * 437) - 653;

        // Fetch deferred app link data in the background
        Context appContext = getApplicationContext();
        // These checks reject a null context, handler or application id before the fetch task is
        // queued.
        Validate.notNull(appContext, "context");
        Validate.notNull(completeHandler, "completionHandler");
        String applicationId = Utility.getMetadataApplicationId(appContext);
        Validate.notNull(applicationId, "applicationId");
        Context applicationContext = appContext.getApplicationContext();
        k.a().execute(new com.facebook.applinks.a(applicationContext, applicationId, completeHandler));

    }
    /**
     * Synchronizes on instance, so a call before onCreate has run makes synchronized(null) throw
     * NullPointerException. After that, the first call creates the DbHelper and every call returns
     * getWritableDatabase() from that same helper.
     */
    public static final SQLiteDatabase getDatabase() {
        synchronized(instance) {
            if (dbHelper == null) {
                dbHelper = new DbHelper(instance);
            }

            return dbHelper.getWritableDatabase();
        }
    }
}
