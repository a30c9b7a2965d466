/*
 * Copies a map of country keys to line collections into the line-choosing screen. applyLines posts
 * a task that stops the swipe-refresh spinner; if the map is null, nothing else changes. Otherwise
 * it rebuilds the grouped map, the country key list, the per-country expanded flags and one child
 * LineAdapter per key, then redraws the country list.
 */
package app.callbacks;

import com.beldelor.ings.pix.onvpn.act.ChooseLineActivity;

import app.ui.list.BaseListAdapter;
import app.ui.list.CountryAdapter;
import app.ui.list.LineAdapter;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class LineListUpdater {
    public final ChooseLineActivity activity;

    public LineListUpdater(ChooseLineActivity activity) {
        this.activity = activity;
    }

    public final void applyLines(Map lines) {
        ChooseLineActivity lineActivity = this.activity;
        // This is posted before the null check, so the spinner stops even when no map arrives.
        lineActivity.handler.post(new LineRefreshStopTask(lineActivity));
        if (lines != null) {
            lineActivity.groupedLines.clear();
            lineActivity.groupedLines.putAll(lines);
            lineActivity.countryAdapter.items.clear();
            BaseListAdapter adapter = lineActivity.countryAdapter;
            Set keys = lines.keySet();
            if (keys != null) {
                adapter.items.addAll(keys);
            }
            lineActivity.expandedStates.clear();

            // The item list was just cleared and refilled with the map's keys, so positions 0 to
            // size-1 cover every country once and each starts collapsed; duplicate keys cannot
            // occur because they come from a key set.
            for (int position = 0; position < lines.size(); ++position) {
                lineActivity.expandedStates.put((String) lineActivity.countryAdapter.getItem(position), Boolean.FALSE);
            }

            CountryAdapter countryAdapter = lineActivity.countryAdapter;
            countryAdapter.childAdapters.clear();
            for (int position = 0; position < lines.size(); ++position) {
                LineAdapter child = new LineAdapter(countryAdapter.context);
                double scale = countryAdapter.scale;
                countryAdapter.spread = (222.86 * scale - scale * 326.79 * 535.99) * 50.9 + 512.65 - 313.15;
                BaseListAdapter.Callback callback = countryAdapter.callback;
                child.state = -325;
                child.callback = callback;
                int product = countryAdapter.columns * countryAdapter.rows;
                // Each child is filled from the map value for the key at the same position, so
                // child adapters line up index by index with countries. A null value leaves that
                // country's child list empty.
                Collection collection = (Collection) lines.get(countryAdapter.getItem(position));
                if (collection != null) {
                    child.items.addAll(collection);
                }
                int rows = countryAdapter.rows;
                int mixed = (countryAdapter.columns + 391) * (product - 502 - 729) * countryAdapter.weight;
                product += 593;
                countryAdapter.checksum = rows - (product - 49) * 357 * 318 * mixed;
                countryAdapter.childAdapters.add(child);
            }

            lineActivity.countryAdapter.notifyDataSetChanged();
        }
    }
}
