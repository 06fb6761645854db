/*
 * Pages through a list of Image previews and lets the user mark up to maxSelect of them, showing
 * each selected image's 1-based order on a badge. setData copies in both lists and the limit.
 * instantiateItem inflates one page per position, keeps it in cachedViews and reattaches the same
 * view when the pager asks for that position again. Tapping a page's click area adds or removes
 * its image by path, rebinds every cached badge and posts an event carrying the image.
 * getSelectedImages returns the live list.
 */
package com.pelvefen.masti.ui.adatper;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvefen.masti.R;
import com.pelvefen.masti.ui.view.TouchImageView;
import com.prilelor.apisdk.beans.upload.Image;
import app.model.RequestPayload;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectableImagePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
  private List<Image> images = new ArrayList<>();
  /**
   * Pages are keyed by position. destroyItem only detaches a page and setData does not clear the
   * cache, so a position gets back the view it had before.
   */
  private SparseArray<View> cachedViews = new SparseArray<>();
  private List<Image> selectedImages = new ArrayList<>();
  /**
   * Default limit until setData replaces it.
   */
  private int maxSelect = 9;

  public List<Image> getSelectedImages() {
    return selectedImages;
  }

  /**
   * Copies into the adapter's own lists, so later changes to the caller's lists do not reach it.
   * The selection order is kept, because it sets the badge numbers.
   */
  public void setData(List<Image> images, List<Image> selectedImages, int maxSelect) {
    this.images.clear();
    this.images.addAll(images);
    this.selectedImages.clear();
    this.selectedImages.addAll(selectedImages);
    this.maxSelect = maxSelect;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return images.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View containerView = cachedViews.get(position);
    if (containerView == null) {
      containerView = LayoutInflater
          .from(container.getContext())
          .inflate(R.layout.item_image_preview, container, false);
      cachedViews.put(position, containerView);
    }
    TouchImageView photoView = containerView.findViewById(R.id.photo_view);
    View clickArea = containerView.findViewById(R.id.click_area);

    Image image = images.get(position);
    // Rebinding here refreshes a reattached cached page, whose selection may have changed while it
    // was off screen.
    bindBadge(containerView, image.path);
    ImageLoadUtils.loadImageSimple(container.getContext(), image.path, photoView);
    // A toggle redraws the badges of all cached pages.
    clickArea.setOnClickListener(v -> toggleSelection(position, image, v));

    container.addView(containerView);
    return containerView;
  }

  private void toggleSelection(int position, Image image, View v) {
    if (position != -1) {
      boolean found = false;
      for (Image select : selectedImages) {
        // Matching is by path, so a different Image object with the same path counts as already
        // selected. Removal happens before the limit check, so deselecting still works when the
        // limit is reached.
        if (select.path.equals(image.path)) {
          selectedImages.remove(select);
          found = true;
          break;
        }
      }
      // Once the count reaches maxSelect, adding is refused with a toast, and nothing is redrawn
      // or posted. For example, maxSelect 9 with 9 selected blocks a tenth image.
      if (selectedImages.size() >= maxSelect) {
        ToastUtils.showShortToast(v.getContext(), StringRes.maxSelectReached);
        return;
      }
      if (!found) {
        selectedImages.add(image);
      }
      // Removing one image renumbers every image after it, so every cached page is rebound. Keys
      // at or beyond the current image count are skipped.
      for (int k = 0; k < cachedViews.size(); k++) {
        int pagePosition = cachedViews.keyAt(k);
        if (pagePosition < images.size()) {
          bindBadge(cachedViews.valueAt(k), images.get(pagePosition).path);
        }
      }
      // The event is posted for both selecting and deselecting.
      events.EventBus.getInstance().post(RequestPayload.withImage(image));
    }
  }

  /**
   * The badge number is the 1-based place of the page's image in selectedImages, matched by path;
   * -1 means not selected.
   */
  private void bindBadge(View page, String path) {
    TextView imageNo = page.findViewById(R.id.image_no);
    ImageView checkSelect = page.findViewById(R.id.check_select);
    int selectedIndex = -1;
    for (int i = 0; i < selectedImages.size(); i++) {
      if (selectedImages.get(i).path.equals(path)) {
        selectedIndex = i + 1;
        break;
      }
    }
    if (selectedIndex > 0) {
      imageNo.setText("" + selectedIndex);
      checkSelect.setBackgroundResource(R.drawable.image_check_selected);
    } else {
      imageNo.setText("");
      checkSelect.setBackgroundResource(R.drawable.image_check_normal);
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the page view itself as the key object, so identity comparison is
    // enough.
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(cachedViews.get(position));
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
