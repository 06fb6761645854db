/*
 * Shows banners in a looping, auto-scrolling pager inside a card item. bindBanners builds an
 * adapter, attaches the indicator and a page listener, and schedules autoScrollTask on the shared
 * handler. The task moves one page, and the listener re-posts it after each scroll settles;
 * dragging, detaching or rebinding cancels it. With more than one banner the adapter reports a
 * large virtual page count and maps each position to a banner by modulo. Display events go out
 * once per banner index, tracked in reportedIndices, which lives as long as the holder, across
 * rebinds.
 */
package app.banner;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.prilelor.livevoice.model.liveroom.roominfo.Banner;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.resources2.ResourceIds2;

import app.gift.action.ActionRouter;

public class BannerCardViewHolder extends BaseCardItemViewHolder {
    private ViewPager viewPager;
    private ViewPagerIndicator indicator;
    private int bannerWidth;
    private Handler handler = new Handler();
    private List<Integer> reportedIndices = new ArrayList<>();
    private ViewPager.OnPageChangeListener pageListener;

    public BannerCardViewHolder(View paramView) {
        super(paramView);
        // Banner width is the cached screen width less 20 dp.
        bannerWidth = ScreenMetrics.getCachedWidth(itemView.getContext()) - ScreenMetrics.dpToPx(itemView.getContext(), 20.0F);
        viewPager = paramView.findViewById(ResourceIds2.viewPagerId);
        // The pager keeps a 3.4:1 aspect ratio, for example a 1060 px width gives 1060 / 3.4 =
        // 311.76, truncated to 311 px high.
        viewPager.getLayoutParams().height = (int) ((double) bannerWidth / 3.4D);
        viewPager.requestLayout();
        indicator = paramView.findViewById((ResourceIds2.indicatorId));
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Restarts scrolling only when there is more than one page. Removing the callback
                // first keeps the task from being queued twice.
                if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, 4000L);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(autoScrollTask);
            }
        });
    }

    /**
     * paramInt2 % paramInt1 turns a pager position into a banner index, so with 3 banners
     * positions 4 and 7 both map to index 1 and only the first reports. paramInt1 must be nonzero.
     */
    private void reportBannerIfNew(Banner paramBanner, int paramInt1, int paramInt2) {
        boolean bool = true;

        Iterator iterator = reportedIndices.iterator();
        while (iterator.hasNext()) {
            Integer intValue = (Integer) iterator.next();
            // The Integer unboxes here, so values compare numerically.
            if (paramInt2 % paramInt1 == intValue)
                bool = false;
        }

        if (bool && paramBanner != null) {
            UsageApiImpl.get().report(itemView.getContext(), "event_banner_display", paramBanner.getUsage());
            reportedIndices.add(paramInt2 % paramInt1);
        }
    }

    public void bindBanners(BaseCardAdapter paramBaseCardAdapter, List paramList, int paramInt1, int paramInt2, String... paramVarArgs) {
        // Reports the item position minus one as a string, so position 3 reports "2".
        UsageApiImpl.get().report(itemView.getContext(), "event_live_square_item_display", paramInt1 - 1 + "");
        if (paramList != null && paramList.size() > 0) {
            // Cancels any pending task and drops the old listener so a recycled holder does not
            // stack listeners or schedule twice.
            handler.removeCallbacks(autoScrollTask);
            if (pageListener != null) viewPager.removeOnPageChangeListener(pageListener);
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(paramList);
            viewPager.setAdapter(bannerPagerAdapter);
            // The indicator gets the real banner count, not the virtual page count.
            indicator.setViewPager(viewPager, paramList.size());
            if (paramList.size() > 1) {

                handler.postDelayed(autoScrollTask, 4000L);

            } else {
                // A single banner never changes page, so it is reported here; its index is always
                // 0 since position % 1 is 0.
                reportBannerIfNew(bannerPagerAdapter.getBanner(paramInt1), bannerPagerAdapter.getBannerCount(), paramInt1);
            }

            pageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int param1Int) {
                    CommonUtils.logDebug("PageDebug", "onPageScrollStateChanged : " + param1Int);

                    // State 1 is ViewPager's dragging state. Auto-scroll pauses while the user
                    // drags. Any other state re-posts the task after 4 s, which keeps it cycling
                    // after each setCurrentItem.
                    if (param1Int == 1) {

                        handler.removeCallbacks(autoScrollTask);

                    } else {
                        handler.removeCallbacks(autoScrollTask);
                        handler.postDelayed(autoScrollTask, 4000L);
                    }
                }

                @Override
                public void onPageScrolled(int param1Int1, float param1Float, int param1Int2) {
                    CommonUtils.logDebug("PageDebug", "onPageScrolled : i : " + param1Int1 + "  v : " + param1Float + "  i1 : " + param1Int2);
                }

                @Override
                public void onPageSelected(int param1Int) {
                    CommonUtils.logDebug("PageDebug", "onPageSelected : " + param1Int);

                    // Each newly selected page reports its banner if that index has not been
                    // reported yet.
                    reportBannerIfNew(bannerPagerAdapter.getBanner(param1Int), bannerPagerAdapter.getBannerCount(), param1Int);
                }
            };
            viewPager.addOnPageChangeListener(pageListener);

        }
    }

    @Override
    public void bindItem(BaseCardAdapter baseCardAdapter, Object paramObject, int i, int j, String[] extras) {
        this.bindBanners(baseCardAdapter, (List) paramObject, i, j, extras);
    }

    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // At position 9999 the next page would be 10000, past the last index, so it jumps back
            // to 5000. That page shows banner 5000 % n.
            int i = viewPager.getCurrentItem() + 1;
            // 到达虚拟页数上限时跳回中间位置
            if (i == 10000) i = 5000;
            viewPager.setCurrentItem(i);
        }
    };

    private class BannerPagerAdapter extends PagerAdapter {

        /**
         * The adapter copies the list, so later changes to the caller's list do not affect the
         * pages.
         */
        private List banners = new ArrayList();

        public BannerPagerAdapter(List cardData) {
            banners.addAll(cardData);
        }

        /**
         * The click is reported only for a non-null banner. The action is then routed with the
         * banner's default action as a fallback.
         */
        private void onBannerClick(Banner param1Banner, Context param1Context, View param1View) {
            if (param1Banner != null) {
                UsageApiImpl.get().report(itemView.getContext(), "event_banner_click", param1Banner.getUsage());
            }
            ActionRouter.startTarget(param1Context, param1Banner.getAction(), param1Banner.getDefaultAction());
        }

        public int getBannerCount() {
            return banners.size();
        }

        public Banner getBanner(int paramInt) {
            // Maps any virtual position to a banner by modulo, matching instantiateItem.
            return (Banner) banners.get(paramInt % banners.size());
        }

        @Override
        public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
            // The cast holds because instantiateItem returns the ImageView itself as the page key.
            paramViewGroup.removeView((ImageView) paramObject);
        }

        @Override
        public int getCount() {
            // A single banner gets one page, so it cannot be swiped. Otherwise 10000 virtual pages
            // let the pager loop by modulo.
            return (banners.size() != 1) ? 10000 : 1;
        }

        @Override
        public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
            Object object = null;
            // With no banners no view is created and null is returned.
            if (banners.size() > 0) {
                Context context = paramViewGroup.getContext();
                ImageView imageView = new ImageView(paramViewGroup.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(0);
                Banner banner = (Banner) this.banners.get(paramInt % this.banners.size());
                ImageLoader.loadRoundedUrlFit(context, banner.getImgUrl(), imageView, 8);
                // The lambda captures this page's banner and context for the click handler.
                imageView.setOnClickListener(view -> onBannerClick(banner, context, view));
                paramViewGroup.addView(imageView);
                object = imageView;
            }
            return object;
        }

        @Override
        public boolean isViewFromObject(View paramView, Object paramObject) {
            boolean bool = true;
            // A page's view and its key are the same ImageView, so identity decides the match.
            if (paramView != paramObject) {
                bool = false;
            }
            return bool;
        }
    }
}
