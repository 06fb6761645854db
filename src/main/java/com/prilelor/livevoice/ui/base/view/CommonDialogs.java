/*
 * Builds and shows the app's modal dialogs: confirmations, text inputs, password entry, room and
 * family editors, share panels, and gift, badge, invite, recharge and server-host dialogs. Most
 * public show methods first check that the activity is usable. They then build a view, often
 * through createBaseDialog, which sizes a title-less window in dp, show it, and wire click
 * listeners to the private handlers below. Handlers call the app's API singletons and subscribe to
 * their replies, post RoomMessage events through EventDispatcher, or write GeneralPreference
 * settings. Many handlers dismiss at once instead of waiting for the reply. The static host-choice
 * arrays and the showCustomEndpoints flag are shared between showCustomServerDialog and its
 * handlers, and the flag is reset each time that dialog opens.
 */
package com.prilelor.livevoice.ui.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemHonorBadge;
import com.prilelor.livevoice.model.bean.ItemInviteDialog;
import com.prilelor.livevoice.model.chat.ChatApiImpl;
import com.prilelor.livevoice.model.common.CommonLiveApiImpl;
import com.prilelor.livevoice.model.common.UserFrame;
import com.prilelor.livevoice.model.common.newuser.Tracker;
import com.prilelor.livevoice.model.family.FamilyApiImpl;
import com.prilelor.livevoice.model.game.GameApiImpl;
import com.prilelor.livevoice.model.liveroom.common.entrance.luckynumber.LuckyNumExt;
import com.prilelor.livevoice.model.liveroom.roomprofile.RoomProfileApiImpl;
import com.prilelor.livevoice.model.noble.NobleApiImpl;
import com.prilelor.livevoice.model.share.ShareDialogInfo;
import com.prilelor.livevoice.model.share.SharePopEntrance;
import com.prilelor.livevoice.model.share.SharePopInfo;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.NtGetUserPropActionRequest;
import com.prilelor.livevoice.net.message.NtGift;
import com.prilelor.livevoice.net.message.NtUser;
import com.prilelor.livevoice.net.message.NtUserFrameWindows;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcaster;
import com.prilelor.livevoice.net.message.NtVoiceRoomBroadcasterUpdateRequest;
import com.prilelor.livevoice.net.message.NtVoiceRoomPosition;
import com.prilelor.livevoice.net.message.RmRedPacketInfo;
import com.prilelor.livevoice.ui.activity.ActivityReport;
import com.prilelor.livevoice.ui.activity.ActivityWebViewNormal;
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.ui.view.common.PasswordInput;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.VoiceRoomState;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.resources2.ColorRes;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.IdResources;
import app.resources2.ResourceIds3;
import app.resources2.StringResources;

import cinema.dialog.FocusInputView;

import view.luckynumber.LuckyNumberView;

import redbag.dialog.RedBagDialog;

import app.share.ui.ShareDialogView;

import app.gift.CountInputBarView;
import app.gift.InputCounterView;
import app.gift.TextLimitInputView;
import app.gift.CountInputView;
import app.gift.FrameWindowView;
import app.gift.EventTrackerDialog;

import codec.StringCipher;

import app.analytics.AnalyticsUtils;

import app.event.model.RoomMessage;

import router.ActionRouter;

import app.share.ShareRegistry;

import bus.EventDispatcher;

import rarity.CustomIccHolder;

/**
 * Declared abstract and holding only static members, so callers use it through its static methods
 * and it is not instantiated directly.
 */
public abstract class CommonDialogs {
  /**
   * Entries for the API-host choice list that showUserChoiceDialog opens. While this is null or
   * empty, tapping the API-base field opens nothing.
   */
  public static String[] userHostChoices;
  /**
   * Entries for the live-host choice list, read by showRoomChoiceDialog and applyRoomChoice in the
   * same way as the user list.
   */
  public static String[] roomHostChoices;
  /**
   * Shared between showCustomServerDialog, which resets it to false, toggleStaticPanels, which
   * flips it, and saveCustomServer, which reads it to decide which inputs to store.
   */
  private static boolean showCustomEndpoints;

  /**
   * Shows a framework AlertDialog whose OK and Cancel buttons both go to runOnOkOrCancel, so onOk
   * runs only for the positive button. Nothing is shown when the activity is null or finishing.
   */
  public static void showConfirmDialog(
      Activity activity, String confirmText, Runnable onOk) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    DialogInterface.OnClickListener listener = (dialog, which) -> runOnOkOrCancel(onOk, dialog, which);
    android.app.AlertDialog dialog =
        new android.app.AlertDialog.Builder(activity)
            .setMessage(confirmText)
            .setPositiveButton(activity.getString(ResourceIds3.confirmText), listener)
            .setNegativeButton(activity.getString(ResourceIds3.cancelText), listener)
            .show();
    // AlertDialog.getButton returns the buttons only after show() has created the dialog's views,
    // so the caps change has to follow show(). Turning caps off keeps the labels in their resource
    // casing.
    TextView negButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    TextView posButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    negButton.setAllCaps(false);
    posButton.setAllCaps(false);
  }

  /**
   * Dismiss listener of the red-packet dialog. It releases the view's event listener and stops its
   * animations before passing the dismiss on, and it calls onDismiss unconditionally, so that
   * argument must not be null.
   */
  private static void onRedPacketDismissed(RedBagDialog dialogView, DialogInterface.OnDismissListener onDismiss, DialogInterface dialog) {
    dialogView.unregisterEventListener();
    dialogView.cancelAnimations();
    onDismiss.onDismiss(dialog);

  }

  /**
   * Submit handler of showNameEditDialog. Empty input keeps the dialog open. Otherwise the text is
   * sent with addWelcome and the dialog closes at once. When a non-null reply arrives later, its
   * message is toasted if present and the callback receives the field's text. The field still
   * holds the sent text then, because it is never cleared. Errors are only printed.
   */
  private static void submitWelcomeMessage(EditText inputField, Activity activity, TextSubmitCallback onSubmit, AlertDialog dialog, View view) {
    if (TextUtils.isEmpty(inputField.getText())) {
      return;
    }

    ChatApiImpl.get().addWelcome(inputField.getText().toString())
            .subscribe(resp -> {
              if (resp != null) {
                if(!TextUtils.isEmpty(resp.message)){
                  Toast.makeText(activity,
                          resp.message,
                          Toast.LENGTH_LONG).show();
                }

                if(inputField != null && onSubmit != null){
                  onSubmit.onTextSubmitted(inputField.getText().toString());
                }
              }
            }, e -> {
              e.printStackTrace();
            });

    inputField.clearFocus();
    dialog.dismiss();
  }

  /**
   * Submit handler of showEditDialogWithLimit. For non-empty text the callback runs first.
   * modifyRoomInfo then gets the typed text as its first argument and the current room description
   * as its second, or "" when no room info is held, so the other value is resent unchanged. The
   * dialog closes without waiting, and the reply's message is toasted, or a generic error text
   * when the message is empty.
   */
  private static void submitRoomAnnouncement(EditText inputView, TextSubmitCallback onSubmit, Activity activity, AlertDialog dialog, View view) {
    if (TextUtils.isEmpty(inputView.getText())) {
      return;
    }
    if(onSubmit != null){
      onSubmit.onTextSubmitted(inputView.getText().toString());
    }
    RoomProfileApiImpl
            .get().modifyRoomInfo(inputView.getText().toString(),
            VoiceRoomState.getInstance().getRoomInfo() != null
                    ? VoiceRoomState.getInstance().getRoomInfo().getDesc() : "")
            .subscribe(resp -> {
              if (resp != null) {
                Toast.makeText(activity,
                        TextUtils.isEmpty(resp.message) ? activity.getString(ResourceIds3.unknownErrorText) : resp.message,
                        Toast.LENGTH_LONG).show();

              }
            }, e -> {
              e.printStackTrace();
            });

    inputView.clearFocus();
    dialog.dismiss();
  }

  /**
   * Cancel handler that clears the input's focus and then dismisses. cancelInputFocus,
   * closeInputOnCancel, closeInputDialog and closeDialogAfterFocus do the same for other dialogs
   * and differ only in name.
   */
  private static void dismissDialogAndClearFocus(EditText inputView, AlertDialog dialog, View view) {
    inputView.clearFocus();
    dialog.dismiss();
  }

  /**
   * Flips the shared check state and swaps the icon to match: true becomes false with the
   * unchecked icon, and the reverse. The AtomicBoolean is the same object submitFamilyUpdate
   * reads, so the submitted value always matches the icon last shown.
   */
  private static void toggleCheckIcon(AtomicBoolean isChecked, ImageView checkIcon, View view) {
    if (isChecked.get()) {
      checkIcon.setBackgroundResource(ResourceIds.uncheckedIcon);
      isChecked.set(false);
    } else {
      checkIcon.setBackgroundResource(ResourceIds.checkedIcon);
      isChecked.set(true);
    }
  }

  private static void cancelInputFocus(EditText inputView, AlertDialog dialog, View view) {
    inputView.clearFocus();
    dialog.dismiss();
  }

  /**
   * Sends the family name, the typed text and the check state to updateFamilyInfo. Unlike the
   * other input handlers, this one leaves the dialog open until a non-null reply arrives. Then it
   * toasts the message if present, gives comfirm the same text and state, clears focus and closes
   * the dialog. If the call errors, the error is printed and the dialog stays open.
   */
  private static void submitFamilyUpdate(String familyName, EditText inputView, AtomicBoolean isChecked, Activity activity, InputDialogCallback onResult, AlertDialog dialog, View view) {
    FamilyApiImpl.Companion.get().updateFamilyInfo(familyName, inputView.getText().toString(), isChecked.get()).subscribe(resp -> {
              if (resp != null) {
                if(!TextUtils.isEmpty(resp.message)){
                  ToastUtils.showShort(activity, resp.message);
                }
                if(onResult != null)
                  onResult.comfirm(inputView.getText().toString(), isChecked.get());
                inputView.clearFocus();
                dialog.dismiss();

              }
            }, e -> {
              e.printStackTrace();
            });
  }

  /**
   * Saves the chosen diamond and range ids for the current room. With no room info the click does
   * nothing and the dialog stays open. Otherwise the dialog is handed to DismissOnResponseConsumer
   * and is not closed here.
   */
  private static void confirmLuckyNumber(LuckyNumberView luckyNumView, AlertDialog dialog, View view) {
    if (VoiceRoomState.getInstance().getRoomInfo() == null) {
      return;
    }

    GameApiImpl.get()
        .saveLuckyNumbConfig(
            VoiceRoomState.getInstance().getRoomInfo().getId(),
            luckyNumView.getDiamondId(),
            luckyNumView.getRangeId())
        .subscribe(new DismissOnResponseConsumer(dialog), e -> printGameError(e));
  }

  /**
   * One of several click handlers that only dismiss. Its View parameter is unused and exists so
   * the method matches the click lambda's arguments. Other dismiss-only handlers below follow the
   * same pattern.
   */
  private static void dismissDialog(Dialog dialog, View view) {
    dialog.dismiss();
  }

  private static void closeInputOnCancel(EditText inputView, AlertDialog dialog, View view) {
    inputView.clearFocus();
    dialog.dismiss();
  }

  /**
   * Shared click listener of showUserMenuDialog, dispatched by view id. Confirm reports a kick
   * event as JSON with the keys operation, operator (the room uid) and be_operator (the target
   * uid), sends a KICK broadcaster update and dismisses. Cancel and close only dismiss. The option
   * view toggles between its two tags and icons and leaves the dialog open.
   */
  private static void onUserCardAction(NtUser user, Activity activity, TextView optionView, Dialog dialog, View v) {
    int id = v.getId();
    if (id == ResourceIds2.confirmButton) {
      HashMap<String, String> data = new HashMap<>();
      data.put("operation", "kick");
      data.put("operator", RoomState2.getInstance().getRoomUid());
      data.put("be_operator", user.getUid());
      String jsonText = new Gson().toJson(data);
      UsageApiImpl.get().report(activity, "event_room_operation", jsonText);

      // The flag is true only when the tag equals "Selected". The tag is always one of the two
      // strings, because showUserMenuDialog seeds it with "NotSelected" and only the option branch
      // below changes it.
      RoomCommandHelper.updateRoomBroadcaster(
              user.getUid(), NtVoiceRoomBroadcasterUpdateRequest.Operation.KICK, optionView.getTag().equals("Selected"));
      dialog.dismiss();
    } else if (id == ResourceIds2.cancelButton) {
      dialog.dismiss();
    } else if (id == ResourceIds2.closeButton) {
      dialog.dismiss();
    } else if (id == ResourceIds2.optionView) {
      if (optionView.getTag().equals("Selected")) {
        optionView.setCompoundDrawablesWithIntrinsicBounds(
            ResourceIds.unselectedIcon, 0, 0, 0);
        optionView.setTag("NotSelected");
      } else if (optionView.getTag().equals("NotSelected")) {
        optionView.setCompoundDrawablesWithIntrinsicBounds(
            ResourceIds.selectedIcon, 0, 0, 0);
        optionView.setTag("Selected");
      }
    }
  }

  /**
   * Flips the shared flag and shows exactly one of the two panels. The flag, not the panels'
   * visibility, decides which inputs saveCustomServer reads, so the flag and the visibility must
   * change together. showCustomServerDialog starts the flag at false to match its initial panel
   * state.
   */
  private static void toggleStaticPanels(View userMenuStaticView, View roomMenuStaticView, View toggleButton) {
    showCustomEndpoints = !showCustomEndpoints;
    if(showCustomEndpoints){
      userMenuStaticView.setVisibility(View.VISIBLE);
      roomMenuStaticView.setVisibility(View.GONE);
    }else{
      userMenuStaticView.setVisibility(View.GONE);
      roomMenuStaticView.setVisibility(View.VISIBLE);
    }
  }

  private static void dismissOnly(AlertDialog dialog, View view) {
    dialog.dismiss();
  }

  /**
   * The index comes from the single-choice list built from userHostChoices. It is valid for that
   * array as long as the array is not replaced while the list is open.
   */
  private static void applyUserChoice(EditText targetEditText, DialogInterface dialogInterface, int i) {
    targetEditText.setText(userHostChoices[i]);
    dialogInterface.dismiss();
  }

  /**
   * Opens a single-choice list of userHostChoices with nothing preselected (-1). Tapping an entry
   * copies it into the edit text and closes the list. When the array is null or empty, the click
   * opens nothing.
   */
  private static void showUserChoiceDialog(Activity activity, EditText targetEditText, View view) {
    if (userHostChoices != null && userHostChoices.length != 0) {
      Dialog dialog =
              new AlertDialog.Builder(activity)
                      .setSingleChoiceItems(userHostChoices, -1, (dialogInterface, i) -> applyUserChoice(targetEditText, dialogInterface, i))
                      .create();
      Objects.requireNonNull(dialog.getWindow())
              .setLayout(
                      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      dialog.show();
    }
  }

  /**
   * Same as showUserChoiceDialog, but reads roomHostChoices and writes through applyRoomChoice.
   */
  private static void showRoomChoiceDialog(Activity activity, EditText targetEditText, View view) {
    if (roomHostChoices != null && roomHostChoices.length != 0) {
      Dialog dialog =
              new AlertDialog.Builder(activity)
                      .setSingleChoiceItems(roomHostChoices, -1, (dialogInterface, i) -> applyRoomChoice(targetEditText, dialogInterface, i))
                      .create();
      Objects.requireNonNull(dialog.getWindow())
              .setLayout(
                      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      dialog.show();
    }
  }

  private static void applyRoomChoice(EditText targetEditText, DialogInterface dialogInterface, int i) {
    targetEditText.setText(roomHostChoices[i]);
    dialogInterface.dismiss();
  }

  /**
   * Clears both stored hosts, sets the using-default flag to false and closes. The edit texts are
   * left as they are, so any typed values are dropped with the dialog.
   */
  private static void resetPreferences(AlertDialog dialog, View view) {
    GeneralPreference.setFunHost("");
    GeneralPreference.setLiveHost("");
    GeneralPreference.setUsingDefaultHost(false);
    dialog.dismiss();
  }

  private static void closeInputDialog(EditText inputView, AlertDialog dialog, View view) {
    inputView.clearFocus();
    dialog.dismiss();
  }

  /**
   * Reports the wear click and asks the server to apply the frame with the action "wear". The prop
   * id becomes a string by concatenation with "". The dialog closes right away, and a successful
   * reply is applied by handleFrameResult.
   */
  private static void wearUserFrame(NtUserFrameWindows userFrame, Dialog dialog, View view) {
    UsageApiImpl.get().report(view.getContext(), "event_user_frame_wear", "dialog_wear");
    CommonLiveApiImpl.actionHeaderReward(
            userFrame.getRoomId(),
            "" + userFrame.getPropId(),
            userFrame.getAdminUid(),
            "wear")
        .subscribe(
            gson_result -> {
              handleFrameResult(gson_result);
            },
            e -> {
              printFrameError(e);
            });

    dialog.dismiss();
  }

  /**
   * Stores the API and live hosts according to showCustomEndpoints. When the flag is true, the two
   * typed URLs are stored as they are, and the using-default flag is set only if both are
   * non-empty. When it is false, both id fields must be non-empty. Each base URL is then built
   * from an id field and its spinner's item, and the report host gets the API base. Empty ids set
   * the flag to false and leave the stored hosts as they were.
   */
  private static void saveCustomServer(EditText userMenuEditText, EditText roomMenuEditText, EditText userMenuStaticEditText, EditText roomMenuStaticEditText, Spinner userMenuSpinner, Spinner roomMenuSpinner, AlertDialog dialog, View view) {
    // Both bases start empty. A spinner item that matches neither branch below leaves its base as
    // "", and that empty value is still stored.
    String api_base = "";
    String live_base = "";

    if(showCustomEndpoints){
      GeneralPreference.setFunHost(userMenuEditText.getText().toString());
      GeneralPreference.setLiveHost(roomMenuEditText.getText().toString());

      if (!TextUtils.isEmpty(userMenuEditText.getText().toString())
              && !TextUtils.isEmpty(roomMenuEditText.getText().toString())
      ) {
        GeneralPreference.setUsingDefaultHost(true);
      } else {
        GeneralPreference.setUsingDefaultHost(false);
      }
    }else{
      if (!TextUtils.isEmpty(userMenuStaticEditText.getText().toString())
              && !TextUtils.isEmpty(roomMenuStaticEditText.getText().toString())) {
        if (userMenuSpinner.getSelectedItem().equals("preview")
                || userMenuSpinner.getSelectedItem().equals("test")) {
          api_base =
                  "https://hapi-api-"
                          + userMenuStaticEditText.getText().toString()
                          + "."
                          + userMenuSpinner.getSelectedItem()
                          + ".voice-app.example/";

        } else if (userMenuSpinner.getSelectedItem().equals("gz")
                || userMenuSpinner.getSelectedItem().equals("zh")) {
          api_base =
                  "https://hapi-main-"
                          + userMenuStaticEditText.getText().toString()
                          + ".dc-"
                          + userMenuSpinner.getSelectedItem()
                          + ".dev-cluster.example/";
        }

        // The live base follows the same rules from the second spinner and id field, with the
        // "hapi-live-" and "hapi-air-" prefixes in place of the API ones.
        if (roomMenuSpinner.getSelectedItem().equals("preview")
                || roomMenuSpinner.getSelectedItem().equals("test")) {
          live_base =
                  "https://hapi-live-"
                          + roomMenuStaticEditText.getText().toString()
                          + "."
                          + roomMenuSpinner.getSelectedItem()
                          + ".voice-app.example/";
        } else if (roomMenuSpinner.getSelectedItem().equals("gz")
                || roomMenuSpinner.getSelectedItem().equals("zh")) {
          live_base =
                  "https://hapi-air-"
                          + roomMenuStaticEditText.getText().toString()
                          + ".dc-"
                          + roomMenuSpinner.getSelectedItem()
                          + ".dev-cluster.example/";
        }

        GeneralPreference.setFunHost(api_base);
        GeneralPreference.setLiveHost(live_base);
        GeneralPreference.setReportHost(api_base);
        GeneralPreference.setUsingDefaultHost(true);

      } else {
        GeneralPreference.setUsingDefaultHost(false);
      }
    }


    dialog.dismiss();
  }

  private static void dismissSimple(AlertDialog dialog, View view) {
    dialog.dismiss();
  }

  private static void dismissIfNotNull(Dialog dialog) {
    if(dialog != null){
      dialog.dismiss();
    }
  }

  /**
   * Cancel handler of showFileDialog: the optional callback runs first, then the dialog closes.
   * confirmAndDismiss, cancelAndCloseDialog, confirmAndCloseDialog, confirmAndClose and
   * cancelAndClose keep the same order for their dialogs.
   */
  private static void cancelAndDismiss(ConfirmCancelCallback onCancel, Dialog dialog, View view) {
    if(onCancel != null){
      onCancel.cancel();
    }
    dialog.dismiss();
  }

  private static void onFrameWearResult(Gson_Result r){

  }

  private static void printFrameWearError(Throwable e) {
    e.printStackTrace();
  }

  /**
   * Like wearUserFrame, but it reports the close click and sends the action "close". The dialog
   * closes without waiting for the reply.
   */
  private static void closeUserFrame(NtUserFrameWindows userFrame, Dialog dialog, View view) {
    UsageApiImpl.get().report(view.getContext(), "event_user_frame_wear", "dialog_close");
    CommonLiveApiImpl.actionHeaderReward(
            userFrame.getRoomId(),
            "" + userFrame.getPropId(),
            userFrame.getAdminUid(),
            "close")
        .subscribe(
                CommonDialogs::onFrameWearResult,
            CommonDialogs::printFrameWearError);

    dialog.dismiss();
  }

  private static void confirmAndDismiss(ConfirmCancelCallback onConfirm, Dialog dialog, View view) {
    if(onConfirm != null){
      onConfirm.confirm();
    }
    dialog.dismiss();
  }

  /**
   * Acts only on a non-null ok result with data. The data is cast to UserFrame, so any other data
   * type would throw ClassCastException. The frame is marked non-admin and posted as a frame
   * message. An ordered-items message of type 6 follows: it holds one seat position wrapping the
   * decoded user when the frame carries encoded user data, and a null list otherwise.
   */
  private static void handleFrameResult(Gson_Result gson_result) {
    if(gson_result != null && gson_result.isOk() && gson_result.data != null){
      UserFrame frame = (UserFrame)gson_result.data;
      frame.setAdmin(false);
      EventDispatcher.getInstance().post(RoomMessage.forFrame(frame));
      if(!TextUtils.isEmpty(frame.getNtUser())){
        NtUser ntUser = RoomCommandHelper.decodeNtUser(frame.getNtUser());
        List<NtVoiceRoomPosition> positionList = new ArrayList<>();
        positionList.add(NtVoiceRoomPosition.newBuilder().setBroadcaster(NtVoiceRoomBroadcaster.newBuilder().setUser(ntUser)).build());
        RoomMessage ordered = RoomMessage.forOrderedItems(6L, positionList, true);
        EventDispatcher.getInstance().post(ordered);
      }else{
        RoomMessage ordered = RoomMessage.forOrderedItems(6L, null, true);
        EventDispatcher.getInstance().post(ordered);
      }
    }
  }

  private static void printFrameError(Throwable e) {
    e.printStackTrace();
  }

  private static void cancelAndCloseDialog(ConfirmCancelCallback onCancel, Dialog dialog, View view) {
    if(onCancel != null){
      onCancel.cancel();
    }
    dialog.dismiss();
  }

  private static void closeDialogAfterFocus(EditText inputView, Dialog dialog, View view) {
    inputView.clearFocus();
    dialog.dismiss();
  }

  private static void printCheckUrlError(Throwable e) {
    e.printStackTrace();
  }

  private static void dismissDialogIfShown(Dialog dialog) {
    if(dialog != null)
      dialog.dismiss();
  }

  /**
   * Submit handler of showInviteInputDialog. Empty text does nothing. Non-empty text is checked
   * with checkYouVideoUrl, and UpdateResultConsumer receives the activity, callback, field and
   * dialog, so closing is left to it. The description message is posted at once with the typed
   * text, without waiting for the check.
   */
  private static void checkVideoUrl(EditText inputField, Activity activity, TextSubmitCallback callback, Dialog dialog, View view) {
    if (TextUtils.isEmpty(inputField.getText())) {
      return;
    }

    GameApiImpl.get().checkYouVideoUrl(inputField.getText().toString())
            .subscribe(new UpdateResultConsumer(activity,
                    callback,
                    inputField,
                    dialog), CommonDialogs::printCheckUrlError);
    EventDispatcher.getInstance().post(RoomMessage.forDescription(
            inputField.getText().toString()));
  }

  /**
   * Confirm handler of showIconDialog. It builds JSON with the target uid under "uids" and the
   * typed message under "content". When ShareRegistry holds dialog info, it also adds the title,
   * objectId and objectType. onSuccess and the success toast run only for an ok reply. The dialog
   * closes and a type-64 room message is posted immediately, before the reply.
   */
  private static void shareToChat(String uid, EditText messageInput, Runnable onSuccess, Activity activity, Dialog dialog, View view) {
    Map<String, String> data = new HashMap<>();
    data.put("uids", uid);
    ShareDialogInfo shareDialogInfo = ShareRegistry.getDialogInfo();
    if(shareDialogInfo != null){
      data.put("title", shareDialogInfo.getTitle());
      data.put("objectId", shareDialogInfo.getObjectId());
      data.put("objectType", shareDialogInfo.getObjectType());
    }
    data.put("content", messageInput.getText().toString());
    String jsonText = new Gson().toJson(data);

    CommonLiveApiImpl.shareToChat(jsonText)
            .subscribe(gson_result ->{
              if(gson_result.isOk()){
                if(onSuccess != null){
                  onSuccess.run();
                }
                ToastUtils.showShort(activity, activity.getString(ResourceIds3.successText));
              }

            },e->{
              printShareError(e);
            });
    dialog.dismiss();

    EventDispatcher.getInstance().post(RoomMessage.forType(64L));
  }

  /**
   * Cancel handler of showFamilyCreateDialog. It gives the typed text to the callback's dismiss
   * with false as the check flag, then closes.
   */
  private static void dismissWithText(InputDialogCallback callback, EditText inputText, Dialog dialog, View view) {
    if(callback != null){
      callback.dismiss(inputText.getText().toString(), false);
    }
    dialog.dismiss();
  }

  /**
   * In the positive case the dialog is dismissed before onOk runs. Any other button value, such as
   * BUTTON_NEUTRAL, matches no case and nothing happens.
   */
  private static void runOnOkOrCancel(Runnable onOk, DialogInterface dialog, int which) {
    switch (which) {
      case DialogInterface.BUTTON_POSITIVE:
        dialog.dismiss();
        if(onOk != null){
          onOk.run();
        }
        break;
      case DialogInterface.BUTTON_NEGATIVE:
        dialog.dismiss();
        break;
    }
  }

  private static void dismissTheDialog(Dialog dialog, View view) {
    dialog.dismiss();
  }

  /**
   * The option view and the close button both just dismiss. Clicks with any other id are ignored.
   */
  private static void onGiftDialogClick(Dialog dialog, View v) {
    int id = v.getId();
    if (id == ResourceIds2.optionView) {
      dialog.dismiss();
    } else if (id == ResourceIds2.closeButton) {
      dialog.dismiss();
    }
  }

  private static void confirmAndCloseDialog(ConfirmCancelCallback onConfirm, Dialog dialog, View view) {
    if(onConfirm != null){
      onConfirm.confirm();
    }

    dialog.dismiss();
  }

  private static void printGameError(Throwable e) {
    e.printStackTrace();
  }

  private static void dismissDialogOnly(Dialog dialog, View view) {
    dialog.dismiss();
  }

  /**
   * Confirm handler of showFamilyCreateDialog. An empty name shows a toast and keeps the dialog
   * open. When threshold is positive, a second confirmation dialog opens with content and desc.
   * FamilyNameConfirmListener receives the field, tag, callback and this dialog and decides what
   * follows, so this handler never dismisses.
   */
  private static void submitFamilyCreate(EditText inputView, int threshold, Activity activity, String content, String desc, String tag, InputDialogCallback callback, Dialog dialog, View view) {
    if(inputView.getText().toString().isEmpty()){
      ToastUtils.showShort(view.getContext(), view.getContext().getString(ResourceIds3.nameRequiredText));
      return;
    }
    if(threshold > 0){
      showMessageDialog(activity,activity.getString(ResourceIds3.dialogTitleText),
              content, desc,
              activity.getString(ResourceIds3.okText),
              activity.getString(ResourceIds3.cancelText),
              new FamilyNameConfirmListener(inputView,
                      tag,
                      activity,
                      callback,
                      dialog));
    }
  }

  private static void dismissDialogQuiet(Dialog dialog, View view) {
    dialog.dismiss();
  }

  /**
   * Confirm sends a Level prop-action request for the user and closes. Close only closes.
   */
  private static void onLevelDialogClick(NtUser user, Dialog dialog, View v) {
    int id = v.getId();
    if (id == ResourceIds2.confirmButton) {
      RoomCommandHelper.getUserPropAction(user.getUid(), NtGetUserPropActionRequest.Type.Level);
      dialog.dismiss();
    } else if (id == ResourceIds2.closeButton) {
      dialog.dismiss();
    }
  }

  /**
   * Submit handler of showInputDialog. For non-empty text the callback runs first. modifyRoomInfo
   * then gets the current room name as its first argument, or "" without room info, and the typed
   * text as its second. The dialog closes without waiting, and showModifyToast reports the reply.
   */
  private static void submitRoomName(EditText inputField, TextSubmitCallback callback, Activity activity, AlertDialog dialog, View view) {
    if (TextUtils.isEmpty(inputField.getText())) {
      return;
    }

    if(callback != null){
      callback.onTextSubmitted(inputField.getText().toString());
    }

      RoomProfileApiImpl
              .get().modifyRoomInfo(VoiceRoomState.getInstance().getRoomInfo()!=null?VoiceRoomState.getInstance().getRoomInfo().getName():"",
              inputField.getText().toString())
              .subscribe(resp -> showModifyToast(activity, resp), e -> {
                e.printStackTrace();
              });

    inputField.clearFocus();
    dialog.dismiss();
  }

  /**
   * Handles all three buttons of showPasswordDialogCallbacks. On confirm, any length other than
   * exactly 4 toasts and returns, leaving the dialog open. A valid entry is transformed with
   * StringCipher.xorRestore. In set mode it is posted with the saved token and
   * RoomPasswordObserver gets onSuccess; otherwise it is stored in RoomState2. onConfirm runs
   * right after, without waiting for the server. Close and cancel run onCancel. Every path except
   * the length error dismisses.
   */
  private static void onPasswordEntered(PasswordInput inputField, Activity activity, boolean isSetMode, Runnable onSuccess, Runnable onConfirm, Runnable onCancel, Dialog dialog, View v) {
    if (v.getId() == ResourceIds2.confirmButton) {
      String password = inputField.getText().toString();
      if (password == null || password.length() != 4) {
        ToastUtils.showShort(activity, activity.getString(ResourceIds3.passwordLengthError));
        return;
      }

      String passwordEncrypt = StringCipher.xorRestore(password, "PASSWORD_CIPHER_KEY");

      if (isSetMode) {
        NobleApiImpl.postSetPassword(GeneralPreference.getToken(), passwordEncrypt)
                .subscribe(new RoomPasswordObserver(activity, onSuccess)
                );
      } else {
        RoomState2.getInstance().setRoomPassword(passwordEncrypt);
      }
      if(onConfirm != null){
        onConfirm.run();
      }
    }else{
      if(onCancel != null){
        onCancel.run();
      }
    }

    dialog.dismiss();
  }

  /**
   * Variant used by showPasswordDialog, with the same length rule and transform. The callback
   * receives the plain 4-character text, not the transformed one. In set mode it arrives through
   * RoomPasswordCallbackObserver after the server call; otherwise it is called right after the
   * transformed value is stored. Close and cancel only dismiss and call nothing.
   */
  private static void onPasswordEnteredNoble(PasswordInput inputField, Activity activity, boolean isSetMode, PasswordSubmitCallback callback, Dialog dialog, View v) {
    if (v.getId() == ResourceIds2.confirmButton) {
      String password = inputField.getText().toString();
      if (password == null || password.length() != 4) {
        ToastUtils.showShort(activity, activity.getString(ResourceIds3.passwordLengthError));
        return;
      }

      String passwordEncrypt = StringCipher.xorRestore(password, "PASSWORD_CIPHER_KEY");

      if (isSetMode) {
        NobleApiImpl.postSetPassword(GeneralPreference.getToken(), passwordEncrypt)
                .subscribe(new RoomPasswordCallbackObserver(activity, callback, password)
                );
      } else {
        RoomState2.getInstance().setRoomPassword(passwordEncrypt);
        if (callback != null) {
          callback.onPasswordSubmitted(password);
        }
      }
    }

    dialog.dismiss();
  }

  private static void runAndDismiss(Runnable callback, Dialog dialog, View view) {
    if(callback != null){
      callback.run();
    }
    dialog.dismiss();
  }

  private static void dismissOnlyDialog(Dialog dialog, View view) {
    dialog.dismiss();
  }

  /**
   * Closes the tip dialog and finishes the activity when exit is true, unless the activity is
   * already finishing.
   */
  private static void dismissAndFinish(Dialog dialog, boolean exit, Activity activity, View view) {
    dialog.dismiss();
    if(exit && activity != null && !activity.isFinishing()){
      activity.finish();
    }
  }

  /**
   * Shared listener of the message action sheet. Mention logs an analytics event and posts a user
   * built with content as the name and msgId as the uid. Copy logs an event, puts msgText on the
   * clipboard as plain text and toasts. Report opens ActivityReport for msgId with the message
   * text. Every click dismisses, including one with an unknown id.
   */
  private static void onMessageLongPressAction(Activity activity, String content, String msgId, String msgText, AlertDialog dialog, View v) {
    int id = v.getId();
    if (id == ResourceIds2.mentionButton) {
      AnalyticsUtils.logEvent(activity, "event_live_message_longPress_actionSheet_mention", GeneralPreference.getFunId());
      NtUser user = NtUser.newBuilder().setName(content).setUid(msgId).build();
      EventDispatcher.getInstance().post(RoomMessage.forUser(user));
    } else if (id == ResourceIds2.copyButton) {
      AnalyticsUtils.logEvent(activity, "event_live_message_longPress_actionSheet_copy", GeneralPreference.getFunId());
      ClipboardManager cmb =
              (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
      cmb.setPrimaryClip(ClipData.newPlainText(null, msgText));
      ToastUtils.showShort(activity, activity.getString(ResourceIds3.copiedText));
    } else if (id == ResourceIds2.reportButton) {
      ActivityReport.start(
              activity, "user", msgId, "", 104, "104", msgText, true);
    }
    dialog.dismiss();
  }

  private static void dismissQuiet(Dialog dialog, View view) {
    dialog.dismiss();
  }

  private static void dismissDialogSilently(Dialog dialog, View view) {
    dialog.dismiss();
  }

  private static void openWebView(Activity activity, String url, View view) {
    ActivityWebViewNormal.start(activity, url, activity.getString(ResourceIds3.webTitle));
  }

  /**
   * Routes to url only when it is non-empty. The dialog closes in both cases.
   */
  private static void openLink(String url, Activity activity, Dialog dialog, View view) {
    if (!TextUtils.isEmpty(url)) {
      ActionRouter.startTarget(activity, url, url);
    }
    dialog.dismiss();
  }

  private static void printShareError(Throwable e) {
    e.printStackTrace();
  }

  /**
   * Routes to the share action in the response that was captured when the button was set up.
   */
  private static void openShareAction(Activity activity, BasicResponse<SharePopInfo> resp, View shareBtn) {
    ActionRouter.startTarget(activity, resp.data.getShareAction(), "");
  }

  /**
   * Fills the share panel after the info request answers. Nothing changes unless the reply is
   * non-null and ok. A non-empty background URL is loaded into the root view through
   * BackgroundResourceCallback. With at least one item, the action container becomes INVISIBLE and
   * so keeps its space. The action text is shown with its route, or hidden when empty. The items
   * are copied into a new list for ShareEntranceAdapter, which also gets the callback and the
   * dialog.
   */
  private static void handleShareInfo(Activity activity, View shareRoot, View shareBtnRoot, TextView shareBtn, RecyclerView shareList, SharePopCallback callback, Dialog dialog, BasicResponse<SharePopInfo> resp) {
    if (resp != null && resp.isOk()) {
      if(!TextUtils.isEmpty(resp.data.getBgUrl())){
        ImageLoader.loadUrlKeyedCallback(activity,
                resp.data.getBgUrl(),
                new BackgroundResourceCallback(shareRoot));
      }

      if (resp.data.getItems() != null && resp.data.getItems().size() > 0) {
        shareBtnRoot.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(resp.data.getShareActionText())) {
          shareBtn.setVisibility(View.GONE);
        } else {
          shareBtn.setVisibility(View.VISIBLE);
          shareBtn.setText(resp.data.getShareActionText());
          shareBtn.setOnClickListener(v -> openShareAction(activity, resp, v));
        }

        shareList.setVisibility(View.VISIBLE);

        List<SharePopEntrance> entranceList = new ArrayList<>();
        entranceList.addAll(resp.data.getItems());
        ShareEntranceAdapter adapter =
                new ShareEntranceAdapter(
                        entranceList, activity, callback, dialog);
        shareList.setAdapter(adapter);
      }
    }
  }

  private static void printShareInfoError(Throwable e) {
    e.printStackTrace();
  }

  private static void confirmAndClose(ConfirmCancelCallback onConfirm, Dialog dialog, View view) {
    if(onConfirm != null){
      onConfirm.confirm();
    }

    dialog.dismiss();
  }

  /**
   * Serves both buttons of showCloseDialog: onConfirm runs only for the confirm id, and any click
   * closes the dialog.
   */
  private static void runIfViewClicked(Runnable r, Dialog dialog, View v) {
    if (v.getId() == ResourceIds2.confirmButton && r != null) {
      r.run();
    }
    dialog.dismiss();
  }

  private static void cancelAndClose(ConfirmCancelCallback onCancel, Dialog dialog, View view) {
    if(onCancel != null){
      onCancel.cancel();
    }
    dialog.dismiss();
  }

  private static void dismissDialogNow(Dialog dialog, View view) {
    dialog.dismiss();
  }

  /**
   * Single-button dialog: message is the positive label and buttonListener handles the click. The
   * window is stretched to full width, and cancelable is applied after show(). The caps change
   * again has to follow show(), as in showConfirmDialog.
   */
  public static void showConfirmDialogWithListener(
          Activity activity,
          String content,
          String message,
          DialogInterface.OnClickListener buttonListener,
          boolean cancelable) {

    if (activity == null || activity.isFinishing()) {
      return;
    }

    AlertDialog dialog =
            new AlertDialog.Builder(activity)
                    .setMessage(content)
                    .setPositiveButton(
                            message,
                            buttonListener)
                    .show();

    Objects.requireNonNull(dialog.getWindow())
            .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    dialog.setCancelable(cancelable);
    TextView posButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    posButton.setAllCaps(false);
  }

  /**
   * Same dialog with cancelable set to true.
   */
  public static void showConfirmDialogDefault(
          Activity activity,
          String content,
          String message,
          DialogInterface.OnClickListener buttonListener) {
    showConfirmDialogWithListener(activity, content, message, buttonListener, true);
  }

  /**
   * Two-button cancelable form. buttonListener tells message from message2 by the BUTTON_POSITIVE
   * or BUTTON_NEGATIVE value it receives.
   */
  public static void showTwoButtonDialog(
          Activity activity,
          String content,
          String message,
          String message2,
          DialogInterface.OnClickListener buttonListener) {
    showCancelableDialog(activity, content, message, message2, buttonListener, true);
  }

  /**
   * Both buttons share buttonListener. Any exception while building or showing ends the call
   * silently, with no dialog.
   */
  public static void showCancelableDialog(
          Activity activity,
          String content,
          String message,
          String message2,
          DialogInterface.OnClickListener buttonListener,
          boolean cancelable) {

    if (activity == null || activity.isFinishing()) {
      return;
    }
    AlertDialog
            dialog;

    try {
      dialog = new AlertDialog.Builder(activity)
              .setMessage(content)
              .setPositiveButton(
                      message,
                      buttonListener)
              .setNegativeButton(message2, buttonListener)
              .show();
    } catch (Exception e) {
      return;
    }

    Objects.requireNonNull(dialog.getWindow())
            .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    dialog.setCancelable(cancelable);

    TextView negButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    TextView posButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    negButton.setAllCaps(false);
    posButton.setAllCaps(false);
  }

  /**
   * Text entry for a room change. The hint argument becomes the initial text, not a placeholder,
   * with the cursor at its end. Back is disabled, so only submit, through submitRoomName, and
   * cancel, which clears focus, close it.
   */
  public static void showInputDialog(Activity ctx, String hint, TextSubmitCallback onSubmit) {
    if (ctx == null || ctx.isFinishing()) {
      return;
    }

    View dialogView = new CountInputBarView(ctx);
    EditText inputText = (EditText) dialogView.findViewById(ResourceIds2.inputField);
    if(!TextUtils.isEmpty(hint)){
      inputText.setText(hint);
      inputText.setSelection(hint.length());
    }
    View cancel = dialogView.findViewById(ResourceIds2.inputCancelButton);
    View btnSubmit = dialogView.findViewById(ResourceIds2.inputSubmitButton);

    AlertDialog dialog =
            new AlertDialog.Builder(ctx).setView(dialogView).show();
    dialog.setCancelable(false);
    Objects.requireNonNull(dialog.getWindow())
            .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    btnSubmit.setOnClickListener(v -> submitRoomName(inputText, onSubmit, ctx, dialog, v));
    cancel.setOnClickListener(v -> dismissDialogAndClearFocus(inputText, dialog, v));
  }

  /**
   * A button is added only when its label is non-empty, and buttonListener serves both buttons.
   * The dialog is stretched to full width after show().
   */
  public static void showMultiButtonDialog(
          Activity activity,
          String title,
          String message,
          String message2,
          String message3,
          DialogInterface.OnClickListener buttonListener,
          boolean cancelable) {

    if (activity == null || activity.isFinishing()) {
      return;
    }

    AlertDialog.Builder builder =
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message);
    if (!TextUtils.isEmpty(message2)) {
      builder.setPositiveButton(message2, buttonListener);
    }
    if (!TextUtils.isEmpty(message3)) {
      builder.setNegativeButton(message3, buttonListener);
    }
    AlertDialog dialog = builder.show();

    dialog.setCancelable(cancelable);
    Objects.requireNonNull(dialog.getWindow())
            .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    TextView negButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    TextView posButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    negButton.setAllCaps(false);
    posButton.setAllCaps(false);
  }

  /**
   * Like showInputDialog, but uses CountInputView and saves through submitRoomAnnouncement.
   */
  public static void showEditDialogWithLimit(
          Activity activity, String prefilledText, TextSubmitCallback onSubmit) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = new CountInputView(activity);
    EditText inputText = (EditText) dialogView.findViewById(ResourceIds2.inputField);
    if(!TextUtils.isEmpty(prefilledText)){
      inputText.setText(prefilledText);
      // The cursor goes to the end of the text or to position 30, whichever is smaller. A
      // 45-character text puts it at 30, and a 12-character text at 12.
      inputText.setSelection(prefilledText.length()>30?30:prefilledText.length());
    }
    View cancel = dialogView.findViewById(ResourceIds2.inputCancelButton);
    View btnSubmit = dialogView.findViewById(ResourceIds2.inputSubmitButton);

    AlertDialog
            dialog = new AlertDialog.Builder(activity)
            .setView(dialogView)
            .show();
    dialog.setCancelable(false);
    Objects.requireNonNull(dialog.getWindow())
            .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    btnSubmit.setOnClickListener(
            v -> submitRoomAnnouncement(inputText, onSubmit, activity, dialog, v));
    cancel.setOnClickListener(v -> cancelInputFocus(inputText, dialog, v));
  }

  /**
   * Edits a family's text together with a check option. shouldCheck sets both the starting icon
   * and the state captured by the listeners. Submit goes through submitFamilyUpdate, which waits
   * for the server before closing, and cancel clears focus and closes. Back is disabled.
   */
  public static void showAvatarEditDialog(
          Activity activity,
          String familyName,
          String initialText,
          boolean shouldCheck,
          InputDialogCallback onResult) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = new InputCounterView(activity);
    EditText inputText = (EditText) dialogView.findViewById(ResourceIds2.avatarNameInput);
    if(!TextUtils.isEmpty(initialText)){
      inputText.setText(initialText);
      inputText.setSelection(initialText.length());
    }
    View cancel = dialogView.findViewById(ResourceIds2.inputCancelButton);
    View btnSubmit = dialogView.findViewById(ResourceIds2.inputSubmitButton);
    View checkButton = dialogView.findViewById(ResourceIds2.avatarPickButton);
    ImageView checkIcon = (ImageView) dialogView.findViewById(ResourceIds2.avatarPreview);
    if(shouldCheck){
      checkIcon.setBackgroundResource(ResourceIds.checkedIcon);
    }else{
      checkIcon.setBackgroundResource(ResourceIds.uncheckedIcon);
    }
    // Starts in the same state as the icon shown above.
    AtomicBoolean isChecked = new AtomicBoolean(shouldCheck);
    // A lambda can capture only effectively final locals, so the mutable check state lives in an
    // AtomicBoolean shared with the submit handler.
    checkButton.setOnClickListener(v -> toggleCheckIcon(isChecked, checkIcon, v));

    AlertDialog
            dialog = new AlertDialog.Builder(activity)
            .setView(dialogView)
            .show();
    Objects.requireNonNull(dialog.getWindow())
            .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    dialog.setCancelable(false);
    dialog.getWindow().setBackgroundDrawableResource(ResourceIds.familyDialogBackground);

    btnSubmit.setOnClickListener(v -> submitFamilyUpdate(familyName, inputText, isChecked, activity, onResult, dialog, v));
    cancel.setOnClickListener(v -> closeInputDialog(inputText, dialog, v));
  }

  /**
   * Welcome-message editor. Unlike the other input dialogs it is cancelable. Submit goes through
   * submitWelcomeMessage.
   */
  public static void showNameEditDialog(
          Activity activity, String preExistingName, TextSubmitCallback onSubmit) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = new TextLimitInputView(activity);
    EditText inputText = (EditText) dialogView.findViewById(ResourceIds2.inputField);
    if (!TextUtils.isEmpty(preExistingName)) {
      inputText.setText(preExistingName);
      inputText.setSelection(preExistingName.length());
    }
    View cancel = dialogView.findViewById(ResourceIds2.inputCancelButton);
    View btnSubmit = dialogView.findViewById(ResourceIds2.inputSubmitButton);

    AlertDialog
            dialog = new AlertDialog.Builder(activity)
            .setView(dialogView)
            .show();
    dialog.setCancelable(true);
    Objects.requireNonNull(dialog.getWindow())
            .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    btnSubmit.setOnClickListener(
            v -> submitWelcomeMessage(inputText, activity, onSubmit, dialog, v));
    cancel.setOnClickListener(v -> closeInputOnCancel(inputText, dialog, v));
  }

  /**
   * Shows the tracker view in a base dialog 360 dp wide. The view's click callback closes it.
   */
  public static void showRoomTrackerDialog(final Activity activity, Tracker tracker) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    EventTrackerDialog trackerDialog = new EventTrackerDialog(activity, tracker);
    Dialog dialog = createBaseDialog(activity, trackerDialog, 360, 0);

    trackerDialog.setClickCallBack(() -> dismissIfNotNull(dialog));
    dialog.show();
  }

  /**
   * User card with a kick option. The option starts unselected with the tag "NotSelected", which
   * onUserCardAction relies on when it toggles and kicks. All four clickable views share one
   * listener that dispatches by id. Nothing happens when the activity is null or finishing.
   */
  public static void showUserMenuDialog(
          final Activity activity, String userName, NtUser ntUser) {
    if (activity != null && !activity.isFinishing()) {
      View dialogView = activity.getLayoutInflater().inflate(IdResources.userMenuLayout, null);
      TextView headerText = (TextView) dialogView.findViewById(ResourceIds2.titleView);
      headerText.setText(userName);

      TextView optionView = (TextView) dialogView.findViewById(ResourceIds2.optionView);
      optionView.setCompoundDrawablesWithIntrinsicBounds(
              ResourceIds.unselectedIcon, 0, 0, 0);
      optionView.setTag("NotSelected");

      Dialog dialog = createBaseDialog(activity, dialogView, 300, 0);
      dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);
      dialog.show();

      View.OnClickListener listener =
              v -> onUserCardAction(ntUser, activity, optionView, dialog, v);
      optionView.setOnClickListener(listener);
      dialogView.findViewById(ResourceIds2.confirmButton).setOnClickListener(listener);
      dialogView.findViewById(ResourceIds2.cancelButton).setOnClickListener(listener);
      dialogView.findViewById(ResourceIds2.closeButton).setOnClickListener(listener);
    }
  }

  /**
   * Confirm/cancel dialog with an image loaded from a file. Each text view is hidden when its text
   * is empty. message2 labels confirm and message3 labels cancel. The third button and the close
   * button are hidden, and back is disabled, so only confirm or cancel closes it.
   */
  public static void showFileDialog(
          final Activity activity,
          File file,
          String headerMessage,
          String message,
          String extraMessage,
          int amount,
          String message2,
          String message3,
          ConfirmCancelCallback onConfirmCancel) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = activity.getLayoutInflater().inflate(IdResources.fileLayout, null);
    Dialog dialog = createBaseDialog(activity, dialogView, 300, 0);

    ImageView iconImage = (ImageView) dialogView.findViewById(ResourceIds2.iconImage);
    ImageLoader.loadFile(activity, file, iconImage);

    TextView titleView = (TextView) dialogView.findViewById(ResourceIds2.titleView);
    if (!TextUtils.isEmpty(headerMessage)) {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(headerMessage);
    } else {
      titleView.setVisibility(View.GONE);
    }

    TextView messageView = (TextView) dialogView.findViewById(ResourceIds2.messageView);
    if (!TextUtils.isEmpty(message)) {
      messageView.setVisibility(View.VISIBLE);
      messageView.setText(message);
    } else {
      messageView.setVisibility(View.GONE);
    }

    TextView detailView = (TextView) dialogView.findViewById(ResourceIds2.detailView);
    if (!TextUtils.isEmpty(extraMessage)) {
      detailView.setVisibility(View.VISIBLE);
      // extraMessage is a format string that gets the amount as a string argument: "Cost %s" with
      // amount 5 shows "Cost 5". A format that cannot take a string, such as one with %d, throws,
      // and the raw text is shown instead.
      try {
        String formatted = String.format(extraMessage, "" + amount);
        detailView.setText(formatted);
      } catch (Exception e) {
        detailView.setText(extraMessage);
      }
    } else {
      detailView.setVisibility(View.GONE);
    }

    dialogView
            .findViewById(ResourceIds2.confirmButton)
            .setOnClickListener(v -> confirmAndDismiss(onConfirmCancel, dialog, v));
    ((TextView) dialogView.findViewById(ResourceIds2.confirmLabel)).setText(message2);

    ((TextView) dialogView.findViewById(ResourceIds2.thirdButton)).setVisibility(View.GONE);
    TextView cancelButton = (TextView) dialogView.findViewById(ResourceIds2.cancelButton);
    cancelButton.setText(message3);
    cancelButton.setOnClickListener(v -> cancelAndDismiss(onConfirmCancel, dialog, v));

    View closeButton = dialogView.findViewById(ResourceIds2.closeButton);
    closeButton.setVisibility(View.GONE);
    closeButton.setOnClickListener(v -> dismissDialog(dialog, v));

    Window dialogWindow = dialog.getWindow();
    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialogWindow.setBackgroundDrawableResource(ResourceIds.dialogBackground);

    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * Lucky-number picker. Back is disabled, so it closes only through the close button or the
   * consumer that confirmLuckyNumber hands the dialog to.
   */
  public static void showLuckyNumberDialog(Activity activity, LuckyNumExt context) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    LuckyNumberView dialogView = new LuckyNumberView(activity, context);
    AlertDialog
            dialog = new AlertDialog.Builder(activity)
            .setView(dialogView)
            .show();
    Objects.requireNonNull(dialog.getWindow())
            .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    dialogView
            .findViewById(ResourceIds2.confirmButton)
            .setOnClickListener(v -> confirmLuckyNumber(dialogView, dialog, v));
    dialogView
            .findViewById(ResourceIds2.closeButton)
            .setOnClickListener(v -> dismissOnly(dialog, v));
    dialog.setCancelable(false);
  }

  /**
   * Host-settings dialog. It resets showCustomEndpoints to false to match the starting panel
   * visibility, and prefills the two URL fields from AppConfig. Tapping those fields opens the
   * host-choice lists. Submit calls saveCustomServer, reset clears the stored hosts, and cancel
   * just closes. Back is disabled.
   */
  public static void showCustomServerDialog(final Activity activity) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    showCustomEndpoints = false;
    View dialogView = activity.getLayoutInflater().inflate(IdResources.customServerLayout, null);

    View userMenuStaticView = dialogView.findViewById(ResourceIds2.defaultHostPanel);
    userMenuStaticView.setVisibility(View.GONE);
    View roomMenuStaticView = dialogView.findViewById(ResourceIds2.customHostPanel);
    roomMenuStaticView.setVisibility(View.VISIBLE);

    View toggleButton = dialogView.findViewById(ResourceIds2.togglePanelButton);
    Spinner userMenuSpinner = (Spinner) dialogView.findViewById(ResourceIds2.apiSpinner);
    Spinner roomMenuSpinner = (Spinner) dialogView.findViewById(ResourceIds2.liveSpinner);

    toggleButton.setOnClickListener(
            v -> toggleStaticPanels(userMenuStaticView, roomMenuStaticView, v));

    EditText userMenuEditText = (EditText) dialogView.findViewById(ResourceIds2.apiBaseInput);
    userMenuEditText.setText(AppConfig.getApiBaseUrl());
    userMenuEditText.setOnClickListener(v -> showUserChoiceDialog(activity, userMenuEditText, v));

    EditText roomMenuEditText = (EditText) dialogView.findViewById(ResourceIds2.liveBaseInput);
    roomMenuEditText.setText(AppConfig.getLiveBaseUrl());
    roomMenuEditText.setOnClickListener(v -> showRoomChoiceDialog(activity, roomMenuEditText, v));

    EditText userMenuStaticEditText = (EditText) dialogView.findViewById(ResourceIds2.userIdInput);
    EditText roomMenuStaticEditText = (EditText) dialogView.findViewById(ResourceIds2.userIdPreview);

    // Each change to the first id field copies its full text into the second. saveCustomServer
    // therefore sees the same id in both, unless the second is edited afterwards.
    userMenuStaticEditText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (roomMenuStaticEditText != null && userMenuStaticEditText != null) {
              roomMenuStaticEditText.setText(userMenuStaticEditText.getText().toString());
            }
          }

          @Override
          public void afterTextChanged(Editable s) {}
        });

    View cancel = dialogView.findViewById(ResourceIds2.inputCancelButton);
    View btnSubmit = dialogView.findViewById(ResourceIds2.inputSubmitButton);
    View reset = dialogView.findViewById(ResourceIds2.resetButton);

    AlertDialog
            dialog = new AlertDialog.Builder(activity)
            .setView(dialogView)
            .show();
    dialog.setCancelable(false);
    Objects.requireNonNull(dialog.getWindow())
            .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    reset.setOnClickListener(v -> resetPreferences(dialog, v));

    btnSubmit.setOnClickListener(
            v ->
                    saveCustomServer(
                            userMenuEditText,
                            roomMenuEditText,
                            userMenuStaticEditText,
                            roomMenuStaticEditText,
                            userMenuSpinner,
                            roomMenuSpinner,
                            dialog,
                            v));
    cancel.setOnClickListener(v -> dismissSimple(dialog, v));
  }

  /**
   * Red-packet dialog. The dismiss listener cleans up the view before calling onDismiss, whatever
   * closed the dialog. The close callback dismisses, the open callback is the caller's, and the
   * entry animation starts only after show(). Back is disabled.
   */
  public static void showRedPacketDialog(
          final Activity activity,
          RmRedPacketInfo redPacket,
          int userId,
          DialogInterface.OnDismissListener onDismiss,
          RedBagDialog.OpenClickListener openRedPacket) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    RedBagDialog dialogView = new RedBagDialog(activity, redPacket, userId);
    Dialog dialog = createBaseDialog(activity, dialogView, 300, 0);
    dialog.setCancelable(false);
    dialog.setOnDismissListener((d -> onRedPacketDismissed(dialogView, onDismiss, d)));

    dialogView.setCloseClickCallBack(() -> dismissDialogIfShown(dialog));
    dialogView.setOpenClickCallBack(openRedPacket);

    Objects.requireNonNull(dialog.getWindow())
            .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    dialog.show();
    dialogView.animateRoot();
  }

  /**
   * Frame offer with back disabled. Confirm wears the frame and close declines it; both report the
   * click and call the server, then close without waiting.
   */
  public static void showFrameDialog(
          final Activity activity, NtUserFrameWindows userFrame) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = new FrameWindowView(activity, userFrame);
    Dialog dialog = createBaseDialog(activity, dialogView, 300, 0);
    dialog.setCancelable(false);
    dialog.show();

    dialogView
            .findViewById(ResourceIds2.confirmButton)
            .setOnClickListener(v -> wearUserFrame(userFrame, dialog, v));
    dialogView
            .findViewById(ResourceIds2.closeButton)
            .setOnClickListener(v -> closeUserFrame(userFrame, dialog, v));
  }

  /**
   * Opens the share dialog with text passed through as the target uid, and with no success
   * callback.
   */
  public static void showSimpleDialog(final Activity activity, String text) {
    showIconDialog(activity, text, null);
  }

  /**
   * Returns the shown dialog, or null when the activity is unusable or any step from show() onward
   * throws. A button appears only when its label is non-empty.
   */
  public static AlertDialog buildConfirmDialog(
          final Activity activity,
          String title,
          String message,
          String message2,
          String message3,
          DialogInterface.OnClickListener buttonListener,
          boolean cancelable) {
    if (activity == null || activity.isFinishing()) {
      return null;
    }

    AlertDialog.Builder builder =
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message);
    if (!TextUtils.isEmpty(message2)) {
      builder.setPositiveButton(message2, buttonListener);
    }
    if (!TextUtils.isEmpty(message3)) {
      builder.setNegativeButton(message3, buttonListener);
    }

    try {
      AlertDialog dialog = builder.show();
      dialog.setCancelable(cancelable);
      Objects.requireNonNull(dialog.getWindow())
              .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

      TextView negButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
      TextView posButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
      negButton.setAllCaps(false);
      posButton.setAllCaps(false);
      return dialog;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Share-to-chat dialog, 274 dp wide. shareToChat sends userName as the uids value. The close
   * button only dismisses, and back is disabled.
   */
  public static void showIconDialog(final Activity activity, String userName, Runnable onSuccess) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = new ShareDialogView(activity);
    Dialog dialog =
            createBaseDialog(activity, dialogView, 274, 0);

    dialogView
            .findViewById(ResourceIds2.closeButton)
            .setOnClickListener(v -> dismissDialogSilently(dialog, v));

    EditText messageInput = (EditText) dialogView.findViewById(ResourceIds2.messageInput);
    dialogView
            .findViewById(ResourceIds2.confirmButton)
            .setOnClickListener(
                    v -> shareToChat(userName, messageInput, onSuccess, activity, dialog, v));

    dialog.setCancelable(false);
    dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);
    dialog.show();
  }

  /**
   * Badge detail dialog built on a plain Dialog; it does not check the activity state first. Name,
   * rarity styling, description and obtain date are always filled. The expiry line shows only for
   * a positive expirationDate. The width is the cached screen width minus 60 dp, and a tap outside
   * closes it.
   */
  public static void showBadgeDialog(Context context, ItemHonorBadge badge) {
    Dialog badgeDialog = new Dialog(context);
    View dialogView = LayoutInflater.from(context).inflate(IdResources.badgeLayout, null);

    TextView headerText = (TextView) dialogView.findViewById(ResourceIds2.headerText);
    headerText.setText(badge.name);

    CustomIccHolder.applyRarity(dialogView, badge.rarity);

    TextView contentText = (TextView) dialogView.findViewById(ResourceIds2.descView);
    contentText.setText(badge.desc);

    TextView timeView = (TextView) dialogView.findViewById(ResourceIds2.timeView);
    timeView.setText("———— " + context.getString(ResourceIds3.timePrefix)
                    + FormatUtils.formatDate(badge.getTime, FormatUtils.dateFormat)
                    + " ————");

    TextView expirationView = (TextView) dialogView.findViewById(ResourceIds2.expirationView);
    if(badge.expirationDate > 0){
      expirationView.setVisibility(View.VISIBLE);
      expirationView.setText(context.getString(ResourceIds3.expiresPrefix)
              + FormatUtils.formatDate(badge.expirationDate, FormatUtils.dateFormat));

    }else{
      expirationView.setVisibility(View.GONE);
    }

    SVGAImageView svgImage = (SVGAImageView) dialogView.findViewById(ResourceIds2.avatarImage);

    // SVGA URLs are parsed and played in the SVGAImageView. Any other URL is loaded into the same
    // view as a plain image. A failed SVGA load leaves the view empty.
    if (CommonUtils.isSvgaUrl(badge.url)) {
      SvgaLoader.loadSvgaFromUrl(
          context,
          badge.url,
          new SvgaLoader.LoadListener() {
            @Override
            public void loadFinished(
                SVGAVideoEntity mVideoItem, SVGADynamicEntity dynamicEntity) {
              SVGADrawable drawable = new SVGADrawable(mVideoItem, dynamicEntity);
              svgImage.setImageDrawable(drawable);
              svgImage.startAnimation();
            }

            @Override
            public void loadFailed() {}
          });

    } else {
      ImageLoader.loadKeyedUrl(context, badge.url, svgImage);
    }

    SVGAImageView levelSvgaImageView = (SVGAImageView) dialogView.findViewById(ResourceIds2.levelBadgeImage);
    // The level icon follows the same SVGA-or-image rule as the badge image.
    if (CommonUtils.isSvgaUrl(badge.levelIcon)) {
      SvgaLoader.loadSvgaFromUrl(
          context,
          badge.levelIcon,
          new SvgaLoader.LoadListener() {
            @Override
            public void loadFinished(
                SVGAVideoEntity mVideoItem, SVGADynamicEntity dynamicEntity) {
              SVGADrawable drawable = new SVGADrawable(mVideoItem, dynamicEntity);
              levelSvgaImageView.setImageDrawable(drawable);
              levelSvgaImageView.startAnimation();
            }

            @Override
            public void loadFailed() {}
          });

    } else {
      ImageLoader.loadKeyedUrl(context, badge.levelIcon, levelSvgaImageView);
    }

    badgeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    badgeDialog.setContentView(dialogView);
    badgeDialog.setCanceledOnTouchOutside(true);

    WindowManager.LayoutParams params = badgeDialog.getWindow().getAttributes();
    params.width = ScreenMetrics.getCachedWidth(context) - ScreenMetrics.dpToPx(context, 60);
    badgeDialog.getWindow().setAttributes(params);
    badgeDialog.getWindow().setBackgroundDrawableResource(ResourceIds.badgeBackground);
    badgeDialog.show();

    dialogView
            .findViewById(ResourceIds2.closeButton)
            .setOnClickListener(v -> dismissOnlyDialog(badgeDialog, v));
  }

  /**
   * Text entry that validates a video URL through checkVideoUrl. Back is disabled, and the dialog
   * is shown only after both listeners are attached.
   */
  public static void showInviteInputDialog(Activity activity, TextSubmitCallback onSubmit) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = new FocusInputView(activity);
    EditText inputText = (EditText) dialogView.findViewById(ResourceIds2.inviteInput);
    View cancel = dialogView.findViewById(ResourceIds2.inputCancelButton);
    View btnSubmit = dialogView.findViewById(ResourceIds2.inputSubmitButton);

    Dialog dialog = createBaseDialog(activity, dialogView, 300, 0);
    dialog.setCancelable(false);
    dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);

    btnSubmit.setOnClickListener(
            v -> checkVideoUrl(inputText, activity, onSubmit, dialog, v));
    cancel.setOnClickListener(v -> closeDialogAfterFocus(inputText, dialog, v));
    dialog.show();
  }

  /**
   * Confirm-style dialog 280 dp wide. Confirm runs onConfirm and then closes; cancel only closes.
   */
  public static void showCloseDialog(final Activity activity, Runnable onConfirm) {
    Dialog closeDialog = new Dialog(activity);
    View dialogView = LayoutInflater.from(activity).inflate(IdResources.confirmLayout, null);

    closeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    closeDialog.setContentView(dialogView);
    WindowManager.LayoutParams params = closeDialog.getWindow().getAttributes();
    params.width = ScreenMetrics.dpToPx(activity, 280);
    closeDialog.getWindow().setAttributes(params);
    closeDialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);

    if (activity == null || activity.isFinishing()) {
      return;
    }
    closeDialog.show();

    View.OnClickListener listener = v -> runIfViewClicked(onConfirm, closeDialog, v);
    dialogView.findViewById(ResourceIds2.confirmButton).setOnClickListener(listener);
    dialogView.findViewById(ResourceIds2.cancelButton).setOnClickListener(listener);
  }

  /**
   * Invite card. The live badge and icon are shown only when the item is live. The go button
   * enters the invited room, and close only dismisses.
   */
  public static void showInviteDialog(final Activity activity, ItemInviteDialog inviteItem) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = activity.getLayoutInflater().inflate(IdResources.inviteLayout, null);
    Dialog dialog = createBaseDialog(activity, dialogView, 300, 0);
    dialog.getWindow().setBackgroundDrawableResource(ResourceIds.inviteBackground);
    dialog.show();

    TextView headerText = (TextView) dialogView.findViewById(ResourceIds2.headerText);
    headerText.setText(inviteItem.title);

    TextView contentText = (TextView) dialogView.findViewById(ResourceIds2.contentView);
    contentText.setText(inviteItem.content);

    ImageView avatarImg = (ImageView) dialogView.findViewById(ResourceIds2.avatarImage);

    if(inviteItem.live){
      dialogView.findViewById(ResourceIds2.liveBadgeView).setVisibility(View.VISIBLE);
      dialogView.findViewById(ResourceIds2.liveIconView).setVisibility(View.VISIBLE);
    }

    ImageLoader.loadUrlKeyed(activity, inviteItem.url, avatarImg);

    TextView goButton = (TextView) dialogView.findViewById(ResourceIds2.confirmButton);
    goButton.setText(inviteItem.buttonMessage);
    goButton.setOnClickListener(v -> openRoomInvite(inviteItem, activity, dialog, v));

    dialogView
        .findViewById(ResourceIds2.closeButton)
        .setOnClickListener(v -> dismissDialogQuiet(dialog, v));
  }

  /**
   * Enters the room without opening it when roomId is non-empty, tagging the entry with a fixed
   * source string. The dialog closes in both cases.
   */
  private static void openRoomInvite(ItemInviteDialog inviteItem, Activity activity, Dialog dialog, View v) {
    if (!TextUtils.isEmpty(inviteItem.roomId)) {
      RoomCommandHelper.enterRoomNoOpen(
              activity,
              inviteItem.roomId,
              "live_invite_user_from_share");
    }
    dialog.dismiss();
  }

  /**
   * Returns the shown loading dialog so the caller can dismiss it later, or null if the activity
   * is finishing. Both the 200 dp width and the 100 dp height apply, because the height is
   * positive. cancelable controls both back and outside taps.
   */
  public static Dialog showLoadingDialog(
          final Activity activity, String userName, boolean cancelable) {

    Dialog loadingDialog =
            createBaseDialog(activity, activity.getLayoutInflater().inflate(IdResources.loadingLayout, null), 200, 100);

    // Looking the view up through the dialog works because createBaseDialog has already set the
    // content view.
    TextView nameView = (TextView) loadingDialog.findViewById(ResourceIds2.loadingText);
    nameView.setText(userName);

    loadingDialog.setCancelable(cancelable);
    loadingDialog.setCanceledOnTouchOutside(cancelable);

    if (activity.isFinishing()) {
      return null;
    }
    loadingDialog.show();

    return loadingDialog;
  }

  /**
   * Bottom share panel: the window is anchored to the bottom with a slide animation at full width
   * and shown at once. It is then filled by handleShareInfo from getShareDialogInfo. The grid has
   * 4 columns. If the request fails, the error is printed and the panel stays empty.
   */
  public static void showShareGridDialog(
          final Activity activity,
          String userName,
          String userId,
          String type,
          String userTag,
          SharePopCallback onShareSelected) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = activity.getLayoutInflater().inflate(IdResources.shareGridLayout, null);
    Dialog dialog = createBaseDialog(activity, dialogView, 286, 0);

    Window dialogWindow = dialog.getWindow();
    dialogWindow.setBackgroundDrawableResource(ResourceIds.sharePanelBackground);
    dialogWindow.setGravity(Gravity.BOTTOM);
    dialogWindow.setWindowAnimations(StringResources.bottomSheetAnim);
    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.show();

    RecyclerView shareList = (RecyclerView) dialogView.findViewById(ResourceIds2.shareGrid);
    shareList.setLayoutManager(new GridLayoutManager(activity, 4));

    TextView shareBtn = (TextView) dialogView.findViewById(ResourceIds2.shareActionText);
    View shareBtnRoot = dialogView.findViewById(ResourceIds2.shareActionContainer);

    CommonLiveApiImpl.getShareDialogInfo(userName, userId, type, userTag)
            .subscribe(
                    resp -> handleShareInfo(activity, dialogView, shareBtnRoot, shareBtn, shareList, onShareSelected, dialog, resp),
                    e -> printShareInfoError(e));
  }

  /**
   * Toasts the reply's message, or a generic error text when the message is empty. A null reply
   * shows nothing.
   */
  private static void showModifyToast(Activity activity, BasicResponse resp) {
    if (resp != null) {
      Toast.makeText( activity,
              TextUtils.isEmpty(resp.message) ? activity.getString(ResourceIds3.unknownErrorText) : resp.message,
              Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Image-and-prompt dialog. Only the confirm button has a listener, and it closes the dialog.
   */
  public static void showImageDialog(Activity activity, String prompt, String url) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = activity.getLayoutInflater().inflate(IdResources.imageLayout, null);
    ImageView dialogImage = (ImageView) dialogView.findViewById(ResourceIds2.dialogImage);
    ImageLoader.loadUrlKeyed(activity, url, dialogImage);

    TextView messageView = (TextView) dialogView.findViewById(ResourceIds2.messageView);
    messageView.setText(prompt);

    Dialog dialog = createBaseDialog(activity, dialogView, 300, 0);
    dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);
    dialog.show();

    View.OnClickListener listener = v -> dismissIfButton(dialog, v);
    dialogView.findViewById(ResourceIds2.confirmButton).setOnClickListener(listener);
  }

  /**
   * Dismisses only for the confirm id, the one view this listener is attached to.
   */
  private static void dismissIfButton(Dialog dialog, View v) {
    if (v.getId() == ResourceIds2.confirmButton) {
      dialog.dismiss();
    }
  }

  /**
   * Shared builder for custom dialogs. It creates a title-less dialog, sets its content, converts
   * the width from dp, and sets the height only when it is positive, otherwise leaving the window
   * default. It applies a transparent background, which many callers replace. It does not show the
   * dialog: callers finish their own setup and call show().
   */
  public static Dialog createBaseDialog(
          Activity activity, View contentView, int dialogWidth, int dialogHeight) {
    Dialog dialog = new Dialog(activity);
    // requestWindowFeature must be called before setContentView, or Android throws, so the order
    // here is required.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(contentView);

    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.width = ScreenMetrics.dpToPx(activity, dialogWidth);
    if (dialogHeight > 0) {
      params.height = ScreenMetrics.dpToPx(activity, dialogHeight);
    }
    dialog.getWindow().setAttributes(params);
    dialog.getWindow().setBackgroundDrawableResource(ColorRes.transparentBackground);
    return dialog;
  }

  /**
   * Dialog with an icon, a title and an HTML message, plus confirm and cancel buttons. Empty
   * fields hide their views. A non-zero drawable replaces the confirm background. The message is
   * parsed with FROM_HTML_MODE_COMPACT. The close button is hidden and back is disabled.
   */
  public static void showAlertDialog(
          Activity activity,
          String imgURL,
          String content,
          String message,
          String message2,
          String message3,
          int drawable,
          ConfirmCancelCallback onConfirmCancel) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = activity.getLayoutInflater().inflate(IdResources.alertLayout, null);
    Dialog dialog = createBaseDialog(activity, dialogView, 300, 0);

    ImageView iconImage = (ImageView) dialogView.findViewById(ResourceIds2.iconImage);
    if (TextUtils.isEmpty(imgURL)) {
      iconImage.setVisibility(View.GONE);
    } else {
      iconImage.setVisibility(View.VISIBLE);
      ImageLoader.loadUrlKeyed(activity, imgURL, iconImage);
    }

    TextView titleView = (TextView) dialogView.findViewById(ResourceIds2.titleView);
    if (!TextUtils.isEmpty(content)) {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(content);
    } else {
      titleView.setVisibility(View.GONE);
    }

    TextView messageView = (TextView) dialogView.findViewById(ResourceIds2.messageView);
    if (!TextUtils.isEmpty(message)) {
      messageView.setVisibility(View.VISIBLE);
      messageView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
    } else {
      messageView.setVisibility(View.GONE);
    }

    View confirmButton = dialogView.findViewById(ResourceIds2.confirmButton);
    if (drawable != 0) {
      confirmButton.setBackgroundResource(drawable);
    }
    confirmButton.setOnClickListener(v -> confirmAndCloseDialog(onConfirmCancel, dialog, v));
    ((TextView) dialogView.findViewById(ResourceIds2.confirmLabel)).setText(message2);

    ((TextView) dialogView.findViewById(ResourceIds2.thirdButton)).setVisibility(View.GONE);
    TextView secondaryBtn = (TextView) dialogView.findViewById(ResourceIds2.cancelButton);
    secondaryBtn.setText(message3);
    secondaryBtn.setOnClickListener(v -> cancelAndCloseDialog(onConfirmCancel, dialog, v));

    View closeButton = dialogView.findViewById(ResourceIds2.closeButton);
    closeButton.setVisibility(View.GONE);
    closeButton.setOnClickListener(v -> dismissDialogOnly(dialog, v));

    dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);

    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * Failure variant of the recharge dialog. Only the "from_vip_buy" source gets a VIP title; other
   * sources pass a null title, which keeps the layout's own text.
   */
  public static void showRechargeFailed(Activity activity, String link, String source) {
      if(Objects.equals(source, "from_vip_buy")){
          showRechargeDialog(activity, false,
                  link,
                  source,
                  activity.getString(ResourceIds3.vipBuyTitle),
                  null,
                  null, null);
      }else{
          showRechargeDialog(activity, false, link, source,
                  null,
                  null,
                  null, null);
      }

  }

  public static void showAlertDialogNoIcon(
          Activity activity,
          String content,
          String message,
          String message2,
          String message3,
          String extraMessage,
          ConfirmCancelCallback onConfirmCancel) {
    showAlertDialog(
            activity, content, message, message2, message3, extraMessage, 0, onConfirmCancel);
  }

  /**
   * Shows the user's level in LevelItemView. Confirm requests the Level prop action and closes;
   * close only closes.
   */
  public static void showLevelDialog(Activity activity, NtUser userInfo) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = activity.getLayoutInflater().inflate(IdResources.levelLayout, null);

    LevelItemView levelWidget = (LevelItemView) dialogView.findViewById(ResourceIds2.levelView);
    levelWidget.setLevel(userInfo.getLevel());

    Dialog dialog = createBaseDialog(activity, dialogView, 300, 0);
    dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);
    dialog.show();

    View.OnClickListener listener = v -> onLevelDialogClick(userInfo, dialog, v);
    dialogView.findViewById(ResourceIds2.closeButton).setOnClickListener(listener);
    dialogView.findViewById(ResourceIds2.confirmButton).setOnClickListener(listener);
  }

  /**
   * Entry for a 4-character password. The soft keyboard is forced visible and the input takes
   * focus. A failure to show is printed, but setup continues. The confirm label reads set-password
   * or OK by mode, and all three buttons go to onPasswordEnteredNoble.
   */
  public static void showPasswordDialog(
          final Activity activity,
          boolean isSetMode,
          PasswordSubmitCallback onSubmit) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = activity.getLayoutInflater().inflate(IdResources.passwordLayout, null);
    Dialog dialog = createBaseDialog(activity, dialogView, 300, 0);

    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);
    try {
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }

    PasswordInput inputField = (PasswordInput) dialogView.findViewById(ResourceIds2.passwordInput);
    inputField.requestFocus();
    inputField.setTextLenChangeListener(
        new PasswordInput.TextLengthListener() {
          @Override
          public void onTextLengthChanged(CharSequence text, int length) {
            // The confirm background switches to its filled look only at exactly 4 characters, the
            // same length the submit handler accepts.
            if (length == 4) {
              dialogView
                  .findViewById(ResourceIds2.confirmButton)
                  .setBackgroundResource(ResourceIds.passwordFilledBackground);
            } else {
              dialogView
                  .findViewById(ResourceIds2.confirmButton)
                  .setBackgroundResource(ResourceIds.passwordEmptyBackground);
            }
          }
        });

    if (isSetMode) {
      ((TextView) dialogView.findViewById(ResourceIds2.confirmButton)).setText(ResourceIds3.setPasswordText);
    } else {
      ((TextView) dialogView.findViewById(ResourceIds2.confirmButton)).setText(ResourceIds3.okText);
    }

    View.OnClickListener listener =
            v ->
                    onPasswordEnteredNoble(inputField,
                            activity,
                            isSetMode,
                            onSubmit,
                            dialog, v);
    dialog.setCancelable(false);
    dialogView.findViewById(ResourceIds2.closeButton).setOnClickListener(listener);
    dialogView.findViewById(ResourceIds2.confirmButton).setOnClickListener(listener);
    dialogView.findViewById(ResourceIds2.cancelButton).setOnClickListener(listener);
  }

  /**
   * Same layout and behaviour as showPasswordDialog, but with three Runnables handled by
   * onPasswordEntered.
   */
  public static void showPasswordDialogCallbacks(
          final Activity activity,
          boolean isSetMode,
          Runnable onConfirm,
          Runnable onCancel,
          Runnable onSuccess) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = activity.getLayoutInflater().inflate(IdResources.passwordLayout, null);
    Dialog dialog = createBaseDialog(activity, dialogView, 300, 0);

    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);
    try {
      dialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }

    PasswordInput inputField = (PasswordInput) dialogView.findViewById(ResourceIds2.passwordInput);
    inputField.requestFocus();
    inputField.setTextLenChangeListener(
            new PasswordInput.TextLengthListener() {
              @Override
              public void onTextLengthChanged(CharSequence text, int length) {
                if (length == 4) {
                  dialogView
                          .findViewById(ResourceIds2.confirmButton)
                          .setBackgroundResource(ResourceIds.passwordFilledBackground);
                } else {
                  dialogView
                          .findViewById(ResourceIds2.confirmButton)
                          .setBackgroundResource(ResourceIds.passwordEmptyBackground);
                }
              }
            });

    if (isSetMode) {
      ((TextView) dialogView.findViewById(ResourceIds2.confirmButton)).setText(ResourceIds3.setPasswordText);
    } else {
      ((TextView) dialogView.findViewById(ResourceIds2.confirmButton)).setText(ResourceIds3.okText);
    }

    View.OnClickListener listener =
            v ->
                    onPasswordEntered(inputField,
                            activity,
                            isSetMode,
                            onSuccess,
                            onConfirm, onCancel, dialog, v);

    dialog.setCancelable(false);
    dialogView.findViewById(ResourceIds2.closeButton).setOnClickListener(listener);
    dialogView.findViewById(ResourceIds2.confirmButton).setOnClickListener(listener);
    dialogView.findViewById(ResourceIds2.cancelButton).setOnClickListener(listener);
  }

  /**
   * Long-press action sheet for a chat message: mention, copy and report all go through
   * onMessageLongPressAction. A tap outside closes it.
   */
  public static void showShareDialog(
          Activity activity, final String content, String messageId, String message) {

    LayoutInflater factory = LayoutInflater.from(activity);

    AlertDialog.Builder dialogBuilder =
            new AlertDialog.Builder(activity);

    final View shareDialogView = factory.inflate(IdResources.shareLayout, null);

    if (activity == null || activity.isFinishing()) {
      return;
    }

    AlertDialog dialog =
            dialogBuilder.setView(shareDialogView).show();
    dialog.setCanceledOnTouchOutside(true);

    View.OnClickListener listener =
            v ->
                    onMessageLongPressAction(activity,
                            content,
                            messageId,
                            message,
                            dialog, v);

    shareDialogView.findViewById(ResourceIds2.mentionButton).setOnClickListener(listener);
    shareDialogView.findViewById(ResourceIds2.copyButton).setOnClickListener(listener);
    shareDialogView.findViewById(ResourceIds2.reportButton).setOnClickListener(listener);
  }

  /**
   * Tip dialog, 274 dp wide, with its cancel button hidden. Confirm and close both dismiss and,
   * when finish is true, end the activity. Outside taps do not close it. It is not shown if the
   * activity is finishing.
   */
  public static void showTipDialog(final Activity activity, String message, boolean finish) {
    View dialogView = activity.getLayoutInflater().inflate(IdResources.tipLayout, null);
    Dialog dialog =
            createBaseDialog(activity, dialogView, 274, 0);
    ((TextView) dialogView.findViewById(ResourceIds2.messageView)).setText(message);

    dialogView.findViewById(ResourceIds2.cancelButton).setVisibility(View.GONE);
    View.OnClickListener listener = v1 -> dismissAndFinish(dialog, finish, activity, v1);
    dialogView.findViewById(ResourceIds2.closeButton).setOnClickListener(listener);
    dialogView.findViewById(ResourceIds2.confirmButton).setOnClickListener(listener);

    dialog.setCanceledOnTouchOutside(false);
    dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);

    if (activity.isFinishing()) {
      return;
    }
    dialog.show();
  }

  /**
   * Recharge result dialog, 260 dp wide. If show() throws, the method returns before any text or
   * listener is set. Title and message replace the layout text only when non-empty.
   */
  public static void showRechargeDialog(
      final Activity activity,
      final boolean success,
      String url,
      String payload,
      String title,
      String message,
      String eventName,
      Runnable onDismiss) {
    if (activity == null || activity.isFinishing()) {
      return;
    }
    // The show event is reported before the dialog is built, so it is counted even when show()
    // later fails.
    UsageApiImpl.get().report(activity, "event_recharge_failed_dialog_show", payload);
    Dialog dialog = new Dialog(activity);

    View dialogView = LayoutInflater.from(activity).inflate(IdResources.rechargeFailedLayout, null);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(dialogView);

    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.width = ScreenMetrics.dpToPx(activity, 260);
    dialog.getWindow().setAttributes(params);
    dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);
    try {
      dialog.show();
    } catch (Exception e) {
      return;
    }

    if (!TextUtils.isEmpty(title)) {
      ((TextView) dialogView.findViewById(ResourceIds2.headerText)).setText(title);
    }
    if (!TextUtils.isEmpty(message)) {
      ((TextView) dialogView.findViewById(ResourceIds2.contentView)).setText(message);
    }

    if (success) {
      TextView extraButton = (TextView) dialogView.findViewById(ResourceIds2.vipActionButton);
      extraButton.setText(activity.getString(ResourceIds3.confirmText));
      extraButton.setOnClickListener(v -> dismissQuiet(dialog, v));
      // Success case: a payload starting with "seller_" relabels the confirm button so it runs
      // onDismiss and then closes. Any other payload, including null, hides that button.
      if(payload != null && payload.startsWith("seller_")){
        TextView closeButton = (TextView) dialogView.findViewById(ResourceIds2.confirmButton);
        closeButton.setText(activity.getString(ResourceIds3.sellerActionText));
        closeButton.setOnClickListener(v -> runAndDismiss(onDismiss, dialog, v));
      }else{
        dialogView.findViewById(ResourceIds2.confirmButton).setVisibility(View.GONE);
      }
    } else {
      // Failure case: the VIP button opens the web page and leaves the dialog open. The confirm
      // button routes to eventName through openLink and closes.
      dialogView.findViewById(ResourceIds2.vipActionButton).setOnClickListener(v -> openWebView(activity, url, v));

      dialogView.findViewById(ResourceIds2.confirmButton).setOnClickListener(v -> openLink(eventName, activity, dialog, v));
    }
  }

  /**
   * Message dialog without the extra line: message3 and message4 label confirm and cancel.
   */
  public static void showNoticeDialog(
          final Activity activity,
          String message,
          String message2,
          String message3,
          String message4,
          ConfirmCancelCallback onConfirmCancel) {
    showMessageDialog(activity, message, message2, null, message3, message4, onConfirmCancel);
  }

  /**
   * Success variant. Only the "from_vip_buy" source picks the VIP title and content; any other
   * source uses the recharge texts. A null activity returns early.
   */
  public static void showRechargeSuccessDialog(Activity activity, String msg) {
    if(activity == null) return;
    if(Objects.equals(msg, "from_vip_buy")){
      showRechargeDialog(activity, true, null, msg,
              activity.getString(ResourceIds3.vipTitle),
              activity.getString(ResourceIds3.vipContent),
              null, null);
    }else{
      showRechargeDialog(activity, true, null, msg,
              activity.getString(ResourceIds3.rechargeTitle),
              activity.getString(ResourceIds3.rechargeContent),
              null, null);
    }

  }

  /**
   * Full message dialog with the cancel button kept visible.
   */
  public static void showMessageDialog(
      final Activity activity,
      String userName,
      String userId,
      String userTag,
      String type,
      String userImage,
      ConfirmCancelCallback onConfirmCancel) {
    showMessageDialogFull(
        activity, userName, userId, userTag, type, userImage, onConfirmCancel, false);
  }

  /**
   * Generic message dialog. userName is the title, and userId is parsed as HTML for the message.
   * When userId is empty, the plain message view is shown instead. A non-empty userTag fills the
   * extra line. type and userImage label confirm and cancel, and isAlert hides cancel. Back is
   * disabled.
   */
  public static void showMessageDialogFull(
      final Activity activity,
      String userName,
      String userId,
      String userTag,
      String type,
      String userImage,
      ConfirmCancelCallback onConfirmCancel,
      boolean isAlert) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = activity.getLayoutInflater().inflate(IdResources.messageLayout, null);
    Dialog dialog = createBaseDialog(activity, dialogView, 300, 0);

    TextView titleView = (TextView) dialogView.findViewById(ResourceIds2.titleView);
    if (!TextUtils.isEmpty(userName)) {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(userName);
    } else {
      titleView.setVisibility(View.GONE);
    }

    TextView messageView = (TextView) dialogView.findViewById(ResourceIds2.messageView);
    if (!TextUtils.isEmpty(userId)) {
      dialogView.findViewById(ResourceIds2.plainMessageView).setVisibility(View.GONE);
      messageView.setVisibility(View.VISIBLE);
      messageView.setText(Html.fromHtml(userId));
    } else {
      dialogView.findViewById(ResourceIds2.plainMessageView).setVisibility(View.VISIBLE);
      messageView.setVisibility(View.GONE);
    }

    TextView extraMessageView = (TextView) dialogView.findViewById(ResourceIds2.extraMessageView);
    if (userTag != null && !TextUtils.isEmpty(userTag)) {
      extraMessageView.setVisibility(View.VISIBLE);
      extraMessageView.setText(userTag);
    } else {
      extraMessageView.setVisibility(View.GONE);
    }

    dialogView
            .findViewById(ResourceIds2.confirmButton)
            .setOnClickListener(v -> confirmAndClose(onConfirmCancel, dialog, v));
    ((TextView) dialogView.findViewById(ResourceIds2.confirmLabel)).setText(type);

    ((TextView) dialogView.findViewById(ResourceIds2.thirdButton)).setVisibility(View.GONE);
    TextView secondaryBtn = (TextView) dialogView.findViewById(ResourceIds2.cancelButton);
    secondaryBtn.setText(userImage);
    secondaryBtn.setOnClickListener(v -> cancelAndClose(onConfirmCancel, dialog, v));
    if (isAlert) {
      secondaryBtn.setVisibility(View.GONE);
    }

    View closeButton = dialogView.findViewById(ResourceIds2.closeButton);
    closeButton.setVisibility(View.GONE);
    closeButton.setOnClickListener(v -> dismissDialogNow(dialog, v));

    dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * Gift detail showing name, icon and text price. The close and option views only close the
   * dialog.
   */
  public static void showGiftDialog(Activity activity, NtGift giftItem) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = activity.getLayoutInflater().inflate(IdResources.giftLayout, null);

    TextView nameText = (TextView) dialogView.findViewById(ResourceIds2.giftNameView);
    nameText.setText(giftItem.getName());

    ImageView giftImage = (ImageView) dialogView.findViewById(ResourceIds2.avatarImage);
    ImageLoader.loadUrlKeyed(activity, giftItem.getIcon(), giftImage);

    TextView priceText = (TextView) dialogView.findViewById(ResourceIds2.giftPriceView);
    priceText.setText(giftItem.getTextPrice());

    Dialog dialog = createBaseDialog(activity, dialogView, 300, 0);
    dialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBackground);
    dialog.show();

    View.OnClickListener listener = v -> onGiftDialogClick(dialog, v);
    dialogView.findViewById(ResourceIds2.closeButton).setOnClickListener(listener);
    dialogView.findViewById(ResourceIds2.optionView).setOnClickListener(listener);
  }

  /**
   * Family-creation form. The tag preview and the character counter follow the name as it is
   * typed. Confirm goes to submitFamilyCreate with count as its threshold, message6 and message7
   * as the second dialog's texts, and message as the tag. Cancel reports the text through the
   * callback's dismiss. Back is disabled.
   */
  public static void showFamilyCreateDialog(
          final Activity activity,
          String message,
          String message2,
          String message3,
          String message4,
          String message5,
          String message6,
          String message7,
          int count,
          String message8,
          String message9,
          InputDialogCallback callback) {
    if (activity == null || activity.isFinishing()) {
      return;
    }

    View dialogView = activity.getLayoutInflater().inflate(IdResources.familyCreateLayout, null);
    Dialog dialog = createBaseDialog(activity, dialogView, 300, 0);

    TextView titleView = (TextView) dialogView.findViewById(ResourceIds2.titleView);
    titleView.setText(ResourceIds3.dialogTitleText);

    TextView countView = (TextView) dialogView.findViewById(ResourceIds2.nameCountView);

    FamilyTagItemView tagView =
            (FamilyTagItemView) dialogView.findViewById(ResourceIds2.familyTagView);
    tagView.setFamilyTagInfo(message3, message4, message2, message5);

    EditText inputField = (EditText) dialogView.findViewById(ResourceIds2.familyNameInput);
    inputField.addTextChangedListener(
            new TextWatcher() {
              @Override
              public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

              @Override
              public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tag preview shows the live name, and the counter format's single argument is
                // the current length as a string.
                tagView.setFamilyTagName(s.toString());
                String counter =
                        String.format(Locale.US, activity.getString(ResourceIds3.nameCountFormat), ""+s.length());
                countView.setText(counter);
              }

              @Override
              public void afterTextChanged(Editable s) {}
            });

    dialogView
            .findViewById(ResourceIds2.confirmButton)
            .setOnClickListener(
                    v ->
                            submitFamilyCreate(inputField,
                                    count,
                                    activity,
                                    message6,
                                    message7,
                                    message,
                                    callback, dialog, v));
    ((TextView) dialogView.findViewById(ResourceIds2.confirmLabel)).setText(message8);

    ((TextView) dialogView.findViewById(ResourceIds2.thirdButton)).setVisibility(View.GONE);
    TextView cancelButton = (TextView) dialogView.findViewById(ResourceIds2.cancelButton);
    cancelButton.setText(message9);
    cancelButton.setOnClickListener(v -> dismissWithText(callback, inputField, dialog, v));

    View closeButton = dialogView.findViewById(ResourceIds2.closeButton);
    closeButton.setVisibility(View.GONE);
    closeButton.setOnClickListener(v -> dismissTheDialog(dialog, v));

    Window dialogWindow = dialog.getWindow();
    dialogWindow.setBackgroundDrawableResource(ResourceIds.dialogBackground);
    dialog.setCancelable(false);
    dialog.show();
  }

  /**
   * Receives the submitted text from the room-name, announcement and welcome editors, and from the
   * consumer of the video-URL check.
   */
  public interface TextSubmitCallback {
    void onTextSubmitted(String text);
  }

  /**
   * comfirm gets the text and check state after a successful family update. dismiss gets the typed
   * text with false when the family form is cancelled.
   */
  public interface InputDialogCallback {

      void comfirm(String hint, boolean check);

      void dismiss(String input, boolean check);
  }

  /**
   * Receives the plain password the user typed, not the transformed value stored or sent.
   */
  public interface PasswordSubmitCallback {
    void onPasswordSubmitted(String password);
  }

  /**
   * Confirm and cancel hooks for the two-button custom dialogs. Each is called just before the
   * dialog closes, and a null callback is skipped.
   */
  public interface ConfirmCancelCallback {
    void confirm();

    void cancel();
  }

  /** A confirm/cancel callback under the name some callers use. */
  public interface DialogCallback extends ConfirmCancelCallback {
  }

  /**
   * Passed to ShareEntranceAdapter together with the dialog, for the share entry the user picks.
   */
  public interface SharePopCallback{
    void onShareSelected(SharePopEntrance entrance);
  }
}
