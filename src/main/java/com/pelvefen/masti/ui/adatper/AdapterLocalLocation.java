/*
 * Loads a saved list of Location objects from shared preferences under the key "location_pref" and
 * shows it as a RecyclerView list in which at most one row is highlighted. The constructor stores
 * the listener before it calls loadLocations, so the first load already reports success or failure
 * to it. Each bound row gets a click handler that toggles selection through selectedPosition,
 * repaints the old and new rows, and passes the chosen Location, or null on deselect, to the
 * listener.
 */
package com.pelvefen.masti.ui.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.retrofit.location.Location;
import com.prilelor.base.util.SharedPrefs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AdapterLocalLocation extends RecyclerView.Adapter {
    private OnLocationSelectListener listener;
    private List locations = new ArrayList();
    private LayoutInflater inflater;
    /**
     * Adapter position of the highlighted row; -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public interface OnLocationSelectListener {
        void onLoadSucceeded();

        void onLoadFailed();

        void onLocationSelected(Location location);
    }

    public void loadLocations(Context context) {
        if (locations != null) {
            locations.clear();
        }

        Type type = new TypeToken<List<Location>>() {
        }.getType();
        // Reads the stored data back as List<Location> through the TypeToken. A null result means
        // nothing usable was stored; it is reported as onLoadFailed and leaves getItemCount at 0.
        locations = (List) SharedPrefs.getObject(context, type, "location_pref");

        if (locations == null) {
            if (listener != null) {
                listener.onLoadFailed();
            }
        } else {
            if (listener != null) {
                listener.onLoadSucceeded();
            }
        }
        notifyDataSetChanged();
    }

    public AdapterLocalLocation(Context context, OnLocationSelectListener listener) {
        this.listener = listener;
        loadLocations(context);
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }

        View view = inflater.inflate(R.layout.item_local_location, null);
        LocationViewHolder holder = new LocationViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return locations == null ? 0 : locations.size();
    }

    public void bindItem(final LocationViewHolder holder, final int position) {
        // Guards against a position past the end of the current list, or a null list left by a
        // failed reload.
        if (locations == null || locations.size() <= position) {
            return;
        }

        final Location item = (Location) locations.get(position);
        if (item == null) {
            return;
        }

        // Both branches set the color and background because holders are reused, so a recycled row
        // that was highlighted must be reset to the normal look.
        if (selectedPosition == position) {
            holder.nameText.setTextColor(0xFFFF7100);
            holder.rootView.setBackgroundResource(R.drawable.location_item_selected_bg);
        } else {
            holder.rootView.setBackgroundResource(R.drawable.location_item_normal_bg);
            holder.nameText.setTextColor(0xFFC2C4CB);
        }

        // Prefers the address name and falls back to the geo name; if both are empty, the text is
        // left as it was.
        if (!TextUtils.isEmpty(item.getAddressName())) {
            holder.nameText.setText(item.getAddressName());
        } else if (!TextUtils.isEmpty(item.getGeoName())) {
            holder.nameText.setText(item.getGeoName());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. Example: with row 2 selected, tapping
                // row 5 repaints row 2, sets selectedPosition to 5, repaints row 5 and reports its
                // item. Tapping row 5 again sets it back to -1, repaints row 5 and reports null.
                if (selectedPosition == position) {
                    selectedPosition = -1;
                    notifyItemChanged(position);
                    if (listener != null) {
                        listener.onLocationSelected(null);
                    }
                } else {
                    notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                    notifyItemChanged(selectedPosition);
                    if (listener != null) {
                        listener.onLocationSelected(item);
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LocationViewHolder holder = (LocationViewHolder) viewHolder;
        bindItem(holder, i);
    }

    public class LocationViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private View rootView;

        public LocationViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.location_item_root);
            nameText = (TextView) itemView.findViewById(R.id.location_name);
        }
    }
}
