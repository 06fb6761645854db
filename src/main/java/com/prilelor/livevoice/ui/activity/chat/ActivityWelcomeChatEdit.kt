/*
 * Lists the saved welcome messages and lets the user add more, up to the limit checked on the add
 * button. start opens the screen with a target uid and a create time. refreshData loads the list
 * through ChatApiImpl, switches between the list and the empty layout, and sets the count title.
 * It runs on create, after each edit dialog closes and when the adapter reports a dismiss. Leaving
 * by back posts a RoomMessage carrying the same uid and time on MessageBus.
 */
package com.prilelor.livevoice.ui.activity.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.event.model.RoomMessage
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.prilelor.livevoice.model.chat.ChatApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.ToastUtils
import app.resources2.ResourceIds3
import app.ui.binding2.RoomListBinding
import app.welcome.WelcomeAdapter
import events.MessageBus

class ActivityWelcomeChatEdit : BaseActivity() {
    /**
     * Both come from the start extras; they are passed to the adapter on each refresh and sent in
     * the back-press message.
     */
    private var mToUid: String? = null
    private var mCreateTime: String? = null
    private var mWelcomeAdapter: WelcomeAdapter? = null
    private lateinit var binding: RoomListBinding

    companion object {
        fun start(context: Context, toUid: String, createTime: String) {
            val intent = Intent(context, ActivityWelcomeChatEdit::class.java)
            intent.putExtra("toUid", toUid)
            intent.putExtra("createTime", createTime)
            // NEW_TASK allows start to be called with a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private fun refreshData() {
        // An empty or null result shows the empty layout, and so does an error. For example, with
        // 3 items the title is formatted with "3".
        ChatApiImpl.get().roomWelcomeList.subscribe(
            { list ->
                if ((list?.size ?: 0) > 0) {
                    showListView()
                    mWelcomeAdapter?.updateData(list, mToUid, mCreateTime)
                    binding.titleText?.text =
                        String.format(getString(ResourceIds3.welcome_count_title), list.size.toString())
                } else {
                    showEmptyView()
                }
            }, { t: Throwable ->
                showEmptyView()
                t.printStackTrace()
            })
    }

    /**
     * The add hint is hidden here, so in this state only the container click can open the edit
     * dialog.
     */
    private fun showEmptyView() {
        binding.titleText?.text = String.format(getString(ResourceIds3.welcome_count_title), "0")
        binding.headerLayout?.visibility = View.VISIBLE
        binding.footerLayout?.visibility = View.GONE
        binding.recyclerView?.visibility = View.GONE
        binding.hintText?.visibility = View.GONE
    }

    private fun showListView() {
        binding.headerLayout?.visibility = View.GONE
        binding.footerLayout?.visibility = View.GONE
        binding.recyclerView?.visibility = View.VISIBLE
        binding.hintText?.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        // This runs for both the system back action and the title image click, which calls
        // onBackPressed.
        MessageBus.get().post(RoomMessage.forTagSubtitle(mToUid, mCreateTime))
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RoomListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mToUid = intent.getStringExtra("toUid")
        mCreateTime = intent.getStringExtra("createTime")
        binding.image?.setOnClickListener { onBackPressed() }
        binding.recyclerView?.setHasFixedSize(true)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView?.layoutManager = linearLayoutManager
        // The dialog starts with empty text, and its callback ignores the entered value and simply
        // reloads the list.
        binding.container?.setOnClickListener {
            DialogHelper.showNameEditDialog(this@ActivityWelcomeChatEdit, "") { _ -> refreshData() }
        }
        binding.hintText?.setOnClickListener {
            // 欢迎语最多 20 条
            if ((mWelcomeAdapter?.itemCount ?: 0) == 20) {
                // With 20 items a toast is shown and the dialog is not opened.
                ToastUtils.showToast(this@ActivityWelcomeChatEdit, getString(ResourceIds3.welcome_limit_reached), Toast.LENGTH_LONG)
                return@setOnClickListener
            }
            DialogHelper.showNameEditDialog(this@ActivityWelcomeChatEdit, "") { _ -> refreshData() }
        }
        // The adapter's dismiss callback reloads the list.
        mWelcomeAdapter = WelcomeAdapter(false, object : WelcomeAdapter.WelcomeListener {
            override fun dismiss() {
                refreshData()
            }
        })
        // The title shows a count of zero until the first load finishes.
        binding.titleText?.text = String.format(getString(ResourceIds3.welcome_count_title), "0")
        // Passing true removes and recycles any views already in the list.
        binding.recyclerView?.swapAdapter(mWelcomeAdapter, true)
        refreshData()
    }
}
