/*
 * Builds a vertical list of guard options inside a linear layout. On construction it inflates a
 * title-and-recycler layout, attaches an adapter that is given the dialog helper, and requests the
 * option list from the room API. A non-null response has its data cast to a list of GuardChoose
 * and passed to the adapter with the constructor's guard type, which drives the selection; errors
 * are only printed.
 */
package app.gift

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding2.RecyclerWithTitleBinding
import com.prilelor.livevoice.model.liveroom.guard.GuardChoose
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl
import com.prilelor.livevoice.utils.DialogHelper
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import io.reactivex.functions.Consumer
import ui.guard.GuardChooseAdapter

class GuardChooseView(context: Context, private val guardType: Int, private val dialogUtil: DialogHelper) : LinearLayout(context) {

    private lateinit var binding: RecyclerWithTitleBinding

    init {
        loadGuardChooseList()
    }

    private fun loadGuardChooseList() {
        // Attaching to this view makes the layout its child, and binding must be set here before
        // the recycler setup below reads it.
        binding = RecyclerWithTitleBinding.inflate(LayoutInflater.from(context), this, true)

        val adapter = GuardChooseAdapter(dialogUtil)
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL

        binding.recyclerView.layoutManager = manager
        binding.recyclerView.swapAdapter(adapter, true)

        RoomApiImpl.get().getGuardChooseList()
            .subscribe(Consumer<BasicResponse<*>> { response: BasicResponse<*>? ->
                if (response != null) {
                    adapter.setDatasWithSelection(response.data as List<GuardChoose>, guardType)
                }
            }, Consumer<Throwable> { this.onError(it) }
            )
    }

    private fun onError(it: Throwable) {
        it.printStackTrace()
    }

}
