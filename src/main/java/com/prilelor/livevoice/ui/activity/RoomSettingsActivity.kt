/*
 * Shows and edits a voice room's settings: it loads the room's settings from the server, fills the
 * bound views, and only then wires click handlers that open dialogs for name, announcement,
 * password, modes, admins and theme. Changing the room picture runs one chain: a permission
 * request, an image picker (request code 1), a square crop, reading the image bounds, asking the
 * server for an upload slot, uploading once per object key on an IO thread, and reporting the
 * outcome back to the server. Room state is shared through RoomManager's current room, which the
 * password removal path replaces with a rebuilt copy. Bus events of type 37 and 112 refresh the
 * visible texts and the open admin list; registration happens in onCreate and unregistration in
 * onDestroy.
 */
package com.prilelor.livevoice.ui.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.amazing.sdk.android.aws.model.PutObjectRequest
import com.google.gson.Gson
import com.prilelor.livevoice.model.bean.Gson_Result
import com.prilelor.livevoice.model.liveroom.roomprofile.BizParam
import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo
import com.prilelor.livevoice.model.liveroom.roomprofile.RoomProfileApiImpl
import com.prilelor.livevoice.model.liveroom.roomprofile.RoomSettingMicItem
import com.prilelor.livevoice.model.noble.NobleApiImpl
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.NtVoiceRoom
import com.prilelor.livevoice.net.message.NtVoiceRoomType
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.ui.base.view.CommonDialogs as DialogFactory
import com.prilelor.livevoice.utils.AppConfig
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.DialogHelper
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.LevelPermissions
import com.prilelor.livevoice.utils.OssClientFactory
import com.prilelor.livevoice.utils.RoomManager
import com.prilelor.livevoice.utils.ToastUtils
import com.yalantis.ucrop.UCrop

import events.EventBus
import events.EventHandler

import permission.PermissionRequester
import app.ui.binding2.SettingsProfileBinding
import app.ui.roomlist.RoomUserListView
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.resources2.ResourceIds3
import app.liveroom.mode.ChatModeView
import app.liveroom.mode.MicModeView
import app.gift.MicModeView as RoomModeView
import app.gift.RoomStoreView
import app.gift.ItemActionsView
import app.event.model.RoomMessage

import io.reactivex.Completable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * Acts as an event bus handler whose getSupportedEventTypes accepts only RoomMessage types 37 and
 * 112, the same two that handleEvent reacts to.
 */
class RoomSettingsActivity : BaseActivity(), EventHandler {

    /**
     * Set by doPost; every exit of the upload chain dismisses it: a server rejection, a failed
     * slot request, or either outcome of notifyUploadResult.
     */
    private var mLoadingDialog: Dialog? = null
    /**
     * Read from the launching intent's "roomId" extra; initSettings dereferences it with !!, so a
     * launch without that extra throws.
     */
    private var mRoomId: String? = null
    /**
     * Kept so that handleEvent can remove or update users while the admin list dialog is open;
     * adminUserPop replaces it each time it runs.
     */
    private var mAdminUserListView: RoomUserListView? = null

    /**
     * Null until settings load; initSettings turns a missing chat mode into 0, and popChatConfig
     * also falls back to 0.
     */
    private var mRoomChatMode: Int? = null
    /**
     * Filled from the settings response; while it is empty, popRoomModify does nothing.
     */
    private val mRoomModeList = ArrayList<RoomSettingMicItem>()

    /**
     * Null leaves the mic mode label untouched, because setMicMode returns early; popMicConfig
     * treats null as 0.
     */
    private var mMicMode: Int? = null

    /**
     * Holds the room mode picker view that popRoomModify created most recently.
     */
    private var mBottomModeView: RoomModeView? = null

    /**
     * Assigned in onCreate before any other member touches a view.
     */
    lateinit var binding: SettingsProfileBinding

    /**
     * One listener shared by the setting rows. It dispatches on the view id, and each branch
     * reports a usage event, opens a dialog, or starts another screen.
     */
    private val clickListener = View.OnClickListener { v ->
        val id = v.id

        if (id == ResourceIds2.profileLayout) {
            UsageApiImpl.get().report(this@RoomSettingsActivity, "event_room_settings_click", "profile")
            val mRxPermissions = PermissionRequester(this@RoomSettingsActivity)
            // All four permissions are requested in one call. Only a true result opens the picker.
            // A false result does nothing, and an error shows a "No Permission" toast.
            mRxPermissions
                .request(
                    Manifest.permission.RECORD_AUDIO,
                    AppUtils.getStoragePermission("audio"),
                    Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE
                )
                .subscribe({ aBoolean ->
                    if (aBoolean == true) {
                        // ACTION_PICK on the external image collection is tried first. If no app
                        // handles it, ACTION_GET_CONTENT with an image type is tried. If that also
                        // fails, nothing happens. Both paths return through onActivityResult with
                        // request code 1.
                        val intent = Intent(Intent.ACTION_PICK, null)
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                        try {
                            startActivityForResult(intent, 1)
                        } catch (e: ActivityNotFoundException) {
                            val photoPickIntent = Intent(Intent.ACTION_GET_CONTENT)
                            photoPickIntent.type = "image/*"
                            try {
                                startActivityForResult(photoPickIntent, 1)
                            } catch (e1: ActivityNotFoundException) {
                            }

                        }

                    }
                }) { throwable -> ToastUtils.showShort(this@RoomSettingsActivity, "No Permission") }
        } else if (id == ResourceIds2.roomNameLayout) {
            UsageApiImpl.get().report(this@RoomSettingsActivity, "event_room_settings_click", "room_name")
            // The dialog starts with the text currently shown and gets no callback here, so this
            // activity does not handle its result directly.
            DialogFactory.showEditDialogWithLimit(this@RoomSettingsActivity, binding.phoneText.text.toString(), null)
        } else if (id == ResourceIds2.announceLayout) {
            UsageApiImpl.get().report(this@RoomSettingsActivity, "event_room_settings_click", "announce")
            DialogFactory.showInputDialog(this@RoomSettingsActivity, binding.titleText.text.toString(), null)
        } else if (id == ResourceIds2.blockLayout) {
            UsageApiImpl.get().report(this@RoomSettingsActivity, "event_room_settings_click", "block")
            // The block list opens only when the level check passes; otherwise the click is
            // ignored without feedback.
            if (LevelPermissions.canAccess(LevelPermissions.level1())) {
                this@RoomSettingsActivity.startActivity(
                    Intent("com.pelvefen.masti.BlockList")
                )
            }
        } else if (id == ResourceIds2.kickHistoryLayout) {
            UsageApiImpl.get().report(this@RoomSettingsActivity, "event_room_settings_click", "kick_history")

            // Kick history opens only at level2 access and passes "room_setting" as its source.
            if (LevelPermissions.canAccess(LevelPermissions.level2())) {
                ActivityKickOutHistory.start(this@RoomSettingsActivity, "room_setting")
            }
        } else if (id == ResourceIds2.roomModeLayout) {
            popRoomModify()
        } else if (id == ResourceIds2.lockLayout) {
            // The lock row depends on the current room type. A normal room goes straight to the
            // password dialog. A password room gets a menu to change or remove the password. Any
            // other type, or a null room, does nothing.
            if (RoomManager.getInstance().room?.getRoomType()?.number == NtVoiceRoomType.NORMAL_VALUE) {
                popModifyPsw()
            } else if (RoomManager.getInstance().room?.getRoomType()?.number == NtVoiceRoomType.PASSWORD_VALUE) {
                // This one helper is captured by the menu's listener, so every action closes the
                // same dialog.
                val dialogHelper = DialogHelper()
                val view = ItemActionsView(this@RoomSettingsActivity,
                    View.OnClickListener { itemView ->
                        val id = itemView?.id
                        if (id?: itemView?.id == ResourceIds2.modifyPassword) {
                            popModifyPsw()
                            dialogHelper.dismiss()
                        } else if (id?: itemView?.id == ResourceIds2.removePassword) {
                            if (RoomManager.getInstance().room != null) {
                                // Sends the user token with a null password, which is the removal
                                // request. The response is handled only in onNext.
                                NobleApiImpl.postSetPassword(
                                    GeneralPreference.getToken(),
                                    null
                                ).subscribe(object :
                                    Observer<Gson_Result<Any>> {
                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    override fun onComplete() {

                                    }

                                    override fun onNext(value: Gson_Result<Any>) {
                                        // A response with an empty message, or one that arrives
                                        // while the activity is finishing, is ignored entirely,
                                        // and the menu stays open in that case.
                                        if (!isFinishing && !TextUtils.isEmpty(value.message)) {
                                            // Only code 200 rewrites the shared room: a builder
                                            // copy of the current room with type NORMAL replaces
                                            // it, so the next lock click opens the plain password
                                            // dialog. Any other code still shows the message,
                                            // clears the password text and closes the menu.
                                            if (value.code == 200) {
                                                val room =
                                                    NtVoiceRoom.newBuilder().mergeFrom(RoomManager.getInstance().room)
                                                        .setRoomType(NtVoiceRoomType.NORMAL).build()
                                                RoomManager.getInstance().room = room
                                            }
                                            ToastUtils.showShort(
                                                this@RoomSettingsActivity.applicationContext,
                                                value.message
                                            )
                                            binding.noteText.setText("")
                                            dialogHelper.dismiss()
                                        }
                                    }

                                    // Errors are dropped and the menu stays open.
                                    override fun onError(e: Throwable) {}
                                })
                            }
                        } else if (id?: itemView?.id == ResourceIds2.cancel) {
                            dialogHelper.dismiss()
                        }
                    })

                dialogHelper.showSimpleDialog(this@RoomSettingsActivity, view, true)
            }
        } else if (id == ResourceIds2.superAdminLayout) {

            // Type 1 is SUPER_ADMIN_TYPE in the companion object; the admin branch below passes 0,
            // which is ADMIN_TYPE.
            adminUserPop(1)
        } else if (id == ResourceIds2.adminLayout) {

            adminUserPop(0)
        } else if (id == ResourceIds2.themeLayout) {
            popRoomThemeModify()
        } else if (id == ResourceIds2.micModeLayout) {
            popMicConfig()
        } else if (id == ResourceIds2.chatModeLayout) {
            popChatConfig()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsProfileBinding.inflate(getLayoutInflater())
        setContentView(binding.root)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        binding.titleArrow.setOnClickListener { onBackPressed() }

        if (intent != null) {
            mRoomId = intent.getStringExtra("roomId")

        }
        UsageApiImpl.get().report(this@RoomSettingsActivity, "event_room_settings_display", "")
        // The footer stays hidden and the toolbar visible until initSettings succeeds and swaps
        // them.
        binding.footerLayout.visibility = View.GONE
        binding.toolbar.root.visibility = View.VISIBLE
        initSettings()
    }

    private fun adminUserPop(type: Int) {
        // Repeated rapid taps are dropped so that stacked dialogs don't open.
        if (CommonUtils.isRapidClick()) {
            return
        }
        val dialogHelper = DialogHelper()

        // The list can close its dialog both through the lambda and through the helper. The view
        // is stored in a field so handleEvent can reach it.
        mAdminUserListView =
            RoomUserListView(this, type, { dialogHelper.dismiss() }, dialogHelper)
        dialogHelper.showSimpleDialog(this, mAdminUserListView, true)
    }


    /**
     * Called only from initSettings after a successful load, so no row can be clicked before its
     * text is filled.
     */
    private fun init() {
        binding.addressLayout.setOnClickListener(clickListener)
        binding.stateLayout.setOnClickListener(clickListener)
        binding.topLayout.setOnClickListener(clickListener)
        binding.phoneLayout.setOnClickListener(clickListener)

        binding.zipLayout.setOnClickListener(clickListener)
        binding.noteLayout.setOnClickListener(clickListener)

        binding.birthdayLayout.setOnClickListener(clickListener)

        // A missing room, or a missing flag, counts as false.
        val openRoomLevel = RoomManager.getInstance().room?.getOpenRoomLevel() ?: false
        val unlock = RoomManager.getInstance().room?.getSuperAdminUnlock() ?: false

        if (LevelPermissions.canAccess(LevelPermissions.level1())) {

            // With level1 access, sexLayout is shown only when both flags are true, and
            // emailLayout is always shown. Without that access, both rows are hidden.
            if (openRoomLevel && unlock) {
                binding.sexLayout.visibility = View.VISIBLE
                binding.sexLayout.setOnClickListener(clickListener)
            } else {
                binding.sexLayout.visibility = View.GONE
            }

            binding.emailLayout.visibility = View.VISIBLE
            binding.emailLayout.setOnClickListener(clickListener)
        } else {
            binding.sexLayout.visibility = View.GONE
            binding.emailLayout.visibility = View.GONE
        }

        binding.hobbyLayout.setOnClickListener(clickListener)
        binding.countryLayout.setOnClickListener(clickListener)
        binding.genderLayout.setOnClickListener(clickListener)
        // The switch is only flipped once the server accepts the change
        binding.notifySwitch.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                // The state is captured before the call. The request sends 0 while the switch is
                // checked and 1 while it is unchecked. On an ok result the switch becomes the
                // opposite of the captured state; for example, checked becomes unchecked after the
                // server accepts 0.
                val isChecked = binding.notifySwitch.isChecked
                RoomProfileApiImpl.get().changeSuperMic(if (binding.notifySwitch.isChecked) 0 else 1)
                    .subscribe({ gsonResult ->
                        if (gsonResult != null && gsonResult.isOk) {
                            binding.notifySwitch.isChecked = !isChecked
                        }
                    }) { throwable -> throwable.printStackTrace() }
            }
            // Returning true consumes every touch, so the switch never toggles by itself.
            true
        }
    }

    /**
     * Fetches the settings once. On a result with a non-null body it fills the texts, shows rows
     * by access level and by which mode fields are present, then calls init and swaps the toolbar
     * for the footer. On error it only prints the stack trace, which leaves the toolbar visible.
     */
    private fun initSettings() {
        RoomProfileApiImpl.get().getSettings(mRoomId!!)
            .subscribe({ result ->
                if (result?.getResult() != null) {
                    val it = result.getResult()
                    val imgUrl = it.posterUrl
                    ImageLoader.loadUrlKeyed(this@RoomSettingsActivity, imgUrl, binding.addressIcon)
                    binding.phoneText.text = it.roomName
                    binding.titleText.text = it.announcementContent
                    binding.emailText.text = it.blockSize
                    binding.noteText.text = it.password
                    // The switch row appears only when the server sent openSuperMic and the user
                    // has level1 access.
                    if (it.openSuperMic != null && LevelPermissions.canAccess(LevelPermissions.level1())) {
                        binding.switchLayout.visibility = View.VISIBLE
                        binding.notifySwitch.isChecked = it.openSuperMic ?: false
                    } else {
                        binding.switchLayout.visibility = View.GONE
                    }

                    if (LevelPermissions.canAccess(LevelPermissions.level1())) {
                        binding.noteLayout.visibility = View.VISIBLE
                    } else {
                        binding.noteLayout.visibility = View.GONE
                    }

                    // The mic and chat mode rows are hidden when the server omits the matching
                    // value.
                    if (it.micMode == null) {
                        binding.cityLayout.visibility = View.GONE
                    } else {
                        binding.cityLayout.visibility = View.VISIBLE
                    }
                    if (it.chatMode == null) {
                        binding.languageLayout.visibility = View.GONE
                    } else {
                        binding.languageLayout.visibility = View.VISIBLE
                    }
                    // Cleared before refilling, so that a repeated load does not duplicate
                    // entries.
                    mRoomModeList.clear()
                    if (!result.result.roomModeList.isEmpty()) {
                        mRoomModeList.addAll(result.result.roomModeLevelList)
                    }
                    setRoomMode(result.result.roomMode)
                    mMicMode = result.result.micMode
                    setMicMode(mMicMode)

                    // A missing chat mode becomes 0, so the label shows the default text.
                    mRoomChatMode = result.result.chatMode
                    if (mRoomChatMode == null) {
                        mRoomChatMode = 0
                    }
                    setRoomChatMode(mRoomChatMode)
                    init()
                    binding.footerLayout.visibility = View.VISIBLE

                    binding.toolbar.root.visibility = View.GONE
                }
            })
            { throwable -> throwable.printStackTrace() }
    }


    override fun handleError(ex: Throwable) {

    }

    override fun asyncObserver(): Boolean {
        return false
    }

    override fun handleEvent(eventData: Any?) {

        if (eventData is RoomMessage) {
            val commandBean = eventData as RoomMessage?
            val eventType = commandBean!!.type
            // Type 37 updates the name text, the announcement text and the room mode label from
            // the message fields, mapped as written here.
            if (eventType == 37L) {
                val numbers = commandBean.receiverName
                val name = commandBean.senderId
                binding.phoneText.text = numbers
                binding.titleText.text = name
                setRoomMode(commandBean.itemCount)
            } else if (eventType == 112L) {
                // Type 112 removes a non-empty extra id from the open admin list and passes a
                // non-null userList to updateUsers. Both steps do nothing when no list has been
                // opened.
                val userId = commandBean.extra
                if (userId != null && userId.isNotEmpty()) {
                    mAdminUserListView?.removeUser(userId)
                }
                val users = commandBean.userList
                if (users != null) {
                    mAdminUserListView?.updateUsers(users)
                }


            }
        }
    }

    /**
     * Must accept exactly the types that handleEvent acts on; any other event or type returns
     * false.
     */
    override fun getSupportedEventTypes(eventData: Any?): Boolean {
        if (eventData is RoomMessage) {
            val commandBean = eventData as RoomMessage?
            val eventType = commandBean!!.type
            return (eventType == 37L
                    || eventType == 112L)
        }
        return false
    }


    /**
     * Unregisters before super.onDestroy, so the bus no longer delivers events to a destroyed
     * screen.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun popRoomModify() {
        // Without mode choices from the server, no picker is shown.
        if (mRoomModeList.isEmpty()) {
            return
        }
        val dialogHelper = DialogHelper()
        mBottomModeView = RoomModeView(this, mRoomModeList, dialogHelper)
        dialogHelper.showSimpleDialog(this@RoomSettingsActivity, mBottomModeView, true)
    }


    private fun popModifyPsw() {
        // Only the shown text changes; nothing is sent to the server here.
        DialogFactory.showPasswordDialog(this@RoomSettingsActivity, true) { `val` ->
            binding.noteText.setText(`val`)
        }
    }


    /**
     * Reports the upload outcome to the server: status 1 means success, and status 2 means
     * failure, with the error message as remarks. A failed call is resubscribed up to three more
     * times. On success with a path, the local file is shown in the poster view and a usage event
     * is reported. The loading dialog is dismissed on both outcomes.
     */
    private fun notifyUploadResult(path: String, id: String, status: Int, remarks: String) {
        RoomProfileApiImpl.get().postRoomImageResultNotice(id, status, remarks).retry(3)
            .subscribe({ stringBasicResponse ->
                if (!TextUtils.isEmpty(stringBasicResponse?.message)) {
                    ToastUtils.showShort(this, stringBasicResponse?.message)
                }
                if (status == 1 && !TextUtils.isEmpty(path)) {
                    val file = File(path)
                    ImageLoader.loadFile(this, file, binding.addressIcon)
                    UsageApiImpl.get().report(this, "event_change_room_icon", "")

                }
                mLoadingDialog?.dismiss()
            }) { throwable ->
                throwable.printStackTrace()
                mLoadingDialog?.dismiss()
            }
    }

    /**
     * Crops the image to a square of at most 640 by 640 pixels and writes it to user/profile.jpg
     * under the private cache path. The result returns as UCrop.REQUEST_CROP.
     */
    private fun startUCrop(mSourceUri: Uri?) {
        if (mSourceUri == null) {
            return
        }
        // getAppDirPrivate appends a trailing slash, so this path ends in "user/profile.jpg/".
        // java.io.File drops that trailing separator, so the file is still profile.jpg.
        val profileFile = File(getAppDirPrivate("user/profile.jpg"))
        val mDestinationDirectory = File(getAppDirPrivate("user"))

        // Creates the directory when it is missing. Otherwise it deletes any earlier crop, so that
        // setProfile's existence check only passes once a new crop has been written.
        if (!mDestinationDirectory.exists()) {
            mDestinationDirectory.mkdirs()
        } else {
            if (profileFile.exists()) {
                profileFile.delete()
            }
        }

        val options = UCrop.Options()
        options.setToolbarColor(
            ContextCompat.getColor(
                applicationContext,
                ColorRes.primaryColor
            )
        )
        options.setStatusBarColor(
            ContextCompat.getColor(
                applicationContext,
                ColorRes.primaryColor
            )
        )
        options.setFreeStyleCropEnabled(false)
        val mDestinationUri = Uri.fromFile(File(getAppDirPrivate("user/profile.jpg")))

        if (mDestinationUri == null) {

            return
        }
        val ucrop = UCrop.of(mSourceUri, mDestinationUri)
            .withAspectRatio(1.0f, 1.0f)
            .withMaxResultSize(640, 640)
            .withOptions(options)
        ucrop.start(this@RoomSettingsActivity)
    }

    /**
     * Canceled results stop here, and a crop error is read and then dropped. Request 1 starts the
     * crop with the picked image. Request 3 and the crop result both call setProfile, which
     * uploads only if the crop file exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data!!)
            return
        }
        when (requestCode) {
            1 -> if (data != null && data.data != null) {
                val str = data.data!!.toString()
                if (str.startsWith("file://")) {
                    val realPath = data.data!!.toString()
                        .replace("file://", "")
                    val file = File(realPath)
                    val uri = uriFromFile(applicationContext, file)
                    startUCrop(uri)
                } else {
                    val sourceUri = data.data
                    startUCrop(sourceUri)
                }
            }
            3 -> setProfile()

            UCrop.REQUEST_CROP -> setProfile()
        }
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * On N and later, builds a content URI through FileProvider with the authority packageName +
     * ".provider". It returns null when FileProvider rejects the file with
     * IllegalArgumentException. Older versions get a plain file URI.
     */
    fun uriFromFile(context: Context, file: File): Uri? {
        val uri: Uri?
        if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            try {
                val authority = context.applicationContext.packageName + ".provider"
                uri = FileProvider.getUriForFile(context, authority, file)
            } catch (ignored: IllegalArgumentException) {
                return null
            }

        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }

    /**
     * Uploads only when the cropped file exists and the activity is not finishing.
     */
    private fun setProfile() {
        val tempFiles = getAppDirPrivate("user/profile.jpg")
        val file = File(tempFiles)

        if (!file.exists()) {

            return
        }
        if (!isFinishing) {
            Log.d("ImgDebug", "New : " + file.absolutePath)
            val absolutePath = file.absolutePath
            doPost(absolutePath)
        }


    }

    /**
     * Builds a storage client from the endpoint and temporary credentials that the server
     * returned. It then creates one Completable per object key, each uploading the same local file
     * under its key. The Completables run merged on the IO scheduler and are observed on the main
     * thread. If all complete, status 1 is reported; the first error reports status 2 with its
     * message.
     */
    private fun uploadImageImpl(postResult: ResultLimitedInfo, imagePath: String) {
        val endpoint = postResult.endpoint
        val ossSTSToken = postResult.ossSTSToken
        val ossClient = OssClientFactory.createOssClient(
            this, endpoint,
            ossSTSToken.stsAccessKey,
            ossSTSToken.stsAccessKeySecret,
            ossSTSToken.securityToken
        )
        val bucketName = postResult.bucket

        val completables = ArrayList<Completable>()
        val objectSize = postResult.objectKeys.size
        for (i in 0 until objectSize) {
            val objectAt = postResult.objectKeys[i]
            completables.add(
                Completable.create { completableEmitter ->
                    try {
                        val put = PutObjectRequest(bucketName, objectAt, imagePath)
                        // Unless the server set noCallBack, the request carries a callback URL
                        // built from the API base URL plus oss/uploadCallback. The \${...} escapes
                        // keep placeholders such as ${object} literal in the body that is sent.
                        if (!postResult.noCallBack) {
                            put.setCallbackParam(object : HashMap<String, String>() {
                                init {
                                    this["callbackUrl"] =
                                            AppConfig.getApiBaseUrl() + "oss/uploadCallback"

                                    this["callbackBody"] =
                                            "object=\${object}&bucket=\${bucket}&size=\${size}&imageInfo.width=\${imageInfo.width}&imageInfo.height=\${imageInfo.height}&uploadId=\${x:uploadId}"
                                }
                            })

                        }
                        // The upload id goes out as a custom variable for every key, whether or
                        // not a callback was set.
                        put.setCallbackVars(object : HashMap<String, String>() {
                            init {
                                this["x:uploadId"] = postResult.uploadId
                            }
                        })
                        val result = ossClient.putObject(put)
                        // After a 200 status, the object's existence is also checked before
                        // completing. A missing object, or any other status, fails this
                        // Completable.
                        if (result.statusCode == 200) {
                            Log.d("OssUploadDebug", "Code 200 imageKey : $objectAt")
                            val exist = ossClient.doesObjectExist(bucketName, objectAt)
                            if (exist) {
                                completableEmitter.onComplete()
                            } else {
                                completableEmitter.onError(Throwable("File not exist"))
                            }
                        } else {
                            completableEmitter.onError(Throwable("Not Post Success : " + result.statusCode))
                        }
                    } catch (e: Exception) {
                        // onError is skipped once this Completable is disposed, for example after
                        // a sibling upload failed and merge disposed the rest.
                        if (!completableEmitter.isDisposed)
                            completableEmitter.onError(e)
                    }
                }
            )
        }
        Completable.merge(completables)
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    notifyUploadResult(
                        imagePath,
                        postResult.uploadId,
                        1,
                        ""
                    )
                },
                { throwable ->
                    notifyUploadResult(
                        imagePath,
                        postResult.uploadId,
                        2,
                        throwable.message ?: ""
                    )
                    throwable.printStackTrace()
                }
            )
    }

    /**
     * Returns the cache root plus dirName plus "/"; for example, dirName "user" gives a path
     * ending in "/user/".
     */
    private fun getAppDirPrivate(dirName: String): String {
        return "${getAvailableStoragePathPrivateCache()}${dirName}/"

    }

    /**
     * Prefers the external cache when media is mounted and that directory is available. Otherwise
     * it uses the internal cache. A fixed subfolder is appended either way.
     */
    private fun getAvailableStoragePathPrivateCache(): String {
        var cacheDir: File? = null
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            cacheDir = getExternalCacheDir()
        }
        if (cacheDir == null) {
            cacheDir = getCacheDir()
        }
        return cacheDir?.getAbsolutePath() + "/masti/"
    }

    /**
     * Shows the loader, then reads only the image bounds without decoding pixels. It sends the
     * room id, width and height as JSON to request an upload slot; a 640 by 640 crop sends "640"
     * and "640". If decoding fails, both bounds stay -1. A rejected or empty response shows its
     * message, if one exists, and dismisses the loader.
     */
    private fun doPost(imagePath: String) {
        mLoadingDialog = DialogFactory.showLoadingDialog(
            this@RoomSettingsActivity,
            getString(ResourceIds3.loadingMessage),
            false
        )
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)

        val bizParam = BizParam()
        bizParam.setRoomId(mRoomId)
        bizParam.setHeight(Integer.toString(options.outHeight))
        bizParam.setWidth(Integer.toString(options.outWidth))
        val bizParamStr = Gson().toJson(bizParam)

        RoomProfileApiImpl.get().postRoomImage("jpg", bizParamStr)
            .subscribe({ gsonResult ->
                val postResult = gsonResult?.data
                if (gsonResult == null || !gsonResult.isOk || postResult == null) {
                    if (gsonResult != null) {
                        ToastUtils.showShort(this@RoomSettingsActivity, gsonResult.message)
                    }
                    mLoadingDialog?.dismiss()
                    return@subscribe
                }
                uploadImageImpl(postResult, imagePath)
            }) { throwable ->
                throwable.printStackTrace()
                mLoadingDialog?.dismiss()
            }
    }


    /**
     * Mode 0 shows the default label and 1 shows the chat mode label. Null returns early, and
     * other values leave the text unchanged.
     */
    private fun setRoomChatMode(mode: Int?) {
        if (mode == null) {
            return
        }
        if (mode == 0) {
            binding.languageText.text = getString(ResourceIds3.modeDefaultLabel)

        } else if (mode == 1) {
            binding.languageText.text = getString(ResourceIds3.chatModeOneLabel)
        }
    }

    /**
     * The selection only updates the local field and label; nothing here sends it to the server.
     */
    private fun popChatConfig() {
        if (CommonUtils.isRapidClick()) {
            return
        }
        val dialogHelper = DialogHelper()
        val chatError = mRoomChatMode ?: 0
        val chatModeView =
            ChatModeView(this, dialogHelper, chatError, object : ChatModeView.SelectionListener {
                override fun selected(value: Int) {
                    mRoomChatMode = value
                    setRoomChatMode(mRoomChatMode)
                }
            })
        dialogHelper.showSimpleDialog(this, chatModeView, true)
    }

    /**
     * Like popChatConfig, the choice changes only mMicMode and its label.
     */
    private fun popMicConfig() {
        if (CommonUtils.isRapidClick()) {
            return
        }
        val dialogHelper = DialogHelper()
        val micMode = mMicMode ?: 0
        val micModeView =
            MicModeView(this, dialogHelper, micMode, object : MicModeView.SelectionListener {
                override fun selected(value: Int) {
                    mMicMode = value
                    setMicMode(mMicMode)
                }
            })
        dialogHelper.showSimpleDialog(this, micModeView, true)
    }

    /**
     * Mode 0 shares the default label with chat mode, and 1 shows the mic mode label. Null and
     * other values leave the text as it was.
     */
    private fun setMicMode(mode: Int?) {
        if (mode == null) {
            return
        }
        if (mode == 0) {
            binding.cityText.text = getString(ResourceIds3.modeDefaultLabel)
        } else if (mode == 1) {
            binding.cityText.text = getString(ResourceIds3.micModeOneLabel)
        }
    }

    /**
     * Only modes 0, 1, 4 and 5 have labels; any other value keeps the previous text.
     */
    private fun setRoomMode(mode: Int) {
        when (mode) {
            0 -> {
                binding.zipText.text = getString(ResourceIds3.roomModeZeroLabel)
            }
            1 -> {
                binding.zipText.text = getString(ResourceIds3.roomModeOneLabel)
            }
            4 -> {
                binding.zipText.text = getString(ResourceIds3.roomModeFourLabel)
            }
            5 -> {
                binding.zipText.text = getString(ResourceIds3.roomModeFiveLabel)
            }
        }
    }

    /**
     * Guarded against rapid taps like the other pickers. The theme view gets the helper so it can
     * close its own dialog.
     */
    private fun popRoomThemeModify() {
        if (CommonUtils.isRapidClick()) {
            return
        }
        val dialogHelper = DialogHelper()
        val view = RoomStoreView(this, dialogHelper)
        dialogHelper.showSimpleDialog(this, view, true)
    }

    /**
     * The two admin list types that adminUserPop receives; the click handler passes the matching
     * literals 0 and 1.
     */
    companion object {
        const val ADMIN_TYPE = 0
        const val SUPER_ADMIN_TYPE = 1
    }


}
