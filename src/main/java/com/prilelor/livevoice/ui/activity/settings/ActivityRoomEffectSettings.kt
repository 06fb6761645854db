/*
 * Shows a list of room effect and broadcast switches, seeds each from stored preferences, and
 * handles a switch release by flipping it, reporting the change, showing a toast, saving it and
 * posting it. onCreate inflates the binding and then calls setBtnClick, which sets the initial
 * states and attaches one shared touch listener to every switch. That listener sends each release
 * to sendSwitchChange, which picks the key, label and switch by view id. One companion constant
 * serves as the preference key, the reported switchType and the bus message key for each switch.
 */
package com.prilelor.livevoice.ui.activity.settings

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import com.google.gson.Gson
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.ui.base.BaseActivity
import com.prilelor.livevoice.utils.AppUtils
import com.prilelor.livevoice.utils.GeneralPreference
import com.prilelor.livevoice.utils.ToastUtils
import bus.MessageBus
import app.event.model.RoomMessage
import resources.RelationStrings
import app.resources2.ResourceIds2
import app.ui.binding2.SwitchListBinding
import java.util.HashMap

class ActivityRoomEffectSettings : BaseActivity() {

    private lateinit var binding: SwitchListBinding

    /**
     * Each value is a stored preference key, so changing one makes the screen ignore flags already
     * saved under the old string and fall back to the defaults in setBtnClick.
     */
    companion object {
        val ENTER_ROOM_MESSAGE_TYPE: String = "enter_room_message"
        val ENTER_ROOM_QUARATRO_TYPE: String = "enter_room_quaratro"
        val ROOM_BIG_GIFT_TYPE: String = "room_big_gift"
        val ROOM_VECHICE_EFFECT_TYPE: String = "room_vechice_effect"
        val ROOM_GIFT_BROADCAST_TYPE: String = "room_gift_broadcast"
        val ROOM_GAME_BROADCAST_TYPE: String = "room_game_broadcast"
        val ROOM_FIGHTER_BROADCAST_TYPE: String = "room_fighter_broadcast"
        val ROOM_PK_BROADCAST_TYPE: String = "room_pk_broadcast"
        val ROOM_LUCKY_BAG_BROADCAST_TYPE: String = "room_lucky_bag_broadcast"
    }

    // Toggles the touched switch on release and always consumes the touch event
    private var OnSwitchClick =
        View.OnTouchListener { view: View, event: MotionEvent ->
            val action = event.action
            // Returning true for every action keeps the switch from toggling itself, so the flip
            // inside sendSwitchChange is the only change of state per release.
            if (action == MotionEvent.ACTION_UP) {
                sendSwitchChange(view)
            }
            true
        }

    /**
     * The new state is the inverse of the switch's current checked state, not anything read from
     * the event. Switch numbers do not follow the list order: the vehicle effect uses
     * settingSwitch9 and the fighter broadcast uses settingSwitch4. This id-to-switch mapping must
     * match the one in setBtnClick.
     */
    private fun sendSwitchChange(view: View) {
        var key = ""
        var content = ""
        var isOpen = false
        when (view.id) {
            ResourceIds2.enterRoomMessageId -> {
                key = ENTER_ROOM_MESSAGE_TYPE
                content = getString(RelationStrings.labelEnterRoomMessage)
                isOpen = !binding.settingSwitch1.isChecked
                binding.settingSwitch1.isChecked = isOpen
            }
            ResourceIds2.enterRoomQuaratroId -> {
                key = ENTER_ROOM_QUARATRO_TYPE
                content = getString(RelationStrings.labelEnterRoomQuaratro)
                isOpen = !binding.settingSwitch2.isChecked
                binding.settingSwitch2.isChecked = isOpen
            }
            ResourceIds2.roomBigGiftId -> {
                key = ROOM_BIG_GIFT_TYPE
                content = getString(RelationStrings.labelBigGift)
                isOpen = !binding.settingSwitch3.isChecked
                binding.settingSwitch3.isChecked = isOpen
            }
            ResourceIds2.roomVehicleEffectId -> {
                key = ROOM_VECHICE_EFFECT_TYPE
                content = getString(RelationStrings.labelVehicleEffect)
                isOpen = !binding.settingSwitch9.isChecked
                binding.settingSwitch9.isChecked = isOpen
            }
            ResourceIds2.roomGiftBroadcastId -> {
                key = ROOM_GIFT_BROADCAST_TYPE
                content = getString(RelationStrings.labelGiftBroadcast)
                isOpen = !binding.settingSwitch6.isChecked
                binding.settingSwitch6.isChecked = isOpen
            }
            ResourceIds2.roomGameBroadcastId -> {
                key = ROOM_GAME_BROADCAST_TYPE
                content = getString(RelationStrings.labelGameBroadcast)
                isOpen = !binding.settingSwitch5.isChecked
                binding.settingSwitch5.isChecked = isOpen
            }
            ResourceIds2.roomFighterBroadcastId -> {
                key = ROOM_FIGHTER_BROADCAST_TYPE
                content = getString(RelationStrings.labelFighterBroadcast)
                isOpen = !binding.settingSwitch4.isChecked
                binding.settingSwitch4.isChecked = isOpen
            }
            ResourceIds2.roomPkBroadcastId -> {
                key = ROOM_PK_BROADCAST_TYPE
                content = getString(RelationStrings.labelPkBroadcast)
                isOpen = !binding.settingSwitch8.isChecked
                binding.settingSwitch8.isChecked = isOpen
            }
            ResourceIds2.roomLuckyBagBroadcastId -> {
                key = ROOM_LUCKY_BAG_BROADCAST_TYPE
                content = getString(RelationStrings.labelLuckyBagBroadcast)
                isOpen = !binding.settingSwitch7.isChecked
                binding.settingSwitch7.isChecked = isOpen
            }
        }

        // For example, turning the big gift switch on reports JSON holding switchType
        // room_big_gift and status open. Because the map is a HashMap, the field order is not
        // fixed.
        val params: MutableMap<String, String> = HashMap()
        params["switchType"] = key
        params["status"] = if (isOpen) "open" else "close"
        UsageApiImpl.get().report(this, "event_room_effect_switch_status", Gson().toJson(params))

        // The open and close strings are format patterns, and the switch label fills them in. The
        // toast therefore names the effect that was changed.
        val statusStr =
            getString(if (isOpen) RelationStrings.formatOpen else RelationStrings.formatClose)
        ToastUtils.showShort(this, String.format(statusStr, content))
        // This saved flag is what setBtnClick reads the next time the screen is created.
        GeneralPreference.setBooleanPref(key, isOpen)
        // The bus message carries the same key and new state, and it is posted only after the
        // preference has been set.
        MessageBus.instance().post(RoomMessage.forJoin(isOpen, key))
    }

    /**
     * A saved value always takes precedence. With nothing saved, the enter room message, gift
     * broadcast and game broadcast switches start off on low-density screens and on elsewhere, and
     * the other six switches start on.
     */
    private fun setBtnClick() {
        binding.settingSwitch1.isChecked = GeneralPreference.getFlagPref(
            ENTER_ROOM_MESSAGE_TYPE,
            !AppUtils.isLowDensityScreen()
        )
        binding.settingSwitch2.isChecked = GeneralPreference.getFlagPref(ENTER_ROOM_QUARATRO_TYPE, true)
        binding.settingSwitch3.isChecked = GeneralPreference.getFlagPref(ROOM_BIG_GIFT_TYPE, true)
        binding.settingSwitch9.isChecked = GeneralPreference.getFlagPref(ROOM_VECHICE_EFFECT_TYPE, true)
        binding.settingSwitch6.isChecked = GeneralPreference.getFlagPref(
            ROOM_GIFT_BROADCAST_TYPE,
            !AppUtils.isLowDensityScreen()
        )
        binding.settingSwitch5.isChecked = GeneralPreference.getFlagPref(
            ROOM_GAME_BROADCAST_TYPE,
            !AppUtils.isLowDensityScreen()
        )
        binding.settingSwitch4.isChecked = GeneralPreference.getFlagPref(ROOM_FIGHTER_BROADCAST_TYPE, true)
        binding.settingSwitch8.isChecked = GeneralPreference.getFlagPref(ROOM_PK_BROADCAST_TYPE, true)
        binding.settingSwitch7.isChecked = GeneralPreference.getFlagPref(ROOM_LUCKY_BAG_BROADCAST_TYPE, true)

        // All nine switches share one listener, which tells them apart only by view id.
        binding.settingSwitch1.setOnTouchListener(OnSwitchClick)
        binding.settingSwitch2.setOnTouchListener(OnSwitchClick)
        binding.settingSwitch3.setOnTouchListener(OnSwitchClick)
        binding.settingSwitch9.setOnTouchListener(OnSwitchClick)
        binding.settingSwitch6.setOnTouchListener(OnSwitchClick)
        binding.settingSwitch5.setOnTouchListener(OnSwitchClick)
        binding.settingSwitch4.setOnTouchListener(OnSwitchClick)
        binding.settingSwitch8.setOnTouchListener(OnSwitchClick)
        binding.settingSwitch7.setOnTouchListener(OnSwitchClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be assigned here before setBtnClick touches any switch,
        // or access throws.
        binding = SwitchListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Closing needs no save step, because each toggle has already been saved when it happened.
        binding.iconImage.setOnClickListener { finish() }
        setBtnClick()
        // This runs after the switches are seeded and wired, on every creation of the screen.
        GeneralPreference.setRoomEffect("effect")
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }
}
