/*
 * Supplies the pages of a looping banner pager from activity banners fetched for a system id. The
 * constructor starts an asynchronous fetch, and onBannersLoaded keeps only items whose
 * roomBannerType is one of the five known kinds, replaces the list, refreshes the pager and
 * reports the count to the listener. instantiateItem and getItem map a pager position back to an
 * item by taking it modulo the list size. updateBanners swaps in pushed banner changes by matching
 * id, and because getItemPosition returns POSITION_NONE every refresh rebuilds all pages.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.gms.common.util.CollectionUtils;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.liveroom.common.CommonSettingsApiImpl;
import com.prilelor.livevoice.model.liveroom.common.active.ItemActive;
import com.prilelor.livevoice.model.liveroom.common.active.ItemActiveKt;
import com.prilelor.livevoice.model.liveroom.common.active.ResultActiveBanner;
import com.prilelor.livevoice.net.message.NtRoomBanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import active.view.ActiveAvatarView;
import active.view.ActiveBannerView;
import active.view.ActiveMetricView;
import active.view.ActiveProgressView;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ItemActive> items = new ArrayList<>();
    /**
     * Acts as a whitelist for incoming banners; the same strings pick the view in
     * createBannerView, so a type added here also needs a case there or createBannerView returns
     * null.
     */
    private final String[] bannerTypes = {
            "Normal",
            "Progress",
            "Header",
            "Pugc",
            "FamilyHonor"
    };

    private OnLoadFinishedListener listener;

    public BannerPagerAdapter(final Context context, String systemId,
                              OnLoadFinishedListener listener) {
        this.context = context;
        this.listener = listener;
        // The fetch starts last so that context and listener are already set when its result
        // arrives through onBannersLoaded.
        loadBanners(systemId);
    }

    // A large page count lets the pager loop over the banners; a single banner does not loop.
    @Override
    public int getCount() {
        return items.isEmpty() ? 0 : (items.size() != 1 ? 10000 : 1);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (items.size() > 0) {
            // With 3 items, pager page 10 shows items.get(10 % 3), item 1; when items is empty
            // getCount is 0, so the null branch only covers a call made anyway.
            View view = createBannerView(items.get(position % items.size()));
            container.addView(view);
            return view;
        } else {
            return null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes notifyDataSetChanged destroy and re-create all
        // pages, so items replaced by updateBanners get fresh views.
        return POSITION_NONE;
    }

    private static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static boolean containsType(String[] array, String targetType) {
        return Arrays.asList(array).contains(targetType);
    }

    private void loadBanners(String systemId) {
        // A failed fetch is only printed, so items stays as it was and the listener is not called.
        CommonSettingsApiImpl.get().getActiveListNew(systemId).subscribe(this::onBannersLoaded,
                BannerPagerAdapter::logError);
    }

    private void onBannersLoaded(Gson_Result<ResultActiveBanner> result) {
        // A null result or empty banner list keeps the current items; if every banner is filtered
        // out, items becomes empty and the listener receives 0.
        if (result != null && result.data != null &&
                !CollectionUtils.isEmpty(result.data.apiBannerList)) {
            List<ItemActive> data = new ArrayList<>();
            for (ItemActive item : result.data.apiBannerList) {
                if (!TextUtils.isEmpty(item.roomBannerType) &&
                        containsType(bannerTypes, item.roomBannerType)) {
                    data.add(item);
                }
            }
            // The list is refilled in place, so a list obtained earlier from getItems shows the
            // new contents.
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
            if (listener != null) {
                listener.onLoadFinished(items.size());
            }
        }
    }

    public View createBannerView(ItemActive item) {
        View view = null;
        // A null type would make this string switch throw NullPointerException; any type not
        // listed returns a null view.
        switch (item.roomBannerType) {
            case "Header":
                view = new ActiveAvatarView(context, item);
                break;

            case "Normal":
                view = new ActiveBannerView(context, item);
                break;

            case "Progress":
                view = new ActiveMetricView(context, item);
                break;

            case "Pugc":
            case "FamilyHonor":
                view = new ActiveProgressView(context, item);
                break;

        }
        return view;
    }

    /**
     * Wraps the position the same way as instantiateItem, e.g. position 7 with 2 items returns
     * item 1; with no items it returns null.
     */
    public ItemActive getItem(int position) {
        if (items != null) {
            int size = items.size();
            if (size > 0) {
                position %= size;
                return items.get(position);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public List<ItemActive> getItems() {
        return items;
    }

    public interface OnLoadFinishedListener {

        void onLoadFinished(int size);
    }

    /**
     * Only replaces banners whose id is already in items; unknown types are skipped, new ids are
     * not added, and the pager is refreshed once per non-empty change list even if nothing
     * matched.
     */
    public void updateBanners(List<NtRoomBanner> changeList) {
        if (!CollectionUtils.isEmpty(changeList)) {
            for (NtRoomBanner nbanner : changeList) {
                if (!TextUtils.isEmpty(nbanner.getRoomBannerType()) &&
                        containsType(bannerTypes, nbanner.getRoomBannerType())) {
                    for (int i = 0; i < items.size(); i++) {
                        if (nbanner.getId() == items.get(i).id) {
                            ItemActive activeBanner = ItemActiveKt.convertToItemActive(nbanner);
                            items.set(i, activeBanner);
                            break;
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}
