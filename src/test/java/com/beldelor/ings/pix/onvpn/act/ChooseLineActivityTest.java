/*
 * Drives ChooseLineActivity against the backend that Host starts before each test, reading the
 * list through its bound row views. The helpers chain: open builds the screen and waits for
 * countries, and loaded waits for the refresh spinner to stop, then lays the RecyclerView out at a
 * fixed 1080x4000 so rows are bound. Row and line fetch the bound view of a country or of a line
 * inside it, and expand taps a country and lays out again. The tests cover the country and line
 * texts from the backend, saving a chosen line and asking the VPN to start, tab and refresh
 * reloads, the net test dialog, and a failed reload.
 */
package com.beldelor.ings.pix.onvpn.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldelor.ings.pix.onvpn.AllApplication;
import com.beldelor.ings.pix.onvpn.Host;
import com.beldelor.ings.pix.onvpn.R;

import app.dialog.NetTestDialog;
import app.ui.list.LineAdapter;
import app.vpn.net.VpnStorage;
import d.g.a.a.a.json.StatsPayload;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The line chooser, its Free/VIP tabs, refresh, connect, and the line test dialog. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLineActivityTest {
    @Before
    public void setUp() throws Exception {
        // Resets the app statics, starts the backend once per run and makes the VPN service ready
        // for each test.
        Host.start();
    }

    /**
     * Takes an intent or null; waits up to 15 s for at least one country, then for loading to
     * finish.
     */
    static ChooseLineActivity open(Intent intent) throws Exception {
        ChooseLineActivity a = Robolectric.buildActivity(ChooseLineActivity.class, intent).setup().get();
        assertTrue(Host.idleUntil(() -> a.countryAdapter.getItemCount() > 0, 15000));
        loaded(a);
        return a;
    }

    /** Waits for the list request to end, then lays the list out so its rows are bound. */
    static void loaded(ChooseLineActivity a) throws Exception {
        // The spinner stopping marks the end of the request, after which the adapter holds the new
        // data.
        assertTrue(Host.idleUntil(() -> !a.swipeRefresh.isRefreshing(), 15000));
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // An explicit measure and layout bind the rows; the 4000 px height leaves room for every
        // country plus one expanded country's lines, so row() finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    static View row(ChooseLineActivity a, int position) {
        // Returns the bound row; a position with no bound holder gives null here, and this line
        // throws.
        return ((RecyclerView) a.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a country row to show its lines and lays the list out again. */
    static View expand(ChooseLineActivity a, int position) throws Exception {
        // line_list is the tap target that toggles the country's lines; laying out again binds the
        // inner list's rows.
        row(a, position).findViewById(R.id.line_list).performClick();
        loaded(a);
        return row(a, position);
    }

    static View line(View country, int position) {
        // Positions count within this country's inner list, not the outer one.
        return ((RecyclerView) country.findViewById(R.id.item_recyclerview)).findViewHolderForAdapterPosition(position).itemView;
    }

    static int mark(View country) {
        // Identifies the selection icon by the resource it was created from, line_selected or
        // line_unselected.
        return shadowOf(((ImageView) country.findViewById(R.id.line_is_select)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void choosingALineSavesItConnectsAndMarksItsCountry() throws Exception {
        // Enters the chooser the way a user does, from the main screen's line button, and opens it
        // with that exact intent.
        SurfActivity surf = Robolectric.buildActivity(SurfActivity.class).setup().get();
        surf.findViewById(R.id.btn_line).performClick();
        ChooseLineActivity a = open(shadowOf(surf).getNextStartedActivity());

        View us = row(a, 0);
        assertEquals("United States", text(us, R.id.item_country));
        assertEquals("2 lines", text(us, R.id.item_lines_count));
        assertEquals(R.drawable.us, shadowOf(((ImageView) us.findViewById(R.id.item_flag)).getDrawable()).getCreatedFromResId());
        assertEquals("United Kingdom", text(row(a, 1), R.id.item_country));
        assertEquals("Japan", text(row(a, 2), R.id.item_country));
        assertEquals(R.mipmap.line_unselected, mark(us));
        us = expand(a, 0);
        assertEquals("US-Line 2", text(line(us, 1), R.id.item_line_name));

        line(us, 1).performClick();
        StatsPayload saved = VpnStorage.loadConfig();
        assertEquals("US-Line ", saved.getHostName());
        assertEquals("127.0.0.1", saved.getCarrier());
        // The activity started for a result is answered with RESULT_OK, after which the service is
        // asked to start.
        Intent prepare = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(prepare, Activity.RESULT_OK, null);
        // The VPN is asked to start (the intent is taken off the queue, so no tunnel is opened).
        List<String> actions = new ArrayList<>();
        // Drains the started-service queue here rather than letting idleUntil deliver it, so
        // S5VPNService never runs the start.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            actions.add(i.getAction());
        }
        assertTrue(actions.toString(), actions.contains("start"));
        // After asking for the start, the chooser closes itself.
        assertTrue(Host.idleUntil(a::isFinishing, 5000));

        // Opened again, the list marks the country of the chosen line, and only that one.
        ChooseLineActivity again = open(new Intent());
        assertEquals(R.mipmap.line_selected, mark(row(again, 0)));
        assertEquals(R.mipmap.line_unselected, mark(row(again, 1)));
    }

    @Test
    public void tabsAndRefreshReloadTheListAndTogglesCollapseIt() throws Exception {
        // Null builds the chooser with no intent.
        ChooseLineActivity a = open(null);
        View us = row(a, 0);
        View lines = us.findViewById(R.id.item_recyclerview);
        // Lists are hidden once bound; the first tap shows the country's lines, the second hides them.
        assertEquals(View.GONE, lines.getVisibility());
        us.findViewById(R.id.line_list).performClick();
        assertEquals(View.VISIBLE, lines.getVisibility());
        us.findViewById(R.id.line_list).performClick();
        assertEquals(View.GONE, lines.getVisibility());

        // The VIP tab sets the static displayMode to 1 and reloads; the US country then has a
        // single line.
        a.findViewById(R.id.tv_vip).performClick();
        assertEquals(1, ChooseLineActivity.displayMode);
        loaded(a);
        assertEquals("1 lines", text(row(a, 0), R.id.item_lines_count));
        assertEquals("US-Line Vip1", text(line(expand(a, 0), 0), R.id.item_line_name));

        a.findViewById(R.id.tv_free).performClick();
        assertEquals(0, ChooseLineActivity.displayMode);
        loaded(a);
        assertEquals("2 lines", text(row(a, 0), R.id.item_lines_count));

        // A refresh must rebuild the child adapters, so the first country's adapter is a new
        // object afterwards.
        LineAdapter before = a.countryAdapter.childAdapters.get(0);
        a.findViewById(R.id.refresh_btn).performClick();
        assertTrue(a.swipeRefresh.isRefreshing());
        loaded(a);
        assertNotSame(before, a.countryAdapter.childAdapters.get(0));

        before = a.countryAdapter.childAdapters.get(0);
        // A pull on the list calls the listener the screen gave its SwipeRefreshLayout.
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(a.swipeRefresh, "mListener")).onRefresh();
        assertTrue(a.swipeRefresh.isRefreshing());
        loaded(a);
        assertNotSame(before, a.countryAdapter.childAdapters.get(0));
    }

    @Test
    public void testingALineShowsItsNameInTheNetTestDialog() throws Exception {
        ChooseLineActivity a = open(null);
        // Linea_content in the first line of the third country (Japan) opens the test dialog,
        // apart from the row tap that connects.
        line(expand(a, 2), 0).findViewById(R.id.Linea_content).performClick();
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NetTestDialog, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("JP-Line 1", text(dialog.getWindow().getDecorView(), R.id.tv_line));
        // Closing the dialog must leave the chooser open.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedLoadKeepsTheListAndAConnectedAppOnlyCloses() throws Exception {
        ChooseLineActivity a = open(null);
        // Points the app at an address where the request fails for one refresh, and restores the
        // URL in finally so later tests reach the backend again.
        String api = System.getProperty("onvpn.api");
        System.setProperty("onvpn.api", "http://127.0.0.1:1");
        try {
            a.findViewById(R.id.refresh_btn).performClick();
            loaded(a);
        } finally {
            System.setProperty("onvpn.api", api);
        }
        // The failed reload keeps the three countries already shown.
        assertEquals(3, a.countryAdapter.getItemCount());
        assertEquals("United States", text(row(a, 0), R.id.item_country));

        // Marks the app as connected; a tap on a line then only clears the flag and closes the
        // chooser, with no result request and the GB line left unsaved.
        AllApplication.initialized = true;
        line(expand(a, 1), 0).performClick();
        assertTrue(Host.idleUntil(a::isFinishing, 5000));
        assertFalse(AllApplication.initialized);
        assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
        assertFalse("GB-Line ".equals(VpnStorage.loadConfig().getHostName()));
    }
}
