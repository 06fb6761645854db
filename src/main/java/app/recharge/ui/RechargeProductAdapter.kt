/*
 * Shows recharge products as a list of cards and tracks one selected product. filterProducts
 * replaces the list with the products whose id matches the given recharge type and clears the
 * selection. bindProduct then draws each card and, while nothing is selected, makes row 0 the
 * selection. The selected product, its card and its price text live in adapter fields shared by
 * binding and the click handler, so a click can unmark the previous card directly without a
 * rebind. Each selection, whether it comes from binding or from a click, is reported to the
 * OnProductSelectedListener.
 */
package app.recharge.ui

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.recharge.ui.RechargeProductAdapter.OnProductSelectedListener
import app.resources2.ColorRes
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.ui.binding2.ItemRechargeProductBinding
import com.prilelor.livevoice.model.recharge.RechargeProduct
import com.prilelor.livevoice.model.recharge.RechargeType
import com.prilelor.livevoice.utils.FormatUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.ScreenMetrics
import com.prilelor.uikit.view.highlightpro.util.getDp

class RechargeProductAdapter(listener: OnProductSelectedListener) :
    RecyclerView.Adapter<RechargeProductAdapter.ProductViewHolder>() {
    /**
     * Backing list for getItemCount and binding; only filterProducts replaces its contents.
     */
    private val products: ArrayList<RechargeProduct> = ArrayList<RechargeProduct>()
    /**
     * Null until a row is bound or clicked; filterProducts resets it so that the next bind of row
     * 0 selects that product.
     */
    private var selectedProduct: RechargeProduct? = null
    private var layoutInflater: LayoutInflater? = null
    /**
     * Card and price view of the selected row, kept so a click can restore their unselected look
     * before marking the new card.
     */
    private var selectedView: View? = null
    private var selectedPriceView: TextView? = null
    private var listener: OnProductSelectedListener? = listener

    fun filterProducts(
        products: List<RechargeProduct?>?,
        rechargeType: RechargeType?
    ) {
        // A null list leaves the current products and selection as they were.
        if (products == null) {
            return
        }
        val result: MutableList<RechargeProduct> = ArrayList<RechargeProduct>()
        for (product in products) {
            // Products of a recharge type have ids built from its country, channel, pay id and currency
            if (product != null && product.id == "1-" + rechargeType?.countryCode + "-" + rechargeType?.channelId + "-" + rechargeType?.thirdPayId + "-" + rechargeType?.currency) {
                result.add(product)
            }
        }
        // Clearing the selection before the swap means the first product of the new list becomes
        // selected when row 0 binds.
        this.selectedProduct = null
        this.selectedView = null
        this.products.clear()
        this.products.addAll(result)
        notifyDataSetChanged()
    }

    interface OnProductSelectedListener {
        fun onProductSelected(product: RechargeProduct?)
    }

    /**
     * Returns the product last marked by binding or a click, or null after filterProducts until
     * row 0 binds.
     */
    fun getSelectedProduct(): RechargeProduct? {
        return this.selectedProduct
    }

    private fun bindProduct(holder: ProductViewHolder, pos: Int) {
        // A position past the end of the list returns early, and the holder keeps whatever it
        // showed before.
        if (products.size <= pos) {
            return
        }
        val context = holder.itemView.context
        val card = holder.itemView.findViewById<RelativeLayout>(ResourceIds2.product_card)
        val priceView = holder.itemView.findViewById<TextView>(ResourceIds2.product_price)
        val diamondView = holder.itemView.findViewById<TextView>(ResourceIds2.product_diamond)
        val iconView = holder.itemView.findViewById<ImageView>(ResourceIds2.product_icon)
        val extraView = holder.itemView.findViewById<TextView>(ResourceIds2.product_extra_diamond)
        val labelView = holder.itemView.findViewById<View>(ResourceIds2.product_label)
        val product = products.get(pos)
        // A missing diamond count is shown as the formatted value of 0.
        diamondView.setText(FormatUtils.formatNumber((product.diamond ?: 0).toLong()))
        val moneyStr = product.totalMoney
        priceView.setText(moneyStr + " " + product.currency)
        if (!TextUtils.isEmpty(product.smallIcon)) {
            iconView.visibility = View.VISIBLE
            ImageLoader.loadKeyedUrl(context, product.smallIcon, iconView)
        } else {
            iconView.visibility = View.GONE
        }

        // The first item is selected by default, later the product chosen before stays selected
        if (this.selectedProduct == null && pos == 0 || (this.selectedProduct != null && this.selectedProduct!!.productId == product.productId)) {
            this.selectedProduct = product
            this.selectedView = card
            this.selectedPriceView = priceView
            // Binding the selected row also notifies the listener, so every rebind of that row
            // reports the same product again.
            listener?.onProductSelected(product)
            extraView.setText(product.extraSendDiamond ?: "")
            priceView.setTextColor(Color.WHITE)
            labelView.visibility = View.VISIBLE
            // The tag marks cards that already carry the bottom-label background, so recycled
            // cards skip setting the same resource again.
            if (card.getTag() != "label_bottom") {
                card.setTag("label_bottom")
                card.setBackgroundResource(ResourceIds.bg_product_label_bottom)
            }
            card.isSelected = true
        } else {
            extraView.setText(product.extraSendDiamond ?: "")
            // If no resources can be reached, the color falls back to 0.
            priceView.setTextColor(context?.resources?.getColor(ColorRes.price_text_normal) ?: 0)
            labelView.visibility = View.VISIBLE
            if (card.getTag() != "label_bottom") {
                card.setTag("label_bottom")
                card.setBackgroundResource(ResourceIds.bg_product_label_bottom)
            }
            card.isSelected = false
        }

        // Three cards share the screen width minus getDp(24), and the height keeps a fixed ratio
        // to the width; for example, a cached width of 1080 with getDp(24) returning 72 gives size
        // 336 and height (336 * 1.17924).toInt() = 396.
        val size = (ScreenMetrics.getCachedWidth(context) - getDp(24)) / 3
        card.getLayoutParams()?.width = size
        card.getLayoutParams()?.height = (size * 1.17924f).toInt()
        card.requestLayout()
        // The handler captures this row's product and views. It unmarks the previous card and
        // price, marks this card and reports the product, all without notifying the adapter.
        holder.itemView.setOnClickListener(View.OnClickListener { v: View? ->
            this.selectedProduct = product
            if (selectedView != null) {
                this@RechargeProductAdapter.selectedView!!.isSelected = false
            }
            if (selectedPriceView != null) {
                selectedPriceView!!.setTextColor(
                    context?.resources?.getColor(ColorRes.price_text_normal) ?: 0
                )
            }
            card.isSelected = true
            priceView.setTextColor(Color.WHITE)
            this@RechargeProductAdapter.selectedView = card
            this@RechargeProductAdapter.selectedPriceView = priceView
            listener?.onProductSelected(product)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        // The inflater is created once from the first parent's context and reused for every later
        // holder.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding: ItemRechargeProductBinding =
            ItemRechargeProductBinding.inflate(layoutInflater!!)
        val view: View = binding.getRoot()
        return ProductViewHolder(view)
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: ProductViewHolder, pos: Int) {
        this.bindProduct(holder, pos)
    }
}
