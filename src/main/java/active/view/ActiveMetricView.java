/*
 * Builds a clickable image with a description and a progress bar for one activity item. bind
 * inflates the shared image layout, shows the description only when it is present, makes the bar
 * visible, and sets its progress from the item's numeric string. A click goes to ActionRouter and
 * then reports usage when a usage tag is present.
 */
package active.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilelor.livevoice.model.liveroom.common.active.ItemActive;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.utils.ImageLoader;

import app.resources2.IdResources;

import app.resources2.ResourceIds2;

import action.ActionRouter;

public class ActiveMetricView extends LinearLayout {


    public ActiveMetricView(Context context, ItemActive item) {
        super(context);
        bind(context, item);
    }

    private static void onItemClick(Context context, ItemActive item, View view) {
        ActionRouter.startTarget(context, item.action, item.defaultAction);
        if (!TextUtils.isEmpty(item.usage)) {
            UsageApiImpl.get().report(context, "event_live_active_click", item.usage);
        }
    }

    public void bind(Context context, ItemActive item) {
        View.inflate(context, IdResources.item_active_image, this);
        ImageView img = (ImageView) findViewById(ResourceIds2.img);
        TextView text = (TextView) findViewById(ResourceIds2.progress_text);
        ProgressBar progress = (ProgressBar) findViewById(ResourceIds2.progress);
        if (TextUtils.isEmpty(item.imgDesc)) {
            text.setVisibility(View.INVISIBLE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(item.imgDesc);
        }
        // The bar is visible in both branches, and an empty value leaves its progress as it was.
        if (TextUtils.isEmpty(item.imgValue)) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.VISIBLE);
            // For example, "40" sets the progress to 40, while "4.5" or "abc" throws
            // NumberFormatException, which is only printed, so the bar keeps its earlier progress.
            try {
                progress.setProgress(Integer.valueOf(item.imgValue));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        ImageLoader.loadKeyedUrl(context, item.imgUrl, img);

        setOnClickListener(e -> onItemClick(context, item, e));

    }
}
