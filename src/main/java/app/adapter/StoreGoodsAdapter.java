/*
 * Store version of the goods list and detail dialog, built on BaseGoodsAdapter. It supplies its
 * own dialog and item layouts, inflates a GoodsViewHolder for every row and hides the badge after
 * the base binding. When a dialog is built, the goods image view is resized and its resource URL
 * is loaded as a file through ImageLoader. The file is decoded on an I/O thread and set as the
 * view's background on the main thread, with a fallback background if decoding yields null or
 * fails.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilelor.livevoice.model.bean.ItemStoreGoods;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.ScreenMetrics;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.request.transition.Transition;

import app.resources2.Drawables;
import app.resources2.Ids;
import app.resources2.Layouts;
import app.resources2.Strings;

public class StoreGoodsAdapter extends BaseGoodsAdapter {
    public StoreGoodsAdapter(boolean purchasable, StoreActionCallback callback) {
        super(purchasable, callback);
    }

    @Override
    protected int getDialogLayout() {
        return Layouts.store_goods_dialog;
    }

    @Override
    protected Dialog createGoodsDialog(Activity parentActivity, int viewType, View parent, ItemStoreGoods itemStoreGoods) {
        // Ignores the `viewType` argument and always passes 50 to the base dialog builder.
        Dialog dialog = super.createGoodsDialog(parentActivity, 50, parent, itemStoreGoods);
        TextView titleText = parent.findViewById(Ids.name_text);
        View decoratedView = parent.findViewById(Ids.goods_image);
        // Width and height are converted from dp to pixels. requestLayout makes the new size take
        // effect.
        decoratedView.getLayoutParams().width = ScreenMetrics.dpToPx(parentActivity, 66.0F);
        decoratedView.getLayoutParams().height = ScreenMetrics.dpToPx(parentActivity, 54.0F);
        decoratedView.requestLayout();
        // The target is a raw SimpleTarget. onResourceReady casts the resource to File, so the
        // load must deliver a file, not a bitmap.
        ImageLoader.loadUrlForActivity(parentActivity, itemStoreGoods.resUrl, new com.bumptech.glide.request.target.SimpleTarget() {
            @Override
            public void onResourceReady(Object object, Transition transition) {
                onFileReady((File) object, transition);
            }

            // Decodes the downloaded file off the main thread and applies it as the background.
            public void onFileReady(File file, Transition transition) {
                // defer delays the file read until subscription, so it runs on the io scheduler.
                // IOException from loadDrawable arrives in setFallbackBackground.
                Observable.defer(() -> loadDrawable(file))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(drawable -> setBackgroundDrawable(decoratedView, drawable), throwable -> setFallbackBackground(decoratedView, throwable));
            }

            private static ObservableSource<Drawable> loadDrawable(File file) throws IOException {
                FileInputStream fileInputStream = new FileInputStream(file);
                // The whole file is decoded into a bitmap, then wrapped as a Drawable using the
                // application context.
                Drawable drawable = ImageLoader.bitmapToDrawable(BitmapFactory.decodeStream(fileInputStream), LiveVoiceApplication.getInstance());
                fileInputStream.close();
                return Observable.just(drawable);
            }

            private static void setBackgroundDrawable(View view, Drawable drawable) {
                // A null drawable gets the same fallback background as a failed load.
                if (drawable != null) {
                    view.setBackground(drawable);
                } else {
                    view.setBackgroundResource(Drawables.bg_goods_fallback);
                }
            }

            private static void setFallbackBackground(View view, Throwable error) {
                view.setBackgroundResource(Drawables.bg_goods_fallback);
            }
        });
        // The title is set right away and does not wait for the image load begun above.
        titleText.setText(parentActivity.getString(Strings.store_goods_dialog_title));
        return dialog;
    }

    @Override
    protected int getItemLayout() {
        return Layouts.store_goods_item;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds the row first, then the badge is hidden on every row this adapter
        // shows.
        super.onBindViewHolder(holder, position);
        ((GoodsViewHolder) holder).badge.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same list-item layout and holder class.
        View view = LayoutInflater.from(parent.getContext()).inflate(Layouts.store_goods_list_item, parent, false);
        return new GoodsViewHolder(view);
    }
}
