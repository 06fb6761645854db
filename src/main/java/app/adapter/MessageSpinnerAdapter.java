/*
 * Feeds a spinner with ItemWalletHistoryMessage entries and shows each entry's name both in the
 * closed row and in the drop-down row, using two different layouts. The constructor copies the
 * given list into its own ArrayList, so later changes to the caller's list are not seen. Observer
 * registration does nothing, so the spinner is never told of changes either.
 */
package app.adapter;

import android.content.res.Resources;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.ThemedSpinnerAdapter;

import com.prilelor.livevoice.model.bean.ItemWalletHistoryMessage;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

public class MessageSpinnerAdapter implements ThemedSpinnerAdapter {
    private List messages;

    public MessageSpinnerAdapter(List messages) {
        ArrayList arrayList = new ArrayList();
        this.messages = arrayList;
        arrayList.clear();
        this.messages.addAll(messages);
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // A fresh view is inflated with no parent on every call and the passed view is never
        // reused; every element must be an ItemWalletHistoryMessage, or the cast throws.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(IdResources.item_wallet_message_dropdown, null);
        ((TextView) inflate.findViewById(ResourceIds2.tv_name)).setText(((ItemWalletHistoryMessage) this.messages.get(i)).name);
        return inflate;
    }

    @Override
    public Resources.Theme getDropDownViewTheme() {
        // Reports no drop-down theme, and setDropDownViewTheme below discards whatever it is
        // given.
        return null;
    }

    @Override
    public Object getItem(int i) {
        return this.messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, which is why hasStableIds returns false.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(IdResources.item_wallet_message, null);
        ((TextView) inflate.findViewById(ResourceIds2.tv_name)).setText(((ItemWalletHistoryMessage) this.messages.get(i)).name);
        return inflate;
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
        return this.messages.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override
    public void setDropDownViewTheme(Resources.Theme theme) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
    }
}
