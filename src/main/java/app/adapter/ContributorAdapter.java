/*
 * Binds a room's contributor ranking to a RecyclerView as a paged list. The constructor sends the
 * first page request through RoomCommandHelper, and results come back through updateData.
 * updateData lays items out as a header marker at index 0, a one-element list holding the top
 * contributor at index 1, and plain contributor rows after it. getItemViewType maps those
 * positions to header, featured, row or loading types, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills each holder from the shared items list. onLoadMore asks for
 * the next page only while hasMore is set, and tapping a row or the featured entry requests that
 * user's info and closes the attached dialog.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.net.message.NtGetRoomContributorListRequest;
import com.prilelor.livevoice.net.message.NtRoomContributor;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.DialogHelper;
import com.prilelor.livevoice.utils.FormatUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.uikit.textview.NenoRobotoRegularTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.resources2.IdResources;
import resources.LayoutResources;
import app.resources2.ResourceIds;
import resources.StringResources;

import app.badge.HonorBadgeAdapter;

/**
 * Keeps different element types in one raw list, so every bind branch checks the element's runtime
 * type before casting it; the load-more callback comes from LoadMoreRecyclerView.
 */
public class ContributorAdapter extends RecyclerView.Adapter
        implements LoadMoreRecyclerView.OnLoadMoreListener {

    /**
     * Ranking period sent with every page request; binding also compares it with NEW_DAILY,
     * NEW_WEEKLY and NEW_MONTHLY to decide how the rank badge looks.
     */
    NtGetRoomContributorListRequest.Type type;

    /**
     * Title and subtitle are taken only from the first page, while items is still empty, and later
     * pages leave them unchanged. title feeds the featured row's header and subtitle feeds the
     * header row.
     */
    private String title;
    private String subtitle;
    /**
     * Created from the first parent's context in onCreateViewHolder and reused for every later
     * inflate.
     */
    private LayoutInflater inflater;

    /**
     * Page index last reported by updateData; onLoadMore asks for the page after it.
     */
    private int currentPage = 0;
    /**
     * Gate for onLoadMore. It is true only after updateData reports more pages, and it is cleared
     * as soon as a request goes out, so repeated scroll callbacks send one request per page.
     */
    private boolean hasMore = false;

    /**
     * Optional dialog closed after any contributor tap; it may stay null, and each use checks for
     * that.
     */
    private DialogHelper chatClickListener;

    /**
     * Elements are the NtRoomContributor header marker at 0, a List holding the top contributor at
     * 1, and NtRoomContributor rows after that. A null is treated as a loading entry only when it
     * is the last element.
     */
    private List items = new ArrayList();

    /**
     * Sends the page 0 request at once, so the adapter holds no data until a later updateData
     * call.
     */
    public ContributorAdapter(NtGetRoomContributorListRequest.Type type){
        this.type = type;
        RoomCommandHelper.getContributorList(type, 0);
    }

    /**
     * Requests the user's profile by uid with the source tag chat_item, then closes the hosting
     * dialog if one was set; the View argument is not read.
     */
    private void onContributorClick(NtRoomContributor contributor, View v){
        RoomCommandHelper.getUserInfo(contributor.getUser().getUid(), "chat_item");
        if(chatClickListener!=null){
            chatClickListener.dismiss();
        }
    }

    /**
     * Same steps as onContributorClick, used by the featured row's click listener.
     */
    private void onFeaturedClick(NtRoomContributor contributor,View v){
        RoomCommandHelper.getUserInfo(contributor.getUser().getUid(), "chat_item");
        if(chatClickListener!=null){
            chatClickListener.dismiss();
        }
    }

    /**
     * Merges one page of results. On the first page the list is built from scratch; on later pages
     * the last element is removed and the new items are appended as plain rows, because the header
     * and featured slots already exist. Example: a first page [A, B, C] becomes [marker, [A], B,
     * C].
     */
    public void updateData(List items,String title,String subtitle,int currentPage,boolean hasMore){
        if(this.items.size()>0){
            // drop the trailing placeholder before appending the next page
            this.items.remove(this.items.size() - 1);
            this.items.addAll(items);
        }else{
            this.subtitle = subtitle;
            this.title = title;
            // A null or empty first page leaves items empty, so the next call is again treated as
            // a first page and its title and subtitle are used.
            if(!CollectionUtils.isEmpty(items)){
                // Empty default instance that serves only as the header marker at position 0; none
                // of its fields are displayed, and only its type is checked when the header is
                // bound.
                NtRoomContributor rprototype = NtRoomContributor.newBuilder().build();
                List<NtRoomContributor> featured = new ArrayList<>();
                List<NtRoomContributor> oth = new ArrayList<>();

                // Splits the page so index 0 goes into the featured list and every later index
                // into the plain rows, which leaves exactly one element in featured. Each element
                // is cast to NtRoomContributor.
                for(int i=0;i<items.size();i++){
                    if(i<1){
                        featured.add((NtRoomContributor) items.get(i));
                    }else{
                        oth.add((NtRoomContributor) items.get(i));
                    }
                }

                // Order matters: getItemViewType treats position 0 as the header and position 1 as
                // the featured row, so these two must be added before the rows.
                this.items.add(rprototype);
                this.items.add(featured);
                this.items.addAll(oth);
            }

        }
        // Redraws the whole list before the paging state is recorded; hasMore and currentPage are
        // read only by onLoadMore, not by binding.
        notifyDataSetChanged();

        this.currentPage = currentPage;
        this.hasMore = hasMore;
    }

    public void setChatClickListener(DialogHelper chatClickListener) {
        this.chatClickListener = chatClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Picks a type by position: 2 for loading, 3 for header, 0 for featured and 1 for a plain row.
     * onCreateViewHolder uses the same numbers.
     */
    @Override
    public int getItemViewType(int position) {
        // A null counts as loading only when it is the last element; a null anywhere else falls
        // through to the position rules.
        if(items.size()>0 && items.get(position) == null && position + 1 == items.size()) {
            return 2; // Loading
        }
        if(position==0){
            return 3;//header
        }
        if (position == 1) {
            return 0;
        }
        return 1; // Items
    }

    /**
     * Fills the holder for this position from items, branching on the holder class that
     * onCreateViewHolder chose for the view type; LoadingHolder has nothing to bind. Each branch
     * returns early if the element is not the type it expects.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();

        if(items==null||items.size()<=0) {
            return;
        }
        if(holder instanceof ContributorRowHolder){
            final ContributorRowHolder holderRow = ((ContributorRowHolder)holder);

            final Object item = items.get(position);
            if(item==null || item instanceof NtRoomContributor == false){
                return;
            }
            final NtRoomContributor rrow = (NtRoomContributor)item;

            // The rank column shows the adapter position, not getRank(). With the header at 0 and
            // the featured entry at 1, the first plain row sits at position 2 and shows 2, and the
            // next row shows 3.
            holderRow.getRankIndexText().setText(position+"");
            holderRow.getNameText().setText(rrow.getUser().getName());
            // Name style: when newSvipLevel is above 0, colorNameType 2 gets the drawable style, 1
            // gets gold text and any other value gets normal text; level 0 always gets normal
            // text. Every path sets a style, so a recycled view does not keep the previous user's
            // look.
            if(rrow.getUser().getNewSvipLevel()>0){
                if(rrow.getUser().getNewSvipLimits().getColorNameType()==2){
                    holderRow.getNameText().setNeedDrawable(true);
                }else{
                    holderRow.getNameText().setNeedDrawable(false);

                    if(rrow.getUser().getNewSvipLimits().getColorNameType()==1){
                        holderRow.getNameText().setDrawGoldText();
                    }else{
                        holderRow.getNameText().setNormalText();
                    }
                }
            }else{
                holderRow.getNameText().setNormalText();
            }

            RecyclerView listView = holderRow.getBadgeList();
            // A row with badges gets a new horizontal LinearLayoutManager and HonorBadgeAdapter on
            // each bind; passing true to swapAdapter removes and recycles the views left by the
            // previous adapter.
            if(rrow.getUser().getBadgeListList()!=null&&rrow.getUser().getBadgeListList().size()>0){
                listView.setHasFixedSize(true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                listView.setLayoutManager(mLayoutManager);
                HonorBadgeAdapter adapter = new HonorBadgeAdapter();
                adapter.setBadges(rrow.getUser().getBadgeListList(),16);
                listView.swapAdapter(adapter, true);
                listView.setVisibility(View.VISIBLE);
            }else{
                listView.setVisibility(View.GONE);
            }

            // The contribution figure comes from getCountibute and is formatted by
            // FormatUtils.formatCompactLong.
            holderRow.getContributionText().setText(FormatUtils.formatCompactLong(rrow.getCountibute()));
            ImageLoader.loadKeyedUrl(holder.itemView.getContext(),rrow.getUser().getAvatar(),holderRow.getAvatarImage());
            if(rrow.getUser().getLevel()>0){
                holderRow.getLevelView().setVisibility(View.VISIBLE);
                holderRow.getLevelView().setLevel(rrow.getUser().getLevel());
            }else{
                holderRow.getLevelView().setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(rrow.getUser().getVipMedalsIcon())){
                holderRow.getVipMedalImage().setVisibility(View.VISIBLE);
                ImageLoader.loadKeyedUrl(holder.itemView.getContext(),rrow.getUser().getVipMedalsIcon(),holderRow.getVipMedalImage());
            }else{
                holderRow.getVipMedalImage().setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(rrow.getUser().getNewSvipLimits().getLevelTagUrl())){
                holderRow.getLevelTagImage().setVisibility(View.VISIBLE);
                ImageLoader.loadKeyedUrl(holder.itemView.getContext(),rrow.getUser().getNewSvipLimits().getLevelTagUrl(),holderRow.getLevelTagImage());
            }else{
                holderRow.getLevelTagImage().setVisibility(View.GONE);
            }

            // The rank badge appears only for ranks 1 to 5, and never for NEW_MONTHLY. Daily and
            // weekly types get their own backgrounds, while any other type keeps the background
            // the view already has.
            if(rrow.getRank()<6&&rrow.getRank()>0&&!type.equals(NtGetRoomContributorListRequest.Type.NEW_MONTHLY)){
                if(type.equals(NtGetRoomContributorListRequest.Type.NEW_DAILY)){
                    holderRow.getRankBadgeText().setBackgroundResource(ResourceIds.bg_rank_daily);
                }else if(type.equals(NtGetRoomContributorListRequest.Type.NEW_WEEKLY)){
                    holderRow.getRankBadgeText().setBackgroundResource(ResourceIds.bg_rank_weekly);
                }
                holderRow.getRankBadgeText().setText(""+rrow.getRank());
                holderRow.getRankBadgeText().setVisibility(View.VISIBLE);
            }else{
                holderRow.getRankBadgeText().setVisibility(View.GONE);
            }


            // The medal is made visible first, then hidden again unless the rank is 2 or 3, which
            // pick the second and third place icons; rank 1 and ranks above 3 show no medal.
            holderRow.getMedalImage().setVisibility(View.VISIBLE);
            if(rrow.getRank()==2){
                holderRow.getMedalImage().setImageResource(ResourceIds.ic_rank_second);
            }else if(rrow.getRank()==3) {
                holderRow.getMedalImage().setImageResource(ResourceIds.ic_rank_third);
            }else {
                holderRow.getMedalImage().setVisibility(View.GONE);
            }

            // The listener is replaced on each bind so it captures the contributor now shown in
            // this recycled view.
            holder.itemView.setOnClickListener((v)->{
                onContributorClick(rrow,v);
            });
        }else if(holder instanceof FeaturedRowHolder){
            FeaturedRowHolder fholder = (FeaturedRowHolder) holder;

            // The featured slot holds a List rather than a contributor, so any other element at
            // this position is skipped.
            Object item = items.get(position);
            if(item==null||item instanceof List == false){
                return;
            }

            // The header above the featured entry depends on the first page's title; a null or
            // empty title hides the whole container.
            if(!TextUtils.isEmpty(title)){
                fholder.getHeaderContainer().setVisibility(View.VISIBLE);
                fholder.getHeaderText().setText(title);
            }else{
                fholder.getHeaderContainer().setVisibility(View.GONE);
            }

            List frows = (List)item;
            if(frows.size()>0){
                // Only the first element is shown; updateData puts exactly one contributor in this
                // list.
                NtRoomContributor row = (NtRoomContributor)frows.get(0);
                if(row==null){
                    return;
                }

                ImageLoader.loadKeyedUrl(context,row.getUser().getAvatar(),fholder.getAvatarImage());
                fholder.getNameText().setText(row.getUser().getName());

                // Unlike plain rows, this name style reads colorNameType without checking
                // newSvipLevel first.
                if(row.getUser().getNewSvipLimits().getColorNameType()==2){
                    fholder.getNameText().setNeedDrawable(true);
                }else{
                    fholder.getNameText().setNeedDrawable(false);
                    if(row.getUser().getNewSvipLimits().getColorNameType()==1){
                        fholder.getNameText().setDrawGoldText();
                    }else{
                        fholder.getNameText().setNormalText();
                    }
                }

                RecyclerView listView = fholder.getBadgeList();
                // Passes 18 to setBadges where plain rows pass 16; an empty or null badge list
                // hides the view.
                if(row.getUser().getBadgeListList()!=null&&row.getUser().getBadgeListList().size()>0){
                    listView.setHasFixedSize(true);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
                    mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    listView.setLayoutManager(mLayoutManager);
                    HonorBadgeAdapter adapter = new HonorBadgeAdapter();
                    adapter.setBadges(row.getUser().getBadgeListList(),18);
                    listView.swapAdapter(adapter, true);
                }else{
                    listView.setVisibility(View.GONE);
                }

                fholder.getContributionText().setText(FormatUtils.formatCompactLong(row.getCountibute()));

                if(row.getUser().getLevel()>0){
                    fholder.getLevelView().setLevel(row.getUser().getLevel());
                    fholder.getLevelView().setVisibility(View.VISIBLE);
                }else{
                    fholder.getLevelView().setVisibility(View.GONE);
                }
                // Uses the same rank badge rule as plain rows: ranks 1 to 5, never for
                // NEW_MONTHLY.
                if(row.getRank()<6&&row.getRank()>0&&!type.equals(NtGetRoomContributorListRequest.Type.NEW_MONTHLY)){
                    if(type.equals(NtGetRoomContributorListRequest.Type.NEW_DAILY)){
                        fholder.getRankBadgeText().setBackgroundResource(ResourceIds.bg_rank_daily);
                    }else if(type.equals(NtGetRoomContributorListRequest.Type.NEW_WEEKLY)){
                        fholder.getRankBadgeText().setBackgroundResource(ResourceIds.bg_rank_weekly);
                    }
                    fholder.getRankBadgeText().setText(""+row.getRank());
                    fholder.getRankBadgeText().setVisibility(View.VISIBLE);
                }else{
                    fholder.getRankBadgeText().setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(row.getUser().getVipMedalsIcon())){
                    fholder.getVipMedalImage().setVisibility(View.VISIBLE);
                    ImageLoader.loadKeyedUrl(holder.itemView.getContext(),row.getUser().getVipMedalsIcon(),fholder.getVipMedalImage());
                }else{
                    fholder.getVipMedalImage().setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(row.getUser().getNewSvipLimits().getLevelTagUrl())){
                    fholder.getLevelTagImage().setVisibility(View.VISIBLE);
                    ImageLoader.loadKeyedUrl(holder.itemView.getContext(),row.getUser().getNewSvipLimits().getLevelTagUrl(),fholder.getLevelTagImage());
                }else{
                    fholder.getLevelTagImage().setVisibility(View.GONE);
                }

                // Captures row so that a tap opens the featured contributor's info through
                // onFeaturedClick.
                fholder.itemView.setOnClickListener((v)->{
                    onFeaturedClick(row,v);
                });

            }
        }else if(holder instanceof HeaderHolder){
            HeaderHolder hholder = (HeaderHolder) holder;

            // Position 0 holds the empty NtRoomContributor marker, so this check passes for the
            // header slot.
            Object item = items.get(position);
            if(item==null || item instanceof NtRoomContributor == false){
                return;
            }

            // The title is the contributor_title_format string resource filled in with the
            // subtitle from the first page.
            hholder.getTitleText().setText(context.getString(StringResources.contributor_title_format,subtitle));
        }
    }

    /**
     * Maps view types back to layouts: 1 for a plain row, 0 for featured and 3 for header; any
     * other value, including the loading type 2, inflates the loading layout. Views are inflated
     * with attachToRoot false because RecyclerView attaches them itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }

        RecyclerView.ViewHolder vholder;

        if (viewType == 1) {
            View v = inflater.inflate(LayoutResources.item_contributor, parent, false);
            vholder = new ContributorRowHolder(v);
        }else if(viewType == 0) {
            View v = inflater.inflate(LayoutResources.item_contributor_featured, parent, false);
            vholder = new FeaturedRowHolder(v);
        }else if(viewType == 3) {
            View v = inflater.inflate(LayoutResources.item_contributor_header, parent, false);
            vholder = new HeaderHolder(v);
        } else {
            View v = inflater.inflate(LayoutResources.item_loading, parent, false);
            vholder = new LoadingHolder(v);
        }

        return vholder;
    }

    /**
     * Called by LoadMoreRecyclerView near the end of the list. Example: after updateData with
     * currentPage 0 and hasMore true, the first call requests page 1 and clears hasMore, so later
     * calls return early until the page 1 response arrives through updateData.
     */
    @Override
    public void onLoadMore() {
        if(!hasMore){
            return;
        }

        hasMore = false;
        RoomCommandHelper.getContributorList(type,currentPage+1);
    }

    /**
     * Holder for a plain ranking row; it looks up all child views once in the constructor, so
     * binding only reads the stored references.
     */
    public class ContributorRowHolder extends RecyclerView.ViewHolder{

        private TextView rankIndexText;

        private ImageView medalImage;

        private ImageView avatarImage;

        private NenoRobotoRegularTextView nameText;

        private RecyclerView badgeList;

        private TextView contributionText;

        private TextView rankBadgeText;

        private LevelItemView levelView;

        private ImageView vipMedalImage;

        private ImageView levelTagImage;

        public ContributorRowHolder(View itemView) {
            super(itemView);

            rankIndexText = itemView.findViewById(IdResources.rank_index);
            avatarImage = itemView.findViewById(IdResources.avatar);
            nameText = itemView.findViewById(IdResources.name);
            contributionText = itemView.findViewById(IdResources.contribution);
            levelView = itemView.findViewById(IdResources.level);
            vipMedalImage = itemView.findViewById(IdResources.vip_medal);
            levelTagImage = itemView.findViewById(IdResources.level_tag);
            rankBadgeText = itemView.findViewById(IdResources.rank_badge);
            medalImage = itemView.findViewById(IdResources.medal);
            badgeList = itemView.findViewById(IdResources.badge_list);
        }

        public TextView getRankIndexText() {
            return rankIndexText;
        }

        public ImageView getMedalImage() {
            return medalImage;
        }

        public ImageView getAvatarImage() {
            return avatarImage;
        }

        public TextView getContributionText() {
            return contributionText;
        }

        public LevelItemView getLevelView() {
            return levelView;
        }

        public ImageView getVipMedalImage() {
            return vipMedalImage;
        }

        public ImageView getLevelTagImage() {
            return levelTagImage;
        }

        public NenoRobotoRegularTextView getNameText() {
            return nameText;
        }

        public TextView getRankBadgeText() {
            return rankBadgeText;
        }

        public RecyclerView getBadgeList() {
            return badgeList;
        }
    }

    /**
     * Holder for the featured top contributor; it also carries the section header container and
     * text that are shown when a title is set.
     */
    public class FeaturedRowHolder extends RecyclerView.ViewHolder{

        private NenoRobotoRegularTextView nameText;

        private ImageView avatarImage;

        private TextView rankBadgeText;

        private RecyclerView badgeList;

        private TextView contributionText;

        private LevelItemView levelView;

        private ImageView vipMedalImage;

        private ImageView levelTagImage;

        private TextView headerText;

        private View headerContainer;

        public FeaturedRowHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(IdResources.featured_name);
            rankBadgeText = itemView.findViewById(IdResources.featured_rank_badge);
            levelView = itemView.findViewById(IdResources.featured_level);
            contributionText = itemView.findViewById(IdResources.featured_contribution);
            avatarImage = itemView.findViewById(IdResources.featured_avatar);
            // level_tag, vip_medal and badge_list are the same ids the plain row layout uses,
            // while the other lookups use featured_ prefixed ids.
            levelTagImage = itemView.findViewById(IdResources.level_tag);
            vipMedalImage = itemView.findViewById(IdResources.vip_medal);
            badgeList = itemView.findViewById(IdResources.badge_list);


            headerContainer = itemView.findViewById(IdResources.header_container);
            headerText = itemView.findViewById(IdResources.header_text);
        }

        public NenoRobotoRegularTextView getNameText() {
            return nameText;
        }

        public TextView getRankBadgeText() {
            return rankBadgeText;
        }

        public RecyclerView getBadgeList() {
            return badgeList;
        }

        public TextView getHeaderText() {
            return headerText;
        }

        public View getHeaderContainer() {
            return headerContainer;
        }

        public ImageView getAvatarImage() {
            return avatarImage;
        }

        public TextView getContributionText() {
            return contributionText;
        }

        public LevelItemView getLevelView() {
            return levelView;
        }

        public ImageView getVipMedalImage() {
            return vipMedalImage;
        }

        public ImageView getLevelTagImage() {
            return levelTagImage;
        }
    }

    /**
     * Holds only the title text of the header row at position 0.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder{

        private TextView titleText;

        public HeaderHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(IdResources.title);
        }

        public TextView getTitleText() {
            return titleText;
        }
    }

    /**
     * Holder for the loading footer; it binds no data.
     */
    public class LoadingHolder extends RecyclerView.ViewHolder{

        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }

}
