/*
 * Pages through a moment's images in a ViewPager, with a row of dot indicators under it. setData
 * replaces the image list, rebuilds the dots and redraws. onPageSelected moves the highlight to
 * the matching dot. Each position's page is inflated once and kept in viewCache; every
 * instantiateItem call reloads the large image and hides the spinner when loading finishes. A tap
 * finishes the hosting Activity. A long press checks the storage permission, then opens a dialog
 * whose button downloads the image with a watermark, asks the media scanner to index it and shows
 * a toast.
 */
package com.pelvefen.masti.ui.adatper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelvefen.masti.R;
import com.pelvefen.masti.model.item.moment.ItemMomentImage;
import com.pelvefen.masti.ui.view.TouchImageView;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.utils.AppUtils;

import app.storage.ScreenMetrics;
import app.storage.StoragePaths;
import com.prilelor.livevoice.utils.CommonUtils;
import resources.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MomentImagePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private List<ItemMomentImage> images;
    private LinearLayout indicatorLayout;
    /**
     * Maps a position to its inflated page. destroyItem only detaches a page from the container,
     * so the same view is reattached when that position comes back.
     */
    private SparseArray<View> viewCache;
    /**
     * Placed after the fixed prefix in the watermark text drawn on saved images.
     */
    private String watermarkId;

    public MomentImagePagerAdapter() {
        images = new ArrayList<>();
        viewCache = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = viewCache.get(position);
        if (inflate == null) {
            inflate = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_moment_image, container, false);
            viewCache.put(position, inflate);
        }
        ProgressBar progressBar = inflate.findViewById(R.id.progress_bar);
        TouchImageView touchImageView = inflate.findViewById(R.id.touch_image);

        final ItemMomentImage image = images.get(position);
        // The container's context is cast to Activity here and in the long-click path, so the
        // pager must live in an Activity.
        touchImageView.setOnClickListener(view -> onImageClick((Activity) container.getContext(), view));

        touchImageView.setOnLongClickListener(v -> onImageLongClick(container, image, v));
        // The spinner is hidden only from the load callback; until it runs, the spinner stays
        // visible.
        ImageLoadUtils.loadImageWithCallback(container.getContext(), image.bigUrl, touchImageView, () -> hideProgressBar(progressBar));
        container.addView(inflate);
        return inflate;
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    private boolean onImageLongClick(ViewGroup container, ItemMomentImage image, View v) {
        Activity activity = (Activity) container.getContext();
        requestSaveImage(activity, image.bigUrl);
        return true;
    }

    private static void onImageClick(Activity activity, View view) {
        activity.finish();
    }

    private static void hideProgressBar(ProgressBar progressBar) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The dots are rebuilt from the new list before notifyDataSetChanged, so they match the pages
     * about to be drawn.
     */
    public void setData(List<ItemMomentImage> items, LinearLayout indicator, String watermarkId) {
        this.watermarkId = watermarkId;
        images.clear();
        images.addAll(items);
        this.indicatorLayout = indicator;
        updateIndicator();
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewCache.get(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        highlightIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 请求保存图片：未授予存储权限时先申请权限，权限检查通过后显示保存对话框
     *
     * @param activity activity
     * @param url      图片 url
     */
    private void requestSaveImage(Activity activity, String url) {
        // When the permission is missing, it is requested with request code 0 and the method
        // returns; nothing in this adapter resumes the save, so the user long-presses again after
        // granting.
        int per = ContextCompat.checkSelfPermission(activity, AppUtils.getStoragePermission("img"));
        if (per != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{AppUtils.getStoragePermission("img")}, 0);
            return;
        }
        if (CommonUtils.hasPermissionGranted(activity, AppUtils.getStoragePermission("img"))) {
            showSaveDialog(activity, url);
        }
    }


    // 更新小圆点
    private void updateIndicator() {
        if (indicatorLayout == null) {
            return;
        }
        if (images == null || images.size() <= 0) {
            return;
        }
        // With a single image the row is cleared and left empty; dots are added only for two or
        // more images.
        indicatorLayout.removeAllViews();
        ImageView imageView;
        int size = images.size();
        if (size <= 1) {
            return;
        }
        // The first dot starts selected, so 3 images give selected, normal, normal.
        for (int i = 0; i < size; i++) {
            imageView = new ImageView(AppBase.getInstance());
            if (i == 0) {
                imageView.setImageResource(R.drawable.indicator_selected);
            } else {
                imageView.setImageResource(R.drawable.indicator_normal);
            }
            imageView.setPadding(ScreenMetrics.dpToPx(4.0F),
                    0,
                    ScreenMetrics.dpToPx(4.0F),
                    ScreenMetrics.dpToPx(25.0F));
            indicatorLayout.addView(imageView);
        }
    }

    // 高亮指示标志
    private void highlightIndicator(int position) {
        // Resets every dot, then selects one. The catch also covers a position with no matching
        // child, where getChildAt returns null.
        try {
            if (indicatorLayout == null) {
                return;
            }
            int childCount = indicatorLayout.getChildCount();
            if (childCount <= 0) {
                return;
            }
            for (int i = 0; i < childCount; i++) {
                ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.indicator_normal);
            }

            ((ImageView) indicatorLayout.getChildAt(position)).setImageResource(R.drawable.indicator_selected);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示保存图片的对话框
     *
     * @param activity activity
     * @param url      图片 url
     */
    private void showSaveDialog(Activity activity, String url) {
        View alertView = LayoutInflater.from(activity).inflate(R.layout.dialog_save_image, null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(alertView)
                .show();
        TextView saveImgView = alertView.findViewById(R.id.save_image);
        saveImgView.setText(activity.getString(Strings.save_image));
        saveImgView.setOnClickListener(v -> onSaveConfirmed(activity, url, dialog, v));
    }

    /**
     * 保存带水印的图片并通知媒体库扫描
     *
     * @param context context
     * @param url     图片 url
     */
    private void saveImage(Context context, String url) {
        // The file name comes from the current time in milliseconds, so 1234567890123 gives
        // 1234567890123.jpg in the photo folder.
        String filePath = System.currentTimeMillis() + ".jpg";
        ImageLoadUtils.downloadWithWatermark(url, StoragePaths.resolvePath("photo") + filePath, "@hapi ID:" + watermarkId, 35, Color.WHITE, 20);
        // The scan broadcast lets gallery apps see the newly written file.
        context.sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(StoragePaths.resolvePath("photo") + filePath))));
        ToastUtils.showShortToast(context, "save image to:" + StoragePaths.resolvePath("photo"));
    }

    /**
     * The download is started before the dialog is dismissed.
     */
    private void onSaveConfirmed(Activity activity, String url, AlertDialog dialog, View confirmView) {
        saveImage(activity, url);
        dialog.dismiss();
    }

}
