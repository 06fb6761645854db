/*
 * Tells DiffUtil how two lists of voice room positions differ. Entries count as the same position
 * when their index matches, and DiffUtil then compares them with equals to decide whether the row
 * needs rebinding.
 */
package app.adapter

import androidx.recyclerview.widget.DiffUtil
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition

class VoiceRoomPositionDiffCallback(
    private val mOldItems: List<NtVoiceRoomPosition>,
    private val mNewItems: List<NtVoiceRoomPosition>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldItems[oldItemPosition].index == mNewItems[newItemPosition].index
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return mOldItems[oldItemPosition] == mNewItems[newItemPosition]
    }

    override fun getNewListSize(): Int {
        return mNewItems.size
    }

    override fun getOldListSize(): Int {
        return mOldItems.size
    }

}
