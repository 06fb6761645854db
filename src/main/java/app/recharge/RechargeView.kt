/*
 * Builds a recharge panel where a user picks a payment channel, an amount and a country, then pays
 * through Google Play Billing or through an order created on the server. Setup starts the billing
 * connection, and once it is ready, recharge info is loaded from the server. Google product prices
 * are then fetched from the store, and the type and product adapters are filled on the UI thread.
 * Google purchases come back through the billing listener, are sent to the server in postPurchase
 * and then consumed. The owner must call destroy to release billing, and the view listens on the
 * event bus only while attached to a window.
 */
package app.recharge

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding2.ProfileCardBinding
import app.resources2.R
import app.gift.action.ActionRouter
import app.event.model.RoomMessage
import app.recharge.ui.RechargeAdapter
import app.recharge.ui.RechargeProductAdapter
import app.recharge.ui.SellerAdapter
import live.notice.NoticeDialogManager
import events.EventBus
import events.EventHandler
import com.prilelor.livevoice.ui.base.view.CommonDialogs
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.DialogHelper
import com.prilelor.livevoice.utils.FormatUtils
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.ToastUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.gms.common.util.CollectionUtils
import com.google.gson.Gson
import com.prilelor.livevoice.model.bean.Gson_Result
import com.prilelor.livevoice.model.bean.ResultBilling
import com.prilelor.livevoice.model.bean.ResultPayShow
import com.prilelor.livevoice.model.bean.UserAsset
import com.prilelor.livevoice.model.billing.BillingApiImpl
import com.prilelor.livevoice.model.billing.BillingManager
import com.prilelor.livevoice.model.common.CommonFunApiImpl
import com.prilelor.livevoice.model.recharge.CountryInfo
import com.prilelor.livevoice.model.recharge.CreateOrderResult
import com.prilelor.livevoice.model.recharge.RechargeInfo
import com.prilelor.livevoice.model.recharge.RechargeProduct
import com.prilelor.livevoice.model.recharge.RechargeSeller
import com.prilelor.livevoice.model.recharge.RechargeType
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.model.user.UserApiImpl
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.HashMap

/**
 * Holds state shared by the network and billing callbacks: the loaded recharge info, the selected
 * country, seller paging and the purchase retry counter.
 */
class RechargeView : LinearLayout, EventHandler {
    /**
     * Starts as the first country in the server list, then may be replaced by a match on the
     * account country or the last recharge, or by a country event; seller lists are only requested
     * while it is non-null.
     */
    private var selectedCountry: CountryInfo? = null
    private var productAdapter: RechargeProductAdapter? = null
    private var sellerAdapter: SellerAdapter? = null
    private var rechargeInfo: RechargeInfo? = null
    private var diamond: Long = 0
    private var listener: RechargeListener? = null
    private lateinit var binding: ProfileCardBinding
    private var source: String? = ""
    private val countryList: ArrayList<CountryInfo> = ArrayList<CountryInfo>()
    /**
     * Seller page to request next; reset to 1 on each initial load.
     */
    private var pageNumber = 1
    /**
     * True only while the last seller page reported more; it is cleared before each next-page
     * request, so a repeated bottom scroll cannot start a second load of the same page.
     */
    private var hasMore = false
    private var payShow: ResultPayShow? = null
    private var typeAdapter: RechargeAdapter? = null
    private var shouldQueryPurchases = false
    /**
     * Counts failed purchase submissions; reset to 0 after any successful server reply.
     */
    private var retryCount = 0
    private var billingManager: BillingManager? = null
    private var callback: DialogHelper? = null
    private var activity: Activity? = null


    /**
     * success receives the asset count from the server reply, with 0 as the second argument;
     * failed is called when a Google product has no store details or when a purchase submission
     * still fails after its retries.
     */
    interface RechargeListener {
        fun success(amount: Int, payFr: Int)
        fun failed()
    }

    constructor(
        activity: Activity?,
        callback: DialogHelper?,
        source: String?,
        listener: RechargeListener
    ) : super(activity) {
        // Passes true for queSkuList, so every construction shows the opening toast.
        initView(activity, callback, source, listener, true)
    }

    private fun setupViews() {
        // Inflates into this LinearLayout and attaches at once, so binding is ready for every
        // later setup step.
        binding = ProfileCardBinding.inflate(LayoutInflater.from(context), this, true)

        // Setup diamond display
        loadUserAsset()

        // Setup type selector
        binding.secondListView.setHasFixedSize(true)
        val typeLayoutManager = LinearLayoutManager(activity)
        typeLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.secondListView.layoutManager = typeLayoutManager


        // Selecting a type filters the products to that type, switches to the seller list when its
        // channel is transferAgent, and reports the shown channel.
        typeAdapter = RechargeAdapter(object : RechargeAdapter.RechargeListener {
            override fun onRechargeSelected(type: RechargeType) {
                binding.loadingBar.visibility = GONE
                productAdapter?.filterProducts(
                    rechargeInfo?.rechargeProductList,
                    type
                )
                applySellerMode("transferAgent" == type.channelId)
                reportChannelShow(type.thirdPayName)
            }
        })

        binding.secondListView.swapAdapter(typeAdapter, true)

        // Setup amount selector
        binding.firstListView.setHasFixedSize(true)
        // Amount buttons are laid out three per row.
        val amountLayoutManager = GridLayoutManager(activity, 3)
        binding.firstListView.layoutManager = amountLayoutManager
        productAdapter = RechargeProductAdapter(object : RechargeProductAdapter.OnProductSelectedListener  {
            override fun onProductSelected(selectedItem: RechargeProduct?) {
                // A product with a tax price shows the footer with the tax tip; a null product
                // maps to an empty string and hides the footer.
                if (!TextUtils.isEmpty(selectedItem?.taxPrice ?: "")) {
                    binding.footerLayout.visibility = VISIBLE
                    binding.actionText.text = context.getString(R.string.recharge_tax_tip)
                } else {
                    binding.footerLayout.visibility = GONE
                }
            }
        })
        binding.firstListView.swapAdapter(productAdapter, true)


        // Setup country selector
        binding.statusText.setOnClickListener { v: View? ->
            val intent = Intent("com.pelvefen.masti.PHONE_CODE_SEARCH")
            intent.putExtra("from", "Recharge")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity?.startActivity(intent)
        }

        // Pay-show data is stored for the purchase-failure dialog; the request is not awaited
        // before billing starts.
        loadPayShow()

        //创建结算过程的控制器
        // Setup billing
        initBillingManager()


        // Setup recharge button
        binding.bottomLayout.setOnClickListener { v: View? ->
            onRechargeClick(
                v
            )
        }
    }

    /**
     * Stores the host references before setupViews, because the code run there reads activity,
     * callback and source.
     */
    private fun initView(
        activity: Activity?,
        callback: DialogHelper?,
        source: String?,
        listener: RechargeListener,
        queSkuList: Boolean
    ) {
        this.activity = activity
        this.callback = callback
        this.source = source
        this.listener = listener
        setupViews()
        if (queSkuList) {
            ToastUtils.show(context, context.getString(R.string.recharge_open_tip), 1)
        }
    }

    // Shows the loading view, the recharge content, or the error message linking to the help center
    private fun updateMessageState(
        showTypes: Boolean,
        showMessage: Boolean,
        code: Int,
        helpCenterAction: String
    ) {
        // The loading bar shows only when neither the content nor the message is requested; for
        // example, (false, true, 101, action) hides both loading and content and shows the error
        // text.
        binding.loadingBar.visibility = if (!showTypes && !showMessage) VISIBLE else GONE
        binding.scrollView.visibility = if (showTypes) VISIBLE else GONE
        binding.emptyText.visibility = if (showMessage) {
            // Puts the code into the HTML-formatted string and makes the text open the help center
            // action on click; the caption is hidden while the message shows.
            binding.emptyText.text = Html.fromHtml(
                String.format(context.getString(R.string.recharge_unavailable_code), code.toString())
            )
            binding.emptyText.visibility = VISIBLE
            binding.emptyText.setOnClickListener { v: View? ->
                ActionRouter.startTarget(context, helpCenterAction, helpCenterAction)
            }
            binding.captionText.visibility = GONE
            VISIBLE
        } else {
            GONE
        }
    }


    /**
     * Runs once the billing client is set up. A null info or a nonzero invisibleCode shows the
     * unavailable message with that code instead of the panel.
     */
    private fun loadRechargeInfo() {
        BillingApiImpl.getRechargeInfo()
            .subscribe(
                { response ->
                    if (response != null && response.isOk) {
                        rechargeInfo = response.data as RechargeInfo?
                        if (rechargeInfo == null || rechargeInfo!!.invisibleCode != 0) {
                            updateMessageState(
                                false,
                                true,
                                rechargeInfo?.invisibleCode ?: 0,
                                rechargeInfo?.helpCenterAction ?: ""
                            )
                        } else {
                            // Load recharge banner

                            ImageLoader.loadUrlForActivity(
                                context,
                                rechargeInfo?.rechargeBanner,
                                binding.avatarImage
                            )


                            // The banner click routes to rechargeBannerAction, which is read at
                            // click time from the current rechargeInfo.
                            binding.avatarImage.setOnClickListener { v: View? ->
                                ActionRouter.startTarget(
                                    context,
                                    rechargeInfo?.rechargeBannerAction,
                                    rechargeInfo?.rechargeBannerAction
                                )
                            }
                            // Load country list
                            countryList.clear()
                            val countries =
                                rechargeInfo?.countryList ?: ArrayList<CountryInfo>()
                            countryList.addAll(countries)

                            // Defaults to the first country in the list before looking for a
                            // better match.
                            binding.statusText.text = countryList[0].value
                            this.selectedCountry = rechargeInfo?.countryList?.get(0)


                            // The preferred country starts as the account country code. It is
                            // replaced by the middle part of lastRechargeType when that value
                            // splits into more than two parts: a-IN-b gives IN, while a-IN keeps
                            // countryCode.
                            var country = rechargeInfo?.countryCode

                            if (!TextUtils.isEmpty(rechargeInfo?.lastRechargeType)) {
                                val split = rechargeInfo?.lastRechargeType?.split("-")
                                val length = split?.size ?: 0
                                if (length > 2) {
                                    country = split?.get(1)
                                }
                            }


                            // Selects the first country whose key equals the preferred code; if
                            // none matches, the first country stays selected.
                            for (it in rechargeInfo?.countryList?.withIndex()!!) {
                                if (it.value?.key != country) continue

                                selectedCountry = rechargeInfo?.countryList?.get(it.index)


                                binding.statusText.text = selectedCountry?.value


                                break
                            }


                            // Prices are resolved before the type list is shown, so products carry
                            // store prices when they first appear.
                            queryProductDetails(rechargeInfo)
                        }
                    }
                },
                { throwable -> throwable.printStackTrace() })
    }

    /**
     * Loads the diamond balance into the description text; a null asset shows 0.
     */
    private fun loadUserAsset() {
        UserApiImpl.getUserAsset().subscribe(
            { result ->
                if (result?.data != null) {
                    val asset =
                        result?.data as UserAsset?
                    diamond = if (asset != null) asset.diamond else 0
                    binding.descriptionText.text = diamond.toString()
                }
            },
            { throwable -> throwable.printStackTrace() })
    }

    /**
     * Seller mode hides the amount grid, the tax footer and the related texts and shows the seller
     * list; leaving seller mode shows them again.
     */
    private fun applySellerMode(isSeller: Boolean) {
        //设置标题文字
        binding.titleText.text =
            context.getString(if (isSeller) R.string.recharge_seller_title else R.string.recharge_title)
        binding.firstListView.visibility = if (isSeller) GONE else VISIBLE
        binding.actionText.visibility = if (isSeller) GONE else VISIBLE
        binding.captionText.visibility = if (isSeller) GONE else VISIBLE
        binding.separatorView.visibility = if (isSeller) GONE else VISIBLE

        binding.footerLayout.visibility = if (isSeller) GONE else VISIBLE
        //设置代理列表是否可见
        binding.thirdListView.visibility = if (isSeller) VISIBLE else GONE

        //当前是代理时，开启代理列表
        if (isSeller && sellerAdapter == null) {
            binding.scrollView.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { v, sx, sy, ox, oy ->
                    onScrollChanged(
                        v, sx, sy, ox, oy
                    )
                })

            // Setup seller list
            binding.thirdListView.layoutManager = LinearLayoutManager(context)
            sellerAdapter = SellerAdapter(1)
            binding.thirdListView.adapter = sellerAdapter
            loadSellerList(true)
        }
    }

    /**
     * Reports a usage event whose JSON holds from as room and the channel name; a missing name is
     * sent as the string null.
     */
    private fun reportChannelShow(channel: String?) {
        val map: MutableMap<String, String> = HashMap()
        map["from"] = "room"
        map["channel"] = channel ?: "null"
        UsageApiImpl.get()
            .report(context, "event_recharge_channel_show", Gson().toJson(map))
    }

    private fun loadPayShow() {
        CommonFunApiImpl.getPayshow(
            context, RoomState2.getInstance().getToken(context)
        ).subscribe(object : Observer<Gson_Result<*>> {

            // Ignores replies that arrive after the activity finishes or that carry a code other
            // than 200, keeping any earlier payShow.
            override fun onNext(result: Gson_Result<*>) {
                // Check activity state first
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                if (result.code != 200) {
                    return
                }

                result.data?.let {
                    // The data is kept as ResultPayShow for the recharge-failed dialog.
                    payShow = it as ResultPayShow
                }

            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {}
        })

        // When the host dialog closes and shouldQueryPurchases is set, outstanding purchases are
        // queried again.
        callback?.setOnDismissListener { dialog: DialogInterface? ->
            if (shouldQueryPurchases) {
                billingManager?.queryPurchases("live_bottom_recharge")
            }
        }
    }

    /**
     * Loads the next page only when scrolled exactly to the bottom: with content 2000 px tall in
     * an 800 px viewport, that is when sy equals 1200.
     */
    private fun onScrollChanged(v: NestedScrollView, sx: Int, sy: Int, ox: Int, oy: Int) {
        if (sy == v.getChildAt(0).measuredHeight - v.measuredHeight) {
            loadMoreSellers()
        }
    }

    /**
     * Sends the purchase JSON and signature, together with the user token, to the server. A
     * successful reply consumes the purchase token so the product can be bought again, and it
     * posts a type 17 room message.
     */
    private fun postPurchase(purchase: Purchase) {
        val requestMap: MutableMap<String?, String?> = HashMap<String?, String?>()
        requestMap["token"] = RoomState2.getInstance().getToken(context)
        requestMap["originalData"] = purchase.originalJson
        requestMap["signatureData"] = purchase.signature
        BillingApiImpl.postBuy(requestMap).subscribe(object : Observer<Gson_Result<*>> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(result: Gson_Result<*>) {
                if (result.isOk) {
                    val data = result.data as ResultBilling?
                    val assetId = data!!.assetId
                    val data1 = result.data as ResultBilling?
                    Log.d(
                        "OrderDebug", "Result : " + assetId + "    " + data1!!.assetCount
                    )

                    retryCount = 0
                    val token = purchase.purchaseToken
                    billingManager?.consumeAsync(token)
                    EventBus.getInstance().post(RoomMessage.forType(17L))

                    // Only when repeatRequest is 0 is the buy reported and the success callback or
                    // a notice used; otherwise the purchase is still consumed but nothing else
                    // happens.
                    if ((result.data as ResultBilling?)!!.repeatRequest == 0) {
                        if (billingManager != null) {
                            val sku = purchase.products[0]
                            billingManager!!.reportBuyToKochava(sku, (result.data as ResultBilling?)?.orderId)
                        }

                        // Handle payment result
                        val billing = result.data as ResultBilling?
                        if (billing?.notice != null) {
                            // A server notice is queued in a notice dialog instead of the success
                            // callback, and the host dialog stays open.
                            val noticeDialogManager =
                                NoticeDialogManager(activity)
                            noticeDialogManager.enqueueNotice(billing.notice)
                        } else {
                            listener?.success(if (billing != null) billing.assetCount.toInt() else 0, 0)
                            callback?.dismiss()
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                // Retries the same purchase on error. retryCount values 0, 1 and 2 pass the check,
                // so after the first failure three more attempts are made before failed is called.
                if (retryCount++ < 3) {
                    postPurchase(purchase)
                } else {
                    listener?.failed()
                }
            }

            override fun onComplete() {}
        })
    }

    /**
     * Billing must be connected before recharge info loads, because loading ends in a store price
     * query; the setup callback starts that chain.
     */
    private fun initBillingManager() {
        billingManager = BillingManager(
            activity, object : BillingManager.BillingUpdatesListener {
                override fun onBillingClientSetupFinished() {
                    this@RechargeView.loadRechargeInfo()
                }

                override fun onConsumeFinished(token: String, result: Int) {}

                // Each returned purchase is submitted separately. A null list shows the
                // recharge-failed dialog with the pay-show URL, or with an empty string when that
                // data has not loaded.
                override fun onPurchasesUpdated(purchases: MutableList<Purchase>?) {
                    if (purchases != null) {
                        for (purchase in purchases) {
                            this@RechargeView.postPurchase(purchase)
                        }
                    } else {
                        CommonDialogs.showRechargeFailed(
                            activity,
                            if (payShow == null) "" else payShow?.url,
                            "bottom_recharge"
                        )
                    }
                }

                override fun onBillingClientDisconnected() {}
            })
        billingManager!!.startServiceConnection()
    }

    /**
     * An initial load resets paging and shows the loading bar. Nothing is requested while no
     * country is selected.
     */
    private fun loadSellerList(isInitial: Boolean) {
        if (isInitial) {
            pageNumber = 1
            hasMore = false

            binding.loadingBar.visibility = VISIBLE
        }

        selectedCountry?.let { country ->
            BillingApiImpl.getRechargeSellerList(country.key, pageNumber)
                .subscribe(
                    { result ->
                        if (activity == null || activity!!.isFinishing) {
                            return@subscribe
                        }
                        binding.loadingBar.visibility = GONE

                        // The more flag from the reply decides whether a later bottom scroll
                        // fetches another page; an empty result leaves the adapter unchanged.
                        hasMore = (result.data as RechargeSeller).more!!
                        if (!CollectionUtils.isEmpty((result.data as RechargeSeller).result)) {
                            // The second argument tells the adapter whether this is the first
                            // page.
                            sellerAdapter?.updateSellers(
                                (result.data as RechargeSeller).result!!,
                                pageNumber == 1
                            )
                        }
                    },
                    { throwable -> throwable.printStackTrace() }
                )
        }
    }

    private fun loadMoreSellers() {
        if (hasMore) {
            hasMore = false
            // The page number is increased before the request, so the reply belongs to the new
            // page.
            pageNumber++
            loadSellerList(false)
        }
    }

    /**
     * The displayed count is taken from the room user's diamond in RoomState2.
     */
    fun updateDiamond(payDiamond: Long) {
        diamond += payDiamond
        diamond = RoomState2.getInstance().roomUser.user.diamond
        binding.descriptionText.text = diamond.toString()
    }

    /**
     * Only stores the value; the text keeps the previous count until updateDiamond or an asset
     * load sets it.
     */
    fun setDiamond(diamond: Long) {
        this.diamond = diamond
    }

    /**
     * Uses whatever type and product the adapters currently hold as selected.
     */
    private fun onRechargeClick(v: View?) {
        val type = typeAdapter?.getSelectedType()
        val product = productAdapter?.getSelectedProduct()
        createOrder(product, type)
    }

    /**
     * A Google product starts the Play purchase flow from its stored product details, and calls
     * failed when the store query gave none for it. Other products ask the server for an order
     * built from the type's channel, pay id and country, the product id and currency, and the
     * view's source.
     */
    private fun createOrder(product: RechargeProduct?, type: RechargeType?) {
        if (product?.googleProduct == true) {
            if (product.skuDetails != null) {
                billingManager?.initiatePurchaseFlow(product.skuDetails)
            } else {
                listener?.failed()
            }
        } else {
            BillingApiImpl.getCreateOrderAction(
                type?.channelId,
                type?.thirdPayId,
                product?.productId,
                product?.currency,
                type?.countryCode,
                source
            ).subscribe(
                { response -> this.onCreateOrderResult(response) },
                { throwable -> throwable.printStackTrace() }
            )
        }
    }

    /**
     * Only Google products are queried from the store, and their money and currency are cleared
     * first so only store prices are shown. With no products at all, the empty text replaces the
     * loading bar.
     */
    private fun queryProductDetails(rechargeInfo: RechargeInfo?) {
        val rechargeTypes = rechargeInfo?.rechargeTypeList
        val rechargeProducts = rechargeInfo?.rechargeProductList
        if (rechargeProducts == null || rechargeProducts.size == 0) {
            binding.emptyText.visibility = VISIBLE
            binding.loadingBar.visibility = GONE
            return
        }

        val skuList = ArrayList<QueryProductDetailsParams.Product>()

        val googleType = "inapp"

        var hasGoogleProducts = false
        for (product in rechargeProducts) {
            if (product?.googleProduct == true) {
                Log.d(
                    "RechargeDebug", "Google Product : " + product?.totalMoney
                )
                hasGoogleProducts = true
                product?.totalMoney = ""
                product?.currency = ""
                skuList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(if (product?.productId != null) product.productId else "")
                        .setProductType(googleType)
                        .build()
                )
            }
        }


        if (skuList.isEmpty()) {
            //当只有一个充值渠道 并且有使用谷歌产品
            if ((rechargeTypes == null || rechargeTypes.size == 1) && hasGoogleProducts) {
                activity?.runOnUiThread { showErrorInfo(rechargeInfo) }
            } else {
                activity?.runOnUiThread { this.updateRechargeTypes() }
            }
        } else {
            // View updates started from this store callback are posted with runOnUiThread.
            billingManager?.querySkuDetailsAsync(
                skuList
            ) { billingResult, skuDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    for (rechargeProduct in rechargeProducts) {
                        for (skuDetails in skuDetailsList) {
                            if (rechargeProduct.productId == skuDetails.productId) {
                                val priceAmountMicros =
                                    skuDetails.oneTimePurchaseOfferDetails!!.priceAmountMicros
                                val priceCurrencyCode =
                                    skuDetails.oneTimePurchaseOfferDetails!!.priceCurrencyCode
                                // Micros with a fractional unit are formatted with two decimals
                                // and whole amounts without: 1990000 gives 1.99 and 5000000 gives
                                // 5.
                                if ((priceAmountMicros % 1000000) > 0) {
                                    val decimalFormat =
                                        FormatUtils.createDecimalFormat("0.00")!!
                                    rechargeProduct.totalMoney =
                                        decimalFormat.format(priceAmountMicros.toFloat() / 1000000)
                                    rechargeProduct.currency = priceCurrencyCode
                                } else {
                                    rechargeProduct.totalMoney =
                                        "" + priceAmountMicros / 1000000
                                }
                                rechargeProduct.currency = priceCurrencyCode
                                // Keeps the store details so createOrder can start the purchase
                                // flow for this product.
                                rechargeProduct.skuDetails = skuDetails
                                break
                            }
                        }
                    }

                    activity?.runOnUiThread { this.updateRechargeTypes() }

                } else {
                    // When the store query fails and there is at most one recharge type, error
                    // code 101 is shown; with several types, the type list is still shown.
                    if ((rechargeTypes == null || rechargeTypes.size == 1) && hasGoogleProducts) {
                        activity?.runOnUiThread { showErrorInfo(rechargeInfo) }
                    } else {
                        activity?.runOnUiThread { this.updateRechargeTypes() }
                    }
                }
            }
        }
    }

    /**
     * Shows the unavailable message with code 101 and the help center action from the info.
     */
    private fun showErrorInfo(rechargeInfo: RechargeInfo?) {
        updateMessageState(
            false, true, 101,
            rechargeInfo?.helpCenterAction ?: ""
        )
    }

    /**
     * Reveals the content, then has the type adapter choose a type for the selected country,
     * preferring lastRechargeType, and scroll to the position it reports.
     */
    private fun updateRechargeTypes() {
        updateMessageState(true, false, 0, "")

        typeAdapter?.submitFiltered(
            rechargeInfo?.rechargeTypeList,
            selectedCountry,
            rechargeInfo?.lastRechargeType,
            object : RechargeAdapter.PositionListener {
                override fun onPositionSelected(position: Int) {
                    try {
                        binding.secondListView.scrollToPosition(position)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })

        // With zero or one type, the selector is hidden and products are filtered by the first
        // type, or by null when there is none, and that channel is reported.
        if ((rechargeInfo?.rechargeTypeList?.size ?: 0) <= 1) {
            binding.subtitleText.visibility = GONE
            binding.secondListView.visibility = GONE

            productAdapter?.filterProducts(
                rechargeInfo?.rechargeProductList,
                rechargeInfo?.rechargeTypeList?.getOrNull(0)
            )

            reportChannelShow(rechargeInfo?.rechargeTypeList?.getOrNull(0)?.thirdPayName)
        } else {
            binding.subtitleText.visibility = VISIBLE
            binding.secondListView.visibility = VISIBLE
        }
    }

    /**
     * Failed or empty replies are ignored. Otherwise the returned action is routed, with an empty
     * string when it is null, and the host dialog is dismissed.
     */
    private fun onCreateOrderResult(response: BasicResponse<*>?) {
        if (response == null || !response.isOk) return

        val result = response.data as CreateOrderResult?
        if (result != null) {
            var action = result.getAction()
            if (action == null) action = ""
            ActionRouter.startTarget(context, action, action)
            callback?.dismiss()
        }
    }

    /**
     * Releases the billing connection; the owner must call this when the panel is no longer used.
     */
    fun destroy() {
        if (billingManager != null) {
            billingManager!!.destroy()
        }
    }

    /* EventHandler methods */
    override fun asyncObserver(): Boolean {
        return false
    }

    override fun handleError(e: Throwable?) {
    }

    /**
     * Accepts only RoomMessage events of type 125, the only type handleEvent acts on.
     */
    override fun getSupportedEventTypes(event: Any?): Boolean {
        return event is RoomMessage && event.type == 125L
    }

    /**
     * Type 125 carries a country: firstArg becomes the key and secondArg the shown name. The types
     * are refiltered for that country and the seller list reloads from page one.
     */
    override fun handleEvent(event: Any?) {
        if (event is RoomMessage) {
            when (event.type) {
                125L -> {
                    if (selectedCountry == null) {
                        // Creates a country object when none is selected yet, so the key and name
                        // can be set.
                        selectedCountry = CountryInfo()
                    }
                    binding.statusText.text = event.secondArg
                    selectedCountry?.key = event.firstArg
                    selectedCountry?.value = event.secondArg
                    typeAdapter?.submitForCountry(rechargeInfo?.rechargeTypeList, selectedCountry)
                    loadSellerList(true)
                }
            }
        }
    }

    /**
     * Registration is paired with unregistration on detach, so events reach the view only while it
     * is attached.
     */
    override fun onAttachedToWindow() {
        EventBus.getInstance().register(this)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        EventBus.getInstance().unregister(this)
        super.onDetachedFromWindow()
    }
}
