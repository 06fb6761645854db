/*
 * Shows a room activity as two cards: an ActiveDetailCard in slot 0 and a RoomUserCard in slot 1.
 * The user card is created on the first setUser call or non-empty setCardData call and reused
 * afterwards. Each method that changes data ends with notifyDataSetChanged.
 */
package rallatro.ui

import app.roomactive.cards.ActiveDetailCard
import app.roomactive.cards.RoomUserCard
import com.prilelor.livevoice.model.rallatro.ActiveDetail
import com.prilelor.livevoice.model.rallatro.RoomUser
import com.prilelor.uikit.view.cardbase.BaseCardAdapter

class RoomActiveCardAdapter : BaseCardAdapter() {

    private var userCard: RoomUserCard? = null

    fun setActiveDetail(roomActiveDetail: ActiveDetail) {
        removeCard(0)
        addCard(ActiveDetailCard(roomActiveDetail, 0))
        notifyDataSetChanged()
    }

    fun setUser(user: RoomUser) {
        if (userCard == null) {
            removeCard(1)
            userCard = RoomUserCard(1)
            // New users go to the top of the card, whether the card was just created or already
            // existed.
            userCard!!.addUserToTop(user)
            addCard(userCard!!)
        } else {
            userCard!!.addUserToTop(user)
        }
        notifyDataSetChanged()
    }

    fun setCardData(datas: List<Any>, i: Int) {
        // An empty page neither creates the user card nor drops its last entry.
        if (datas.isEmpty()) {
            return
        }
        if (userCard == null) {
            removeCard(1)
            userCard = RoomUserCard(1)
            userCard!!.addUsers(datas, i)
            addCard(userCard!!)
        } else {
            val size = userCard!!.count
            if (size > 0) {
                // Drop the last entry before appending the new users
                val tempSize = size - 1
                userCard!!.cardData?.removeAt(tempSize)
                notifyItemRemoved(tempSize)
            }
            userCard?.addUsers(datas, i)
        }
        notifyDataSetChanged()
    }

    fun updateUser(user: RoomUser) {
        // When no user card exists yet, this only refreshes.
        userCard?.removeUser(user)
        notifyDataSetChanged()
    }

}
