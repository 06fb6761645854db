/*
 * Lists profile visitors. Each row shows an avatar, name, relative visit time, bio, a sex icon and
 * VIP name styling. Tapping a row opens that visitor's profile and sends an AI report event for
 * it. getItemViewType marks a trailing entry with no uid as a footer, which gets an empty holder
 * that onBindViewHolder leaves unbound. Binding also stamps each entry with its exposure position
 * and time. The adapter owns its list: setVisitors replaces it, appendVisitors extends it and
 * getVisitors hands it out directly.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.AIReportItem;
import com.prilelor.livevoice.model.bean.ItemUserVisitor;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.aireport.AIDataHelper;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;

import java.util.ArrayList;
import java.util.List;

import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;

import app.gift.action.PageLauncher;

public class VisitorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for every row, the footer entry included.
     */
    private List<ItemUserVisitor> visitors = new ArrayList<>();

    @Override
    public int getItemViewType(int pos) {
        // in a list longer than 5, a last entry without uid is shown as the footer
        if (visitors.size() > 5 && pos == visitors.size() - 1 && TextUtils.isEmpty((visitors.get(pos)).uid)) {
            // Example: with 6 entries where the sixth has an empty uid, position 5 gets type 3;
            // with only 5 entries that same entry would be bound as a normal visitor row.
            return 3;
        }
       // Every other entry is a normal visitor row.
       return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int vt) {
        // Type 1 gets a VisitorViewHolder; any other type gets a FooterViewHolder over a layout
        // picked per type.
        if (vt == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(IdResources.itemVisitor, parent, false);
            return new VisitorViewHolder(view);
        } else if (vt == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(IdResources.itemVisitorAlternate, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(IdResources.itemVisitorFooter, parent, false);
            return new FooterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ItemUserVisitor visitor = visitors.get(pos);
        // Footer holders and null entries are skipped, so only visitor rows are bound.
        if (visitor != null && holder instanceof VisitorViewHolder) {
            // Stamped on every bind, so scrolling back to a row overwrites the values with its
            // latest position and time.
            visitor.exposurePos = pos;
            visitor.exposureTime = System.currentTimeMillis();
            VisitorViewHolder vh = (VisitorViewHolder) holder;

            ImageLoader.loadKeyedUrl(holder.itemView.getContext(), visitor.avatar, vh.avatarImage);
            vh.nameText.setText(visitor.name);
            vh.timeText.setText(CommonUtils.formatRelativeTime(visitor.time));
            vh.bioText.setText(visitor.bio);

            // Sex 1 shows the male icon, 2 the female icon, anything else hides the view; each
            // branch sets visibility because holders are reused.
            if (visitor.sex == 1) {
                vh.sexText.setVisibility(View.VISIBLE);
                vh.sexText.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.iconMale, 0, 0, 0);
            } else if (visitor.sex == 2) {
                vh.sexText.setVisibility(View.VISIBLE);
                vh.sexText.setCompoundDrawablesWithIntrinsicBounds(ResourceIds.iconFemale, 0, 0, 0);
            } else {
                vh.sexText.setVisibility(View.GONE);
            }

            //VIP 相关
            if (visitor.newSvip != null) {
                // Name type 2 turns the drawable on; any other type turns it off, then 1 draws
                // gold text and the rest draw normal text.
                if (visitor.newSvip.colorNameType == 2) {
                    vh.nameText.setNeedDrawable(true);
                } else {
                    vh.nameText.setNeedDrawable(false);
                    if (visitor.newSvip.colorNameType == 1) {
                        vh.nameText.setDrawGoldText();
                    } else {
                        vh.nameText.setNormalText();
                    }
                }
                // The VIP tag image is shown only when its URL is non-empty, and hidden otherwise
                // so a reused holder drops the previous row's tag.
                if (!TextUtils.isEmpty(visitor.newSvip.newSvipTag)) {
                    vh.vipTagImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadKeyedUrl(holder.itemView.getContext(), visitor.newSvip.newSvipTag, vh.vipTagImage);
                } else {
                    vh.vipTagImage.setVisibility(View.GONE);
                }
            } else {
                // Without VIP data the name style and tag are reset, so a reused holder does not
                // keep the previous row's VIP look.
                vh.nameText.setNormalText();
                vh.vipTagImage.setVisibility(View.GONE);
            }
            // Set again on each bind so the lambda captures this visitor and its position.
            holder.itemView.setOnClickListener(view -> onVisitorClicked(holder, visitor, pos, view));
        }
    }

    private void onVisitorClicked(RecyclerView.ViewHolder holder, ItemUserVisitor visitor, int pos, View v) {
        // Opens the profile by visitorUid, passing the avatar, then sends the report for the same
        // visitor.
        PageLauncher.openUserPage(holder.itemView.getContext(), visitor.visitorUid, "visitor_page", visitor.avatar);
        reportExposure(holder.itemView.getContext(), visitor, pos);
    }

    private void reportExposure(Context context, ItemUserVisitor visitor, int pos) {
        // A new helper is built for each click, so no report data carries over between clicks.
        AIDataHelper dataHelper = new AIDataHelper();

        dataHelper.data.eventType = 13;
        dataHelper.data.playPostFromListType = 54;
        // Built from the visitor's session id and 54, the same list type used for
        // playPostFromListType and as the setList key.
        dataHelper.data.sessionId = CommonUtils.getOrGenerateId(visitor.sessionId, 54);
        dataHelper.data.postUid = visitor.visitorUid;
        try {
            // A null uid also throws NumberFormatException from Long.valueOf, so it falls into the
            // same catch.
            dataHelper.data.postId = Long.valueOf(visitor.visitorUid);
        } catch (NumberFormatException e) {
            // non-numeric uid: postId stays unset
        }

        // The extract map is cleared before the list is attached.
        dataHelper.clearExtractMap();

        List<AIReportItem> report = new ArrayList<>();
        AIReportItem item = new AIReportItem();
        item.postId = visitor.visitorUid;
        // Reported one-based: the row at position 0 is sent as 1.
        item.position = pos + 1;
        item.postUid = visitor.visitorUid;
        item.sessionId = visitor.sessionId;
        // Stamped with the click time, not the exposureTime recorded at bind.
        item.time = FormatUtils.formatDate(System.currentTimeMillis(), FormatUtils.dateTimeFormat);
        report.add(item);

        // The list holds the single clicked item, keyed by the list type "54".
        dataHelper.setList(String.valueOf(54), report);
        // The helper's data and list are serialized to JSON and sent.
        UsageApiImpl.get().aiReport(context, dataHelper.getJsonStr());
    }

    @Override
    public int getItemCount() {
        return visitors.size();
    }

    /**
     * Returns the adapter's own list, so changes made through it are not shown until the caller
     * notifies the adapter.
     */
    public List<ItemUserVisitor> getVisitors() {
        return visitors;
    }

    /**
     * Copies entries into the owned list; a null list throws from addAll.
     */
    public void setVisitors(List<ItemUserVisitor> list) {
        visitors.clear();
        visitors.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A full rebind is needed because appending can change which entry is last: an entry that was
     * a footer stops being last and is rebound as a normal row.
     */
    public void appendVisitors(List<ItemUserVisitor> list) {
        visitors.addAll(list);
        notifyDataSetChanged();
    }

   /**
    * Child views are looked up once when the holder is created.
    */
   static class VisitorViewHolder extends RecyclerView.ViewHolder {
        TextView bioText;
        CircleImageView avatarImage;
        NenoRobotoRegularTextView nameText;
        TextView timeText;
        TextView sexText;
        ImageView vipTagImage;

        public VisitorViewHolder(View view) {
            super(view);
            bioText = view.findViewById(ResourceIds2.descText);
            avatarImage = view.findViewById(ResourceIds2.visitorAvatar);
            nameText = view.findViewById(ResourceIds2.visitorName);
            timeText = view.findViewById(ResourceIds2.visitorTime);
            sexText = view.findViewById(ResourceIds2.visitorSex);
            vipTagImage = view.findViewById(ResourceIds2.visitorVipTag);
        }
   }

   /**
    * Holds no child views; onBindViewHolder sets nothing on it.
    */
   static class FooterViewHolder extends RecyclerView.ViewHolder {
      public FooterViewHolder(View view) {
         super(view);
      }
   }
}
