/*
 * Shows the SVIP settings screen. Three switches mirror the server's hide-visitor-record,
 * do-not-disturb and online-hidden flags, and several rows open other screens. onCreate loads the
 * settings first and only then sets the switches and attaches the listeners, so nothing but the
 * close icon responds until that load succeeds. A tap on a switch is taken by a touch listener,
 * which asks UserApiImpl for the opposite of the switch's current state. The switch flips only
 * after the server answers ok, so what is shown follows the server's reply, not the tap.
 */
package com.prilelor.livevoice.ui.activity.svip

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.prilelor.livevoice.model.bean.svip.SvipSettingInfo
import com.prilelor.livevoice.model.user.UserApiImpl
import com.prilelor.livevoice.ui.activity.ActivityStore
import com.prilelor.livevoice.ui.activity.ActivityVisitors
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import app.ui.binding2.SwitchSettingsBinding
import app.resources2.ResourceIds2
import action.ActionRouter
import io.reactivex.Observable

class ActivitySvipSettings : BaseActivity() {
    private lateinit var binding: SwitchSettingsBinding
    /**
     * AVOID_DISTURB, STEALTH and HIDE_VISITORS_RECORD are the modifyType codes sent to
     * updateSvipSettingInfo. The response handler matches them again to pick which switch to flip.
     */
    private val AVOID_DISTURB =
        1 //免扰模式
    private val STEALTH = 2 //隐身
    private var HIDE_VISITORS_RECORD =
        0 //隐藏"谁看过我"的访客记录

    /**
     * The listener returns true for every event, so the switch never handles the touch itself and
     * never toggles locally. Only ACTION_UP sends a request, so one tap sends one request.
     */
    private var OnSwitchClick: View.OnTouchListener =
        View.OnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                sendSwitchChange(view)
            }
            true
        }

    private fun gotoProfile() {
        // Opens the profile editor through an implicit action string, passing the current user id
        // from GeneralPreference as the userId extra.
        val intent = Intent("com.pelvefen.masti.EditProfile")
        intent.putExtra("userId", GeneralPreference.getUserId())
        intent.putExtras(Bundle())
        startActivity(intent)
    }

    /**
     * Maps the touched view's id to a modifyType and a requested value that inverts the switch's
     * checked state. Example: the first switch is checked, so modifyType is 1 and value is 0.
     */
    private fun sendSwitchChange(view: View) {
        var modifyType = -1
        // value is the switch's requested new state: 1 = on, 0 = off
        var value = -1
        val viewId: Int = view.id
        if (viewId == ResourceIds2.settings_second_switch) {
            modifyType = HIDE_VISITORS_RECORD
            value = if (binding.secondSwitch.isChecked()) 0 else 1
        } else if (viewId == ResourceIds2.settings_first_switch) {
            modifyType = AVOID_DISTURB
            value = if (binding.firstSwitch.isChecked()) 0 else 1
        } else if (viewId == ResourceIds2.settings_third_switch) {
            modifyType = STEALTH
            value = if (binding.thirdSwitch.isChecked()) 0 else 1
        }
        val o =
            UserApiImpl.updateSvipSettingInfo(modifyType, value)
        // On an ok response the matching switch is inverted from its current state, which matches
        // the value sent. A failed or not-ok response leaves the switch as it was, and errors are
        // only printed.
        o.subscribe(
            { basicResponse ->
                if (basicResponse != null && basicResponse.isOk()) {
                    if (modifyType == HIDE_VISITORS_RECORD) {
                        binding.secondSwitch.setChecked(!binding.secondSwitch.isChecked())
                    } else if (modifyType == AVOID_DISTURB) {
                        binding.firstSwitch.setChecked(!binding.firstSwitch.isChecked())
                    } else if (modifyType == STEALTH) {
                        binding.thirdSwitch.setChecked(!binding.thirdSwitch.isChecked())
                    }
                }
            }) { e -> e.printStackTrace() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SwitchSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.firstIcon.setOnClickListener { finish() }
        val o =
            UserApiImpl.getSvipSettingInfo()
        o.subscribe(
            { basicResponse ->
                if (basicResponse != null) {
                    if (basicResponse.isOk()) {
                        // A null response, a not-ok response or null data leaves every switch and
                        // row untouched.
                        val info = basicResponse.data as SvipSettingInfo?
                        if (info != null) {
                            // Each flag counts as on only when it equals 1; any other value shows
                            // the switch off.
                            binding.secondSwitch.setChecked(info.hideVisitorRecord == 1)
                            binding.firstSwitch.setChecked(info.avoidDisturbing == 1)
                            binding.thirdSwitch.setChecked(info.onlineHidden == 1)
                            // Touch listeners go on only after the switches hold the loaded state,
                            // so the first tap computes its value from server data.
                            binding.secondSwitch.setOnTouchListener(OnSwitchClick)
                            binding.firstSwitch.setOnTouchListener(OnSwitchClick)
                            binding.thirdSwitch.setOnTouchListener(OnSwitchClick)
                            binding.eighthRow.setOnClickListener {
                                ActivityVisitors.start(
                                    this@ActivitySvipSettings,
                                    GeneralPreference.getUserId(),
                                    "user_center"
                                )
                            }
                            binding.fifthRow.setOnClickListener {
                                // Started with FLAG_ACTIVITY_NEW_TASK through an implicit action
                                // string.
                                val intent = Intent("com.pelvefen.masti.UserPageRepaceBg")
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                            // The second and sixth rows call ActivityStore.start with the same
                            // arguments except the third, "2" versus "21".
                            binding.secondRow.setOnClickListener {
                                ActivityStore.start(
                                    this@ActivitySvipSettings,
                                    "",
                                    "2",
                                    "true",
                                    "SvipSettings"
                                )
                            }
                            binding.sixthRow.setOnClickListener {
                                ActivityStore.start(
                                    this@ActivitySvipSettings,
                                    "",
                                    "21",
                                    "true",
                                    "SvipSettings"
                                )
                            }
                            binding.seventhRow.setOnClickListener {
                                // The row listeners capture this loaded info, so the privilege and
                                // ban actions use the targets from this response. They are passed
                                // to ActionRouter as received, with an empty final argument.
                                ActionRouter.startTarget(
                                    this@ActivitySvipSettings,
                                    info.otherPrivilegeAction,
                                    ""
                                )
                            }
                            binding.thirdRow.setOnClickListener { gotoProfile() }
                            binding.firstRow.setOnClickListener {
                                ActionRouter.startTarget(
                                    this@ActivitySvipSettings,
                                    info.banAccountAction,
                                    ""
                                )
                            }
                        }
                    }
                }
            }) { e -> e.printStackTrace() }
    }
}
