/*
 * Renders a list of daily tasks and wires each row's action button to a flow chosen by the task's
 * type and then its state. bindTask picks the icon, button background, text colour and click
 * handler. The optional Dialog passed to the constructor marks dialog mode: there, types 1 and 4
 * only open the full task page and close the dialog, and invite taps are tagged differently. Claim
 * buttons post a bonus request and, on success, show a reward dialog that closes itself and then
 * run the dismiss listener. Go buttons open an invite web page or the day-sign dialog, or request
 * a room and enter it.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemDailyTask;
import com.prilelor.livevoice.model.bean.ResultGetBonus;
import com.prilelor.livevoice.model.common.DailyTaskApiImpl;
import com.prilelor.livevoice.model.liveroom.roominfo.LudoMatch;
import com.prilelor.livevoice.model.liveroom.roominfo.RoomApiImpl;
import com.prilelor.livevoice.model.signin.DaySignManager;
import com.prilelor.livevoice.ui.activity.ActivityDailyTask;
import com.prilelor.livevoice.ui.activity.ActivityWebViewNormal;
import com.prilelor.livevoice.ui.base.view.CommonDialogs;
import com.prilelor.livevoice.utils.DensityUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

/**
 * Items are kept in a raw List and cast to ItemDailyTask on bind, so setTasks must only be given
 * ItemDailyTask elements.
 */
public class DailyTaskAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own list; setTasks clears and refills it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private List items = new ArrayList<>();
    /**
     * Run after each bonus dialog is shown; it is null when none was given or after
     * clearDismissListener.
     */
    private Runnable dismissListener;
    /**
     * Non-null in dialog mode. It switches types 1 and 4 to open the task page, selects the
     * tracking tag for invites, and is dismissed after the task page or the invite page opens.
     */
    private Dialog dialog;

    /**
     * Fills one row from the item at position. It branches first on taskType (1 to 6) and then on
     * state, where state 1 means go, state 2 means claim and other values mean done, with the
     * per-type differences noted below.
     */
    public void bindTask(TaskViewHolder taskViewHolder, final int position) {
        final ItemDailyTask itemDailyTask = (ItemDailyTask) this.items.get(position);
        taskViewHolder.titleView.setText(itemDailyTask.title);

        // The reward count gets a leading plus sign, so a count of 50 shows as "+50".
        taskViewHolder.countView.setText("+" + itemDailyTask.count);
        taskViewHolder.descView.setText(itemDailyTask.desc);
        taskViewHolder.actionButton.setText(itemDailyTask.buttonMessage);

        // The row's context is cast to Activity, so the list must be inflated from an Activity
        // context or this cast fails.
        final Activity context = (Activity) taskViewHolder.itemView.getContext();
        // Sets the default reward icon after the count text; types 5 and 6 replace it with their
        // own drawable further down.
        taskViewHolder.countView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, ResourceIds.ic_task_reward), null);
        // Clears the listeners and the title drawable left by the task last bound to this holder.
        // RecyclerView reuses holders, and the done branches set no listener, so without this
        // reset a done row could keep another task's click action or the sign-detail icon.
        taskViewHolder.actionButton.setOnClickListener(null);
        taskViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        taskViewHolder.titleView.setOnClickListener(null);
        // Type 1: in dialog mode, any state except 3 links to the task page. Otherwise state 1
        // shows a go button, state 2 shows a claim button that posts the type-1 bonus, and any
        // other state gets the done look with no listener.
        if (itemDailyTask.taskType == 1) {
            taskViewHolder.icon.setImageResource(ResourceIds.ic_task_daily);
            if (dialog != null) {
                this.styleTaskButton(context, itemDailyTask, taskViewHolder);
            } else if (itemDailyTask.state == 1) {
                taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_go);
                taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffa200"));
                taskViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onPlaceholderClick(context, itemDailyTask, view);
                    }
                });
            } else if (itemDailyTask.state == 2) {
                taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_claim);
                taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                taskViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onClaimClick(context, itemDailyTask, view);
                    }
                });
            } else {
                taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_done);
                taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if (itemDailyTask.taskType == 2) {
            taskViewHolder.icon.setImageResource(ResourceIds.ic_task_invite);
            taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_go);
            taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffa200"));
            taskViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onInviteClick(context, itemDailyTask, view);
                }
            });
        } else if (itemDailyTask.taskType == 3) {
            // Type 3: in every state the title gets a trailing detail icon and opens the day-sign
            // dialog when tapped; the button does the same, but only in state 1.
            taskViewHolder.icon.setImageResource(ResourceIds.ic_task_sign);
            taskViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds.ic_sign_detail, 0);
            // A 2 dp gap between the title text and the detail icon, converted to pixels for the
            // screen density.
            taskViewHolder.titleView.setCompoundDrawablePadding(DensityUtils.dpToPx(taskViewHolder.itemView.getContext(), 2.0f));
            taskViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onDaySignClick(context, view);
                }
            });
            if (itemDailyTask.state == 1) {
                taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffa200"));
                taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_go);
                taskViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onSignClick(context, view);
                    }
                });
            } else {
                taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_done);
            }
        } else if (itemDailyTask.taskType == 4) {
            taskViewHolder.icon.setImageResource(ResourceIds.ic_task_bonus);
            if (dialog != null) {
                this.styleTaskButton(context, itemDailyTask, taskViewHolder);
            } else if (itemDailyTask.state == 2) {
                taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_claim);
                taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                taskViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onTaskClaimTwo(context, itemDailyTask, view);
                    }
                });
            } else {
                taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_done);
                taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if (itemDailyTask.taskType == 5) {
            taskViewHolder.countView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, ResourceIds.ic_task_reward_ludo), null);
            taskViewHolder.icon.setImageResource(ResourceIds.ic_task_ludo_room);
            if (itemDailyTask.state == 1) {
                taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_go);
                taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffa200"));
                taskViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onRoomClick(context, view);
                    }
                });
            } else if (itemDailyTask.state == 2) {
                taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_claim);
                taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                taskViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onTaskClaimThree(context, itemDailyTask, view);
                    }
                });
            } else {
                taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_done);
                taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
            }
        } else if (itemDailyTask.taskType == 6) {
            taskViewHolder.countView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, ResourceIds.ic_task_reward_ludo), null);
            taskViewHolder.icon.setImageResource(ResourceIds.ic_task_ludo_match);
            if (itemDailyTask.state == 1) {
                taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_go);
                taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffa200"));
                taskViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onLudoClick(context, view);
                    }
                });
            } else if (itemDailyTask.state == 2) {
                taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_claim);
                taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                taskViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        onTaskClaimFour(context, itemDailyTask, view);
                    }
                });
            } else {
                taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_done);
                taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
            }
        }

    }

    /**
     * Button setup for dialog mode. State 3 gets the done look with no listener, since bindTask
     * already cleared it; any other state gets the go look and opens the task page.
     */
    private void styleTaskButton(final Activity activity, ItemDailyTask itemDailyTask, TaskViewHolder taskViewHolder) {
        if (itemDailyTask.state == 3) {
            taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_done);
            taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffffff"));
            return;
        }
        taskViewHolder.actionButton.setBackgroundResource(ResourceIds.bg_task_button_go);
        taskViewHolder.actionButton.setTextColor(Color.parseColor("#ffa200"));
        taskViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openDailyTaskPage(activity, view);
            }
        });
    }

    /**
     * Opens the task activity and then dismisses the dialog. The dialog is non-null here because
     * only styleTaskButton sets this handler, and bindTask calls styleTaskButton only when a
     * dialog exists.
     */
    private void openDailyTaskPage(Activity activity, View view) {
        ActivityDailyTask.start(activity);
        this.dialog.dismiss();
    }

    /**
     * This handler is set in both modes, so unlike openDailyTaskPage it checks the dialog before
     * dismissing it.
     */
    private void onInviteClick(Activity activity, ItemDailyTask itemDailyTask, View view) {
        shareInviteFriend(activity, itemDailyTask);
        Dialog dialog2 = this.dialog;
        if (dialog2 != null) {
            dialog2.dismiss();
        }
    }

    /**
     * Passes the share url and content when the task carries a share message, and empty strings
     * otherwise. The last argument records where the tap came from: "task_page_go" outside a
     * dialog and "task_dialog_go" inside one.
     */
    private void shareInviteFriend(Activity activity, ItemDailyTask itemDailyTask) {
        ItemDailyTask.ShareMessage apiWhatsappShareMessage = itemDailyTask.apiWhatsappShareMessage;
        if (apiWhatsappShareMessage != null) {
            ActivityWebViewNormal.start(activity, itemDailyTask.action, "Invite Friend", apiWhatsappShareMessage.url, apiWhatsappShareMessage.content, this.dialog == null ? "task_page_go" : "task_dialog_go");
            return;
        }
        ActivityWebViewNormal.start(activity, itemDailyTask.action, "Invite Friend", "", "", this.dialog == null ? "task_page_go" : "task_dialog_go");
    }

    // Nothing happens for this task state.
    private void onTaskPlaceholder(Activity activity, ItemDailyTask itemDailyTask) {
    }

    /**
     * Handler for a tap on the type-3 title; it opens the same dialog with the same label as
     * showDaySign.
     */
    private static void onDaySignClick(Activity activity, View view) {
        new DaySignManager(activity).showDaySignDialog("Daily task");
    }

    private void onSignClick(Activity activity, View view) {
        showDaySign(activity);
    }

    private void showDaySign(Activity activity) {
        new DaySignManager(activity).showDaySignDialog("Daily task");
    }

    /**
     * The type-5 and type-6 go handlers both send the same room request.
     */
    private void onRoomClick(Activity activity, View view) {
        requestLudoRoom(activity);
    }

    private void onLudoClick(Activity activity, View view) {
        requestLudoRoom(activity);
    }

    /**
     * Requests a room under the "ludo_daily_task" source tag. A response goes to onLudoRoomLoaded,
     * and an error only prints its stack trace.
     */
    private void requestLudoRoom(Context context) {
        RoomApiImpl.get().getLudoMatchRoom("ludo_daily_task").subscribe(
                basicResponse -> onLudoRoomLoaded(context, basicResponse),
                th -> printError(th));
    }

    private static void printError(Throwable th) {
        th.printStackTrace();
    }

    /**
     * When data is present, enters the returned room id under the same source tag; without data,
     * shows the server's message as a short toast if it is non-empty.
     */
    private static void onLudoRoomLoaded(Context context, BasicResponse<LudoMatch> basicResponse) {
        if (basicResponse == null || basicResponse.data == null) {
            if (!TextUtils.isEmpty(basicResponse.message)) {
                ToastUtils.showShort(context, basicResponse.message);
            }
        } else {
            RoomCommandHelper.enterRoomNoOpen(context, basicResponse.data.getRoomId(), "ludo_daily_task");
        }
    }

    /**
     * The claim handlers for types 1, 4, 5 and 6 all post the bonus keyed by the item's taskType,
     * and claimTaskBonus also uses that type to choose the dialog icon.
     */
    private void onClaimClick(Activity activity, final ItemDailyTask itemDailyTask, View view) {
        claimTaskBonus(activity, itemDailyTask.taskType);
    }

    private void onPlaceholderClick(Activity activity, final ItemDailyTask itemDailyTask, View view) {
        onTaskPlaceholder(activity, itemDailyTask);
    }

    private void onTaskClaimTwo(Activity activity, final ItemDailyTask itemDailyTask, View view) {
        claimTaskBonus(activity, itemDailyTask.taskType);
    }

    private void onTaskClaimThree(Activity activity, final ItemDailyTask itemDailyTask, View view) {
        claimTaskBonus(activity, itemDailyTask.taskType);
    }

    private void onTaskClaimFour(Activity activity, final ItemDailyTask itemDailyTask, View view) {
        claimTaskBonus(activity, itemDailyTask.taskType);
    }

    /**
     * Posts a claim for task type i with the stored token. Only onNext acts; errors and completion
     * are ignored, and the Disposable is not kept.
     */
    private void claimTaskBonus(final Activity activity, final int i) {
        DailyTaskApiImpl.postTaskBonus(GeneralPreference.getToken(), i).subscribe(new Observer<Gson_Result<ResultGetBonus>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Gson_Result<ResultGetBonus> gson_Result) {
                showBonusDialog(gson_Result);
            }

            private void showBonusDialog(Gson_Result<ResultGetBonus> gson_Result) {
                // The reward dialog appears only if the activity is still running and the response
                // has data; otherwise the dialog and the dismiss listener are both skipped.
                if (activity != null && !activity.isFinishing() && gson_Result != null && gson_Result.data != null) {
                    View inflate = activity.getLayoutInflater().inflate(IdResources.dialog_task_bonus, null);
                    final Dialog createBaseDialog = CommonDialogs.createBaseDialog(activity, inflate, 172, 0);
                    // Not cancelable, so back presses and taps outside do not close it; the
                    // delayed task below does.
                    createBaseDialog.setCancelable(false);
                    createBaseDialog.getWindow().setBackgroundDrawableResource(ResourceIds.bg_bonus_dialog);
                    // The dialog is shown first, and its icon and texts are filled on the same
                    // inflated view right after.
                    createBaseDialog.show();
                    // Types 5 and 6 swap in their own reward icon; other types keep the layout's
                    // default icon.
                    if (i == 5 || i == 6) {
                        ((ImageView) inflate.findViewById(ResourceIds2.iv_icon)).setImageResource(ResourceIds.ic_bonus_ludo);
                    }
                    ((TextView) inflate.findViewById(ResourceIds2.tv_message)).setText(gson_Result.data.message);
                    ((TextView) inflate.findViewById(ResourceIds2.tv_bonus_count)).setText(gson_Result.data.count);
                    // Runs the owner's callback once per claim dialog shown, unless
                    // clearDismissListener has been called.
                    if (DailyTaskAdapter.this.dismissListener != null) {
                        DailyTaskAdapter.this.dismissListener.run();
                    }
                    // Closes the dialog after 2000 ms, but skips this if the activity is finishing
                    // or the dialog is no longer showing. The task is posted on the dialog's
                    // content view, so it runs on the main thread.
                    inflate.postDelayed(new Runnable() {
                        public void run() {
                            if (activity != null && !activity.isFinishing() && createBaseDialog != null && createBaseDialog.isShowing()) {
                                createBaseDialog.dismiss();
                            }
                        }
                    }, 2000);
                }
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent so the layout params apply, but does not attach the row,
        // because RecyclerView adds it itself.
        return new TaskViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(IdResources.item_daily_task, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder comes from onCreateViewHolder, so the cast to TaskViewHolder holds.
        bindTask((TaskViewHolder) viewHolder, i);
    }

    /**
     * Replaces the whole list and redraws every row; an empty list leaves the adapter with no
     * rows.
     */
    public void setTasks(List list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holds the five row views, looked up once per inflated row so that binding does no lookups.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView actionButton;
        TextView countView;
        TextView descView;
        ImageView icon;
        TextView titleView;

        public TaskViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(ResourceIds2.iv_icon);
            this.titleView = (TextView) view.findViewById(ResourceIds2.tv_title);
            this.countView = (TextView) view.findViewById(ResourceIds2.tv_count);
            this.descView = (TextView) view.findViewById(ResourceIds2.tv_desc);
            this.actionButton = (TextView) view.findViewById(ResourceIds2.tv_action);
        }
    }

    /**
     * dialog2 is null for the full-page list and non-null for dialog mode; runnable may be null to
     * skip the claim callback.
     */
    public DailyTaskAdapter(Dialog dialog2, Runnable runnable) {
        this.dialog = dialog2;
        this.dismissListener = runnable;
    }

    /**
     * After this call, claim requests already in flight show their dialog but no longer run the
     * listener.
     */
    public void clearDismissListener() {
        this.dismissListener = null;
    }

}
