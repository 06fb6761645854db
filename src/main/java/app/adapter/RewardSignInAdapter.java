/*
 * Draws a sign-in calendar in which each reward entry is one day cell, numbered from 1 and laid
 * out in a grid whose cell widths depend on the position. Cells 0–3 take one span and show one
 * reward; cells 4–5 take two spans and show two; later cells take four spans and show three or
 * four rewards with an extra label and their own backgrounds. setSelection sets which day is
 * highlighted and which listener receives clicks, and setRewards supplies the data and triggers a
 * rebind. onAttachedToRecyclerView installs the matching span sizes only when the RecyclerView
 * already uses a GridLayoutManager. The span sizes and the bind branches use the same position
 * thresholds, so both must be changed together.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.signin.ItemSignReward;
import com.prilelor.livevoice.model.signin.RewardObj;
import com.prilelor.livevoice.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import app.resources2.DrawableResources;
import app.resources2.LayoutResources;
import app.resources2.ResourceIds2;

public class RewardSignInAdapter extends RecyclerView.Adapter {

    /**
     * Raw-typed copy of the caller's RewardObj list, cast back per element in bindReward.
     */
    private List rewards = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * These three selection fields are read on each bind, so a change reaches the screen only when
     * rows are next bound.
     */
    private boolean showHighlight;
    private int selectedPosition;
    private AdapterView.OnItemClickListener itemClickListener;


    /**
     * Does not notify the adapter. Call it before setRewards, or rebind afterward, for the new
     * highlight and listener to show up.
     */
    public void setSelection(boolean showHighlight, int selectedPosition, AdapterView.OnItemClickListener itemClickListener) {
        this.showHighlight = showHighlight;
        this.selectedPosition = selectedPosition;
        this.itemClickListener = itemClickListener;
    }



    /**
     * Null and empty lists are both ignored, so the calendar keeps its previous rewards rather
     * than going blank. A non-empty list replaces the contents and rebinds every row.
     */
    public void setRewards(List<RewardObj> rewards) {
        if (rewards == null || rewards.size() == 0) {
            return;
        }
        this.rewards.clear();
        this.rewards.addAll(rewards);
        notifyDataSetChanged();
    }

    @Override
    public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View rootView = inflater.inflate(LayoutResources.item_sign_in_reward, null);
        return new RewardViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe cast, since onCreateViewHolder creates only RewardViewHolder rows.
        RewardViewHolder vh = (RewardViewHolder) holder;
        this.bindReward(vh, position);
    }

    public void bindReward(RewardViewHolder holder, int position) {

        // An out-of-range position or a null entry leaves the reused row untouched.
        if (rewards == null || rewards.size() <= position) {
            return;
        }
        RewardObj reward = (RewardObj) rewards.get(position);
        if (reward != null) {
            //show claimed state
            holder.getClaimedMark().setVisibility(reward.isStatus()?View.VISIBLE:View.GONE);
            holder.getClaimedOverlay().setVisibility(reward.isStatus()?View.VISIBLE:View.GONE);
            // Labels are 1-based, so position 0 shows "1".
            holder.getDayNumber().setText(""+(position+1));
            // selectedPosition counts days from 1, not positions. For example, selectedPosition 3
            // highlights position 2 (label "3"), but only while that day is unclaimed and
            // showHighlight is true. Any other combination gets the normal background.
            holder.getDayContainer().setBackgroundResource(selectedPosition == position+ 1 && !reward.isStatus() && showHighlight ? DrawableResources.bg_sign_in_day_selected:DrawableResources.bg_sign_in_day_normal);
            // The listener gets the 0-based position captured at bind time, with null for the
            // parent and the view and 0 for the id.
            holder.itemView.setOnClickListener(v->{
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(null,null,position,0);
                }
            });
            // Each branch below reads only as many entries from this list as it shows. A list
            // shorter than the branch needs leaves the reward views with whatever they held
            // before.
            List<ItemSignReward> rewardList = reward.rewardDetailList;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(holder.getRewardOneIcon().getLayoutParams());
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            //slots 0-3 show one reward, 4-5 two, the rest up to four
            if (position<=3){
                // The day-number background is loaded as a drawable and set auto-mirrored when the
                // load callback delivers it, so it is flipped in right-to-left layouts.
                ImageLoader.loadResIdCallback(holder.itemView.getContext(), DrawableResources.bg_day_number, new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource,Transition transitions) {
                        resource.setAutoMirrored(true);
                        holder.getDayNumber().setBackground(resource);
                    }
                });
                // Every box's visibility is set explicitly because a recycled holder may last have
                // been bound in another branch with more boxes visible.
                holder.getExtraText().setVisibility(View.GONE);
                holder.getRewardOneBox().setVisibility(View.VISIBLE);
                holder.getRewardTwoBox().setVisibility(View.GONE);
                holder.getRewardThreeBox().setVisibility(View.GONE);
                holder.getRewardFourBox().setVisibility(View.GONE);
                // One reward is enough here; only index 0 is read.
                if (rewardList !=null && rewardList.size()>0) {
                    ItemSignReward rewardObj = rewardList.get(0);
                    ImageLoader.loadKeyedUrl(
                            holder.itemView.getContext(),
                            rewardObj.rewardIcon, holder.getRewardOneIcon()
                    );
                    // The mark shows only when the reward name parses as an int. "50" shows it,
                    // while "Frame", "1,000", a value outside the int range or a null name throws
                    // and hides it.
                    try {
                        Integer.parseInt(rewardObj.rewardName);
                        holder.getRewardOneMark().setVisibility(View.VISIBLE);
                    } catch (NumberFormatException nfe) {
                        holder.getRewardOneMark().setVisibility(View.GONE);
                    }
                    holder.getRewardOneName().setText(rewardObj.rewardName);
                }


            } else if (position<=5 && position>3){
                // Same number background as the first branch, but here two reward boxes are shown.
                ImageLoader.loadResIdCallback(holder.itemView.getContext(), DrawableResources.bg_day_number, new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource,Transition transitions) {
                        resource.setAutoMirrored(true);
                        holder.getDayNumber().setBackground(resource);
                    }
                });
                holder.getExtraText().setVisibility(View.GONE);
                holder.getRewardOneBox().setVisibility(View.VISIBLE);
                holder.getRewardTwoBox().setVisibility(View.VISIBLE);
                holder.getRewardThreeBox().setVisibility(View.GONE);
                holder.getRewardFourBox().setVisibility(View.GONE);
                // Both slots are filled only when at least two rewards exist. With one reward,
                // neither slot is written.
                if (rewardList !=null && rewardList.size()>1) {
                    ItemSignReward rewardObj = rewardList.get(0);
                    ImageLoader.loadKeyedUrl(
                            holder.itemView.getContext(),
                            rewardObj.rewardIcon, holder.getRewardOneIcon()
                    );
                    try {
                        Integer.parseInt(rewardObj.rewardName);
                        holder.getRewardOneMark().setVisibility(View.VISIBLE);
                    } catch (NumberFormatException nfe) {
                        holder.getRewardOneMark().setVisibility(View.GONE);
                    }
                    holder.getRewardOneName().setText(rewardObj.rewardName);

                    // The second reward goes into slot two, using the same numeric-name rule for
                    // its mark.
                    ItemSignReward rewardObj1 = rewardList.get(1);
                    ImageLoader.loadKeyedUrl(
                            holder.itemView.getContext(),
                            rewardObj1.rewardIcon, holder.getRewardTwoIcon()
                    );

                    try {
                        Integer.parseInt(rewardObj1.rewardName);
                        holder.getRewardTwoMark().setVisibility(View.VISIBLE);
                    } catch (NumberFormatException nfe) {
                        holder.getRewardTwoMark().setVisibility(View.GONE);
                    }
                    holder.getRewardTwoName().setText(rewardObj1.rewardName);
                }


            } else {

                // Cells from position 6 onward use a different number background and also show the
                // extra text.
                ImageLoader.loadResIdCallback(holder.itemView.getContext(), DrawableResources.bg_day_number_last, new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource,Transition transitions) {
                        resource.setAutoMirrored(true);
                        holder.getDayNumber().setBackground(resource);
                    }
                });
                // The extra label's background is loaded and mirrored in the same way as the day
                // number's.
                ImageLoader.loadResIdCallback(holder.itemView.getContext(), DrawableResources.bg_extra_text, new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource,Transition transitions) {
                        resource.setAutoMirrored(true);
                        holder.getExtraText().setBackground(resource);
                    }
                });
                holder.getExtraText().setVisibility(View.VISIBLE);
                // When this load delivers its drawable it replaces the selected or normal
                // background set earlier in this method, so these cells end up with the last-day
                // background whatever the selection state.
                ImageLoader.loadResIdCallback(holder.itemView.getContext(), DrawableResources.bg_day_last, new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource,Transition transitions) {
                        resource.setAutoMirrored(true);
                        holder.getDayContainer().setBackground(resource);
                    }
                });
                holder.getRewardOneBox().setVisibility(View.VISIBLE);
                holder.getRewardTwoBox().setVisibility(View.VISIBLE);
                holder.getRewardThreeBox().setVisibility(View.VISIBLE);
                // The fourth box starts INVISIBLE, not GONE, so it still takes up its space when
                // only three rewards exist.
                holder.getRewardFourBox().setVisibility(View.INVISIBLE);
                // Three rewards are required before any slot in this branch is filled.
                if (rewardList !=null && rewardList.size()>2) {
                    ItemSignReward rewardObj = rewardList.get(0);
                    ImageLoader.loadKeyedUrl(
                            holder.itemView.getContext(),
                            rewardObj.rewardIcon, holder.getRewardOneIcon()
                    );
                    holder.getRewardOneName().setText(rewardObj.rewardName);
                    try {
                        Integer.parseInt(rewardObj.rewardName);
                        holder.getRewardOneMark().setVisibility(View.VISIBLE);
                    } catch (NumberFormatException nfe) {
                        holder.getRewardOneMark().setVisibility(View.GONE);
                    }

                    ItemSignReward rewardObj1 = rewardList.get(1);
                    ImageLoader.loadKeyedUrl(
                            holder.itemView.getContext(),
                            rewardObj1.rewardIcon, holder.getRewardTwoIcon()
                    );
                    holder.getRewardTwoName().setText(rewardObj1.rewardName);
                    try {
                        Integer.parseInt(rewardObj1.rewardName);
                        holder.getRewardTwoMark().setVisibility(View.VISIBLE);
                    } catch (NumberFormatException nfe) {
                        holder.getRewardTwoMark().setVisibility(View.GONE);
                    }

                    ItemSignReward rewardObj2 = rewardList.get(2);
                    ImageLoader.loadKeyedUrl(
                            holder.itemView.getContext(),
                            rewardObj2.rewardIcon, holder.getRewardThreeIcon()
                    );
                    holder.getRewardThreeName().setText(rewardObj2.rewardName);
                    try {
                        Integer.parseInt(rewardObj2.rewardName);
                        holder.getRewardThreeMark().setVisibility(View.VISIBLE);
                    } catch (NumberFormatException nfe) {
                        holder.getRewardThreeMark().setVisibility(View.GONE);
                    }

                    // The fourth slot is revealed and filled only when a fourth reward is present;
                    // entries past index 3 are never shown.
                    if (rewardList.size()>3) {
                        holder.getRewardFourBox().setVisibility(View.VISIBLE);
                        ItemSignReward rewardObj3 = rewardList.get(3);
                        ImageLoader.loadKeyedUrl(
                                holder.itemView.getContext(),
                                rewardObj3.rewardIcon, holder.getRewardFourIcon()
                        );
                        holder.getRewardFourName().setText(rewardObj3.rewardName);
                        try {
                            Integer.parseInt(rewardObj3.rewardName);
                            holder.getRewardFourMark().setVisibility(View.VISIBLE);
                        } catch (NumberFormatException nfe) {
                            holder.getRewardFourMark().setVisibility(View.GONE);
                        }
                    }

                }


            }


        }

    }


    /**
     * Counts the copied list. Because setRewards ignores empty input, this drops to zero only if
     * the adapter is never given rewards.
     */
    public int getItemCount() {
        return rewards.size();
    }

    /**
     * Span sizes are installed only for a GridLayoutManager that is already set when the adapter
     * is attached; other layout managers keep their own layout.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            // Mirrors the bind branches: positions 0–3 take 1 span, 4–5 take 2, and all later
            // positions take 4. With a span count of 4, for example, days 1–4 share a row, days
            // 5–6 share the next, and each later day fills a row alone.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position<=3){
                        return 1;
                    } else if (position<=5 && position>3){
                        return 2;
                    } else {
                        return 4;
                    }
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    /**
     * Looks up all twenty-one child views once per inflated row. The first reward icon uses the
     * iv_icon id, while the other three have their own ids.
     */
    public class RewardViewHolder extends RecyclerView.ViewHolder {

        private View dayContainer;
        private TextView dayNumber;
        private View rewardOneBox;
        private ImageView rewardOneIcon;
        private ImageView rewardOneMark;
        private TextView rewardOneName;
        private View rewardTwoBox;
        private ImageView rewardTwoIcon;
        private ImageView rewardTwoMark;
        private TextView rewardTwoName;
        private View rewardThreeBox;
        private ImageView rewardThreeIcon;
        private ImageView rewardThreeMark;
        private TextView rewardThreeName;
        private TextView extraText;
        private View rewardFourBox;
        private ImageView rewardFourIcon;
        private ImageView rewardFourMark;
        private TextView rewardFourName;
        private View claimedOverlay;
        private ImageView claimedMark;


        public RewardViewHolder(View itemView) {
            super(itemView);
            dayContainer = itemView.findViewById(ResourceIds2.day_container);
            dayNumber = itemView.findViewById(ResourceIds2.tv_day_number);
            rewardOneBox = itemView.findViewById(ResourceIds2.reward_one_box);
            rewardTwoBox = itemView.findViewById(ResourceIds2.reward_two_box);
            rewardThreeBox = itemView.findViewById(ResourceIds2.reward_three_box);
            rewardFourBox = itemView.findViewById(ResourceIds2.reward_four_box);
            rewardOneIcon = itemView.findViewById(ResourceIds2.iv_icon);
            rewardTwoIcon = itemView.findViewById(ResourceIds2.iv_icon_two);
            rewardThreeIcon = itemView.findViewById(ResourceIds2.iv_icon_three);
            rewardFourIcon = itemView.findViewById(ResourceIds2.iv_icon_four);
            rewardOneMark = itemView.findViewById(ResourceIds2.iv_mark_one);
            rewardTwoMark = itemView.findViewById(ResourceIds2.iv_mark_two);
            rewardThreeMark = itemView.findViewById(ResourceIds2.iv_mark_three);
            rewardFourMark = itemView.findViewById(ResourceIds2.iv_mark_four);
            rewardOneName = itemView.findViewById(ResourceIds2.tv_reward_one_name);
            rewardTwoName = itemView.findViewById(ResourceIds2.tv_reward_two_name);
            rewardThreeName = itemView.findViewById(ResourceIds2.tv_reward_three_name);
            rewardFourName = itemView.findViewById(ResourceIds2.tv_reward_four_name);
            claimedOverlay = itemView.findViewById(ResourceIds2.claimed_overlay);
            claimedMark = itemView.findViewById(ResourceIds2.iv_claimed);
            extraText = itemView.findViewById(ResourceIds2.tv_extra);
        }

        private ImageView getRewardThreeIcon(){
            return rewardThreeIcon;
        }

        private ImageView getRewardOneMark(){
            return rewardOneMark;
        }

        private ImageView getRewardTwoMark(){
            return rewardTwoMark;
        }

        private ImageView getRewardThreeMark(){
            return rewardThreeMark;
        }

        private ImageView getClaimedMark(){
            return claimedMark;
        }

        private View getClaimedOverlay(){
            return claimedOverlay;
        }

        private ImageView getRewardFourMark(){
            return rewardFourMark;
        }

        private ImageView getRewardOneIcon(){
            return rewardOneIcon;
        }

        private ImageView getRewardTwoIcon(){
            return rewardTwoIcon;
        }

        private ImageView getRewardFourIcon(){
            return rewardFourIcon;
        }

        private View getDayContainer(){
            return dayContainer;
        }

        private View getRewardOneBox(){
            return rewardOneBox;
        }

        private TextView getExtraText(){
            return extraText;
        }

        private View getRewardTwoBox(){
            return rewardTwoBox;
        }

        private View getRewardThreeBox(){
            return rewardThreeBox;
        }

        private TextView getRewardOneName(){
            return rewardOneName;
        }

        private View getRewardFourBox(){
            return rewardFourBox;
        }

        private TextView getRewardTwoName(){
            return rewardTwoName;
        }

        private TextView getRewardFourName(){
            return rewardFourName;
        }

        private TextView getRewardThreeName(){
            return rewardThreeName;
        }

        private TextView getDayNumber(){
            return dayNumber;
        }
    }
}
