/*
 * Lists report cases, each either a room case (type 2) or a user case, with a score, a last-report
 * time, a list type and a Check or Finish button. bindItem fills a reused CaseHolder and wires
 * three taps: the record link goes to ActionRouter, the button goes to onCheckClick, and the
 * avatar goes to ignoreReport. Checking an unchecked case, or ignoring one, posts through
 * submitReport, which then navigates to a room or a user page. Finishing a checked case first asks
 * for confirmation, then deleteReport removes the case from the list on success. The list and each
 * item's checked flag are shared state, and every change to them is followed by a full redraw.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.liveroom.roominfo.ReportCaseInfo;
import com.prilelor.livevoice.model.liveroom.roominfo.ReportRoomApiImpl;
import com.prilelor.livevoice.model.liveroom.roominfo.ResultReportCase;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.gift.action.ActionRouter;
import app.gift.action.PageLauncher;

import resources.StringResources;

public class ReportCaseAdapter extends RecyclerView.Adapter<ReportCaseAdapter.CaseHolder> {
    /**
     * Adapter-owned list. setItems replaces its contents, appendItems adds to the end, and
     * deleteReport removes entries after a successful server reply.
     */
    private List<ReportCaseInfo> items = new ArrayList<>();

    @NonNull
    @Override
    public CaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(IdResources.item_report_case, parent, false);
        return new CaseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CaseHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ReportCaseInfo> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adds without clearing, so duplicate entries in data become separate rows.
     * notifyDataSetChanged rebinds every row, not only the new ones.
     */
    public void appendItems(List<ReportCaseInfo> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void bindItem(CaseHolder holder, int position) {
        final ReportCaseInfo item = items.get(position);
        Context context = holder.itemView.getContext();
        // Type 2 fills the avatar slot with the room poster and the id line with roomId. Every
        // other type shows the user avatar and item.id. For example, type 2 with roomId "123" and
        // language "en" gives "Room id: 123(en)".
        if (item.type == 2) {
            ImageLoader.loadKeyedUrl(context, item.posterUrl, holder.avatar);
            holder.idText.setText(String.format(Locale.US, "Room id: %s(%s)", item.roomId, item.language));
        } else {
            ImageLoader.loadKeyedUrl(context, item.avatar, holder.avatar);
            holder.idText.setText(String.format(Locale.US, "Masti id: %s(%s)", item.id, item.language));
        }

        holder.title.setText(item.name);
        holder.score.setText("Score:" + item.score);
        // A new formatter is built on each bind. The pattern "dd/MM HH:mm" renders 5 March at
        // 14:07 as "05/03 14:07".
        holder.lastReport.setText("Last Report:" + FormatUtils.formatDate(item.lastReportTime, new SimpleDateFormat("dd/MM HH:mm", Locale.US)));
        holder.listType.setText(item.listType);
        // The match ignores case, so "Urgent" also turns red. Every other value, including null,
        // sets dark gray, so a recycled holder never keeps the red.
        if ("urgent".equalsIgnoreCase(item.listType)) {
            holder.listType.setTextColor(Color.parseColor("#d9001b"));
        } else {
            holder.listType.setTextColor(Color.parseColor("#333333"));
        }
        // The link is hidden when recordAction is null or empty. The underline and the listener
        // are set only when the link is shown.
        if (TextUtils.isEmpty(item.recordAction)) {
            holder.recordLink.setVisibility(View.GONE);
        } else {
            holder.recordLink.setVisibility(View.VISIBLE);
            holder.recordLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // setFlags replaces all paint flags, anti-alias included, so anti-aliasing has to be
            // turned back on after the underline is set.
            holder.recordLink.getPaint().setAntiAlias(true);
            holder.recordLink.setOnClickListener(v -> openRecord(holder, item, v));
        }

        // The animation follows only whether roomId is set, whatever the case type.
        if (!TextUtils.isEmpty(item.roomId)) {
            holder.animation.setVisibility(View.VISIBLE);
        } else {
            holder.animation.setVisibility(View.GONE);
        }

        holder.typeLabel.setText(item.type == 2 ? "Room" : "User");
        // checked starts false unless the server sends it. markChecked sets it after a successful
        // first submit, which switches the button to Finish.
        if (item.checked) {
            holder.checkButton.setBackgroundResource(ResourceIds.finish_button_bg);
            holder.checkButton.setText("Finish");
        } else {
            holder.checkButton.setBackgroundResource(ResourceIds.check_button_bg);
            holder.checkButton.setText("Check");
        }

        // Listeners are set again on every bind, so a recycled holder always acts on the item it
        // currently shows.
        holder.checkButton.setOnClickListener(v -> onCheckClick(item, context, v));
        holder.avatar.setOnClickListener(v -> ignoreReport(context, item, v));
    }

    private void openRecord(CaseHolder holder, ReportCaseInfo item, View v) {
        ActionRouter.startTarget(holder.itemView.getContext(), item.recordAction, item.recordAction);
    }

    /**
     * The row context is cast to Activity, so the list must be inflated under an Activity, or a
     * ClassCastException follows. An unchecked item posts operation 2 with markChecked as the
     * success step. A checked item opens a confirmation that posts operation 3.
     */
    private void onCheckClick(ReportCaseInfo item, Context context, View v) {
        if (item.checked) {
            showFinishConfirm((Activity) context, item.type, item.id, 3, item);
        } else {
            submitReport((Activity) context, item.type, item.uid, item.id, 2, () -> markChecked(item));
        }
    }

    /**
     * Changes the shared item object in place. The full redraw rebinds it so the button shows
     * Finish.
     */
    private void markChecked(ReportCaseInfo item) {
        item.checked = true;
        notifyDataSetChanged();
    }

    /**
     * Posts operation 4 with no success step. On an OK reply it still navigates, just as a check
     * does.
     */
    private void ignoreReport(Context context, ReportCaseInfo item, View v) {
        submitReport((Activity) context, item.type, item.uid, item.id, 4, null);
    }

    // Posts the handling result, then opens the reported room if one is returned, else the user's page.
    private void submitReport(Activity context, int type, String uid, String id, int operation, Runnable runnable) {
        ReportRoomApiImpl.postReportHandle(type, id, operation).subscribe(new Observer<Gson_Result<ResultReportCase>>() {
            private void handleResult(Gson_Result<ResultReportCase> result) {
                // The runnable runs only on success, before navigating. Errors reach onError,
                // which shows a toast and does not run the runnable.
                if (result.isOk()) {
                    if (runnable != null) {
                        runnable.run();
                    }
                    if (result.data == null || TextUtils.isEmpty(result.data.roomId)) {
                        PageLauncher.openUserPage(context, uid, "report_check_case", "");
                    } else {
                        RoomCommandHelper.enterRoomNoOpen(context, result.data.roomId, "report_check_case");
                    }
                } else {
                    // A failed reply with a null message ends with no feedback at all.
                    if (result.message != null) {
                        ToastUtils.showShort(LiveVoiceApplication.getInstance(), result.message);
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Gson_Result<ResultReportCase> o) {
                handleResult(o);
            }

            @Override
            public void onError(Throwable e) {
                // Request errors show a generic network-error toast instead of a server message.
                ToastUtils.showShortRes(LiveVoiceApplication.getInstance(), StringResources.network_error_text);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showFinishConfirm(Activity context, int type, String id, int operation, ReportCaseInfo item) {
        // The dialog's click callback passes the pressed button on to onConfirmResult together
        // with the case details.
        DialogHelper.showCancelableDialog(context, "Are you sure finish this item?", context.getString(ResourceIds3.confirm), context.getString(ResourceIds3.cancel), (dialog, which) -> {
            onConfirmResult(type, id, operation, item, dialog, which);
        }, true);
    }

    private void onConfirmResult(int type, String id, int operation, ReportCaseInfo item, DialogInterface dialog, int which) {
        // Any other button leaves the dialog open and sends nothing.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // The request starts before the dialog closes. The row is removed later, when the
                // reply arrives.
                deleteReport(type, id, operation, item);
                dialog.dismiss();
                break;
        }
    }

    private void deleteReport(int type, String id, int operation, ReportCaseInfo info) {
        final ReportCaseInfo item = info;
        ReportRoomApiImpl.postReportHandle(type, id, operation).subscribe(new Observer<Gson_Result<ResultReportCase>>() {
            private void handleResult(Gson_Result<ResultReportCase> result) {
                // contains and remove match through equals, so the item is found even if
                // appendItems or an earlier removal has shifted positions. If setItems has
                // replaced the list in the meantime, nothing is removed.
                if (items != null && items.contains(item) && result.isOk()) {
                    items.remove(item);
                    notifyDataSetChanged();
                }
                // The server message is shown on success and on failure alike, unlike in
                // submitReport.
                if (result.message != null) {
                    ToastUtils.showShort(LiveVoiceApplication.getInstance(), result.message);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Gson_Result<ResultReportCase> o) {
                handleResult(o);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShortRes(LiveVoiceApplication.getInstance(), StringResources.network_error_text);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Caches the row's child views once per inflation. lastReport is the view with id time.
     */
    static class CaseHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView title;
        TextView idText;
        TextView lastReport;
        TextView score;
        TextView checkButton;
        LottieAnimationView animation;
        TextView typeLabel;
        TextView listType;
        TextView recordLink;

        public CaseHolder(@NonNull View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(ResourceIds2.avatar);
            title = (TextView) itemView.findViewById(ResourceIds2.title);
            idText = (TextView) itemView.findViewById(ResourceIds2.id_text);
            lastReport = (TextView) itemView.findViewById(ResourceIds2.time);
            score = (TextView) itemView.findViewById(ResourceIds2.score);
            checkButton = (TextView) itemView.findViewById(ResourceIds2.check_button);
            animation = (LottieAnimationView) itemView.findViewById(ResourceIds2.animation);
            typeLabel = (TextView) itemView.findViewById(ResourceIds2.type_label);
            listType = (TextView) itemView.findViewById(ResourceIds2.list_type);
            recordLink = (TextView) itemView.findViewById(ResourceIds2.record_link);
        }
    }
}
