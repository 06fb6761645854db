/*
 * Walks the user through a multi-level report menu, with one instance of this activity per level.
 * onCreate reads the launch extras, and loadData asks CommonFunApiImpl.getReportList for the level
 * under the given parent key. On an intermediate level, tapping an entry starts this activity
 * again for result, with the chosen key appended to a comma-separated key list. On the last level,
 * the title text submits the joined keys through getReport. On success it sets result code 99;
 * each parent level gets request 3 with code 99 in onActivityResult, sets 99 itself and finishes,
 * so the whole stack of levels closes.
 */
package com.prilelor.livevoice.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.prilelor.livevoice.model.common.CommonFunApiImpl
import com.prilelor.livevoice.model.common.ResultReport
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.ToastUtils

import app.ui.binding2.RecyclerCardBinding
import res.Drawables
import res.Layouts
import res.Strings
import app.adapter.ReportAdapter
import app.adapter.ReportOptionAdapter
import app.event.model.RoomMessage
import events.MessageBus

class ActivityReport : BaseActivity() {

    companion object {

        /**
         * Keys for the launch extras that onCreate reads back; the parent key is read as an int
         * and the others as strings.
         */
        val EXTRA_REPORT_FROM = "extra_report_from"

        val EXTRA_REPORT_ID = "extra_report_id"

        val EXTRA_REPORT_LOCATION = "extra_report_location"

        val EXTRA_REPORT_PARENT_KEY = "extra_report_parent_key"

        val EXTRA_REPORT_KEY_LIST = "extra_report_key_list"

        val EXTRA_REPORT_DESC = "extra_report_desc"

        val EXTRA_REPORT_TIME = "extra_report_time"

        const val TYPE_BLOCK_ACCOUNT = "adminBlockAccountInLive"

        const val TYPE_BLOCK_DEVICE = "adminBlockDeviceInLive"

        const val TYPE_BLOCK_ROOM = "adminBlockRoomInLive"

        const val TYPE_HIDE_ROOM = "adminHideRoom"

        const val TYPE_KICK_USER = "adminKickUser"

        const val TYPE_RESET_ROOM_BIO = "adminResetRoomBIO"

        const val TYPE_RESET_ROOM_NAME = "adminResetRoomName"

        const val TYPE_RESET_ROOM_COVER = "adminResetRoomCover"

        const val TYPE_RESET_AVATOR = "adminResetAvatar"

        const val TYPE_RESET_NAME = "adminResetNickname"

        const val TYPE_RESET_BIO = "adminResetBio"

        const val TYPE_RESTRICT_USER = "adminLimitUser"

        /**
         * Shortest entry: parent key 0 and an empty key list, launched with startActivity, so no
         * result reaches the caller.
         */
        @JvmStatic
        fun start(context: Context, from: String, id: String, location: String) {
            start(context, from, id, location, 0, "", false)
        }

        /**
         * When isResult is true the context must be an Activity, or the cast throws
         * ClassCastException. Description and report time are not put, so onCreate reads them as
         * null.
         */
        @JvmStatic
        fun start(context: Context, from: String, id: String, location: String, key: Int, keyList: String, isResult: Boolean) {
            val intent = Intent(context, ActivityReport::class.java)
                .putExtra(EXTRA_REPORT_FROM, from)
                .putExtra(EXTRA_REPORT_ID, id)
                .putExtra(EXTRA_REPORT_LOCATION, location)
                .putExtra(EXTRA_REPORT_PARENT_KEY, key)
                .putExtra(EXTRA_REPORT_KEY_LIST, keyList)

            // Request code 3 is answered with result code 99 once a report was submitted
            if (isResult) (context as Activity).startActivityForResult(intent, 3)
            else context.startActivity(intent)

        }

        /**
         * Adds the description but leaves the report time unset.
         */
        @JvmStatic
        fun start(context: Context, from: String, id: String, location: String, key: Int, keyList: String, desc: String, isResult: Boolean) {
            val intent = Intent(context, ActivityReport::class.java)
                .putExtra(EXTRA_REPORT_FROM, from)
                .putExtra(EXTRA_REPORT_ID, id)
                .putExtra(EXTRA_REPORT_LOCATION, location)
                .putExtra(EXTRA_REPORT_PARENT_KEY, key)
                .putExtra(EXTRA_REPORT_KEY_LIST, keyList)
                .putExtra(EXTRA_REPORT_DESC, desc)

            if (isResult) (context as Activity).startActivityForResult(intent, 3)
            else context.startActivity(intent)

        }

        /**
         * Full form, which the intermediate level uses to open the next level so that description
         * and report time carry forward.
         */
        @JvmStatic
        fun start(context: Context, from: String, id: String, location: String, key: Int, keyList: String, desc: String, isResult: Boolean, reportTime: String) {
            val intent = Intent(context, ActivityReport::class.java)
                .putExtra(EXTRA_REPORT_FROM, from)
                .putExtra(EXTRA_REPORT_ID, id)
                .putExtra(EXTRA_REPORT_LOCATION, location)
                .putExtra(EXTRA_REPORT_PARENT_KEY, key)
                .putExtra(EXTRA_REPORT_KEY_LIST, keyList)
                .putExtra(EXTRA_REPORT_DESC, desc)
                .putExtra(EXTRA_REPORT_TIME, reportTime)

            if (isResult) (context as Activity).startActivityForResult(intent, 3)
            else context.startActivity(intent)
        }
    }

    /**
     * Filled from the extras in onCreate; any of them is null when the launching call did not put
     * that extra.
     */
    var mFrom: String? = null
    var mReportFunId: String? = null
    var mLocation: String? = null
    var mKeyList: String? = null
    var mDesc: String? = null
    var mReportTime: String? = null
    /**
     * Created on the first submit and shown again on later submits instead of being rebuilt.
     */
    private var dialog: AlertDialog? = null
    private lateinit var binding: RecyclerCardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerCardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mFrom = intent.getStringExtra(EXTRA_REPORT_FROM)
        mReportFunId = intent.getStringExtra(EXTRA_REPORT_ID)
        mLocation = intent.getStringExtra(EXTRA_REPORT_LOCATION)
        mKeyList = intent.getStringExtra(EXTRA_REPORT_KEY_LIST)
        mDesc = intent.getStringExtra(EXTRA_REPORT_DESC)
        mReportTime = intent.getStringExtra(EXTRA_REPORT_TIME)

        initView()
        loadData()
    }

    private fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.iconImage.setOnClickListener { finish() }
    }

    private fun loadData() {
        // The parent key defaults to 0 when absent, which is what the four-argument start sends.
        val observable = CommonFunApiImpl.getReportList(mReportFunId, mFrom, intent.getIntExtra(EXTRA_REPORT_PARENT_KEY, 0), mDesc)
        observable.subscribe(
            { result ->
                val resultReport: ResultReport? =
                    result?.data as ResultReport?
                if (null == resultReport) return@subscribe

                binding.userInfoBinding.root.visibility = View.GONE

                // The server text replaces the action text only when it is non-empty; otherwise
                // the layout's text stays.
                if (!TextUtils.isEmpty(resultReport.toast)) {
                    binding.actionText.text = resultReport.toast
                }

                if (resultReport.end) {
                    // Last level: pick an option and submit the report
                    binding.titleText.visibility = View.VISIBLE
                    val adapter = ReportOptionAdapter()
                    binding.recyclerView.adapter = adapter
                    // The callback given to setItems styles the title text as a button and
                    // attaches the submit handler; no click listener is set on it here before that
                    // callback runs.
                    adapter.setItems(resultReport.data!!, true, {
                        binding.titleText.setBackgroundResource(Drawables.btn_bg)
                        binding.titleText.setOnClickListener {
                            showLoadingDialog(this)
                            // Joins the path of keys. For example, with mKeyList "2,5" and
                            // selected key 7 the keys sent are "2,5,7"; with no key list only "7"
                            // is sent.
                            CommonFunApiImpl.getReport(applicationContext, if (TextUtils.isEmpty(mKeyList)) "${adapter.getSelectedKey()}" else "${mKeyList},${adapter.getSelectedKey()}",
                                mReportFunId, mFrom, 0, 0, mDesc, mLocation, mReportTime)
                                .subscribe({
                                    hideDialog()
                                    // After the type-33 room message and the toast, result 99 lets
                                    // a caller that used request 3 close as well.
                                    MessageBus.getDefault().post(RoomMessage.forType(33L))
                                    ToastUtils.showToast(applicationContext, getString(Strings.report_submitted), Toast.LENGTH_LONG)
                                    setResult(99)
                                    finish()
                                },
                                    { t ->
                                        hideDialog()
                                        // A failed submit only hides the dialog and logs the
                                        // error, so the activity stays open on the same options.
                                        t.printStackTrace()
                                    })

                        }

                    })
                } else {
                    // Intermediate level: open the next level with the chosen key appended
                    binding.titleText.visibility = View.GONE
                    val adapter = ReportAdapter()
                    binding.recyclerView.adapter = adapter
                    // Each entry's index is passed as which and becomes the next level's parent
                    // key.
                    adapter.submitItems(
                        resultReport.data!!,
                        true,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                // For example, mKeyList "2" and which 5 open the next level with
                                // parent key 5 and keys "2,5". It is always started for result, so
                                // this level can close when the child returns 99. The !! on mFrom,
                                // mReportFunId and mLocation throws if any of those extras was
                                // missing.
                                if (TextUtils.isEmpty(mKeyList)) start(
                                    this@ActivityReport,
                                    mFrom!!, mReportFunId!!, mLocation!!, which, "$which",
                                    mDesc.orEmpty(), true, mReportTime.orEmpty()
                                )
                                else start(
                                    this@ActivityReport,
                                    mFrom!!, mReportFunId!!, mLocation!!, which, "${mKeyList},$which",
                                    mDesc.orEmpty(), true, mReportTime.orEmpty()
                                )
                            }
                        })
                }
            },
            { throwable -> throwable.printStackTrace() })
    }

    /**
     * A new view is inflated on every call, but it is only used when the dialog does not exist
     * yet.
     */
    private fun showLoadingDialog(activity: Activity) {
        val view = LayoutInflater.from(activity).inflate(Layouts.loading_icon_layout, null)
        val builder = AlertDialog.Builder(activity)
        if (dialog == null) {
            dialog = builder.setView(view).show()
            dialog?.setCanceledOnTouchOutside(false)
        } else dialog!!.show()
    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it twice or before any submit
     * does nothing.
     */
    private fun hideDialog() {
        val dialog = this.dialog
        if (dialog != null && dialog.isShowing) dialog.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes completion up one level: a child finished with 99 makes this level do the same.
        if (requestCode == 3 && resultCode == 99) {
            setResult(99)
            finish()
        }
    }
}
