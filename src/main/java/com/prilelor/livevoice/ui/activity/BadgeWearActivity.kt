/*
 * Shows the badges the user is wearing in a five-column grid, above a list of wearing
 * instructions; both come from one BadgeApiImpl detail request. The activity registers on the
 * EventBus in onCreate and unregisters in onDestroy. While registered, it accepts RoomMessage
 * events of type 35, which open a bottom badge dialog at the message's offset, and type 36, which
 * reload the detail. init keeps a loading view in place of the scroll view until the detail
 * arrives. Both event handlers switch to the UI thread before touching views.
 */
package com.prilelor.livevoice.ui.activity

import app.adapter.BadgeInstructionAdapter
import app.adapter.BadgeSeatAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.prilelor.livevoice.model.badge.BadgeApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.ui.view.badge.BottomBadgeView
import com.prilelor.livevoice.utils.DialogHelper
import app.ui.binding2.ProfileDetailBinding
import events.EventBus
import events.EventHandler
import app.event.model.RoomMessage

class BadgeWearActivity : BaseActivity(), EventHandler {

    private var mWearAdapter: BadgeSeatAdapter? = null
    private var mIntroduceAdapter: BadgeInstructionAdapter? = null
    private lateinit var mInflater: LayoutInflater
    private lateinit var binding: ProfileDetailBinding
    /**
     * One DialogHelper is both passed into BottomBadgeView and used to show it; the trailing
     * callback is empty.
     */
    private fun bottomBadgePop(offset: Int){
        val dialogHelper = DialogHelper()
        dialogHelper.showSimpleDialog(this, BottomBadgeView(this, offset, dialogHelper) {
        }, true)
    }

    /**
     * Each call shows the included loading view, hides the content and requests the detail again.
     * The result replaces the data of both adapters, while a null result leaves the loading view
     * showing.
     */
    private fun init(){
        binding.includedBinding.root.visibility = View.VISIBLE
        binding.scrollView.visibility = View.GONE
        addDisposable(BadgeApiImpl.get().getBadgeWearingDetail().subscribe{
            it?.let { detail ->
                binding.titleText.text = detail.header.subTitle
                binding.infoText.text = detail.instruction.title
                binding.subtitleText.text = detail.instruction.content
                mWearAdapter?.let {
                    val datas = detail.header.badges
                    it.setDatas(datas)
                    it.notifyDataSetChanged()
                }
                mIntroduceAdapter?.let {
                    val datas = detail.instruction.items
                    it.setDatas(datas)
                    it.notifyDataSetChanged()
                }
                binding.includedBinding.root.visibility = View.GONE
                binding.scrollView.visibility = View.VISIBLE
            }
        })
    }

    /**
     * This is the bus filter: only a RoomMessage of type 35 or 36 returns true, and any other
     * object, including null, returns false.
     */
    override fun getSupportedEventTypes(event: Any?): Boolean {
        when (event) {
            is RoomMessage -> {
                return event.type == 35L || event.type == 36L
            }
        }
        return false
    }

    /**
     * The type is checked again here, so a RoomMessage of any other type does nothing.
     */
    override fun handleEvent(event: Any?) {
        when (event) {
            is RoomMessage -> {
                if (event.type == 35L){
                    runOnUiThread {
                        bottomBadgePop(event.offset)
                    }
                } else if (event.type == 36L) {
                    runOnUiThread {
                        init()
                    }
                }
            }
        }
    }

    //不需要异步观察
    override fun asyncObserver(): Boolean {
        return false
    }

    /**
     * Errors delivered by the bus are ignored.
     */
    override fun handleError(error: Throwable?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val window: Window = this.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) //透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) //透明导航栏
        window.statusBarColor = Color.TRANSPARENT
        binding = ProfileDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBus.getInstance().register(this)
        mInflater = LayoutInflater.from(this)

        //徽章佩戴o(*￣︶￣*)o
        mWearAdapter = BadgeSeatAdapter()
        binding.listView.setHasFixedSize(true)
        // The grid has five columns, so seven worn badges lay out as a row of five and a row of
        // two.
        val gridLayoutManage: GridLayoutManager = GridLayoutManager(this, 5)
        binding.listView.layoutManager = gridLayoutManage
        // Both lists have nested scrolling turned off and sit inside the surrounding scroll view.
        binding.listView.isNestedScrollingEnabled = false
        binding.listView.swapAdapter(mWearAdapter, false)
        binding.image.setOnClickListener { onBackPressed() }

        //徽章佩戴说明o(*￣︶￣*)o
        mIntroduceAdapter = BadgeInstructionAdapter()
        binding.secondaryList.setHasFixedSize(true)
        val layoutManager1: LinearLayoutManager = LinearLayoutManager(this@BadgeWearActivity)
        layoutManager1.orientation = LinearLayoutManager.VERTICAL
        binding.secondaryList.layoutManager = layoutManager1
        binding.secondaryList.isNestedScrollingEnabled = false
        // Both adapters exist before init runs below; init fills only adapters that are non-null.
        binding.secondaryList.swapAdapter(mIntroduceAdapter, false)

        //init
        init()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching this activity while
        // it is being torn down.
        EventBus.getInstance().unregister(this)
        super.onDestroy()
    }

}
