/*
 * Lets a user create a family or edit an existing one on one screen; which mode applies depends on
 * whether the launch intent carries a "modify" extra of "true". onCreate copies the launch extras
 * into fields and then calls init. init wires the name and announcement counters, the join-mode
 * and join-level pickers and the avatar click. In modify mode it locks the text fields so they
 * change only through dialogs. Picking an avatar runs through the gallery, a square crop into a
 * cache file, a request for upload credentials, one OSS put per object key, and a result notice
 * whose URL becomes mCoverPath. Committing sends mCoverPath, the texts, the join mode and the join
 * level to createFamily, and the screen finishes when a RoomMessage of type 59, 132 or 133 arrives
 * on the event bus.
 */
package com.prilelor.livevoice.ui.activity.family

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.amazing.sdk.android.aws.OSSClient
import com.amazing.sdk.android.aws.model.PutObjectRequest
import com.google.gson.Gson
import com.prilelor.livevoice.model.family.FamilyApiImpl
import com.prilelor.livevoice.model.family.FamilyJoinMode
import com.prilelor.livevoice.model.family.FamilyResult
import com.prilelor.livevoice.model.liveroom.roomprofile.BizParam
import com.prilelor.livevoice.model.liveroom.roomprofile.ResultLimitedInfo
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.model.voicerecord.NoticeResult
import com.prilelor.livevoice.model.voicerecord.UploadOSSApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.ui.base.view.CommonDialogs
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ImageLoader
import com.prilelor.livevoice.utils.OssClientFactory
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.StatusBarUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import com.yalantis.ucrop.UCrop

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Locale

import app.ui.binding2.FamilyProfileBinding
import resources.ResourceIds2
import app.resources2.ResourceIds3
import app.family2.LevelPickerView
import app.family2.JoinModeView
import app.family2.DisbandFamilyView
import app.recharge.RechargeView
import app.event.model.RoomMessage
import events.EventBus
import events.EventHandler
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.SimpleTarget
import permission.PermissionRequester

/**
 * Registers itself with EventBus in onCreate and unregisters in onDestroy, so handleEvent can only
 * fire while the activity exists.
 */
class CreateFamilyActivity : BaseActivity(), EventHandler {

    private lateinit var binding: FamilyProfileBinding
    /**
     * Becomes true once createFamily answers ok, and is reset to false on every onCreate.
     */
    private var mCreateFinish: Boolean = false
    private var mEditAvatarConfirmTip: String? = null
    private var mEditAvatarTip: String? = null
    private var mEditNameConfirmTip: String? = null
    private var mEditNameTip: String? = null
    private var mInflater: LayoutInflater? = null
    private var mLoadingDialog: Dialog? = null
    /**
     * True only when the MODIFY extra equals "true", which only modifyFamily sets. It switches
     * init between the editable create layout and the dialog-driven edit layout. It also makes
     * level and mode picks push updateFamily at once.
     */
    private var mModify: Boolean = false
    private var mRechargeView: RechargeView? = null
    private var mSelectedJoinMode: FamilyJoinMode? = null
    /**
     * Starts as the cover passed in the intent. After each successful put it holds the uploaded
     * object key, and after a positive result notice it holds the returned URL. canCommit requires
     * it to be non-empty, and it is the cover value sent to createFamily.
     */
    private var mCoverPath: String = ""
    private var mButtonText: String = "Done"
    private var mFamilyName: String = ""
    private var mFamilyIconUrl: String = ""
    private var mFamilyTagBgUrl: String = ""
    private var mFamilyTextColor: String = ""
    private var mFamilyAnnouncement: String = ""
    private var mFid: String = ""
    private var mTips: String = ""
    /**
     * Kept as a decimal string because popJoinLevel parses it with toInt; a non-numeric value
     * there throws NumberFormatException.
     */
    private var mSelectedJoinLevel: String = "0"
    /**
     * Only "1" and "2" produce a FamilyJoinMode in onCreate; any other value leaves
     * mSelectedJoinMode null, and commit then sends "0".
     */
    private var mSelectedJoinModel: String = "1"
    /**
     * Bounds handed to LevelPickerView after toInt, so both must stay numeric strings.
     */
    private var mLevelStart: String = "0"
    private var mLevelEnd: String = "1"
    /**
     * Remaining rename and avatar-change allowances as decimal strings. They are parsed with toInt
     * wherever a limit is checked, and they are decremented as strings after each successful
     * change.
     */
    private var mEditNameCount: String = "0"
    private var mEditAvatarCount: String = "0"

    /**
     * Keys for the launch extras. Every value is put as a String, including the Ints, which are
     * converted with toString, because onCreate reads each key with getStringExtra. That call
     * returns null for an extra stored as another type, so the default would be used instead.
     */
    companion object {
        private const val BUTTON_TEXT = "button_text"
        private const val MODIFY = "modify"
        private const val FAMILY_NAME = "family_name"
        private const val FAMILY_TAG_ICON_URL = "family_icon_url"
        private const val FAMILY_TEXT_COLOR = "family_text_color"
        private const val FAMILY_TAG_BG_URL = "family_bg_url"
        private const val FAMILY_ANNOUNCEMENT = "family_announcement"
        private const val COVER_PATH = "cover_path"
        private const val FAMILY_FID = "fid"
        private const val BOTTOM_TIPS = "tips"
        private const val LEVEL_START = "level_start"
        private const val LEVEL_END = "level_end"
        private const val JOIN_LEVEL = "join_level"
        private const val AVATAR_EDIT_TIP = "avatar_edit_tip"
        private const val NAME_EDIT_TIP = "name_edit_tip"
        private const val AVATAR_UPDATE_CONFIRM_TIP = "avartar_update_confirm_tip"
        private const val NAME_UPDATE_CONFIRM_TIP = "name_update_confirm_tip"
        private const val AVATAR_MODIFY_COUNT = "avatar_modify_count"
        private const val NAME_MODIFY_COUNT = "name_modify_count"
        private const val JOIN_MODEL = "join_model"

        /**
         * Starts the screen in create mode: no MODIFY, name, fid, cover or join level is passed.
         * The join level therefore falls back to levelStart; for example, levelStart 3 is sent as
         * "3", and the title then shows "Lv.3".
         */
        fun createFamily(
            context: Context,
            buttonText: String?,
            bottomTips: String?,
            iconUrl: String?,
            bgUrl: String?,
            textColor: String?,
            levelStart: Int,
            levelEnd: Int
        ) {
            val intent = Intent(context, CreateFamilyActivity::class.java)
            intent.putExtra(BUTTON_TEXT, buttonText)
            intent.putExtra(FAMILY_TAG_ICON_URL, iconUrl)
            intent.putExtra(FAMILY_TAG_BG_URL, bgUrl)
            intent.putExtra(FAMILY_TEXT_COLOR, textColor)
            intent.putExtra(BOTTOM_TIPS, bottomTips)
            intent.putExtra(LEVEL_START, levelStart.toString())
            intent.putExtra(LEVEL_END, levelEnd.toString())
            context.startActivity(intent)
        }

        /**
         * Starts the screen in edit mode by putting MODIFY as "true". The nullable level bounds
         * become null string extras when absent, so onCreate falls back to "0" and "1". The modify
         * counts arrive as strings and become mEditAvatarCount and mEditNameCount.
         */
        fun modifyFamily(
            context: Context,
            name: String?,
            iconUrl: String?,
            bgUrl: String?,
            textColor: String?,
            announcement: String?,
            bottomTips: String?,
            coverPath: String?,
            fid: String?,
            joinModel: String?,
            joinLevel: String?,
            levelStart: Int?,
            levelEnd: Int?,
            avatarEditTip: String?,
            nameEditTip: String?,
            avatarModifyConfirmTip: String?,
            nameModifyConfirmTip: String?,
            avatarModifyTimes: Int,
            nameModifyTimes: Int,
            buttonName: String?
        ) {
            val intent = Intent(context, CreateFamilyActivity::class.java)
            intent.putExtra(FAMILY_NAME, name)
            intent.putExtra(FAMILY_TAG_ICON_URL, iconUrl)
            intent.putExtra(FAMILY_TAG_BG_URL, bgUrl)
            intent.putExtra(FAMILY_TEXT_COLOR, textColor)
            intent.putExtra(FAMILY_ANNOUNCEMENT, announcement)
            intent.putExtra(COVER_PATH, coverPath)
            intent.putExtra(MODIFY, "true")
            intent.putExtra(FAMILY_FID, fid)
            intent.putExtra(BOTTOM_TIPS, bottomTips)
            intent.putExtra(JOIN_MODEL, joinModel)
            intent.putExtra(AVATAR_EDIT_TIP, avatarEditTip)
            intent.putExtra(NAME_EDIT_TIP, nameEditTip)
            intent.putExtra(AVATAR_UPDATE_CONFIRM_TIP, avatarModifyConfirmTip)
            intent.putExtra(NAME_UPDATE_CONFIRM_TIP, nameModifyConfirmTip)
            intent.putExtra(AVATAR_MODIFY_COUNT, avatarModifyTimes.toString())
            intent.putExtra(NAME_MODIFY_COUNT, nameModifyTimes.toString())
            intent.putExtra(JOIN_MODEL, joinModel)
            intent.putExtra(JOIN_LEVEL, joinLevel)
            intent.putExtra(LEVEL_START, levelStart?.toString())
            intent.putExtra(LEVEL_END, levelEnd?.toString())
            intent.putExtra(BUTTON_TEXT, buttonName)
            context.startActivity(intent)
        }
    }

    override fun asyncObserver(): Boolean {
        return false
    }

    /**
     * Returns true only for a RoomMessage whose type is 59, 132 or 133; any other object,
     * including null, gives false.
     */
    override fun getSupportedEventTypes(event: Any?): Boolean {
        if (event !is RoomMessage) {
            return false
        }
        if (!(event.type == 59L || event.type == 132L || event.type == 133L)) {
            return false
        }
        return true
    }

    /**
     * Type 132 opens FamilyHomeActivity with the message content as its argument and then finishes
     * this screen; types 133 and 59 only finish it. Both paths go through runOnUiThread, so
     * starting the activity and calling finish happen on the main thread whatever thread delivers
     * the event.
     */
    override fun handleEvent(event: Any?) {
        if (event is RoomMessage) {
            if (event.type == 132L) {
                this.runOnUiThread {
                    FamilyHomeActivity.start(
                        this@CreateFamilyActivity,
                        (event as RoomMessage).content,
                        "CreateFamilySuccess"
                    )
                    this@CreateFamilyActivity.finish()
                }
            } else if (event.type == 133L || event.type == 59L) {
                this.runOnUiThread { this@CreateFamilyActivity.finish() }
            }
        }
    }

    override fun handleError(throwable: Throwable?) {
    }

    /**
     * Checks the cover before the name, so with both missing only the cover toast appears. The
     * announcement may be empty.
     */
    private fun canCommit(): Boolean {
        if (mCoverPath.isEmpty()) {
            ToastUtils.showShort(this, this.getString(ResourceIds3.family_cover_required))
            return false
        }
        if (binding.secondInput.text.toString().isEmpty()) {
            ToastUtils.showShort(this, this.getString(ResourceIds3.family_name_required))
            return false
        }
        return true
    }

    /**
     * Must run after binding is inflated and the intent fields are read, because it builds the tag
     * preview, the level title and the mode subtitle from those fields.
     */
    private fun init() {
        binding.familyTag.setFamilyTagInfo(mFamilyIconUrl, mFamilyTagBgUrl, mFamilyName, mFamilyTextColor)
        binding.titleText.text = "Lv.${mSelectedJoinLevel}"
        binding.tagSubtitle.text = mSelectedJoinMode?.label ?: ""
        binding.hexAvatar?.setOnClickListener {
            familyIconClick()
        }
        // The counter starts at "0". initFamilyData later calls setText, which fires the watcher
        // below, so a passed name such as "Abc" shows a count of 3.
        binding.summaryText.text = getString(ResourceIds3.family_name_count_format).format(Locale.US, "0")
        binding.secondInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Keeps the family tag preview in step with the typed name on every change.
                binding.familyTag.setFamilyTagName(s.toString())
                binding.summaryText.text =
                    getString(ResourceIds3.family_name_count_format).format(Locale.US, (s?.length).toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.labelText?.text = getString(ResourceIds3.family_announcement_count_format).format(Locale.US, "0")
        binding.inputField.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.labelText.text =
                    getString(ResourceIds3.family_announcement_count_format).format(Locale.US, (s?.length).toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.headerLayout.setOnClickListener {
            popJoinMode()
        }
        binding.tagLayout.setOnClickListener {
            popJoinLevel()
        }
        // Edit mode makes both text fields non-focusable so they cannot be typed in. The name is
        // changed through summaryIcon or secondDivider, and the announcement through valueText or
        // divider. tagIcon opens the disband dialog.
        if (mModify) {
            binding.tagIcon.visibility = View.VISIBLE
            binding.tagIcon.setOnClickListener {
                popDisBandFamilyDialog()
            }
            binding.contentLayout.visibility = View.GONE
            binding.arrowImage.visibility = View.VISIBLE
            // The tip is used as a format string with the remaining count as its argument. For
            // example, "%s left" with count "2" gives "2 left". A tip with "%d" throws because the
            // count is a String, so the catch shows the raw tip instead.
            if (!TextUtils.isEmpty(mEditNameTip)) {
                try {
                    binding.badgeText.text =
                        String.format(mEditNameTip!!, mEditNameCount)
                } catch (ex: Exception) {
                    binding.badgeText.text = mEditNameTip
                }
                binding.badgeText.visibility = View.VISIBLE
            } else {
                binding.badgeText.visibility = View.GONE
            }
            // When the avatar tip is empty, footerText keeps whatever visibility the layout gave
            // it, because there is no else branch here.
            if (!TextUtils.isEmpty(mEditAvatarTip)) {
                try {
                    binding.footerText.text =
                        String.format(mEditAvatarTip!!, mEditAvatarCount)
                } catch (ex: Exception) {
                    binding.footerText.text = mEditAvatarTip
                }
                binding.footerText.visibility = View.VISIBLE
            }
            binding.secondInput.isFocusable = false
            binding.secondInput.isFocusableInTouchMode = false
            binding.summaryIcon.visibility = View.VISIBLE
            binding.secondDivider.visibility = View.VISIBLE
            binding.summaryIcon.setOnClickListener {
                CommonUtils.logDebug("ClickDebug", "ModifyNameClick")
                modifyFamilyNameClick()
            }
            binding.secondDivider.setOnClickListener {
                CommonUtils.logDebug("ClickDebug", "ModifyNameClick")
                modifyFamilyNameClick()
            }
            binding.inputField.isFocusable = false
            binding.inputField.isFocusableInTouchMode = false
            binding.valueText.visibility = View.VISIBLE
            binding.divider.visibility = View.VISIBLE
            binding.valueText.setOnClickListener {
                modifyFamilyAnnouncementClick()
            }
            binding.divider.setOnClickListener {
                modifyFamilyAnnouncementClick()
            }
        } else {
            // Create mode makes the fields editable, hides the edit affordances and clears the
            // listeners that edit mode would have set.
            binding.secondDivider.visibility = View.GONE
            binding.divider.visibility = View.GONE
            binding.tagIcon.visibility = View.INVISIBLE
            binding.arrowImage.visibility = View.GONE
            binding.secondInput.isFocusable = true
            binding.secondInput.isFocusableInTouchMode = true
            binding.summaryIcon.visibility = View.GONE
            binding.summaryIcon.setOnClickListener(null)
            binding.inputField.isFocusable = true
            binding.inputField.isFocusableInTouchMode = true
            binding.valueText.visibility = View.GONE
            binding.valueText.setOnClickListener(null)
            binding.badgeText.visibility = View.GONE
        }
        // The cover image acts as the back control.
        binding.coverImage.setOnClickListener {
            onBackPressed()
        }
        // The commit button first shows a confirm/cancel notice and passes a CommitConfirmCallback
        // that holds this activity.
        binding.bottomText.setOnClickListener {
            DialogHelper.showNoticeDialog(
                this,
                this.getString(ResourceIds3.family_create_confirm),
                "",
                this.getString(ResourceIds3.confirm),
                this.getString(ResourceIds3.cancel),
                CommitConfirmCallback(this)
            )
        }
        binding.bottomText.text = mButtonText
        // Runs last so its setText calls pass through the watchers installed above, which update
        // the counters and the tag preview.
        initFamilyData()
    }

    /**
     * Fills only the values that are non-empty; empty ones leave the layout defaults in place. The
     * existing cover is loaded from its URL as a rounded drawable into hexAvatar.
     */
    private fun initFamilyData() {
        if (!TextUtils.isEmpty(mCoverPath)) {
            ImageLoader.loadRoundedUrlActivityCallback(
                this,
                mCoverPath,
                object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        binding.hexAvatar?.setImageDrawable(resource)
                    }
                },
                8
            )
        }
        if (!TextUtils.isEmpty(mFamilyName)) {
            binding.secondInput.setText(mFamilyName)
        }
        if (!TextUtils.isEmpty(mFamilyAnnouncement)) {
            binding.inputField.setText(mFamilyAnnouncement)
        }
        if (!TextUtils.isEmpty(mTips)) {
            binding.tipsText.setText(mTips)
        }
    }

    /**
     * Opens an edit dialog with the fid and the current announcement. On confirm, only the visible
     * field is updated; mFamilyAnnouncement is not changed.
     */
    private fun modifyFamilyAnnouncementClick() {
        DialogHelper.showAvatarEditDialog(
            this,
            mFid,
            binding.inputField.text.toString(),
            false,
            object : CommonDialogs.InputDialogCallback {
                override fun dismiss(url: String?, b: Boolean) {}
                override fun comfirm(content: String?, commit: Boolean) {
                    binding.inputField.setText(content)
                }
            })
    }

    /**
     * Refuses when the remaining rename count is 0 or less. For example, with count "1" the dialog
     * opens; a confirm then lowers the count to "0" and refreshes the badge, so the next click
     * shows the limit toast.
     */
    private fun modifyFamilyNameClick() {
        if (mEditNameCount.toInt() <= 0) {
            ToastUtils.showShort(this, this.getString(ResourceIds3.name_modify_limit_reached))
        } else {
            // The same formatting fallback as in init: if String.format throws, the unformatted
            // tip is passed to the dialog.
            var tip = try {
                String.format(mEditNameTip!!, mEditNameCount)
            } catch (ex: Exception) {
                mEditNameTip
            }
            DialogHelper.showFamilyCreateDialog(
                this, mFid, mFamilyName, mFamilyIconUrl, mFamilyTagBgUrl, mFamilyTextColor, mEditNameConfirmTip, tip, mEditNameCount.toInt(),
                this.getString(ResourceIds3.confirm),
                this.getString(ResourceIds3.cancel),
                object : CommonDialogs.InputDialogCallback {
                    override fun dismiss(url: String?, b: Boolean) {}
                    // The returned text is always written to the field, but mFamilyName changes
                    // only for non-empty content. The count never drops below "0".
                    override fun comfirm(content: String?, commit: Boolean) {
                        binding.secondInput.setText(content)
                        if (!TextUtils.isEmpty(content)) {
                            mFamilyName = content!!
                        }
                        if (!TextUtils.isEmpty(mEditNameTip)) {
                            mEditNameCount = if (mEditNameCount.toInt() > 0) {
                                (mEditNameCount.toInt() - 1).toString()
                            } else {
                                "0"
                            }
                            try {
                                binding.badgeText.text =
                                    String.format(mEditNameTip!!, mEditNameCount)
                            } catch (ex: Exception) {
                                binding.badgeText.text = mEditNameTip
                            }
                            binding.badgeText.visibility = View.VISIBLE
                        } else {
                            binding.badgeText.visibility = View.GONE
                        }
                    }
                })
        }
    }

    /**
     * Called only after canCommit passes. The join mode value defaults to "0" when no mode is set.
     * Any non-empty server message is toasted before branching, so both failure and success text
     * appear. Response code 20001 opens the recharge sheet. An ok response posts a RoomMessage
     * carrying the new fid; a null fid is sent as the text "null". Errors are only printed.
     */
    fun commitClick() {
        if (this.canCommit()) {
            val observable: Observable<BasicResponse<FamilyResult>> = FamilyApiImpl.get().createFamily(
                mCoverPath,
                binding.secondInput.text.toString(),
                binding.inputField.text.toString(),
                (mSelectedJoinMode?.value ?: "0").toString(),
                mSelectedJoinLevel
            )
            addDisposable(observable.subscribe({ response: BasicResponse<FamilyResult>? ->
                if (response != null) {
                    if (!TextUtils.isEmpty(
                            response.message
                        )
                    ) {
                        ToastUtils.showShort(
                            this@CreateFamilyActivity,
                            response.message
                        )
                    }
                    if (response.code == 20001) {
                        this@CreateFamilyActivity.popBottomRechargeView()
                    } else if (response.isOk) {
                        mCreateFinish = true
                        EventBus.getInstance().post(
                            RoomMessage.forContent(
                                response.data?.fid.toString()
                            )
                        )
                    }
                }
            }) { obj: Throwable -> obj.printStackTrace() })
        }
    }

    /**
     * Shows the loading dialog first. This method dismisses it only on a request error; otherwise
     * notifyUploadResult dismisses it.
     */
    private fun doPost(path: String) {
        mLoadingDialog = DialogHelper.showLoadingDialog(this, this.getString(ResourceIds3.uploading), false)
        val options = BitmapFactory.Options()
        // Decodes bounds only, which fills outWidth and outHeight without loading pixels. If the
        // file cannot be decoded, both stay -1 and are sent as "-1".
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val bizParam = BizParam()
        bizParam.setHeight(options.outHeight.toString())
        bizParam.setWidth(options.outWidth.toString())
        bizParam.setRoomId(GeneralPreference.getFunId())
        // The image size and the id from GeneralPreference.getFunId are sent as JSON together with
        // "jpg" to postFamilyIcon. The reply carries the endpoint, STS token, bucket and object
        // keys that uploadImageImpl uses.
        val postParams: String = Gson().toJson(bizParam)
        val observable =
            UploadOSSApiImpl.get().postFamilyIcon("jpg", postParams)
        addDisposable(observable.subscribe({ info: ResultLimitedInfo? ->
            if (info != null) {
                this@CreateFamilyActivity.uploadImageImpl(info, path)
            }
        }) { throwable: Throwable ->
            throwable.printStackTrace()
            if (mLoadingDialog != null) {
                mLoadingDialog!!.dismiss()
            }
        })
    }

    /**
     * Runs after a crop result. It does nothing if the crop left no file. In edit mode a confirm
     * dialog showing the avatar tips and remaining count comes first; in create mode the upload
     * starts directly.
     */
    private fun setProfile() {
        val file =
            File(getAppDirPrivate("user/profile.jpg"))
        if (file.exists()) {
            if (mModify) {
                DialogHelper.showFileDialog(
                    this,
                    file,
                    this.getString(ResourceIds3.family_avatar_update_title),
                    mEditAvatarConfirmTip,
                    mEditAvatarTip,
                    mEditAvatarCount.toInt(),
                    this.getString(ResourceIds3.confirm),
                    this.getString(ResourceIds3.cancel),
                    object : CommonDialogs.ConfirmCancelCallback {
                        override fun confirm() {
                            doPost(file.absolutePath)
                        }

                        override fun cancel() {}
                    })
            } else {
                doPost(file.absolutePath)
            }
        }
    }

    /**
     * Deletes any earlier profile.jpg so that setProfile's exists check reflects only this crop; a
     * fresh user directory is created if it is missing. The crop is fixed at 1:1, capped at
     * 640×640, with freestyle off. The result comes back to onActivityResult under
     * UCrop.REQUEST_CROP.
     */
    private fun startUCrop(uri: Uri?) {
        if (uri != null) {
            val profileFile =
                File(getAppDirPrivate("user/profile.jpg"))
            val userDir =
                File(getAppDirPrivate("user"))
            if (!userDir.exists()) {
                userDir.mkdirs()
            } else {
                if (profileFile.exists()) {
                    profileFile.delete()
                }
            }
            val options = UCrop.Options()
            options.setToolbarColor(
                ContextCompat.getColor(
                    this.applicationContext,
                    ResourceIds2.colorPrimary
                )
            )
            options.setStatusBarColor(
                ContextCompat.getColor(
                    this.applicationContext,
                    ResourceIds2.colorPrimary
                )
            )
            options.setFreeStyleCropEnabled(false)
            val destinationUri: Uri? = Uri.fromFile(profileFile)
            if (destinationUri != null) {
                UCrop.of(uri, destinationUri)
                    .withAspectRatio(1f, 1f)
                    .withMaxResultSize(640, 640)
                    .withOptions(options)
                    .start(this)
            }
        }
    }

    /**
     * Builds cache-based paths. For example, with a cache dir of "/c", append "user" gives
     * "/c/masti/user/".
     */
    private fun getAppDirPrivate(append: String): String {
        return getAvailableStoragePathPrivateCache() + append + "/"
    }

    /**
     * Prefers the external cache dir when storage reports "mounted" and that dir is non-null;
     * otherwise it uses the internal cacheDir.
     */
    private fun getAvailableStoragePathPrivateCache(): String {
        var f: File? = null
        if ("mounted" == Environment.getExternalStorageState()) {
            f = externalCacheDir
        }
        if (f == null) {
            f = cacheDir
        }
        return f?.getAbsolutePath() + "/masti/"
    }

    /**
     * Builds an OSS client from the reply's endpoint and STS credentials and creates one
     * Completable per object key. Completable.merge completes only after every put completes, and
     * it errors on the first failure. An empty key list completes at once and reports success.
     * Work runs on the io scheduler, and the outcome is reported on the main thread to
     * notifyUploadResult: 1 on success, or 2 with the error message on failure.
     */
    private fun uploadImageImpl(info: ResultLimitedInfo, path: String) {
        val endpoint: String? = info.endpoint
        val accessKeyId: String? = info.ossSTSToken?.stsAccessKey
        val accessKeySecret: String? = info.ossSTSToken?.stsAccessKeySecret
        val sessionToken: String? = info.ossSTSToken?.securityToken
        val ossClient: OSSClient? = OssClientFactory.createOssClient(
            this,
            endpoint,
            accessKeyId,
            accessKeySecret,
            sessionToken
        )
        val bucketName: String? = info.bucket
        val list: MutableList<Completable> = ArrayList()
        val size: Int = info.objectKeys!!.size
        for (i in 0 until size) {
            val objectKey = info.objectKeys!![i]
            list.add(
                Completable.create { e: CompletableEmitter ->
                    this@CreateFamilyActivity.uploadImageImplEmit(
                        bucketName,
                        objectKey,
                        path,
                        info,
                        ossClient,
                        e
                    )
                })
        }
        addDisposable(Completable.merge(list)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                notifyUploadResult(path, info.uploadId, 1, "")
            }) { e: Throwable ->
                notifyUploadResult(path, info.uploadId, 2, e.message ?: "")
                e.printStackTrace()
            })
    }

    /**
     * Runs on the io thread, where putObject blocks. The callback parameters are attached unless
     * info.noCallBack is set, while the callback vars are always attached. A 200 status alone is
     * not enough: the object must also pass doesObjectExist before mCoverPath takes the key and
     * the emitter completes.
     */
    private fun uploadImageImplEmit(bucketName: String?, objectKey: String, path: String?,
        info: ResultLimitedInfo, ossClient: OSSClient?, e: CompletableEmitter
    ) {
        try {
            val put = PutObjectRequest(bucketName, objectKey, path)
            if (!info.noCallBack) {
                put.setCallbackParam(OssCallbackParams())
            }
            put.setCallbackVars(UploadIdParams(info))
            val putResult = ossClient!!.putObject(put)
            if (putResult.statusCode == 200) {
                Log.d("OssUploadDebug", "Code 200 imageKey : $objectKey")
                if (ossClient.doesObjectExist(bucketName, objectKey)) {
                    mCoverPath = objectKey
                    e.onComplete()
                } else {
                    e.onError(Throwable("File not exist"))
                }
            } else {
                e.onError(Throwable("Not Post Success : " + putResult.statusCode))
            }
        } catch (ex: Exception) {
            // After merge fails or is disposed, the emitter is already disposed. In RxJava 2,
            // calling onError on it then would route the error to the global handler, so it is
            // skipped.
            if (!e.isDisposed) {
                e.onError(ex)
            }
        }
    }

    /**
     * retry(3) resubscribes up to three more times, so the notice is sent at most four times.
     */
    private fun notifyUploadResult(path: String, uploadId: String, callBackResult: Int, message: String) {
        val observable =
            UploadOSSApiImpl.get().postFamilyImageResultNotice(uploadId, callBackResult, message)
                .retry(3)
        addDisposable(observable.subscribe(
            { result: NoticeResult? ->
                if (result?.isResult == true) {
                    mCoverPath = result.getUrl()
                    if (callBackResult == 1 && !TextUtils.isEmpty(path)) {
                        // Edit mode also saves the new cover URL through updateFamily, passing
                        // only the URL and fid. After that answer, it shows the local file and
                        // lowers the avatar allowance, never below 0. For example, count "2" with
                        // tip "%s" leaves "1" in the footer.
                        if (mModify) {
                            FamilyApiImpl.get().updateFamily(
                                result.getUrl(),
                                null,
                                null,
                                null,
                                mFid,
                                null,
                                null
                            )
                                .subscribe(
                                    { obj: BasicResponse<FamilyResult>? ->
                                        ImageLoader.loadFile(
                                            this,
                                            File(path),
                                            binding.hexAvatar
                                        )
                                        binding.arrowImage.visibility = View.VISIBLE
                                        if (!TextUtils.isEmpty(mEditAvatarTip)) {
                                            if (mEditAvatarCount.toInt() > 0) {
                                                mEditAvatarCount = (mEditAvatarCount.toInt() - 1).toString()
                                            }
                                            try {
                                                binding.footerText.text =
                                                    String.format(mEditAvatarTip!!, mEditAvatarCount)
                                            } catch (ex: Exception) {
                                                binding.footerText.text = mEditAvatarTip
                                            }
                                        }
                                    }
                                ) { obj: Throwable -> obj.printStackTrace() }
                        } else {
                            ImageLoader.loadFile(this, File(path), binding.hexAvatar)
                            binding.arrowImage.visibility = View.VISIBLE
                        }
                    }
                }
                // The loading dialog opened in doPost is dismissed here on every outcome of the
                // notice, success or error.
                if (mLoadingDialog != null) {
                    mLoadingDialog!!.dismiss()
                }
            }) { throwable: Throwable ->
            throwable.printStackTrace()
            if (mLoadingDialog != null) {
                mLoadingDialog!!.dismiss()
            }
        })
    }

    /**
     * The avatar limit applies only in edit mode; create mode ignores mEditAvatarCount.
     */
    private fun familyIconClick() {
        if (mModify && mEditAvatarCount.toInt() <= 0) {
            ToastUtils.showShort(this, this.getString(ResourceIds3.avatar_modify_limit_reached))
        } else {
            // The picker opens only after the storage permission is granted; a denial or an error
            // shows a toast.
            val observable = PermissionRequester(this).requestPermission(
                AppUtils.getStoragePermission("img")
            )
            observable.subscribe(
                { isGood: Boolean? ->
                    if (isGood == true) {
                        var intent = Intent(Intent.ACTION_PICK, null)
                        intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*"
                        )
                        // ACTION_PICK on external images is tried first. If no app handles it,
                        // ACTION_GET_CONTENT is tried. If neither resolves, nothing happens. Both
                        // use request code 1, which onActivityResult routes to the cropper.
                        try {
                            startActivityForResult(intent, 1)
                        } catch (ee: ActivityNotFoundException) {
                            intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.type = "image/*"
                            try {
                                startActivityForResult(intent, 1)
                            } catch (eee: ActivityNotFoundException) {
                            }
                        }
                    } else {
                        ToastUtils.showShort(
                            this,
                            "No Permission"
                        )
                    }
                }
            ) { throwable: Throwable -> ToastUtils.showShort(this, "No Permission") }
        }
    }

    /**
     * Guarded by isRapidClick. A previous RechargeView is destroyed before a new one is built, so
     * only one is kept. The fully qualified utils.DialogHelper is a different class from the
     * imported ui.base.view.DialogHelper.
     */
    private fun popBottomRechargeView() {
        if (!CommonUtils.isRapidClick()) {
            if (mInflater == null) {
                mInflater = LayoutInflater.from(this)
            }
            val util =
                com.prilelor.livevoice.utils.DialogHelper()
            if (mRechargeView != null) {
                mRechargeView!!.destroy()
            }
            mRechargeView = RechargeView(this, util, "IMChat", object : RechargeView.RechargeListener {
                override fun success(s: Int, ss: Int) {
                    // A successful recharge is reported through UsageApiImpl and then confirmed
                    // with a single-button dialog.
                    UsageApiImpl.get()
                        .report(this@CreateFamilyActivity, "event_recharge_success", GeneralPreference.getFunId())
                    DialogHelper.showMultiButtonDialog(
                        this@CreateFamilyActivity,
                        this@CreateFamilyActivity.getString(ResourceIds3.recharge_success_title),
                        this@CreateFamilyActivity.getString(ResourceIds3.recharge_success_message),
                        this@CreateFamilyActivity.getString(ResourceIds3.ok),
                        "",
                        DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> dialog.dismiss() }, true
                    )
                }
                override fun failed() {
                    DialogHelper.showMultiButtonDialog(
                        this@CreateFamilyActivity,
                        this@CreateFamilyActivity.getString(ResourceIds3.recharge_failed_title),
                        this@CreateFamilyActivity.getString(ResourceIds3.recharge_failed_message),
                        this@CreateFamilyActivity.getString(ResourceIds3.ok),
                        "",
                        DialogInterface.OnClickListener { dialog: DialogInterface, which: Int -> dialog.dismiss() }, true
                    )
                }
            })
            util.showSimpleDialog(this, mRechargeView, true)
        }
    }

    /**
     * Shows DisbandFamilyView for mFid inside a utils.DialogHelper dialog, guarded against rapid
     * clicks.
     */
    private fun popDisBandFamilyDialog() {
        if (!CommonUtils.isRapidClick()) {
            val util =
                com.prilelor.livevoice.utils.DialogHelper()
            util.showSimpleDialog(
                this,
                DisbandFamilyView(this, mFid, util),
                true
            )
        }
    }

    /**
     * The picker is bounded by mLevelStart and mLevelEnd and preselects mSelectedJoinLevel. Each
     * selection updates the title and the stored level. In edit mode it also sends updateFamily
     * with only the fid and level, whose reply is ignored; in create mode the level waits for
     * commit.
     */
    private fun popJoinLevel() {
        if (!CommonUtils.isRapidClick()) {
            val util =
                com.prilelor.livevoice.utils.DialogHelper()
            val level = LevelPickerView(
                this,
                mLevelStart.toInt(),
                mLevelEnd.toInt(),
                mSelectedJoinLevel.toInt(),
                util,
                object : LevelPickerView.LevelSelectListener {
                    override fun selected(label: String, level: Int) {
                        binding.titleText.text = label
                        mSelectedJoinLevel = level.toString()
                        if (mModify) {
                            addDisposable(
                                FamilyApiImpl.get()
                                    .updateFamily(
                                        null,
                                        null,
                                        null,
                                        null,
                                        mFid,
                                        null,
                                        level.toString()
                                    )
                                    .subscribe(
                                        { obj: BasicResponse<FamilyResult>? -> },
                                        { obj: Throwable -> obj.printStackTrace() })
                            )
                        }
                    }
                }
            )
            util.showSimpleDialog(this, level, true)
        }
    }

    /**
     * Same pattern as popJoinLevel. The chosen mode replaces mSelectedJoinMode and its label. In
     * edit mode only its value is sent, or "0" when the mode is null.
     */
    private fun popJoinMode() {
        if (!CommonUtils.isRapidClick()) {
            val util =
                com.prilelor.livevoice.utils.DialogHelper()
            val view = JoinModeView(
                this, util, mSelectedJoinMode,
                object : JoinModeView.JoinModeListener {
                    override fun selected(mode: FamilyJoinMode) {
                        mSelectedJoinMode = mode
                        binding.tagSubtitle.text = mSelectedJoinMode?.label ?: ""
                        if (mModify) {
                            addDisposable(
                                FamilyApiImpl.get()
                                    .updateFamily(
                                        null,
                                        null,
                                        null,
                                        null,
                                        this@CreateFamilyActivity.mFid,
                                        (mSelectedJoinMode?.value ?: "0").toString(),
                                        null
                                    )
                                    .subscribe(
                                        { obj: BasicResponse<FamilyResult>? -> },
                                        { obj: Throwable -> obj.printStackTrace() })
                            )
                        }
                    }
                }
            )
            util.showSimpleDialog(this, view, true)
        }
    }

    /**
     * A cancel returns before any routing, and so does a UCrop error. Request code 1 carries the
     * picked image to the cropper. UCrop.REQUEST_CROP and code 3 both go to setProfile. super runs
     * only when neither early return was taken.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_CANCELED) {
            return
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data!!)
            return
        }
        when (requestCode) {
            1 -> if (data != null && data.data != null) {
                if (data.data!!.toString().startsWith("file://")) {
                    startUCrop(
                        uriFromFile(
                            this.applicationContext,
                            File(
                                data.data!!.toString()
                                    .replace("file://", "")
                            )
                        )
                    )
                } else {
                    startUCrop(data.data)
                }
            }
            UCrop.REQUEST_CROP -> {
                this.setProfile()
            }
            3 -> {
                this.setProfile()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The status bar is made transparent with light-bar icons and a fullscreen layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = this.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        var statusBarHeight: Int
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT
        binding = FamilyProfileBinding.inflate(layoutInflater)
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        // bottomDivider's height is set to the status bar height before setContentView, so the
        // first layout pass uses it without a requestLayout call.
        val params: ViewGroup.LayoutParams? = binding.bottomDivider.getLayoutParams()
        if (params != null) {
            params.height = statusBarHeight
        }
        this.setContentView(binding.root)
        // Registered before the extras are read; the matching unregister is in onDestroy.
        EventBus.getInstance().register(this)
        mEditNameTip = this.intent.getStringExtra(NAME_EDIT_TIP)
        mEditAvatarTip = this.intent.getStringExtra(AVATAR_EDIT_TIP)
        mEditNameCount = this.intent.getStringExtra(NAME_MODIFY_COUNT) ?: "0"
        mEditAvatarCount = this.intent.getStringExtra(AVATAR_MODIFY_COUNT) ?: "0"
        mEditNameConfirmTip = this.intent.getStringExtra(NAME_UPDATE_CONFIRM_TIP)
        mEditAvatarConfirmTip = this.intent.getStringExtra(AVATAR_UPDATE_CONFIRM_TIP)
        mLevelStart = this.intent.getStringExtra(LEVEL_START) ?: "0"
        mLevelEnd = this.intent.getStringExtra(LEVEL_END) ?: "1"
        // With no JOIN_LEVEL extra, as in createFamily, the selected level starts at levelStart.
        mSelectedJoinLevel = this.intent.getStringExtra(JOIN_LEVEL) ?: mLevelStart
        mFamilyName = this.intent.getStringExtra(FAMILY_NAME) ?: ""
        mFamilyIconUrl = this.intent.getStringExtra(FAMILY_TAG_ICON_URL) ?: ""
        mFamilyTagBgUrl = this.intent.getStringExtra(FAMILY_TAG_BG_URL) ?: ""
        mFamilyTextColor = this.intent.getStringExtra(FAMILY_TEXT_COLOR) ?: ""
        mFamilyAnnouncement = this.intent.getStringExtra(FAMILY_ANNOUNCEMENT) ?: ""
        mCoverPath = this.intent.getStringExtra(COVER_PATH) ?: ""
        mButtonText = this.intent.getStringExtra(BUTTON_TEXT) ?: this.getString(ResourceIds3.family_create_button)
        mCreateFinish = false
        mFid = this.intent.getStringExtra(FAMILY_FID) ?: ""
        mTips = this.intent.getStringExtra(BOTTOM_TIPS) ?: ""
        // createFamily passes no JOIN_MODEL, so create mode starts with model "2".
        mSelectedJoinModel = this.intent.getStringExtra(JOIN_MODEL) ?: "2"
        mModify = !TextUtils.isEmpty(this.intent.getStringExtra(MODIFY)) && this.intent.getStringExtra(
            MODIFY
        ) == "true"
        if (mModify) {
            binding.headerTitle?.text = this.getString(ResourceIds3.family_edit_title)
        } else {
            binding.headerTitle?.text = this.getString(ResourceIds3.family_create_title)
        }
        // mSelectedJoinMode is still null in a new instance, so this maps "1" to value 1 and "2"
        // to value 2, each with its localised label.
        if (mSelectedJoinMode == null) {
            if (mSelectedJoinModel == "1") {
                mSelectedJoinMode = FamilyJoinMode()
                mSelectedJoinMode?.value = 1
                mSelectedJoinMode?.label = this.getString(ResourceIds3.family_join_mode_one)
            } else if (mSelectedJoinModel == "2") {
                mSelectedJoinMode = FamilyJoinMode()
                mSelectedJoinMode?.value = 2
                mSelectedJoinMode?.label = this.getString(ResourceIds3.family_join_mode_two)
            }
        }
        // Runs last because init reads every field set above.
        init()
    }

    override fun onDestroy() {
        EventBus.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Requests the soft keyboard for view with SHOW_FORCED. Any exception is printed and the
     * method returns.
     */
    fun showKeyboard(view: View) {
        try {
            val inputMethodManager: InputMethodManager
            inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
    }

    /**
     * Hides the keyboard using the view's application window token, and only when the input method
     * manager reports active.
     */
    fun hideKeyboard(view: View) {
        try {
            val inputMethodManager: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (inputMethodManager.isActive) {
                inputMethodManager.hideSoftInputFromWindow(view.applicationWindowToken, 0)
            }
            return
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On Android N and above it returns a FileProvider content URI under the authority packageName
     * + ".provider". FileProvider throws IllegalArgumentException for a file outside its
     * configured roots, which becomes null here. Older versions get a plain file URI.
     */
    fun uriFromFile(context: Context, file: File): Uri? {
        return if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
            try {
                FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName
                            + ".provider",
                    file
                )
            } catch (e: IllegalArgumentException) {
                return null
            }
        } else {
            Uri.fromFile(file)
        }
    }
}
