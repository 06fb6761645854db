/*
 * Lists recharge sellers and wires up each row's chat, WhatsApp and avatar actions. updateSellers
 * either appends to or replaces the backing list and redraws everything. bindSeller then fills a
 * SellerViewHolder whose views were looked up once when it was created. The constructor's source
 * value decides where an avatar tap leads and which origin reportClick records: 0 counts as the
 * wallet and any other value as a room. A chat tap is reported before its target opens, and a
 * WhatsApp tap after the share is started.
 */
package app.recharge.ui

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gift.action.ActionRouter
import app.gift.action.PageLauncher
import app.resources2.IdResources
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import com.google.gson.Gson
import com.prilelor.livevoice.model.recharge.ItemRechargeSeller
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.ui.view.common.CharmItemView
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.ChatUtils2
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ToastUtils
import java.util.HashMap
import java.util.Locale

class SellerAdapter(private var source: Int) : RecyclerView.Adapter<SellerAdapter.SellerViewHolder>()  {
    private val sellers: ArrayList<ItemRechargeSeller> = ArrayList<ItemRechargeSeller>()

    /**
     * Holds each row's child views, found once when the holder is created so that binding only
     * sets their content.
     */
    class SellerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById<TextView>(ResourceIds2.seller_name)
        val avatarView: ImageView = itemView.findViewById<ImageView>(ResourceIds2.seller_avatar)
        val countryFlagView: ImageView = itemView.findViewById<ImageView>(ResourceIds2.seller_country_flag)
        val statusLabel: TextView = itemView.findViewById<TextView>(ResourceIds2.seller_status)
        val charmView: CharmItemView = itemView.findViewById<CharmItemView>(ResourceIds2.seller_charm)
        val descView: TextView = itemView.findViewById<TextView>(ResourceIds2.seller_desc)
        val chatButton: TextView = itemView.findViewById<TextView>(ResourceIds2.seller_chat)
        val whatsappButton: TextView = itemView.findViewById<TextView>(ResourceIds2.seller_whatsapp)
        val locationContainer: View = itemView.findViewById<View>(ResourceIds2.seller_location_container)
        val locationView: TextView = itemView.findViewById<TextView>(ResourceIds2.seller_location)

    }

    /**
     * With clearOldData false the new sellers are added after the existing ones; with true they
     * replace the list.
     */
    fun updateSellers(sellers: kotlin.collections.List<ItemRechargeSeller>, clearOldData: Boolean) {
        if (clearOldData) {
            this.sellers.clear()
        }
        this.sellers.addAll(sellers)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SellerViewHolder {
        // The row is inflated without a parent view.
        val itemView = LayoutInflater.from(parent.context).inflate(IdResources.item_recharge_seller, null)
        return SellerViewHolder(itemView!!)
    }

    override fun getItemCount(): Int {
        return sellers.size
    }

    fun bindSeller(holder: SellerViewHolder, pos: Int) {
        val seller = sellers[pos]
        val ctx = holder.itemView.context
        holder.nameView.text = seller.name
        ImageLoader.loadKeyedUrl(ctx, seller.avatar, holder.avatarView)
        ImageLoader.loadKeyedUrl(ctx, seller.countryUrl, holder.countryFlagView)
        // Offline sellers get the offline badge and no chat button, so the chat handler can only
        // fire for sellers shown as online.
        if (seller.online) {
            holder.statusLabel.setBackgroundResource(ResourceIds.bg_seller_online)
            holder.statusLabel.text = ctx.getString(ResourceIds3.online)
            holder.chatButton.visibility = View.VISIBLE
        } else {
            holder.statusLabel.setBackgroundResource(ResourceIds.bg_seller_offline)
            holder.statusLabel.text = ctx.getString(ResourceIds3.offline)
            holder.chatButton.visibility = View.GONE
        }
        // The charm view receives the uid formatted into the id_uid string with Locale.US, plus
        // the raw uid and both charm ids.
        holder.charmView.bindValues(
            String.format(
                Locale.US, ctx.getString(ResourceIds3.id_uid), seller.uid
            ), seller.uid, seller.charmId, seller.svipCharmId
        )
        holder.descView.text = seller.desc
        // The listener is set on every bind, so a recycled holder always opens the chat for the
        // seller now in its row; a null uid makes the tap do nothing.
        holder.chatButton.setOnClickListener(View.OnClickListener { v: View? ->
            if (seller.uid != null) {
                // A uid equal to the current user's fun id counts as the user themself, so a
                // toast is shown instead of opening a chat.
                if (seller.uid == GeneralPreference.getFunId()) {
                    ToastUtils.showShort(ctx, ctx.getString(ResourceIds3.cant_chat_with_self))
                } else {
                    reportClick(ctx!!, "chat")
                    // Each value is Uri-encoded before it goes into the query, and the seller's
                    // uid fills both funId and uid.
                    ActionRouter.startTarget(
                        ctx,
                        "app://action/com.pelvefen.masti.Chat" + "?name=" + Uri.encode(seller.name) + "&funId=" + Uri.encode(seller.uid) + "&uid=" + Uri.encode(seller.uid) + "&icon=" + Uri.encode(seller.avatar) + "&from=seller" + "&backToMain=false",
                        null
                    )
                }
            }
        })

        // The location row is hidden when countryPosition is null or empty.
        if (!TextUtils.isEmpty(seller.countryPosition)) {
            holder.locationView.text = seller.countryPosition
            holder.locationContainer.visibility = View.VISIBLE
        } else {
            holder.locationContainer.visibility = View.GONE
        }
        // Without a WhatsApp value the button is hidden and no listener is set for this row.
        if (TextUtils.isEmpty(seller.whatsapp)) {
            holder.whatsappButton.visibility = View.GONE
        } else {
            holder.whatsappButton.visibility = View.VISIBLE
            holder.whatsappButton.setOnClickListener(View.OnClickListener { v: View? ->
                AppUtils.shareToWhatsApp(
                    ctx, seller.whatsapp, seller.whatsappMsg
                )
                reportClick(ctx!!,"whatsapp")
            })
        }

        // Source 0 opens the seller's user page with the avatar URL; any other source calls
        // ChatUtils2.getUserInfo with the seller's uid instead.
        holder.avatarView.setOnClickListener(View.OnClickListener { v: View? ->
            if(source == 0){
                PageLauncher.openUserPageWithHeadUrl(ctx,seller.uid,seller.uid,"seller_list",seller.avatar)
            }else{
                ChatUtils2.getUserInfo(seller.uid,"seller_item")
            }
        })
    }

    /**
     * Sends an event_recharge_seller_click report whose JSON body has the keys from and clickType;
     * for example, a chat tap with source 1 gives from=room and clickType=chat.
     */
    private fun reportClick(ctx: Context,type: String) {
        val data = HashMap<String,String>()
        data["from"] = if(source == 0)"wallet" else "room"
        data["clickType"] = type
        UsageApiImpl.get().report(ctx,"event_recharge_seller_click", Gson().toJson(data))
    }

    override fun onBindViewHolder(holder: SellerViewHolder, pos: Int) {
        this.bindSeller(holder, pos)
    }
}
