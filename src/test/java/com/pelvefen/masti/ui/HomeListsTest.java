/*
 * Checks that a HeaderFooterAdapter with two data items puts one header before them and two
 * footers after them, gives headers and footers view types of their own, and has one row fewer
 * once a footer is removed.
 */
package com.pelvefen.masti.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.adatper.HeaderFooterAdapter;
import com.pelvefen.masti.ui.view.pulltorefresh.PullHeaderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    @Test
    public void feedListKeepsHeadersFirstAndFootersLast() {
        // The instance initializer fills the adapter's items with the two data rows, and every
        // data row reports view type 7.
        HeaderFooterAdapter adapter = new HeaderFooterAdapter() {
            { items.addAll(Arrays.asList("a", "b")); }
            @Override public void onBindDataViewHolder(RecyclerView.ViewHolder h, int d, int p, Object o, List l) { }
            @Override public int getDataItemViewType(int position) { return 7; }
            @Override public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int type) { return null; }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        // The same view is added three times, and each add counts as its own row: 1 header + 2
        // items + 2 footers = 5.
        adapter.addHeaderView(view);
        adapter.addFooterView(view);
        adapter.addFooterView(view);
        assertEquals(5, adapter.getItemCount());
        // The asserts expect header types of 100000 plus the header's index and footer types of
        // 200000 plus the footer's index, so the second footer at position 4 is 200001.
        assertEquals(100000, adapter.getItemViewType(0));
        assertEquals(7, adapter.getItemViewType(1));
        assertEquals(200001, adapter.getItemViewType(4));
        adapter.removeFooterView();
        // After the removal, position 3 holds the only footer left, with footer index 0 and so
        // type 200000.
        assertEquals(200000, adapter.getItemViewType(3));
        assertEquals(4, adapter.getItemCount());
    }
}
