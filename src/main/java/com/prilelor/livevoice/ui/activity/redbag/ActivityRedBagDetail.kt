/*
 * Shows the details of one red bag, identified by the "rpId" extra: who sent it, a summary of how
 * much was claimed, and the list of claim records. onCreate builds the view and the vertical
 * record list, then calls initData once. initData subscribes to the detail request and switches
 * between the record list and a fallback panel, playerInfo, depending on the result. onResume
 * re-applies the bottom margin of the info panel each time the screen returns.
 */
package com.prilelor.livevoice.ui.activity.redbag

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.redbag.adapter.RedBagRecordAdapter
import app.resources2.ResourceIds3
import app.ui.binding2.ContentLayoutBinding
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.model.liveroom.common.entrance.redbag.RedBagDetailInfo
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.StatusBarUtils
import com.prilelor.livevoice.utils.SystemBarUtils
import com.prilelor.livevoice.utils.ToastUtils

class ActivityRedBagDetail: BaseActivity() {

    /**
     * Created in onCreate before initData runs, so the response callback finds it set and can hand
     * the claim records to it.
     */
    private var mDetailAdapter: RedBagRecordAdapter? = null
    /**
     * Inflated in onCreate before any request is made, because both response callbacks write into
     * these views.
     */
    private lateinit var binding: ContentLayoutBinding

    /**
     * Any message from the server is toasted whether or not the request succeeded. Only an isOk
     * response fills in the views; anything else shows the same fallback as a thrown error.
     */
    private fun initData(rpId: String?) {
        val observable = GameApiImpl.get().getRedBagDetailInfo(rpId)
        observable.subscribe({ basicResponse ->
            if (!basicResponse?.message.isNullOrEmpty()) {
                ToastUtils.showShort(this, basicResponse?.message)
            }
            if (basicResponse?.isOk == true) {
                // A body of another type becomes null here, and the safe calls below then leave
                // the text fields empty and treat the record count as zero.
                val info = basicResponse?.data as? RedBagDetailInfo
                ImageLoader.loadUrlKeyed(this, info?.sendUserDto?.faceImgUrl, binding.profileImage)
                binding.nameText.text = info?.sendUserDto?.userName
                mDetailAdapter?.setDatas(info?.receiveRecordDtoList)
                val template = getString(ResourceIds3.redBagSummary)
                // Each placeholder gets a claimed/total pair, e.g. receiveQuantity 3 and
                // totalQuantity 10 give "3/10". The result is parsed as HTML, so the template may
                // carry markup.
                val format = String.format(template, info?.receiveQuantity + "/" + info?.totalQuantity, info?.receiveCoinsAmount + "/" + info?.totalCoinsAmount)
                binding.hintText.text = Html.fromHtml(format)
                binding.infoLayout.visibility = View.VISIBLE
                // A null record list counts as zero, so the fallback panel is shown instead of an
                // empty list.
                val count = info?.receiveRecordDtoList?.size ?: 0
                if (count > 0) {
                    binding.userInfo.root.visibility = View.GONE
                    binding.playerInfo.root.visibility = View.GONE
                    binding.memberList.visibility = View.VISIBLE
                } else {
                    binding.userInfo.root.visibility = View.GONE
                    binding.playerInfo.root.visibility = View.VISIBLE
                    binding.memberList.visibility = View.GONE
                }
            } else {
                // The summary panel is hidden because there is no data to put in it, and
                // playerInfo is shown in its place.
                binding.infoLayout.visibility = View.GONE
                binding.userInfo.root.visibility = View.GONE
                binding.playerInfo.root.visibility = View.VISIBLE
            }

        }, { throwable ->
            binding.infoLayout.visibility = View.GONE
            binding.userInfo.root.visibility = View.GONE
            binding.playerInfo.root.visibility = View.VISIBLE
            throwable.printStackTrace()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.transparentStatusBar(window)
        binding = ContentLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Passed to the request unchecked, even when the extra is missing and this is null.
        val rpId = intent.getStringExtra("rpId")

        binding.memberList.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.memberList.layoutManager = layoutManager
        mDetailAdapter = RedBagRecordAdapter()
        binding.memberList.swapAdapter(mDetailAdapter, true)
        // The avatar image serves as the back control and closes the screen.
        binding.avatarImage.setOnClickListener { finish() }

        initData(rpId)

    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the margin follows any change in navigation bar presence.
        val hasNavigationBar = SystemBarUtils.hasNavigationBar(this)
        if (!hasNavigationBar) {
            // Assumes the panel's parent is a RelativeLayout, since the cast fails for any other
            // parent.
            val lp = binding.infoLayout.layoutParams as RelativeLayout.LayoutParams
            lp.setMargins(0, 0, 0, 0)
        } else {
            // The height is returned as a non-Int value and is truncated to whole pixels for the
            // margin.
            val navigationBarHeight = SystemBarUtils.getNavigationBarHeight(this).toInt()
            val lp = binding.infoLayout.layoutParams as RelativeLayout.LayoutParams
            lp.setMargins(0, 0, 0, navigationBarHeight)
        }
    }
}
