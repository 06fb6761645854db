/*
 * Builds a clickable banner image for one activity item from the image layout that the metric view
 * also uses. bind loads the image URL, shows the description text only when it is present, and
 * always hides the progress bar. A click goes to ActionRouter with the item's action and fallback
 * action, followed by a usage report when the item has a usage tag.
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

public class ActiveBannerView extends LinearLayout {

    public ActiveBannerView(Context context, ItemActive item) {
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
            // An empty description hides the label but keeps its space in the layout.
            text.setVisibility(View.INVISIBLE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(item.imgDesc);
        }
        // The metric view fills this bar from the same layout, but a banner never shows progress.
        progress.setVisibility(View.INVISIBLE);

        ImageLoader.loadKeyedUrl(context, item.imgUrl, img);
        setOnClickListener(e -> onItemClick(context, item, e));

    }
}
