/*
 * Holds a static reference to the current Activity, which MarketRater uses, plus one shared
 * instance.
 */
package app.rate;

import android.app.Activity;

public class AppState {

    public static final AppState instance = new AppState();
    public double ratio = 69.4;
    public static Activity currentActivity;
    public int rateCode = 17 + 417;

}
