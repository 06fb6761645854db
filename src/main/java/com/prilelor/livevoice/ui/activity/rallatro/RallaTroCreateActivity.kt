/*
 * Lets a user fill in a form for a new event (cover image, title, description, start time and
 * duration) and submits it through RallaTroApiImpl. The cover arrives on the EventBus as a
 * RoomMessage of type 39. A value starting with "http" is used as is. A local path goes to doPost,
 * which asks the server for upload credentials and object keys. Next, uploadImageImpl puts the
 * file to each key on an I/O thread, and notifyUploadResult reports the outcome and shows the
 * picture. The pickers and these upload paths fill mCoverPath, mSelectedTimeUTC and mSelectedHour,
 * which canCreate checks before createActives sends them; the activity registers with the EventBus
 * in onCreate and unregisters in onDestroy.
 */
package com.prilelor.livevoice.ui.activity.rallatro

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Toast

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView

import com.amazing.sdk.android.aws.model.PutObjectRequest
import com.google.gson.Gson
import com.prilelor.livevoice.model.liveroom.roomprofile.BizParam
import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo
import com.prilelor.livevoice.model.rallatro.RoomActiveCreateState
import com.prilelor.livevoice.model.rallatro.RallaTroApiImpl
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.OssClientFactory
import com.prilelor.livevoice.utils.ToastUtils

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import app.resources2.IdResources
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3

import app.ui.binding2.FormBinding

import app.event.model.RoomMessage

import router.ActionRouter

import events.EventBus
import events.EventHandler

import live.notice.NoticeDispatcher

/**
 * Implements EventHandler so it can receive the chosen cover image; getSupportedEventTypes lets
 * only RoomMessage type 39 through.
 */
class RallaTroCreateActivity: BaseActivity(), EventHandler {
    private lateinit var binding: FormBinding
    /**
     * Opened by doPost and closed by notifyUploadResult or by doPost's error branch; it is kept in
     * a field because the upload finishes in later callbacks.
     */
    private var mLoadingDialog: Dialog? = null
    /**
     * Set to this in onCreate; createActives finishes the screen through it after a successful
     * create.
     */
    private var activity: Activity? = null
    private var mStartTimePicker: TimePickerView? = null
    /**
     * Start instant chosen in the time picker. onCreate sets its zone to UTC, which changes only
     * how its fields read, not the timeInMillis that is sent. Until the picker sets it, it holds
     * the moment the activity was created, so canCreate rejects it as expired.
     */
    private var mSelectedTimeUTC: Calendar = Calendar.getInstance()
    /**
     * Value taken from durationsHour, so one of 120, 240 or 480; 0 means nothing was chosen and
     * makes canCreate fail.
     */
    private var mSelectedHour = 0
    /**
     * Cover reference sent with the create call: either an "http" URL from handleEvent or an
     * object key stored after an upload; empty means no cover yet.
     */
    private var mCoverPath = ""
    private val ONE_HOUR_MIN = 60
    private var mJumpAction: String? = ""
    private var mNeedDiamonds: String? = ""
    /**
     * Hours added to the current time to get the earliest start the picker allows; the
     * preview_hour extra can override it.
     */
    private var mPreviewHour = 48

    private fun activeIconClick() {
        val intent = Intent(this, RoomActivePicChooseActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivityForResult(intent, 1)
    }

    /**
     * canCreate shows its own toast for the first missing field, so returning here needs no
     * further message.
     */
    private fun createActives() {
        if (!canCreate()) {
            return
        }

        // The title comes from secondaryInput and the description from inputField; the start is
        // sent as epoch milliseconds, followed by the chosen duration and the cover reference.
        val observable = RallaTroApiImpl.get().createActive(binding
            .secondaryInput.text.toString(), binding.inputField.text.toString(), mSelectedTimeUTC.timeInMillis, mSelectedHour, mCoverPath, "")
        observable.subscribe({ res ->
            if (!TextUtils.isEmpty(res.message)) {
                ToastUtils.showToast(this@RallaTroCreateActivity, res.message, Toast.LENGTH_LONG)
            } else {
                val createState = res.data as RoomActiveCreateState?
                if (createState != null) {
                    // On status "1" a success toast is shown, a RoomMessage of type 41 carrying
                    // the returned index and subIndex is posted, and then this screen closes.
                    if (createState.status == "1") {
                        ToastUtils.showToast(this@RallaTroCreateActivity, getString(ResourceIds3.create_active_success), Toast.LENGTH_LONG)
                        EventBus.getInstance().post(RoomMessage.forLayout(41L, createState.index, createState.subIndex, true));
                        activity?.finish()
                    } else {
                        // Any other status is passed, with "22", to NoticeDispatcher instead of
                        // being shown here.
                        NoticeDispatcher().fetchLiveNotices(this@RallaTroCreateActivity, "22", createState.status)
                    }
                }
            }
        }, {t ->
            t.printStackTrace()
            // Falls back to toString when the throwable has no message, so the toast always has
            // text.
            ToastUtils.showToast(this@RallaTroCreateActivity, t.message ?: t.toString(), Toast.LENGTH_LONG)
        })
    }

    /**
     * The counter starts at "0" and is rewritten after each edit with the character count of
     * inputField; typing "abc" shows the format filled with "3".
     */
    private fun initDescEdit() {
        binding.hintText.text = String.format(Locale.US, getString(ResourceIds3.desc_count_format), "0")
        binding.inputField?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.hintText.text = String.format(Locale.US, getString(ResourceIds3.desc_count_format), s?.length.toString())
            }
        })
    }

    /**
     * Same counter scheme as initDescEdit, applied to secondaryInput with the title format.
     */
    private fun initTitleEdit() {
        binding.errorText.text = String.format(Locale.US, getString(ResourceIds3.title_count_format), "0")
        binding.secondaryInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.errorText.text = String.format(Locale.US, getString(ResourceIds3.title_count_format), s?.length.toString())
            }
        })
    }

    /**
     * Checks run in a fixed order (cover, title, description, start time, duration) and stop at
     * the first failure with a short toast; createActives sends the request only when all pass.
     * The start-time check fails for any instant earlier than now, including the untouched
     * default.
     */
    private fun canCreate() :Boolean {
        if (mCoverPath.length == 0) {
            ToastUtils.showShort(this@RallaTroCreateActivity, getString(ResourceIds3.cover_required))
            return false
        }
        if (binding.secondaryInput.text.toString().length == 0) {
            ToastUtils.showShort(this@RallaTroCreateActivity, getString(ResourceIds3.title_required))
            return false
        }
        if (binding.inputField.text.toString().length == 0) {
            ToastUtils.showShort(this@RallaTroCreateActivity, getString(ResourceIds3.desc_required))
            return false
        }

        if (mSelectedTimeUTC.timeInMillis < System.currentTimeMillis()) {
            ToastUtils.showShort(this@RallaTroCreateActivity, getString(ResourceIds3.start_time_expired))
            return false
        }

        if (mSelectedHour == 0) {
            ToastUtils.showShort(this@RallaTroCreateActivity, getString(ResourceIds3.duration_required))
            return false
        }

        return true
    }

    /**
     * The caller passes two fresh calendars that are overwritten here: nowCalendar becomes the
     * earliest allowed start and welcomeCalendar the latest.
     */
    private fun showBeginTimePicker(nowCalendar: Calendar, welcomeCalendar: Calendar) {
        val returnDate = Calendar.getInstance()
        //nowCalendar比当前时间晚mPreviewHour小时
        nowCalendar.timeInMillis = System.currentTimeMillis() + mPreviewHour * 60 * 60 * 1000
        // Moves welcomeCalendar to the same day one month after nowCalendar, keeping
        // welcomeCalendar's own time of day; Calendar is lenient, so month 11 plus one rolls into
        // January of the next year. Example: an earliest start on the 10th of one month gives a
        // latest start on the 10th of the next.
        welcomeCalendar.set(nowCalendar[Calendar.YEAR], nowCalendar[Calendar.MONTH] + 1, nowCalendar[Calendar.DATE])

        mStartTimePicker = TimePickerBuilder(this,
            { date: Date?, v ->
                binding.subtitleText.setText(getTime(date!!))
                // Assigning the Date keeps the absolute instant; getTime formats the label in the
                // default zone, while this calendar reads its fields in UTC.
                mSelectedTimeUTC.time = date
            }
        ).setLayoutRes(IdResources.layout_time_picker, { v ->
                val onClickListener =
                    View.OnClickListener{ v ->
                        if (v.id == ResourceIds2.btn_confirm) { //执行确定
                            // returnData makes the picker call the select listener above, which
                            // updates the label and mSelectedTimeUTC; cancel skips this step, and
                            // both buttons dismiss.
                            mStartTimePicker?.returnData()
                        }
                        mStartTimePicker?.dismiss()
                    }
                // Both buttons share one listener, which tells them apart by view id.
                v?.findViewById<View?>(ResourceIds2.btn_confirm)?.setOnClickListener(onClickListener)
                v?.findViewById<View?>(ResourceIds2.btn_cancel)?.setOnClickListener(onClickListener)
            }
        ).setType(booleanArrayOf(true, true, true, true, true, false))
            .setCancelText(getString(ResourceIds3.picker_cancel))
            .setSubmitText(getString(ResourceIds3.picker_confirm))
            .setContentTextSize(18)
            .setTitleSize(20)
            .setTitleText("")
            .setOutSideCancelable(false)
            .isCyclic(false)
            .setSubmitColor(-0x4000)
            .setCancelColor(-0x1000000)
            .setBgColor(-0xa0a0b)
            .setTitleBgColor(-0xcfcecd)
            .setDate(returnDate)
            .setRangDate(nowCalendar, welcomeCalendar)
            .setLabel("", "", "", "", "", "")
            .isCenterLabel(false)
            .isDialog(false)
            .build()

        // Each tap builds a new picker and replaces the one in mStartTimePicker, which the confirm
        // button reads.
        mStartTimePicker?.show()
    }

    private fun showDurationPicker() {
        val durations = listOf(getString(ResourceIds3.duration_two_hours), getString(ResourceIds3.duration_four_hours), getString(ResourceIds3.duration_eight_hours))
        // durations and durationsHour are parallel lists; picking index 1 shows the four-hours
        // label and stores 60*4 = 240 in mSelectedHour.
        val durationsHour = listOf(ONE_HOUR_MIN*2, ONE_HOUR_MIN*4, ONE_HOUR_MIN*8)
        val durationPickerView = OptionsPickerBuilder(this, { options1: Int, options2: Int, options3: Int, v: View? ->
            binding.countText.setText(durations[options1])
            mSelectedHour = durationsHour[options1]
        })
            .setCancelText(getString(ResourceIds3.picker_cancel))
            .setSubmitText(getString(ResourceIds3.picker_confirm))
            .setContentTextSize(18)
            .setTitleSize(20)
            .setTitleText("")
            .setOutSideCancelable(false)
            .setSubmitColor(-0x4000)
            .setCancelColor(-0x1000000)
            .setBgColor(-0xa0a0b)
            .setTitleBgColor(-0xcfcecd)
            .build<String>()

        // Only one level is set, so the listener uses only options1.
        durationPickerView?.setPicker(durations)
        durationPickerView?.show()
    }

    /**
     * Formats in the default time zone with US digits, as day-month-year followed by 24-hour time.
     */
    private fun getTime(date: Date):String {//可根据需要自行截取数据显示
        val format = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US)
        return format.format(date)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this
        mSelectedTimeUTC.timeZone = TimeZone.getTimeZone("UTC")
        // Unregistered in onDestroy, so the bus stops delivering to this activity once it is
        // destroyed.
        EventBus.getInstance().register(this)
        binding = FormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mJumpAction = intent.getStringExtra("jumpAction")
        mNeedDiamonds = intent.getStringExtra("diamonds")
        // A missing extra becomes "48", an empty one keeps the field's default of 48, and a
        // non-numeric one such as "abc" falls back to 48 in the catch.
        val previewHour = intent.getStringExtra("preview_hour") ?: "48"
        if (!TextUtils.isEmpty(previewHour)) {
            try {
                mPreviewHour = previewHour.toInt()
            } catch (e:Exception) {
                mPreviewHour = 48
            }
        }
        binding.avatarImage.setOnClickListener {
            // Reports a click usage event, then routes to mJumpAction, which is passed as both
            // arguments.
            UsageApiImpl.get().report(this@RallaTroCreateActivity, "event_room_create_activity_rule_click", "click")
            ActionRouter.startTarget(this, mJumpAction, mJumpAction)
        }
        // Kotlin's equals on a nullable String returns false for null, so a missing diamonds extra
        // takes the formatted branch; only exactly "0" shows the free text.
        if (mNeedDiamonds.equals("0")) {
            binding.footerText.setText(ResourceIds3.create_active_free)
        } else {
            binding.footerText.text = String.format(Locale.US, getString(ResourceIds3.create_active_diamonds_format), mNeedDiamonds)
        }
        // The divider and title stay hidden until notifyUploadResult or handleEvent displays a
        // cover image.
        binding.divider.visibility = View.GONE
        binding.titleText.visibility = View.GONE
        initTitleEdit()
        initDescEdit()
        // Fresh calendars are made on each tap because showBeginTimePicker overwrites both.
        binding.contentLayout?.setOnClickListener {
            val selectedDate = Calendar.getInstance()
            val startDate = Calendar.getInstance()
            showBeginTimePicker(selectedDate, startDate)
        }
        binding.headerLayout?.setOnClickListener {
            showDurationPicker()
        }
        binding.leftIcon?.setOnClickListener {
            activeIconClick()
        }
        // footerText serves as both the price label and the submit button.
        binding.footerText.setOnClickListener { createActives() }
        binding.clearButton.setOnClickListener { onBackPressed() }
    }

    override fun onDestroy() {
        EventBus.getInstance().unregister(this)
        super.onDestroy()
    }

    private fun notifyUploadResult(
        imagePath: String,
        uploadId: String?,
        resultCode: Int,
        message: String
    ) {
        // Sends the uploadId (empty if null) with resultCode 1 for success or 2 for failure;
        // retry(3) resubscribes up to three more times on error before the error branch runs.
        val observable =
            RallaTroApiImpl.get().postActiveImageResultNotice(uploadId.orEmpty(),  resultCode, message).retry(3)
        observable.subscribe(
            { aBoolean ->
                if ((resultCode == 1) and(!TextUtils.isEmpty(
                        imagePath
                    ))
                ) { //更新UI
                    val file = File(imagePath)
                    ImageLoader.loadFile(this@RallaTroCreateActivity, file, binding.leftIcon)
                    binding.divider.visibility = View.VISIBLE
                    binding.titleText.visibility = View.VISIBLE
                }
                mLoadingDialog?.dismiss()
            }
        ) { t ->
            t.printStackTrace()
            mLoadingDialog?.dismiss()
        }
    }

    private fun uploadImageImpl(
        ossStsToken: ResultLimitedInfo?,
        imagePath: String
    ) {
        // Every connection value comes from the postActiveImage response; one client is built here
        // and shared by the upload for every key.
        val endpoint = ossStsToken?.endpoint
        val accessKeyId = ossStsToken?.ossSTSToken?.stsAccessKey
        val accessKeySecret = ossStsToken?.ossSTSToken?.stsAccessKeySecret
        val securityToken = ossStsToken?.ossSTSToken?.securityToken
        val client = OssClientFactory.createOssClient(
            this,
            endpoint,
            accessKeyId,
            accessKeySecret,
            securityToken
        )
        val bucketName = ossStsToken?.bucket
        val compObservables: MutableList<Completable> = ArrayList()
        // One Completable is made per object key, each uploading the same local file, so the image
        // is stored under every key the server returned.
        for (key in ossStsToken!!.objectKeys) {
            val compObservable =
                Completable.create { emitter ->
                         try {
                            val put = PutObjectRequest(bucketName, key, imagePath)
                            // The callback parameters are attached only when noCallBack is false;
                            // callbackUrl points at the app's API base.
                            if (!ossStsToken.noCallBack) { //设置上传回调参数
                                 put.callbackParam =
                                        object : HashMap<String, String>() {
                                            init {
                                                put(
                                                    "callbackUrl",
                                                    AppConfig.getApiBaseUrl() + "oss/uploadCallback"
                                                )
                                                // The \$ escapes stop Kotlin string templates, so
                                                // the ${...} placeholders reach the storage service
                                                // literally for it to fill in; ${x:uploadId} is
                                                // taken from the callback variables set below.
                                                put(
                                                    "callbackBody",
                                                    "object=\${object}&bucket=\${bucket}&size=\${size}&imageInfo.width=\${imageInfo.width}&imageInfo.height=\${imageInfo.height}&uploadId=\${x:uploadId}"
                                                )
                                            }
                                        }
                            }
                             // Callback variables are set even when no callback was requested.
                             put.setCallbackVars(object : HashMap<String, String>() {
                                 init {
                                     put("x:uploadId", ossStsToken.uploadId)
                                 }
                             })
                            // putObject blocks the thread, which is why the merged uploads are
                            // subscribed on Schedulers.io().
                            val result = client.putObject(put)
                             if (result.getStatusCode() === 200) {
                                Log.d(
                                            "OssUploadDebug",
                                            "Code 200 imageKey : $key"
                                        )
                                // A 200 status alone is not accepted; the object must also exist
                                // in the bucket. Each success writes its key to mCoverPath, so
                                // with several keys the last one to succeed is kept.
                                if (client.doesObjectExist(bucketName, key)) {
                                     mCoverPath = key
                                    emitter.onComplete()
                                } else {
                                    emitter.onError(Throwable("File not exist"))
                                }
                            } else {
                                emitter.onError(Throwable("Not Post Success : " + result.getStatusCode()))
                            }
                        } catch (e: Exception) {
                            // An error is forwarded only while the emitter is still live, so a
                            // disposed merge is not sent another error.
                            if (!emitter.isDisposed()) {
                                emitter.onError(e)
                            }
                        }
                    }
            compObservables.add(compObservable)
        }
        // merge completes only after every upload completes and fails at the first error,
        // disposing the rest; both outcomes reach notifyUploadResult on the main thread.
        Completable.merge(compObservables)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val uploadId = ossStsToken?.uploadId
                notifyUploadResult(imagePath, uploadId!!, 1, "")
            }, { throwable ->
                val uploadId = ossStsToken?.uploadId
                notifyUploadResult(imagePath, uploadId!!, 2, throwable.message.orEmpty())
                throwable.printStackTrace()
            })
    }

    private fun doPost(imagePath: String) {
        mLoadingDialog = DialogHelper.showLoadingDialog(this, getString(ResourceIds3.uploading), false)
        val newOpts = BitmapFactory.Options()
        // inJustDecodeBounds reads only the width and height, without loading pixels, for the
        // metadata sent to the server.
        newOpts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, newOpts)
        // The format sent is "jpg" for every file.
        val formatter = "jpg"
        val bizParam = BizParam()
        bizParam.height = newOpts.outHeight.toString()
        bizParam.width = newOpts.outWidth.toString()
        bizParam.roomId = GeneralPreference.getFunId()
        val param = Gson().toJson(bizParam)
        // The response carries the credentials, endpoint, bucket, object keys and uploadId that
        // uploadImageImpl uses.
        val observable = RallaTroApiImpl.get().postActiveImage(formatter, param)
        observable.subscribe({ res ->
            if (res != null) {
                uploadImageImpl(res, imagePath)
            }
        }, { t ->
            t.printStackTrace()
            mLoadingDialog?.dismiss()
        })
    }

    override fun asyncObserver(): Boolean {
        return false
    }

    override fun getSupportedEventTypes(message: Any?): Boolean {
        // Accepts only RoomMessages of type 39; handleEvent checks the type again.
        return message is RoomMessage && message.type == 39L
    }

    override fun handleError(t: Throwable?) {}

    override fun handleEvent(message: Any?) {
        if (message is RoomMessage) {
            when (message.type) {

                // Wrapped in runOnUiThread so the view updates run on the main thread, whatever
                // thread delivers the event.
                39L -> runOnUiThread {
                    val imagePaths: String? = message.searchText
                    // A value starting with "http" becomes the cover directly, with no upload; any
                    // other value is treated as a local file path and handed to doPost, which
                    // needs it to be non-null.
                    if (imagePaths?.startsWith("http") == true) {
                        mCoverPath = imagePaths
                        ImageLoader.loadRoundedUrlActivity(
                            this@RallaTroCreateActivity,
                            imagePaths,
                            binding.leftIcon,
                            8
                        )
                        binding.divider.visibility = View.VISIBLE
                        binding.titleText.visibility = View.VISIBLE
                    } else {
                        doPost(imagePaths!!)
                    }
                }
            }
        }
    }
}
