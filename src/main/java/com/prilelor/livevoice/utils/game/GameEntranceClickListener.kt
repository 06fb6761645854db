/*
 * Turns a tap on one room entrance into an action: it reports analytics, then dispatches on the
 * entrance's gameType and, when no numeric type matches, on its name. Most branches post a
 * RoomMessage on AppEventBus, send a room command, open an activity, call GameApiImpl, or route an
 * action. Confirmation dialogs hand the real work to the two nested callback classes, which run
 * only when the user confirms. After any branch that does not return early, the optional
 * EntranceCallback is told about the click.
 */
package com.prilelor.livevoice.utils.game

import app.analytics.AppEventLogger
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prilelor.livevoice.model.game.GameApiImpl
import com.prilelor.livevoice.model.liveroom.common.entrance.Entrance
import com.prilelor.livevoice.model.liveroom.common.entrance.luckynumber.LuckyNumExt
import com.prilelor.livevoice.model.liveroom.common.entrance.luckynumber.WalletData
import com.prilelor.livevoice.model.useage.UsageApiImpl
import com.prilelor.livevoice.net.message.GameId
import com.prilelor.livevoice.net.message.NtVoiceRoomGameType
import com.prilelor.livevoice.ui.activity.ActivityStore
import com.prilelor.livevoice.ui.activity.MusicChooseActivity
import com.prilelor.livevoice.ui.activity.settings.ActivityRoomEffectSettings
import com.prilelor.livevoice.ui.base.view.DialogHelper
import com.prilelor.livevoice.utils.CommonUtils
import com.prilelor.livevoice.utils.LevelPermissions
import com.prilelor.livevoice.utils.RoomCommandHelper
import com.prilelor.livevoice.utils.RoomManager
import com.prilelor.livevoice.utils.RoomState2
import com.prilelor.livevoice.utils.ToastUtils
import com.prilelor.livevoice.utils.retrofit.BasicResponse
import game.entrance.ui.GameEntranceAdapter
import events.AppEventBus
import io.reactivex.functions.Consumer
import app.event.model.RoomMessage
import resources.R
import router.ActionRouter

/**
 * 入口监听器.
 */
class GameEntranceClickListener(
    entrance: Entrance,
    private val listener: GameEntranceAdapter.EntranceCallback?,
    private val type: String?
) : View.OnClickListener {

    /**
     * Nullable copy of the constructor argument; onClick does nothing at all while it is null.
     */
    private var entrance: Entrance? = entrance
    /**
     * Codes compared against entrance.gameType in onClick; only 3 to 9 are tested there, so a
     * gameType of 1, 2 or any other value falls through to the name-based dispatch.
     */
    private val typeJump = 1
    private val typeTwo = 2
    private val typeThree = 3
    private val typeFour = 4
    private val typeRoom = 5
    private val typeSix = 6
    private val typeSeven = 7
    private val typeEight = 8
    private val typeNine = 9


    /**
     * Forwards only the game type to RoomCommandHelper.enterGameMode.
     */
    private fun launchGame(context: Activity, type: NtVoiceRoomGameType) {
        RoomCommandHelper.enterGameMode(type)
    }

    /**
     * Flow is guard, analytics, dispatch, then the listener callback; several branches return
     * early and so also skip the listener.
     */
    override fun onClick(v: View?) {
        entrance?.let {
            // Returning here comes before the analytics calls, so a rejected double tap is neither
            // reported nor passed to the listener.
            if (CommonUtils.isDoubleTap()) {
                return
            }

            // Needs a non-null view whose context is an Activity, because the branches below start
            // activities and show dialogs from it.
            val context = v?.context as Activity
            // The entrance name serves both as a numeric id, parsed with toIntOrNull, and as a
            // plain key such as "Music" or "Store".
            val gameId = it.name
            val params: MutableMap<String, String> = HashMap()
            // Null values become empty strings so the map stays String to String for both
            // reporters.
            params["gameId"] = gameId ?: ""
            params["type"] = type ?: ""
            // The same event name and parameters go to the usage API as JSON and to
            // AppEventLogger. Both run before dispatch, so clicks that later end in a toast and
            // return are still counted.
            UsageApiImpl.get().report(context, "event_game_entrance_click", Gson().toJson(params))
            AppEventLogger.logEventWithParams("event_game_entrance_click", params)

            // gameType is checked first; the name is only compared when gameType is none of 6, 4,
            // 3, 7, 9, 8 or 5.
            if (it.gameType == typeSix) {
                //处理直接跳转 action
                ActionRouter.startTarget(context, it.action?.action, it.action?.defaultAction)
            }else if( it.gameType == typeFour){
              // A name that is not an integer is sent as 0.
              RoomCommandHelper.sendGameInRoom(gameId?.toIntOrNull() ?: 0, 1)
            } else if (it.gameType == typeThree) {
                    // If the name does not parse, nothing is posted, but the listener below is
                    // still called.
                    gameId?.toIntOrNull()?.let { roomNumber ->
                        AppEventBus.getInstance().post(RoomMessage.forHint(roomNumber , "entrance"))
                    }
            } else if (it.gameType == typeSeven || it.gameType == typeNine ) {
                // Same hint message as type 3, keyed by the parsed name.
                gameId?.toIntOrNull()?.let { roomNumber ->
                    AppEventBus.getInstance().post(RoomMessage.forHint(roomNumber , "entrance"))
                }
            } else if (it.gameType == typeEight) {
                //判断进房的是否是同一个
                var roomNumber = gameId?.toIntOrNull()
                //进的同一个房间
                if (roomNumber != null && RoomManager.getInstance().position == roomNumber) {
                    // Example: when RoomManager's position is 5 and the name is "5", only this
                    // toast shows and the listener is skipped.
                    ToastUtils.showShort(context, context.getString(R.string.sm_in_same_room))
                    return
                }
                // This runs after the same-room check, so the same-room toast takes precedence
                // over the level toast.
                if (!LevelPermissions.canAccess(LevelPermissions.level3)) {
                    ToastUtils.showShort(context, context.getString(R.string.sm_level_entrance))
                    return
                }
                // Parses the name again; a non-numeric name posts nothing.
                gameId?.toIntOrNull()?.let { roomNumber ->
                    AppEventBus.getInstance().post(RoomMessage.forHint(roomNumber , "entrance"))
                }
            } else if (it.gameType == typeRoom) {
                // The room may be null here, so roomId can be null when it is passed on.
                val roomId = RoomManager.getInstance().room?.id
                // A non-numeric name becomes position 0.
                val position = gameId?.toIntOrNull() ?: 0
                RoomCommandHelper.sendAgoraGameRequest(roomId, position)
            } else {
                // Each branch compares the name with the decimal string of a GameId number or with
                // a literal key, and the first match wins. An unmatched name does nothing except
                // reach the listener call.
                when {
                    gameId == GameId.Treasure.number.toString() -> {
                        AppEventBus.getInstance().post(RoomMessage.forType(44))
                    }
                    gameId == GameId.BelraTo.number.toString() -> {
                        AppEventBus.getInstance().post(
                            RoomMessage.forPayloadText(
                                25,
                                "Inner_BelraToEntrance"
                            )
                        )
                    }
                    gameId == GameId.LuckyWheel.number.toString() -> {
                        AppEventBus.getInstance().post(
                            RoomMessage.forPayloadText(
                                26,
                                "BelraToEntrance"
                            )
                        )
                    }
                    gameId == GameId.Calculator.number.toString() -> {
                        // Compared with true so that a null value takes the launchGame path.
                        if (RoomManager.getInstance().available == true) {
                            AppEventBus.getInstance().post(RoomMessage.forType(48))
                        } else {
                            launchGame(context, NtVoiceRoomGameType.CALCULATOR)
                        }
                    }
                    // Uses the same action routing as gameType 6.
                    gameId == GameId.Ludo.number.toString() -> {
                        ActionRouter.startTarget(
                            context,
                            entrance?.action?.action,
                            entrance?.action?.defaultAction
                        )
                    }
                    gameId == GameId.LuckyNumber.number.toString() -> {
                        // ext is turned into a string and parsed as JSON. A null ext becomes the
                        // text "null", which Gson parses to null, so nothing is sent.
                        val type = object : TypeToken<LuckyNumExt?>() {}.type
                        val luckyNumber = Gson().fromJson<LuckyNumExt>(
                            entrance?.ext.toString(),
                            type
                        )
                        if (luckyNumber != null) {
                            // Response code 1002 posts one message and code 1003 posts wallet
                            // data. Other codes are ignored, and errors are only printed.
                            GameApiImpl.get()
                                .sendLuckyNumber(
                                    RoomManager.getInstance().room?.id,
                                    luckyNumber.currentDiamond
                                )
                                .subscribe(Consumer { response: BasicResponse<Any> ->
                                    if (response.code == 1002) {
                                        AppEventBus.getInstance().post(
                                            RoomMessage.forType(58)
                                        )
                                    } else if (response.code == 1003) {
                                        // data is parsed from its toString form into WalletData.
                                        if (response.data != null) {
                                            val type = object : TypeToken<WalletData?>() {}.type
                                            val walletData = Gson().fromJson<WalletData>(
                                                response.data?.toString(),
                                                type
                                            )
                                            if (walletData != null) {
                                                // Carries the wallet's diamonds and beans together
                                                // with the diamond amount that was requested.
                                                AppEventBus.getInstance().post(
                                                    RoomMessage.forRatedAmountNoText(
                                                        11,
                                                        walletData.diamonds,
                                                        walletData.beans,
                                                        luckyNumber.currentDiamond
                                                    )
                                                )
                                            }
                                        }
                                    }
                                }, Consumer { obj: Throwable -> obj.printStackTrace() })
                        }
                    }
                    gameId == GameId.Dice.number.toString() -> {
                        // Successful results are ignored; only errors are printed.
                        GameApiImpl.get()
                            .sendDice(RoomManager.getInstance().room?.id)
                            .subscribe(
                                Consumer {

                                },
                                Consumer { obj: Throwable -> obj.printStackTrace() })
                    }
                    gameId == GameId.Wheel.number.toString() -> {
                        AppEventBus.getInstance().post(RoomMessage.forType(92))
                    }
                    gameId == "Music" -> {
                        // Music is refused while the room is in cinema mode; the early return also
                        // skips the listener.
                        if (RoomManager.getInstance().gameType == NtVoiceRoomGameType.ROOM_CINEMA) {
                            ToastUtils.showShort(
                                context,
                                context.getString(R.string.sm_can_not_music_in_cinema)
                            )
                            return
                        } else {
                            val intent = Intent(context, MusicChooseActivity::class.java)
                            context.startActivity(intent)
                        }
                    }
                    gameId == "Store" -> {
                        val intent = Intent(context, ActivityStore::class.java)
                        context.startActivity(intent)
                    }
                    gameId == "Effect" -> {
                        val intent = Intent(context, ActivityRoomEffectSettings::class.java)
                        // This is the only activity started here with FLAG_ACTIVITY_NEW_TASK.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(intent)
                    }
                    gameId == "CleanChat" -> {
                            // The chat is cleared only if the user confirms, through
                            // ConfirmCallback.
                            context.let { activity ->
                                DialogHelper.showNoticeDialog(
                                    activity,
                                    activity.getString(R.string.sm_clean_chat),
                                    "",
                                    activity.getString(R.string.sm_confirm),
                                    activity.getString(R.string.sm_cancel),
                                    ConfirmCallback()
                                )
                            }
                    }
                    gameId == GameId.RedBag.number.toString() -> {
                        AppEventBus.getInstance().post(RoomMessage.forType(135))
                    }
                    gameId == GameId.Pk.number.toString() -> {
                        AppEventBus.getInstance().post(RoomMessage.forType(137))
                    }
                    gameId == GameId.Cinema.number.toString() -> {
                        // Only while isCinemaAdmin may cinema mode be toggled; otherwise a toast is
                        // shown and nothing else happens.
                        if (!RoomState2.getInstance().isCinemaAdmin) {
                            ToastUtils.showShort(context, context.getString(R.string.sm_have_no_permission))
                            return
                        } else {
                            // The mode is captured when the user taps; the callback later asks for
                            // its opposite.
                            val isCurrentCinemaRoom =
                                RoomManager.getInstance().gameType == NtVoiceRoomGameType.ROOM_CINEMA
                            context.let { activity ->
                                DialogHelper.showNoticeDialog(activity,
                                    activity.getString(if (isCurrentCinemaRoom) R.string.sm_turn_off_cinema_mode else R.string.sm_speed_turn_on_cinema_mode),
                                    "",
                                    activity.getString(R.string.sm_confirm),
                                    activity.getString(R.string.sm_cancel),
                                    CinemaToggleCallback(isCurrentCinemaRoom, context)
                                )
                            }
                        }
                    }
                }
            }
            // Reached after every branch that did not return early, including branches that did
            // nothing.
            listener?.onEntranceClick()
        }
    }

    /**
     * Sends the clean-chat room command on confirm; cancel has no effect.
     */
    class ConfirmCallback: DialogHelper.ConfirmCancelCallback {
        override fun confirm() {
            RoomCommandHelper.sendCleanChat()
        }

        override fun cancel() {}
    }

    /**
     * Holds the cinema state seen at click time and the activity used for toasts, so confirm
     * requests the opposite state even if the room changed while the dialog was open.
     */
    class CinemaToggleCallback(private val isCurrentCinemaRoom: Boolean, private val context: Activity): DialogHelper.ConfirmCancelCallback {
        override fun confirm() {
            // room is dereferenced without a null check, so a room must exist when the user
            // confirms.
            GameApiImpl.get().controlCinemaState(RoomManager.getInstance().room.id, !isCurrentCinemaRoom)
                .subscribe({ res ->
                            if (!TextUtils.isEmpty(res.message)) {
                                // The server's message is shown only when it is non-empty; errors
                                // are only printed.
                                ToastUtils.showShort(context, res.message)
                            }
                }, { obj: Throwable -> obj.printStackTrace() })
        }

        /**
         * Cancelling leaves the cinema state unchanged.
         */
        override fun cancel() {

        }

    }
}
