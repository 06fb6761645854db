/*
 * Shows special rewards as rows with a claim button, in one of two layouts fixed at construction:
 * gift mode shows a gift icon and a compact total value, otherwise the reward's own icon and
 * count. The adapter keeps its own copy of the rewards, which setRewards replaces and
 * appendRewards extends. Tapping claim flips a claimable row (state 1) to claimed (state 2) before
 * the server call. The row is put back to claimable if the call errors or reports failure. On
 * success the listener receives the integer from the result's data.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemSpecialReward;
import com.prilelor.livevoice.model.common.SpecialLiveApiImpl;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.gift.action.PageLauncher;

public class SpecialRewardAdapter extends RecyclerView.Adapter {
   /**
    * Owned by the adapter: incoming lists are copied in, so later changes to a caller's list don't
    * reach the rows.
    */
   private ArrayList<ItemSpecialReward> rewards = new ArrayList<>();
   /**
    * May be null; onRewardClaimed checks before calling it.
    */
   private RewardClaimListener listener;
   /**
    * Chosen once and never changed; it picks both the row layout and the reward type sent when
    * claiming.
    */
   private boolean giftMode;

   /**
    * Receives the value the server returns in the result's data after a successful claim.
    */
   public interface RewardClaimListener {
      void onClaimed(int value);
   }

   public SpecialRewardAdapter(boolean giftMode, RewardClaimListener listener) {
      this.listener = listener;
      this.giftMode = giftMode;
   }

   /**
    * Clears, then copies the new list and rebinds every row; a null list throws from addAll.
    */
   public void setRewards(List<ItemSpecialReward> rewardList) {
      rewards.clear();
      rewards.addAll(rewardList);
      notifyDataSetChanged();
   }

   /**
    * Adds to the end but rebinds the whole list rather than only the new range.
    */
   public void appendRewards(List<ItemSpecialReward> rewardList) {
      rewards.addAll(rewardList);
      notifyDataSetChanged();
   }

   @Override
   public RewardViewHolder onCreateViewHolder(ViewGroup parent, int vt) {
      View view = LayoutInflater.from(parent.getContext()).inflate(IdResources.itemSpecialReward, parent, false);
      return new RewardViewHolder(view);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
      // Every holder comes from onCreateViewHolder, which builds only RewardViewHolder, so the
      // cast holds.
      bindReward((RewardViewHolder) holder, pos);
   }

   @Override
   public int getItemCount() {
      return rewards.size();
   }

   public void bindReward(RewardViewHolder holder, int pos) {
      ItemSpecialReward reward = rewards.get(pos);
      // A null entry is skipped, so no text or click listener is set on that row.
      if (reward != null) {
         if (giftMode) {
            String sendTimes = holder.itemView.getContext().getString(ResourceIds3.rewardDetailLabel);
            // The total value is shown in compact form after the detail label.
            String formatTotalValue = FormatUtils.formatCompactLong(reward.totalValue);

            holder.countText.setText("gifts");
            holder.detailText.setText(sendTimes + " " + formatTotalValue);
            holder.iconImage.setImageResource(ResourceIds.iconGift);
         } else {
            holder.countText.setText("x" + reward.count);
            holder.detailText.setText(holder.itemView.getContext().getString(ResourceIds3.rewardDetailLabel));
            ImageLoader.loadKeyedUrl(holder.itemView.getContext(), reward.icon, holder.iconImage);
         }
         holder.nameText.setText(reward.name);
         holder.nameText.setOnClickListener(v -> openSenderProfile(holder, reward, v));
         holder.bonusText.setText("+" + reward.bonus);
         holder.timeText.setText(reward.time);
         // State 2 shows the claimed text and background; any other state shows the claim look,
         // though claimReward acts only on state 1.
         if (reward.state == 2) {
            holder.actionButton.setText(holder.itemView.getContext().getString(ResourceIds3.rewardClaimed));
            holder.actionButton.setBackgroundResource(ResourceIds.bgRewardClaimed);
         } else {
            holder.actionButton.setText(holder.itemView.getContext().getString(ResourceIds3.rewardClaim));
            holder.actionButton.setBackgroundResource(ResourceIds.bgRewardClaim);
         }
         // Set again on each bind so the lambda captures this row's reward and the position it was
         // bound at.
         holder.actionButton.setOnClickListener(v -> claimReward(reward, pos, holder, v));
      }
   }

   private void claimReward(ItemSpecialReward reward, int pos, RewardViewHolder holder, View v) {
      // Repeated taps inside the double-click window are ignored.
      if (AppUtils.isDoubleClick()) return;
      if (reward.state == 1) {
         // Marked claimed before the request, so a second tap while it is pending sees state 2 and
         // does nothing.
         reward.state = 2;
         notifyItemChanged(pos);
         // Gift mode claims with type 2 and the other mode with type 1.
         int rewardType = giftMode ? 2 : 1;
         SpecialLiveApiImpl.getSpecialReward(reward.id, rewardType)
            .subscribe(
               result -> {
                  // A non-null result that is not ok reverts the row, and is still passed on so
                  // its message can be toasted.
                  if (result != null && !((Gson_Result) result).isOk()) restoreClaimable(reward, pos);
                  onRewardClaimed(holder, (Gson_Result) result);
               },
               throwable -> {
                  // A failed request also makes the row claimable again.
                  restoreClaimable(reward, pos);
                  logError(throwable);
               }
            );
      }
   }

   /**
    * Resets to state 1 and rebinds the row, which brings back the claim text and background.
    */
   private void restoreClaimable(ItemSpecialReward reward, int pos) {
      reward.state = 1;
      notifyItemChanged(pos);
   }

   /**
    * Errors are printed. The row is made claimable again by the caller.
    */
   private static void logError(Throwable throwable) {
      throwable.printStackTrace();
   }

   /**
    * An ok result notifies the listener, a failed one with a non-empty message shows it as a
    * toast, and a null result does nothing.
    */
   private void onRewardClaimed(RewardViewHolder holder, Gson_Result res) {
      if (res != null) {
         if (res.isOk()) {
            RewardClaimListener l = listener;
            if (l != null) {
               // res.data is cast to Integer and unboxed into the int the listener takes.
               l.onClaimed((Integer) res.data);
            }
         } else if (!TextUtils.isEmpty(res.message)) {
            ToastUtils.showShort(holder.itemView.getContext(), res.message);
         }
      }
   }

   private static void openSenderProfile(RewardViewHolder holder, ItemSpecialReward reward, View v) {
      // Opens the sender's profile, tagged with the "special_attention_reward" source.
      PageLauncher.openUserPage(holder.itemView.getContext(), reward.sendUid, "special_attention_reward", "");
   }

   /**
    * Looks up the row's child views once per inflated view so binding doesn't search the tree
    * again.
    */
   static class RewardViewHolder extends RecyclerView.ViewHolder {
      TextView nameText;
      TextView detailText;
      ImageView iconImage;
      TextView countText;
      TextView bonusText;
      TextView timeText;
      TextView actionButton;

      public RewardViewHolder(View itemView) {
         super(itemView);
         nameText = itemView.findViewById(ResourceIds2.rewardName);
         detailText = itemView.findViewById(ResourceIds2.descText);
         iconImage = itemView.findViewById(ResourceIds2.rewardIcon);
         countText = itemView.findViewById(ResourceIds2.rewardCount);
         bonusText = itemView.findViewById(ResourceIds2.rewardBonus);
         timeText = itemView.findViewById(ResourceIds2.rewardTime);
         actionButton = itemView.findViewById(ResourceIds2.rewardAction);
      }
   }
}
