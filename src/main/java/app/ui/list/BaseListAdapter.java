/*
 * Base RecyclerView adapter that holds the items in a list and an inflater taken from the context.
 * It also keeps an optional loading dialog that subclasses open and dismissDialog closes. Item ids
 * come from the items themselves.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener {
    public List<T> items;
    public Context context;
    public LayoutInflater inflater;
    public LoadingDialog dialog;
    public Callback callback;
    public int stamp = 508;
    public int state;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        stamp = 198706;
        // A null list counts as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View view) {
    }

    public final void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public T getItem(int position) {
        // Positions at or past the count give null. A negative position still reaches the list and
        // throws.
        return position < getItemCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are marked stable and taken from the item's hash code.
        setHasStableIds(true);
        // Requires a position inside the list, since an out-of-range null item would throw here.
        // Two items with equal hash codes share an id.
        return getItem(position).hashCode();
    }

    public interface Callback<T> {
    }
}
