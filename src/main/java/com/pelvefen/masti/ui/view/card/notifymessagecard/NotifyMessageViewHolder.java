package com.pelvefen.masti.ui.view.card.notifymessagecard;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.model.retrofit.notifymessage.OfficialList.Official;
import com.pelvefen.masti.ui.activity.ActivityOfficialActivity;
import com.pelvefen.masti.ui.activity.ActivityOfficialMessageDetail;
import com.pelvefen.masti.ui.activity.ActivityRelation;
import com.pelvefen.masti.ui.view.RoundImageView;
import com.pelvefen.masti.util.tools.TypefaceManager;
import com.prilelor.base.AppBase;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import app.resources2.ResourceIds;

public class NotifyMessageViewHolder extends BaseCardItemViewHolder {
    private RoundImageView avatar;
    private TextView nameText;
    private TextView contentText;
    private TextView unreadBadge;
    private TextView timeText;

    public NotifyMessageViewHolder(View view) {
        super(view);

        avatar = view.findViewById(R.id.official_icon);
        avatar.setDrawRoundImg(false);
        nameText = view.findViewById(R.id.official_name);
        nameText.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Medium.ttf"));
        contentText = view.findViewById(R.id.official_content);
        contentText.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Regular.ttf"));
        unreadBadge = view.findViewById(R.id.official_unread);
        unreadBadge.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Medium.ttf"));
        timeText = view.findViewById(R.id.official_time);
        timeText.setTypeface(TypefaceManager.getInstance().getTypeface("Roboto-Medium.ttf"));
    }

    @Override
    public void bindItem(BaseCardAdapter adapter, Object item, int position, int cardDataSize, String[] extras) {
        bindData(adapter, (Official) item, position, cardDataSize, extras);
    }

    public void bindData(BaseCardAdapter adapter, Official item, int position, int cardDataSize, String... extras) {
        if (null != item) {
            //头像
            Glide.with(AppBase.getInstance())
                    .load(item.getIcon())
                    .placeholder(ResourceIds.official_icon_placeholder)
                    .error(ResourceIds.official_icon_placeholder).into(avatar);
            //名称
            nameText.setText(item.getName());
            //最新消息内容
            if (TextUtils.isEmpty(item.getLastContent())) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(item.getLastContent());
            }
            //未读信息
            int unReadCount = 0;
            try {
                unReadCount = Integer.valueOf(item.getUnReadNum());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (unReadCount >= 99) {
                unreadBadge.setText("99");
            } else {
                unreadBadge.setText("" + unReadCount);
            }
            if (unReadCount == 0) {
                unreadBadge.setVisibility(View.GONE);
            } else {
                unreadBadge.setVisibility(View.VISIBLE);
            }

            //最后一条消息时间
            long lastTimeSatmp = 0;
            try {
                lastTimeSatmp = Long.valueOf(item.getLastNoticeTime());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (lastTimeSatmp > 0) {
                Time lastTime = new Time();
                lastTime.set(lastTimeSatmp);
                Time nowTime = new Time();
                nowTime.set(System.currentTimeMillis());
                if (lastTime.year == nowTime.year &&
                        lastTime.month == nowTime.month &&
                        lastTime.monthDay == nowTime.monthDay) {
                    timeText.setText(lastTime.hour + ":" +
                            (lastTime.minute < 10 ? ("0" + lastTime.minute) : lastTime.minute));
                } else {
                    timeText.setText(lastTime.monthDay + "/" + (lastTime.month + 1) + " " + lastTime.year);
                }
                timeText.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
            }

            int finalUnReadCount = unReadCount;
            itemView.setOnClickListener((view) -> {
                onItemClick(finalUnReadCount, item, view);
            });
        }
    }

    private void onItemClick(int unReadCount, Official official, View view) {
        if (null != unreadBadge) {
            unreadBadge.setVisibility(View.GONE);
            ChatUtils.getInstance().setTotalNewsCount(ChatUtils.getInstance().getTotalNewsCount() - unReadCount);
        }
        if (null != timeText) {
            timeText.setTextColor(0xff616366);
        }
        CommonUtils.logDebug("IdDebug", "Click Id : " + official.getId());
        if (official.getId().equals("n001")) {
            Intent activity = new Intent(AppBase.getInstance(), ActivityOfficialActivity.class);
            activity.putExtra("title", official.getName());
            activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppBase.getInstance().startActivity(activity);
        } else if (official.getId().equals("n004")) {
            //关系
            Intent relation = new Intent(AppBase.getInstance(), ActivityRelation.class);
            relation.putExtra("title", official.getName());
            relation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppBase.getInstance().startActivity(relation);
        } else {
            Intent activity = new Intent(AppBase.getInstance(), ActivityOfficialMessageDetail.class);
            activity.putExtra("official_detail_type", official.getId());
            activity.putExtra("title", official.getName());
            activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppBase.getInstance().startActivity(activity);
        }
    }
}
