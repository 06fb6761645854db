/*
 * Shows gift items in a RecyclerView grid and tracks which one is selected. It also drives a
 * countdown on the free-gift row and reports clicks and exposures through UsageApiImpl. Rows are
 * filled by bindGift from the shared gifts list; selectedPosition and selectedGift are kept in
 * step by clicks, selectGiftById, setAutoSelect and bindGift's own default choice. The countdown
 * state (needsStartTime, startTimeMillis, freeGiftSeconds, countDownTimer) is shared by every
 * bind. startCountDown feeds it a fresh second count, and each rebind continues from the same
 * start time rather than restarting. Clicks and selections post RoomMessage events on the EventBus
 * so other parts of the room can react.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.liveroom.gift.FreeGiftCountDown;
import com.prilelor.livevoice.model.liveroom.gift.Gift;
import com.prilelor.livevoice.model.liveroom.gift.GiftLoadApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.livevoice.utils.TimeFormatter;
import com.prilelor.livevoice.utils.VoiceRoomState;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;
import com.prilelor.uikit.textview.RobotoMediumTextView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.resources2.ColorRes;
import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.event.model.RoomMessage;

import events.EventBus;

import app.gift.action.ActionRouter;

public class GiftAdapter extends RecyclerView.Adapter {

    /**
     * Raw list of Gift objects, cast on every read; getGifts hands out this same instance.
     */
    private List gifts = new ArrayList();
    /**
     * -1 means nothing is selected yet; bindGift then picks the first ordinary row it binds.
     */
    private int selectedPosition = -1;
    /**
     * Set by selectGiftById, setAutoSelect and by bindGift whenever it binds the row at
     * selectedPosition.
     */
    private Gift selectedGift;
    private int tabType;
    /**
     * When true, the next free-gift bind stamps startTimeMillis anew; setGifts, onCountDownUpdate
     * and the timer's onFinish set it back to true.
     */
    private boolean needsStartTime = true;
    /**
     * Start time the countdown is measured from, so rebinding a row resumes the remaining time
     * instead of starting over.
     */
    private long startTimeMillis;
    /**
     * Only one timer exists; every free-gift bind cancels the previous one before creating its
     * own.
     */
    private CountDownTimer countDownTimer;
    /**
     * Last millisUntilFinished reported by the timer, or 0 once it has finished.
     */
    private long remainingMillis;
    /**
     * Text shown on the count view when the countdown reaches zero.
     */
    private String title;
    private String subtitle;
    private LayoutInflater layoutInflater;
    /**
     * Seconds taken from FreeGiftCountDown.getFrozen(); 0 until startCountDown gets a response.
     */
    private int freeGiftSeconds = 0;
    private boolean autoSelect = false;
    /**
     * These two markers are compared with Gift.getType(), not with the RecyclerView view type,
     * which is always 0 here.
     */
    private final int eventViewType = -1;
    private final int customizedViewType = -2;
    /**
     * True while the event entrance at position 0 is attached to the window; refreshExposure uses
     * it.
     */
    private boolean exposureReported = false;


    /**
     * Caches the subviews of one item_gift row so bindGift does not look them up on every bind.
     */
    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public GiftViewHolder(View view) {
            super(view);
            discountIcon = view.findViewById(ResourceIds2.gift_discount);
            iconView = view.findViewById(ResourceIds2.gift_icon);
            frameView = view.findViewById(ResourceIds2.gift_frame_icon);
            backgroundView = view.findViewById(ResourceIds2.gift_frame_bg);
            selectedOverlay = view.findViewById(ResourceIds2.gift_selected_overlay);
            nameView = view.findViewById(ResourceIds2.gift_name);
            countView = view.findViewById(ResourceIds2.gift_count);
            checkIcon = view.findViewById(ResourceIds2.gift_check_icon);
            originPriceView = view.findViewById(ResourceIds2.gift_origin_price);
            // Draws the original price struck through, so it reads as the price before a discount.
            originPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tag1View = view.findViewById(ResourceIds2.gift_tag_1);
            tag2View = view.findViewById(ResourceIds2.gift_tag_2);
            tag3View = view.findViewById(ResourceIds2.gift_tag_3);
            svgaView = view.findViewById(ResourceIds2.gift_svga);
            leftTagBackground = view.findViewById(ResourceIds2.gift_left_tag_bg);
            leftTagView = view.findViewById(ResourceIds2.gift_left_tag);
        }

        private ImageView discountIcon;

        private ImageView iconView;

        private ImageView frameView;

        private ImageView backgroundView;

        private View selectedOverlay;

        private TextView nameView;

        private TextView countView;

        private ImageView checkIcon;

        private TextView originPriceView;

        private ImageView tag1View;

        private ImageView tag2View;

        private ImageView tag3View;

        private SVGAImageView svgaView;

        private View leftTagBackground;

        private RobotoMediumTextView leftTagView;
    }

    /**
     * text is kept as title (the count text after the countdown ends), text2 as subtitle, and type
     * as the tab type that startCountDown checks.
     */
    public GiftAdapter(String text, String text2, int type) {
        title = text;
        subtitle = text2;
        tabType = type;
    }

    /**
     * status is the gift's type captured when the row was bound. Event entrances open the gift's
     * action and customized entrances post an animated message. Other gifts move the selection.
     * Every branch ends by posting a refresh message.
     */
    private void onItemClickListener(int status, Context context, Gift gift, int position, View view) {
        if (status == eventViewType) {
            UsageApiImpl.get().report(view.getContext(), "event_gift_event_entrance_click", "");
            ActionRouter.startTarget(context, gift.getAction(), "");
        } else if (status == customizedViewType) {
            UsageApiImpl.get().report(view.getContext(), "event_customized_gift_entrance_click", "");
            EventBus.getDefault().post(RoomMessage.forAnimated(true));
        } else {
            // Redraws the old row without its highlight before the index changes; the new row's
            // rebind then sets selectedGift through bindGift.
            notifyItemChanged(selectedPosition);
            selectedPosition = position;
            UsageApiImpl.get().report(view.getContext(), "event_click_gift_item", gift.getId() + "");
            notifyItemChanged(selectedPosition);
        }
        EventBus.getDefault().post(RoomMessage.ofRefresh());
    }

    private static void printError(Throwable t) {
        t.printStackTrace();
    }

    /**
     * A null response is ignored. Otherwise the new second count is stored and the start time is
     * reset, so the next full rebind starts a fresh countdown from that value.
     */
    private void onCountDownUpdate(FreeGiftCountDown countDown) {
        if (countDown != null) {
            CommonUtils.logDebug("CountDownDebug", "UpdateSecond : " + countDown.getFrozen());
            freeGiftSeconds = countDown.getFrozen();
            needsStartTime = true;
            notifyDataSetChanged();
        }
    }

    private void reportGiftExposure() {
        Context context = LiveVoiceApplication.getInstance();
        UsageApiImpl.get().report(context, "event_gift_event_entrance_exposure", "");
    }

    /**
     * Shrinks the view to 85% around its centre over 400 ms and then grows it back (REVERSE). A
     * repeatCount of -1 is Animation.INFINITE, so the selected overlay keeps pulsing until
     * clearAnimation.
     */
    private void playScaleAnimation(View view, int repeatCount) {
        ScaleAnimation scale = new ScaleAnimation(
                1.0f, 0.85f,
                1.0f, 0.85f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        scale.setDuration(400);
        scale.setRepeatCount(repeatCount);
        scale.setRepeatMode(Animation.REVERSE);
        view.startAnimation(scale);
    }

    // Tracks whether the event entrance item at position 0 is currently on screen
    private void updateExposureState(GiftViewHolder holder, boolean visible) {
        // A holder can be detached after its item is gone, so the position is checked for
        // NO_POSITION and against the list size before the gift is read.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION) {
            if (adapterPosition < gifts.size()) {
                int itemType = ((Gift) gifts.get(adapterPosition)).getType();
                if (itemType == eventViewType && adapterPosition == 0) {
                    exposureReported = visible;
                }
            }
        }
    }

    /**
     * Compares String.valueOf(gift.getId()) with id, so a numeric id matches its text form. Only
     * the first match is selected; if nothing matches, the selection is left unchanged.
     */
    public void selectGiftById(String id) {
        if (gifts != null && gifts.size() > 0) {
            for (int i = 0; i < gifts.size(); i++) {
                Gift gift = (Gift) gifts.get(i);
                if (String.valueOf(gift.getId()).equals(id)) {
                    selectedGift = gift;
                    notifyItemChanged(selectedPosition);
                    selectedPosition = i;
                    notifyItemChanged(selectedPosition);
                    break;
                }
            }
        }
    }

    /**
     * Does nothing if the flag is unchanged. Turning it on selects the first gift whose type is 1
     * and whose countType is not 1. Turning it off only rebinds every row; the current selection
     * stays.
     */
    public void setAutoSelect(boolean flag) {
        if (autoSelect == flag) {
            return;
        }
        autoSelect = flag;
        if (autoSelect) {
            if (gifts != null && gifts.size() > 0) {
                for (int i = 0; i < gifts.size(); i++) {
                    Gift gift = (Gift) gifts.get(i);
                    if (gift != null && gift.getCountType() != 1 && gift.getType() == 1) {
                        selectedGift = gift;
                        notifyItemChanged(selectedPosition);
                        selectedPosition = i;
                        notifyItemChanged(selectedPosition);
                        break;
                    }
                }
            }
        } else {
            notifyDataSetChanged();
        }
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    public List getGifts() {
        return gifts;
    }

    public Gift getSelectedGift() {
        return selectedGift;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getTabType() {
        return tabType;
    }

    /**
     * Fills one row in this order: the count or price area by gift kind, original price, discount
     * icon, tag images, left tag, icon and frame, name colour, then the selection highlight and
     * click handler. Nothing is bound when the list is empty.
     */
    public void bindGift(GiftViewHolder holder, int position) {
        if (gifts != null && gifts.size() > 0) {
            Gift gift = (Gift) gifts.get(position);
            holder.tag1View.setVisibility(View.GONE);
            Context context = LiveVoiceApplication.getInstance();
            // For a null entry only tag1 has been hidden; the rest of the recycled row keeps what
            // it showed before.
            if (gift == null) {
                return;
            }
            int itemType = gift.getType();
            // A countType of 1 shows the prefix plus the gift's count instead of a price, and this
            // branch runs before any type check.
            if (gift.getCountType() == 1) {
                holder.svgaView.setVisibility(View.GONE);
                holder.checkIcon.setVisibility(View.GONE);
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setTextColor(context.getResources().getColor(ColorRes.gift_free_count_text));
                String label = context.getResources().getString(ResourceIds3.gift_free_count_prefix);
                holder.countView.setText(label + gift.getCount());
            } else {
                holder.countView.setTextColor(context.getResources().getColor(ColorRes.gift_price_text));
                boolean eventView = itemType == eventViewType;
                if (eventView || itemType == customizedViewType) {
                    if (eventView) {
                        reportGiftExposure();
                    }
                    holder.svgaView.setVisibility(View.GONE);
                    holder.checkIcon.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the count line's space, so entrance rows
                    // stay the same height as gift rows.
                    holder.countView.setVisibility(View.INVISIBLE);
                } else if (itemType == 1) {
                    // 免费礼物
                    if (!RoomState2.getInstance().getScrolling()) {
                        SvgaLoader.loadSvgaFromAssets(context, "free_gift_bg.svga", new SvgaLoader.LoadListener() {
                            public void loadFailed() {
                            }

                            public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                                holder.svgaView.setVisibility(View.VISIBLE);
                                SVGADrawable drawable = new SVGADrawable(videoEntity);
                                holder.svgaView.setImageDrawable(drawable);
                                holder.svgaView.startAnimation();
                            }
                        });
                    } else {
                        holder.svgaView.setVisibility(View.GONE);
                    }
                    CommonUtils.logDebug("FreeGiftDebug", "Position : " + position);
                    holder.checkIcon.setVisibility(View.GONE);
                    holder.countView.setVisibility(View.VISIBLE);
                    // Cancelling here ties the single timer to the most recently bound free-gift
                    // row.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (needsStartTime) {
                        startTimeMillis = System.currentTimeMillis();
                        needsStartTime = false;
                    }
                    // Time left is the full count minus the time since the start stamp. Example:
                    // freeGiftSeconds 60 and a stamp 15000 ms old gives 60000 - 15000 = 45000 ms.
                    long totalMillis = freeGiftSeconds * 1000L - (System.currentTimeMillis() - startTimeMillis);
                    countDownTimer = new CountDownTimer(totalMillis, 1000) {
                        public void onFinish() {
                            needsStartTime = true;
                            remainingMillis = 0;
                            freeGiftSeconds = 0;
                            // The holder may have been recycled for another position by the time
                            // the timer fires, so it only writes while it still shows this
                            // position.
                            if (holder.getAdapterPosition() == position) {
                                holder.countView.setText(title);
                            }
                        }

                        public void onTick(long millisUntilFinished) {
                            remainingMillis = millisUntilFinished;
                            // Whole seconds by truncation: 45999 ms becomes 45.
                            int seconds = (int) (millisUntilFinished / 1000);
                            if (holder.getAdapterPosition() == position) {
                                holder.countView.setText(TimeFormatter.formatTime(seconds));
                            }
                        }
                    };
                    countDownTimer.start();
                } else {
                    holder.svgaView.setVisibility(View.GONE);
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.countView.setVisibility(View.VISIBLE);
                    String price = FormatUtils.formatLong(gift.getPrice());
                    holder.countView.setText(price);
                }
            }
            if (!TextUtils.isEmpty(gift.getOriginPrice())) {
                holder.originPriceView.setVisibility(View.VISIBLE);
                holder.originPriceView.setText(gift.getOriginPrice());
            } else {
                holder.originPriceView.setVisibility(View.GONE);
            }
            if (gift.isDiscount()) {
                holder.discountIcon.setVisibility(View.VISIBLE);
            } else {
                holder.discountIcon.setVisibility(View.GONE);
            }
            // Every tag view is hidden first. The URLs then go to tag1, tag2 and tag3 in list
            // order, and each becomes visible once its image loads.
            if (gift.getTagUrls() != null && gift.getTagUrls().size() > 0) {
                holder.tag1View.setVisibility(View.GONE);
                holder.tag2View.setVisibility(View.GONE);
                holder.tag3View.setVisibility(View.GONE);
                int index = 0;
                for (String tagUrl : gift.getTagUrls()) {
                    ImageView imageView = null;
                    if (index == 0) {
                        imageView = holder.tag1View;
                    } else if (index == 1) {
                        imageView = holder.tag2View;
                    } else if (index == 2) {
                        imageView = holder.tag3View;
                    }
                    loadImage(tagUrl, imageView);
                    index++;
                }
            }
            // The left tag's text and colour are set at once, while its background drawable
            // arrives later through the image callback.
            if (gift.getLeftTag() != null) {
                ImageLoader.loadKeyedUrlCallback(context, gift.getLeftTag().getBgUrl(), new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition transition) {
                        holder.leftTagView.setBackground(drawable);
                    }
                });
                String textColor = gift.getLeftTag().getTextColor();
                // Expects a string Color.parseColor accepts, such as "#RRGGBB".
                int colorInt = Color.parseColor(textColor);
                holder.leftTagView.setText(gift.getLeftTag().getText());
                holder.leftTagView.setTextColor(colorInt);
                holder.leftTagView.setVisibility(View.VISIBLE);
            } else {
                holder.leftTagView.setVisibility(View.GONE);
            }
            String frameUrl = gift.getGiftFrame();
            // With a frame URL, the icon is drawn in frameView over the frame image in
            // backgroundView. Without one, only the plain iconView is shown.
            if (!TextUtils.isEmpty(frameUrl)) {
                holder.backgroundView.setVisibility(View.VISIBLE);
                holder.frameView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                String iconUrl = gift.getIcon();
                ImageLoader.loadRoundedUrlWithContext(LiveVoiceApplication.getInstance(), iconUrl, ResourceIds.gift_icon_placeholder, holder.frameView);
                ImageLoader.loadKeyedUrl(LiveVoiceApplication.getInstance(), frameUrl, holder.backgroundView);
            } else {
                holder.frameView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.backgroundView.setVisibility(View.GONE);
                String iconUrl = gift.getIcon();
                ImageLoader.loadRoundedUrlWithContext(LiveVoiceApplication.getInstance(), iconUrl, ResourceIds.gift_icon_placeholder, holder.iconView);
            }
            // Entrance rows use white names; ordinary gifts use the gift_name_text colour.
            if (itemType == eventViewType || itemType == customizedViewType) {
                holder.nameView.setTextColor(Color.WHITE);
            } else {
                holder.nameView.setTextColor(context.getColor(ColorRes.gift_name_text));
            }
            holder.nameView.setText(gift.getName());
            // Lazy default: if nothing is selected, the first ordinary row bound becomes selected,
            // so entrance rows are never chosen this way.
            if (selectedPosition == -1 && itemType != eventViewType && itemType != customizedViewType) {
                selectedPosition = position;
            }
            // The selected row stores its gift as selectedGift, gets the selected background and
            // an endless pulse, and posts a tick message. Other rows have their pulse and
            // background cleared.
            if (position == selectedPosition) {
                CommonUtils.logDebug("GiftDebug", "SelectedPosition : " + position);
                CommonUtils.logDebug("GiftDebug", gift.toString());
                setSelectedGift(gift);
                holder.itemView.setBackgroundResource(ResourceIds.gift_item_selected_bg);
                playScaleAnimation(holder.selectedOverlay, -1);
                EventBus.getDefault().post(RoomMessage.ofTick());
            } else {
                holder.selectedOverlay.clearAnimation();
                holder.itemView.setBackground(null);
            }
            // The lambda captures the type, gift and position from this bind; a later rebind
            // replaces the listener with fresh values.
            holder.itemView.setOnClickListener(view -> onItemClickListener(itemType, context, gift, position, view));
        }
    }

    /**
     * Sends the entrance exposure event again only while the event entrance at position 0 is
     * attached.
     */
    public void refreshExposure() {
        if (exposureReported) {
            reportGiftExposure();
        }
    }

    /**
     * Called from onViewAttachedToWindow after the cast to GiftViewHolder; it marks the event
     * entrance as visible.
     */
    public void onAttachHolder(GiftViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        updateExposureState(holder, true);
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the application context and reused for later rows.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(LiveVoiceApplication.getInstance());
        }
        // Inflating with a null parent means the root's layout_ attributes in item_gift are not
        // applied.
        View view = layoutInflater.inflate(IdResources.item_gift, null);
        return new GiftViewHolder(view);
    }

    /**
     * Counterpart of onAttachHolder: clears the exposure flag when the entrance row leaves the
     * window.
     */
    public void onDetachHolder(GiftViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        updateExposureState(holder, false);
    }

    /**
     * The view is made visible only when the drawable arrives, so slots hidden in bindGift stay
     * hidden until their image loads.
     */
    public void loadImage(String imageUrl, ImageView imageView) {
        ImageLoader.loadKeyedUrlCallback(LiveVoiceApplication.getInstance(), imageUrl, new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition transition) {
                imageView.setImageDrawable(drawable);
                imageView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Marks the countdown for a fresh start stamp. Type 1 replaces the list; any other type
     * appends to it. On a replace with nothing selected, the first gift whose getMine() is
     * non-null and true becomes the selected index.
     */
    public void setGifts(List list, int type) {
        needsStartTime = true;
        if (type == 1) {
            gifts.clear();
            if (selectedPosition == -1) {
                for (int i = 0; i < list.size(); i++) {
                    Gift gift = (Gift) list.get(i);
                    if (gift.getMine() != null && gift.getMine()) {
                        selectedPosition = i;
                        break;
                    }
                }
            }
        }
        // After a type-1 clear, indexes in list equal indexes in gifts, so the index found above
        // points at the same gift.
        gifts.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectedGift(Gift gift) {
        selectedGift = gift;
    }

    /**
     * Setting the field to null lets the next free-gift bind create a new timer without cancelling
     * a stale one.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Only the tab with tabType 1, and only while a room is set, asks for the free-gift seconds.
     * The result goes to onCountDownUpdate, and errors are printed through printError.
     */
    public void startCountDown() {
        CommonUtils.logDebug("CountDownDebug", "Start Update");
        if (VoiceRoomState.getInstance().getRoom() != null) {
            if (tabType == 1) {
                String roomId = VoiceRoomState.getInstance().getRoom().getId();
                GiftLoadApiImpl.get().getFreeGiftCountDown(roomId)
                        .subscribe(this::onCountDownUpdate, GiftAdapter::printError);
            }
        }
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * Returns the default view type for every position, so all rows use the one item_gift layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * All rows are GiftViewHolder, since onCreateViewHolder creates nothing else.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGift((GiftViewHolder) holder, position);
    }

    /**
     * Delegates so the exposure state follows the entrance row on and off screen.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onAttachHolder((GiftViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onDetachHolder((GiftViewHolder) holder);
    }

}
