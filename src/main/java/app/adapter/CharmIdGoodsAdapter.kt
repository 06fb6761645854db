/*
 * Lists charm ID store goods and, when a row is tapped, picks an action from its state, privilege,
 * type and customIdType. The action is an SVIP settings screen, a dialog for typing a fixed-length
 * ID, or a confirm notice. The entry dialog pairs a PasswordInput with a three-column grid of
 * recommended IDs loaded from StoreApiImpl. Tapping a recommendation fills the input through
 * PasswordFillListener. Reaching the required length enables the confirm button. Confirming posts
 * the chosen ID, or a plain store use, and an ok response is reported through the inherited
 * listener.
 */
package app.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources2.IdResources
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import app.ui.binding2.AvatarRowBinding2
import com.prilelor.livevoice.model.bean.ItemStoreGoods
import com.prilelor.livevoice.model.store.StoreApiImpl
import com.prilelor.livevoice.ui.activity.svip.ActivitySvipCharmIdSettings
import com.prilelor.livevoice.ui.base.view.CommonDialogs
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.ui.view.common.PasswordInput
import com.prilelor.livevoice.utils.ToastUtils
import io.reactivex.functions.Consumer

class CharmIdGoodsAdapter(isMine: Boolean, callback: BaseGoodsAdapter.StoreActionCallback) :
    BaseGoodsAdapter(isMine, callback) {

    /**
     * Tapped rows whose customIdType equals this value open the ID entry dialog, and rows matching
     * confirmCustomIdType open the notice dialog; any other value makes the tap do nothing.
     */
    private val pinCustomIdType = "8"
    private val confirmCustomIdType = "22"


    override fun getDialogLayout(): Int {
        return IdResources.dialog_charm_id
    }

    /**
     * In this class showOwnedGoodsDialog inflates this layout as dialog content, while row views
     * come from AvatarRowBinding2 in onCreateViewHolder.
     */
    override fun getItemLayout(): Int {
        return IdResources.dialog_charm_id
    }

    override fun showOwnedGoodsDialog(activity: Activity?, goods: ItemStoreGoods?, isMine: Boolean) {
        if (goods == null) {
            return
        }
        val view: View? = activity?.layoutInflater?.inflate(getItemLayout(), null)
        val dialog = createDialog(activity, 300, view)
        dialog.show()
        val confirmButton: View? = view?.findViewById<View?>(ResourceIds2.confirm_button)
        val passwordInput: PasswordInput? = view?.findViewById<PasswordInput>(ResourceIds2.password_input)
        // The box count and the enabling check below both use customIdLen, so the button enables
        // exactly when every box is filled.
        passwordInput?.setBoxCount(goods.customIdLen)

        passwordInput?.setTextLenChangeListener(object : PasswordInput.TextLengthListener {
            override fun onTextLengthChanged(password: CharSequence, lenCount: Int) {
                // An ID may not start with zero: typing "0" as the first character shows a toast
                // and clears the input.
                if (lenCount == 1 && password.toString() == "0") {
                    ToastUtils.showShort(activity, activity?.getString(ResourceIds3.charm_id_leading_zero))
                    passwordInput?.setText("")
                    return
                }
                // Every length change re-runs this branch. At full length it attaches a handler
                // that captures the current text, so the handler holds the latest complete entry.
                // At any shorter length, for example after deleting one digit of a 6-digit ID, the
                // button is greyed and its handler removed, so a partial ID cannot be submitted.
                if (lenCount == goods.customIdLen) {
                    confirmButton?.setBackgroundResource(ResourceIds.confirm_enabled_bg)
                    confirmButton?.setOnClickListener {
                        // When the goods already has a custom ID in use, the user first confirms
                        // the replacement; CharmIdUseConfirmCallback then sends the same request
                        // as the else branch.
                        if (goods.usingCustomId == true) {
                            val callback = CharmIdUseConfirmCallback(goods, password, activity, this@CharmIdGoodsAdapter, dialog)
                            DialogHelper.showNoticeDialog(
                                activity, activity?.getString(ResourceIds3.notice_title), activity?.getString(ResourceIds3.replace_charm_id_notice), activity?.getString(ResourceIds3.confirm), activity?.getString(ResourceIds3.cancel), callback)
                        } else {
                            StoreApiImpl.postCharmIdUse(goods.id, password.toString())
                                .subscribe(Consumer {
                                
                                // The server message is shown whether or not the call succeeded.
                                // Only an ok response notifies the listener and closes the dialog,
                                // so a rejected ID leaves the dialog open for another attempt;
                                // errors are only printed.
                                if (!TextUtils.isEmpty(it?.message)) {
                                    ToastUtils.showShort(activity, it?.message)
                                }
                                if (it != null && it.isOk()) {
                                    listener.onUseSuccess()
                                    dialog.dismiss()
                                }
                            }, Consumer {
                                it.printStackTrace()
                            })
                        }
                    }
                } else {
                    confirmButton?.setBackgroundResource(ResourceIds.confirm_disabled_bg)
                    confirmButton?.setOnClickListener(null)
                }
            }

        })
        view?.findViewById<View?>(ResourceIds2.close_button)?.let {
            it.setOnClickListener {
                dialog.dismiss()
            }
        }
        view?.findViewById<TextView?>(ResourceIds2.length_tip)?.let {
            // The tip is HTML with the required length substituted, e.g. customIdLen 6 inserts
            // "6"; without an activity the format string is empty.
            it.text = Html.fromHtml(String.format(activity?.getString(ResourceIds3.charm_id_length_tip) ?: "",
                    goods.customIdLen.toString()))
        }

        val recommendList = view?.findViewById<RecyclerView?>(ResourceIds2.recommend_list)

        val layoutManager = GridLayoutManager(activity, 3)
        recommendList?.let {
            it.layoutManager = layoutManager
        }
        val adapter = CharmIdRecommendAdapter(PasswordFillListener(passwordInput))

        recommendList?.swapAdapter(adapter, true)
        // Recommendations are requested for the same length as the input. The grid stays empty
        // unless the response is ok, and a null data list becomes an empty one.
        StoreApiImpl.getCharmIdRecommend(goods.customIdLen, 1)
            .subscribe(Consumer {
                if (it != null && it.isOk()) {
                    adapter.setDatas(it.data ?: ArrayList())
                }
            }, Consumer {
                it.printStackTrace()
            })
    }

    class PasswordFillListener(private val passwordInput: PasswordInput?) :
        CharmIdRecommendAdapter.OnRecommendClickListener {
        override fun onClick(password: String) {
            passwordInput?.setPassword("")
            passwordInput?.setPassword(password)
        }
    }

    override fun showBuyGoodsDialog(activity: Activity?, goods: ItemStoreGoods?, isMine: Boolean) {
        // Shows the goods description as the notice text; confirming posts a store use with the
        // goods id and targetRoomId rather than a chosen ID.
        val callback = StoreUseConfirmCallback(goods, activity, this)
        DialogHelper.showNoticeDialog(activity, activity?.getString(ResourceIds3.notice_title), goods?.desc, activity?.getString(ResourceIds3.confirm), activity?.getString(ResourceIds3.cancel), callback)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder as BaseGoodsAdapter.GoodsViewHolder
        val goods = goodsList[position] as ItemStoreGoods
        // Rows with state 0 ignore taps. Privilege 1 rows open the SVIP charm ID settings only
        // when type is 26. Other rows pick a dialog by customIdType, and that path requires the
        // row context to be an Activity for the cast.
        holder.itemView.setOnClickListener {
            if (goods.state != 0) {
                if (goods.privilege == 1) {
                    if (goods.type == 26) {
                        val intent =
                            Intent(holder.itemView.context, ActivitySvipCharmIdSettings::class.java)
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the row
                        // context is not an Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        holder.itemView.context.startActivity(intent)
                    }
                } else {
                    if (goods.customIdType == pinCustomIdType) {
                        showOwnedGoodsDialog(holder.itemView.context as Activity, goods, false)
                    } else if (goods.customIdType == confirmCustomIdType) {
                        showBuyGoodsDialog(holder.itemView.context as Activity, goods, false)
                    }
                }
            }
        }
    }

    /**
     * Holds only the most recently inflated row binding; each holder keeps its own root view, so
     * rows do not depend on this field.
     */
    private lateinit var binding: AvatarRowBinding2
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        binding = AvatarRowBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = BaseGoodsAdapter.GoodsViewHolder(binding.root)
        return holder
    }

    /**
     * Runs after the user accepts replacing an existing ID. On an ok response it notifies the
     * listener and dismisses the entry dialog; cancel does nothing, so the entry dialog stays open
     * with the typed ID.
     */
    private class CharmIdUseConfirmCallback(private  val goods: ItemStoreGoods, private  val password: CharSequence, private val activity: Activity?, private val adapter: CharmIdGoodsAdapter, private val dialog: Dialog) :
        CommonDialogs.ConfirmCancelCallback {
        override fun confirm() {
            StoreApiImpl.postCharmIdUse(goods.id, password.toString())
                .subscribe(Consumer {
                    if (!TextUtils.isEmpty(it?.message)) {
                        ToastUtils.showShort(activity, it?.message)
                    }
                    if (it != null && it.isOk()) {
                        adapter.listener.onUseSuccess()
                        dialog.dismiss()
                    }
                }, Consumer {
                    it.printStackTrace()
                })
        }

        override fun cancel() {
        }
    }
    /**
     * Used for rows whose customIdType is confirmCustomIdType; on success it only notifies the
     * listener because there is no entry dialog to close.
     */
    private class StoreUseConfirmCallback(private val goods: ItemStoreGoods?, private val activity: Activity?, private val adapter: CharmIdGoodsAdapter) :
        CommonDialogs.ConfirmCancelCallback {
        override fun confirm() {
            StoreApiImpl.postStoreUse(goods?.id, goods?.targetRoomId)
                .subscribe(Consumer {
                    if (!TextUtils.isEmpty(it?.message)) {
                        ToastUtils.showShort(activity, it?.message)
                    }
                    if (it != null && it.isOk()) {
                        adapter.listener.onUseSuccess()
                    }
                }, Consumer {
                    it.printStackTrace()
                })
        }

        override fun cancel() {

        }
    }
}
