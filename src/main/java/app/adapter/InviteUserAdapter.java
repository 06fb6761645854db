/*
 * Loads a paged, keyword-filtered list of users who can be invited, shows each one as a
 * RecyclerView row, and sends an invite when a row's button is tapped. The constructor reads the
 * user token once and requests page 1 at once. search restarts at page 1 with a new keyword, and
 * onLoadMore asks for the next page only while the last response said there are more. Every
 * response goes through onInviteUserInfoLoaded, which replaces the list for page 1 and appends for
 * later pages, then redraws. mPage, mKeyword and mMore are shared by these paths, and a failed
 * later page rolls mPage back so it can be asked for again.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.DrawableResources;
import app.resources2.IdResources;
import app.resources2.LayoutResources;
import app.resources2.StringResources;

import com.prilelor.livevoice.model.liveroom.inviteuser.InviteUserApiImpl;
import com.prilelor.livevoice.model.liveroom.inviteuser.InviteUserInfo;
import com.prilelor.livevoice.model.liveroom.inviteuser.InviteUserInfoList;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.ui.base.view.LoadMoreRecyclerView;
import com.prilelor.livevoice.ui.view.common.LevelItemView;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class InviteUserAdapter extends RecyclerView.Adapter
    implements LoadMoreRecyclerView.OnLoadMoreListener {

  private LayoutInflater mInflater;
  private List<InviteUserInfo> mInviteUsers = new ArrayList<>();
  /**
   * Stays false until a response arrives, so onLoadMore before the first load does nothing.
   */
  private boolean mMore = false;
  /**
   * One-based number of the newest page requested, moved forward by onLoadMore and back by a
   * failed request.
   */
  private int mPage = 1;
  private String mKeyword = "";
  /**
   * Read once here, so a token that changes later is not seen by later searches or pages.
   */
  private String mToken;
  private int mSourceType;

  public InviteUserAdapter(int sourceType) {
    mSourceType = sourceType;
    mToken = RoomState2.getInstance().getUserToken();
    getInviteUserInfoList(mToken, mKeyword, mPage);
  }

  /**
   * Stores the keyword first so later onLoadMore calls page through the same search; results
   * arrive in onInviteUserInfoLoaded and failures in the error lambda.
   */
  private void getInviteUserInfoList(String token, String keyword, int pageIndex) {
    mKeyword = keyword;
    InviteUserApiImpl.get()
        .getInviteUserInfoList(token, keyword, pageIndex)
        .subscribe(
            inviteUserInfoList -> onInviteUserInfoLoaded(pageIndex, inviteUserInfoList),
            e -> {
              // Rolls the counter back only when the failed page is still the newest one
              // requested. For example, if page 3 fails while mPage is 3, mPage becomes 2 and the
              // next load-more asks for page 3 again. A page 1 failure leaves mPage at 1.
              if (pageIndex > 1 && mPage == pageIndex) {
                mPage = pageIndex - 1;
              }
              showError(e);
            });
  }

  private static void showError(Throwable e) {
    CommonUtils.logTrace(e.getMessage());
  }

  private void onInviteUserInfoLoaded(int pageIndex, InviteUserInfoList infoList) {
    // A null response is dropped without changing mMore or the rows.
    if (infoList == null) {
      return;
    }
    mMore = infoList.isMore();
    if (mInviteUsers != null && infoList.getList() != null) {
      // Page 1 clears the old rows so a new search does not keep earlier results; any other page
      // appends.
      if (pageIndex == 1) {
        mInviteUsers.clear();
      }
      mInviteUsers.addAll(infoList.getList());
      notifyDataSetChanged();
    }
  }

  /**
   * Resets paging before the request, so an onLoadMore that arrives before the reply builds on
   * page 1.
   */
  public void search(String key) {
    mKeyword = key;
    mPage = 1;
    getInviteUserInfoList(mToken, key, 1);
  }

  @Override
  public int getItemCount() {
    return mInviteUsers.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Skips a position past the end of the list instead of throwing.
    if (mInviteUsers == null || mInviteUsers.size() <= position) {
      return;
    }

    // Only invite rows get data; a placeholder row stays as it was inflated.
    if (holder instanceof InviteViewHolder) {
      InviteViewHolder inviteHolder = (InviteViewHolder) holder;
      final InviteUserInfo item = mInviteUsers.get(position);
      if (item != null) {

        ImageLoader.loadRoundedUrlWithContext(
            inviteHolder.itemView.getContext(),
            item.getAvatar(),
            DrawableResources.default_avatar,
            inviteHolder.avatarView);

        inviteHolder.nameView.setText(item.getName());
        inviteHolder.uidView.setText(item.getUid());
        // The listener is replaced on every bind, so a recycled row invites the user it now shows.
        inviteHolder.inviteButton.setOnClickListener(v -> onInviteClick(item, inviteHolder, v));

        inviteHolder.statusView.setSelected(true);

        // bind level and tag
        inviteHolder.levelView.setVisibility(View.VISIBLE);
        inviteHolder.levelView.setLevel(item.getLevel());
        // Rows with no tag URL hide the tag view, so a recycled row does not keep the previous
        // user's tag.
        if (!TextUtils.isEmpty(item.getTagUrl())) {
          ImageLoader.loadKeyedUrlCallback(
              LiveVoiceApplication.getInstance(),
              item.getTagUrl(),
              new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                  // Sends the untyped callback to the Drawable overload below by casting the
                  // loaded resource.
                  onResourceReady((Drawable) resource, transition);
                }

                public void onResourceReady(Drawable resource, Transition transition) {
                  int height = ScreenMetrics.dpToPx(inviteHolder.itemView.getContext(), 14.0F);
                  // Keeps the image's aspect ratio at a fixed 14dp height using integer math. For
                  // example, at density 3 the height is 42px, and a 60×20 drawable gets width
                  // 42*60/20 = 126.
                  int width = height * resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
                  inviteHolder.tagView.getLayoutParams().height = height;
                  inviteHolder.tagView.getLayoutParams().width = width;
                  inviteHolder.tagView.requestLayout();
                  inviteHolder.tagView.setBackground(resource);
                  inviteHolder.tagView.setVisibility(View.VISIBLE);
                }
              });

        } else {
          inviteHolder.tagView.setVisibility(View.GONE);
        }
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Created lazily from the first parent's context and reused for every later row.
    if (mInflater == null) {
      mInflater = LayoutInflater.from(parent.getContext());
    }
    View root;
    RecyclerView.ViewHolder holder;
    // RecyclerView.Adapter's default getItemViewType returns 0 and it is not overridden here, so
    // rows take the invite branch; any other type gets the placeholder layout.
    if (viewType == 0) {
      root = mInflater.inflate(LayoutResources.layout_invite_user, parent, false);
      holder = new InviteViewHolder(root);
    } else {
      root = mInflater.inflate(LayoutResources.layout_placeholder, parent, false);
      holder = new PlaceholderViewHolder(root);
    }
    return holder;
  }

  private void onInviteClick(InviteUserInfo item, InviteViewHolder holder, View v) {
    // Passes the adapter's source type and a fixed list tag with the uid. The toast below is shown
    // as soon as this call returns, without waiting for any result.
    RoomCommandHelper.sendInviteToPosition(item.getUid(), mSourceType, "invite_list");
    ToastUtils.showToast(
        holder.nameView.getContext(),
        String.format(
            Locale.US,
            holder.nameView.getContext().getString(StringResources.inviteSuccess),
            item.getName()),
        Toast.LENGTH_LONG);
  }

  @Override
  public void onLoadMore() {
    // Does nothing while the last response reported no more pages, which also stops paging during
    // a failed or pending first load.
    if (mMore) {
      mPage++;
      getInviteUserInfoList(mToken, mKeyword, mPage);
    }
  }

  /**
   * Looks up each child view once per inflated row so binding does not search the tree again.
   */
  public class InviteViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatarView;
    public TextView nameView;
    public TextView uidView;
    public TextView titleView;
    public View inviteButton;
    public LevelItemView levelView;
    public TextView tagView;
    public View statusView;

    public InviteViewHolder(View itemView) {
      super(itemView);
      avatarView = itemView.findViewById(IdResources.avatar);
      nameView = itemView.findViewById(IdResources.name);
      uidView = itemView.findViewById(IdResources.uid);
      titleView = itemView.findViewById(IdResources.title);
      inviteButton = itemView.findViewById(IdResources.inviteButton);
      levelView = itemView.findViewById(IdResources.level);
      tagView = itemView.findViewById(IdResources.tag);
      statusView = itemView.findViewById(IdResources.status);
    }
  }

  public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View itemView) {
      super(itemView);
    }
  }
}
