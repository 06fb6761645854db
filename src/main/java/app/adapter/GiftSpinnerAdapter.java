/*
 * Supplies a spinner with a fixed array of tab titles, one text row per title. getView and
 * getDropDownView each inflate a new layout on every call and ignore convertView; they differ only
 * in the layout resource. The titles never change after construction, so the observer methods do
 * nothing and the drop-down theme is neither stored nor returned.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.ThemedSpinnerAdapter;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class GiftSpinnerAdapter implements ThemedSpinnerAdapter {

    private Context context;
    private String[] items;

    /**
     * The array is kept as given; its order is the spinner's position order.
     */
    public GiftSpinnerAdapter(Context context, String[] tabTitles) {
        this.context = context;
        this.items = tabTitles;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A new view is inflated on each call, and the passed-in convertView is overwritten rather
        // than reused.
        convertView = layoutInflater.inflate(IdResources.item_spinner_dropdown, null);
        TextView textView = (TextView) convertView.findViewById(ResourceIds2.spinner_text);
        textView.setText(items[position]);
        return convertView;
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        return null;
    }

    @Override
    public Object getItem(int position) {
        // The item is the title string itself, and its id is simply its position.
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        convertView = layoutInflater.inflate(IdResources.item_spinner, null);
        TextView textView = (TextView) convertView.findViewById(ResourceIds2.spinner_text);
        textView.setText(items[position]);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when the titles array has no elements.
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

}
