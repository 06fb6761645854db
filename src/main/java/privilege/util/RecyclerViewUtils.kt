/*
 * Extension that shows a vertical StoreListAdapter of empty-state button items, or hides the
 * RecyclerView when the list is null or empty. The first non-empty call sets up the layout
 * manager, a 12 dp top-spacing decoration and the adapter. Later calls only replace the items in
 * the existing adapter.
 */
package privilege.util

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.util.CollectionUtils
import com.prilelor.livevoice.utils.CommonUtils

import app.gift.StoreListAdapter
import app.gift.TopSpaceDecoration

import com.prilelor.livevoice.model.bean.ResultStoreList.StoreListEmptyButtonItem

fun RecyclerView.setupList(type: Int, list: List<StoreListEmptyButtonItem>?) {
    if (!CollectionUtils.isEmpty(list)) {
        this.visibility = View.VISIBLE
        // Setting up only once keeps the decorations from stacking on repeated calls.
        if (this.adapter == null) {
            // type is used only here, so later calls cannot change it.
            val adapter = StoreListAdapter(type, list)
            this.layoutManager = LinearLayoutManager(
                this.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            this.addItemDecoration(
                TopSpaceDecoration(
                    CommonUtils.dpToPx(this.context, 12f)
                )
            )
            this.adapter = adapter
        } else {
            (this.adapter as StoreListAdapter).setItems(list!!)
        }
    } else {
        // The hidden view keeps its adapter, so the next non-empty call takes the update path.
        this.visibility = View.GONE
    }
}
