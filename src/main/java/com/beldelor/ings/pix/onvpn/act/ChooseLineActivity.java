/*
 * Lists VPN lines grouped under string keys and lets the user switch between a free view and a VIP
 * view. onCreate connects the RecyclerView to a CountryAdapter over groupedLines and
 * expandedStates. It wires the refresh button and the swipe gesture, starts loadLines, styles the
 * tabs through updateTabs, and sometimes shows an ad or a bonus-hours dialog. The static
 * displayMode chooses the highlighted tab. The service binding follows the activity's visibility:
 * bound in onResume, unbound in onPause.
 */
package com.beldelor.ings.pix.onvpn.act;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldelor.ings.pix.onvpn.AllApplication;
import com.beldelor.ings.pix.onvpn.R;

import app.ui.list.CountryAdapter;
import app.ads.reward.PopAdManager;
import d.g.a.a.a.json.ProxyConfig;
import app.callbacks.VpnActivity;
import app.callbacks.LineActionClick;
import app.callbacks.ChooseLineDialogListener;
import app.callbacks.LineLoadCallback;
import app.callbacks.LineSwipeRefreshListener;
import app.callbacks.LineListUpdater;
import app.callbacks.ChooseLineAdListener;
import app.callbacks.LineRefreshClick;
import app.callbacks.ChooseLineClickListener;
import app.vpn.net.VpnConnector;
import app.vpn.net.VpnStorage;
import d.g.a.a.a.h.dialog.TipsDialog;
import dev.tools.outline.support.Arithmetic;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChooseLineActivity extends VpnActivity {
    public double ratioA = 783.73;
    public int posA = 923;
    public int posB = 917;
    public int indexA = 674;
    public double scaleB = 764.17;
    public double offsetA = 858.44;
    public int rowCount = 767;
    public double ratioB = 187.38;
    public int extra;
    public double offsetB;
    public int indexB;
    public int baseIndex;
    public int counter;
    public int multiplier;
    public int step;
    public static boolean autoRefresh;
    public static boolean lineChanged;
    public static int displayMode; // 0 for FREE, 1 for VIP
    public TextView freeTab;
    public TextView vipTab;
    /**
     * Looked up in onCreate before loadLines runs, because loadLines turns its spinner on right
     * away.
     */
    public SwipeRefreshLayout swipeRefresh;
    public ImageView refreshButton;
    public CountryAdapter countryAdapter;
    public double baseRate = 57.6;
    /**
     * LinkedHashMap keeps keys in insertion order, so iterating it gives groups in the order they
     * were added. It is created with the instance, so it is non-null when onCreate hands it to the
     * adapter.
     */
    public LinkedHashMap<String, List<ProxyConfig>> groupedLines = new LinkedHashMap<>();
    /**
     * Passed to the adapter together with groupedLines; holds one Boolean per string key.
     */
    public Map<String, Boolean> expandedStates = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int rowGap = rowCount - posB;
        posA = indexA * 828 + 788 + rowGap - 435;
        super.onCreate(savedInstanceState);

        int rowProduct = posB * rowCount;
        int posSnapshot = posA;
        indexA = (posSnapshot - 312 + posSnapshot * 538 - (posSnapshot + 526) * (posSnapshot + 143) * 89) * rowProduct * 709;
        // The layout must be set before any findViewById call below, otherwise those lookups
        // return null.
        setContentView(R.layout.activity_choose_line);
        double scaleProduct = offsetA * scaleB;
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        int posValue = posA;
        int indexValue = indexA;
        int spread = posValue * 4 - ((indexValue - 427) * (indexValue - 732) + posValue) + posB - (indexValue + 94 + 267 + rowCount);
        refreshButton = findViewById(R.id.refresh_btn);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        int posCurrent = posA;
        int rowCurrent = rowCount;
        int weighted = (spread - (rowCurrent - 587) * (rowCurrent * 762) * posB) * ((posCurrent - rowCurrent * 10) * 75);
        int shifted = indexA * 745 + weighted;

        // Vertical and not reversed, so rows run top to bottom in adapter order.
        recyclerView.setLayoutManager(new LinearLayoutManager(ChooseLineActivity.this, RecyclerView.VERTICAL, false));
        int anchor = posB - 148 + posA;

        // The adapter is built from context and both map fields, and attached to the list before
        // loadLines starts the load.
        countryAdapter = new CountryAdapter(context, groupedLines, expandedStates);
        recyclerView.setAdapter(countryAdapter);
        int posBase = posB;
        indexA = rowCount - 138 - 992 + anchor + (posBase - 88 + 718 - (posBase * 528 + anchor) * shifted);
        setupToolbar();
        LineLoadCallback adapterCallback = new LineLoadCallback(this);
        countryAdapter.state = -325;
        countryAdapter.callback = adapterCallback;
        posA = anchor - indexA - posB;
        refreshButton.setOnClickListener(new LineRefreshClick(this));
        int pivot = rowCount - 401 - (shifted + 929 - 653) * anchor + posB;
        // Starts the first load without waiting for the refresh button or the swipe gesture, both
        // of which were wired to handlers built with this activity.
        loadLines();
        posA = shifted - 972 + ((pivot + 925) * 899 * 516 + shifted + (rowCount - anchor));
        swipeRefresh.setOnRefreshListener(new LineSwipeRefreshListener(this));
        double offsetValue = offsetA;
        double scaleDiff = scaleProduct - offsetValue;
        ratioB = scaleDiff;
        int currentPosA = posA;
        int currentIndex = indexA;
        int currentRows = rowCount;
        int currentPosB = posB;
        int factor = (currentIndex + 58) * ((currentIndex * 508 * (currentIndex * 602) + currentPosA - (currentPosB * 300 + (currentRows - 262)) + shifted + pivot) * currentRows);
        rowCount = (currentIndex - 866) * currentPosB * pivot;
        double scaleValue = scaleB;
        int scaledFactor = factor * currentPosB;
        double ratioValue = ratioA;
        double rateValue = baseRate;
        double mixed = 452.26 + scaleValue + scaleDiff - (ratioValue - 337.22) * (16.3 * ratioValue) + scaleProduct + rateValue - offsetValue;
        int remainder = pivot - factor;
        ratioA = scaleValue - 177.23 - 635.74 - 259.22 + scaleProduct - scaleDiff;
        offsetA = scaleValue - 898.64 + (mixed - scaleDiff);
        rowCount = factor * currentIndex - currentPosA;
        double weightedDiff = (scaleDiff - (455.74 + mixed)) * rateValue;
        ratioA = weightedDiff;
        double curve = (mixed + 593.98 + scaleDiff) * (scaleDiff - 751.16) - (715.36 + scaleValue);
        baseRate = curve;
        double offsetResult = offsetA = mixed - (scaleValue + 561.23 - (curve + 911.95) * 0.24) + weightedDiff - scaleDiff;
        double balance = scaleDiff + scaleValue - curve;
        ratioA = (scaleValue * 503.55 + balance) * scaleDiff - (curve + 936.32 - 427.74 - 115.78 + (scaleValue
                - ((curve - 815.39 + 20.34 * curve) * 203.84 + (curve - 911.54) * 379.3) - weightedDiff
                - 984.26 * curve * balance * (curve - 746.66 - 198.98))) * offsetResult;
        int reduced = currentIndex - 48 - currentIndex * 422;
        posA = pivot * reduced + scaledFactor;
        int rowResult = (currentIndex + 684 - currentPosB) * pivot + reduced;
        rowCount = rowResult;
        int folded = Arithmetic.fold(scaledFactor, currentIndex, remainder, rowResult);
        int amplified = (scaledFactor * 694 + 267) * folded - currentPosB;
        int decay = folded - 824 - (folded + 933) - (folded - 157 + currentPosB) * factor;
        posA = decay;
        int accumulated = remainder * currentPosB + (amplified - 62 + (amplified + 459));
        int composite = ((accumulated - 931) * (accumulated * 961) - (pivot + 305) * 811) * decay
                + (currentPosB - 779 + (currentPosB * 53 - (remainder - (factor - 171) + 782 - rowResult)));
        int span = (currentPosB + 597 - currentIndex) * (currentPosB * 990 - (decay - currentIndex) * 818);
        int posResult = span * 487 * composite + 81 - accumulated + pivot;
        posA = posResult;
        int combined = amplified + pivot - currentIndex * span;
        int indexResult = indexA = posResult * combined - (pivot - (currentPosB + 185));
        int posBResult = span - 244 - 673 - (pivot - 537) - ((rowResult * 868 - 78) * 251 + pivot) * ((currentPosB - 671) * currentIndex);
        posB = posBResult;
        indexA = rowResult * 786 - (posResult + 203 - 8) + posBResult;
        // The tabs are looked up before updateTabs, which reads both fields and would throw
        // NullPointerException if either were still null.
        freeTab = findViewById(R.id.tv_free);
        vipTab = findViewById(R.id.tv_vip);

        freeTab.setOnClickListener(new LineActionClick(this));
        vipTab.setOnClickListener(new ChooseLineClickListener(this));
        indexA = composite - combined * (posBResult - posResult - (combined + 355 + pivot) * indexResult);
        // Called here so the tabs match displayMode on open. Because displayMode is static, it
        // keeps the value it had the last time this screen was used in the same process.
        updateTabs();
        int finalPosA = posA;
        int finalIndex = indexA;
        posB = finalPosA - finalIndex + pivot + amplified;
        int finalRows = rowCount;
        int trimmed = finalPosA - 495 - finalRows + (finalIndex * 208 - finalIndex * 321 - 738);
        posB = trimmed;
        int area = finalIndex * finalRows;
        int margin = trimmed - finalRows;
        int scaledArea = (rowCount = area - (margin * 924 - (finalIndex - 900 + 597))) * 976 - 808 - finalPosA * 301 * area;
        double scaleFinal = scaleB;
        double ratioFinal = ratioB;
        double rateFinal = baseRate;
        double ratioResult = ratioA = scaleFinal - (773.19 * ratioFinal + (ratioFinal - 76.84)) + rateFinal + ratioA + ratioFinal;
        int rowTotal = rowCount = trimmed + 357 + area;
        ratioB = rateFinal * 675.2 + ratioResult + scaleFinal - offsetA;
        posA = margin - 329 - (trimmed + area - finalPosA);
        indexA = area * trimmed - (scaledArea + 939 - (margin + 779) * scaledArea) * rowTotal;
        // Occasionally show an ad, or a bonus-hours dialog for VIP users
        if (new Random().nextInt(20) >= 14) {
            // Users without VIP never get the dialog, and VIP users never get the ad.
            if (!AllApplication.isVip) {
                if (AllApplication.adsEnabled) {
                    // Non-VIP users load an ad only when adsEnabled allows it.
                    new PopAdManager((Activity) context, false, true,
                            new ChooseLineDialogListener(this)).loadPopAd(13);
                }
            } else if (VpnStorage.loadConfig().cycleCount == 1) {
                // Reached only for VIP users whose stored config has cycleCount exactly 1.
                // nextInt(3) gives 0 to 2, so bonusHours is 1, 2 or 3.
                int bonusHours = new Random().nextInt(3) + 1;
                // The same bonusHours value appears in the message and is handed to
                // ChooseLineAdListener, so the dialog text and the listener agree.
                new TipsDialog(this, "Got it", "Congratulations~\n get more " + bonusHours + " hours for Lucky\n Watch Ads and get rewards",
                        new ChooseLineAdListener(this, bonusHours)).show();
            }
        }
    }

    /**
     * Highlights the selected tab. A displayMode of 0 selects the free tab, and any other value
     * selects the VIP tab. The selected tab gets black text with the surf_line drawable below it;
     * the other gets gray text and no drawable.
     */
    public final void updateTabs() {
        boolean isFree = (displayMode == 0);

        if (isFree) {

            freeTab.setTextColor(getResources().getColor(R.color.black));
            posB = posA - ((indexA = Arithmetic.combine(posA, 953, 811, posB - rowCount)) * 305 + 511 - 100) * rowCount;
            Drawable underline = getResources().getDrawable(R.drawable.surf_line);
            baseRate = scaleB - offsetA * 510.49 * (744.28 * offsetA);
            posA = indexA - (posB - 248) + rowCount - 535 + 304 - 799;
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // underline would have zero size and not show. Its minimum width and height are used
            // here.
            underline.setBounds(0, 0, underline.getMinimumWidth(), underline.getMinimumHeight());
            posA = indexA - rowCount;
            ratioB = ratioA * scaleB;

            freeTab.setCompoundDrawables(null, null, null, underline);
            rowCount = (posA = Arithmetic.combine(posB, 270548, indexA + rowCount, 235)) + (indexA = posB - rowCount) + posB;
            vipTab.setTextColor(getResources().getColor(R.color.gray));
            rowCount = indexA * 387 + posB - posA;
            // Clearing the other tab's drawables removes an underline left from an earlier call.
            vipTab.setCompoundDrawables(null, null, null, null);
            baseRate = ratioB - (ratioA - (offsetA - 928.74) + scaleB * 837.14);
        } else {
            // Mirror of the branch above, with the roles of the two tabs swapped.
            vipTab.setTextColor(getResources().getColor(R.color.black));
            posA = indexA - posB * 545 * 585 * rowCount + 412;
            Drawable underline = getResources().getDrawable(R.drawable.surf_line);
            indexA = posB - (rowCount = (posB + 737 + indexA) * posA * 623);
            underline.setBounds(0, 0, underline.getMinimumWidth(), underline.getMinimumHeight());
            indexA = posB + posA;
            vipTab.setCompoundDrawables(null, null, null, underline);
            double boosted = ratioB * 990.47 - 52.37;
            offsetA = baseRate + 182.9 - (ratioA = boosted + scaleB + baseRate) - scaleB;
            freeTab.setTextColor(getResources().getColor(R.color.gray));
            rowCount = posA - 557 - posB - (indexA * 463 - indexA * 914 - 6 + 59) * 177 - (posA + 454 - 193998);
            freeTab.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Turns the swipe spinner on, then asks VpnConnector to load line data, passing a
     * LineListUpdater bound to this activity.
     */
    public final void loadLines() {
        try {
            swipeRefresh.setRefreshing(true);
            VpnConnector.loadVpnData(context, new LineListUpdater(this));
        } catch (Exception e) {
            // Any exception from starting the load is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        double decay = (scaleB + 348.22 + 980.8) * offsetA * baseRate;
        super.onPause();
        offsetA = baseRate + ratioB - decay * 543.8 - scaleB;
        // unbindVpnService and bindVpnService are called after the super calls, so the base activity's
        // lifecycle state is already updated.
        unbindVpnService();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebinds on every resume, pairing with the unbind in onPause.
        bindVpnService();
    }
}
