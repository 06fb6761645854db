/*
 * Builds a clickable progress entry for one activity item. bind inflates the progress layout,
 * always shows the text label, and fills it only when the item has a description. The bar is
 * hidden in one case only, a family-honor banner with no description; otherwise the bar is shown
 * and set from the item's value. A click goes to ActionRouter and then reports usage when a usage
 * tag is present.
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

public class ActiveProgressView extends LinearLayout {

    public ActiveProgressView(Context context, ItemActive item) {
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
        View.inflate(context, IdResources.item_active_progress, this);
        ImageView img = (ImageView) findViewById(ResourceIds2.progress_img);
        TextView text = (TextView) findViewById(ResourceIds2.text);
        ProgressBar progress = (ProgressBar) findViewById(ResourceIds2.progress);
        // The label stays visible even when the description is empty, so it keeps whatever text
        // the layout gave it.
        if (TextUtils.isEmpty(item.imgDesc)) {
            text.setVisibility(View.VISIBLE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(item.imgDesc);
        }

        // Both conditions must hold: empty description with type "FamilyHonor" hides the bar, but
        // empty description with any other type still shows it. TextUtils.equals also handles a
        // null type.
        if (TextUtils.isEmpty(item.imgDesc)
                && TextUtils.equals(item.roomBannerType, "FamilyHonor")) {
            progress.setVisibility(View.INVISIBLE);
        } else {
            progress.setVisibility(View.VISIBLE);
            // Integer.valueOf throws NumberFormatException for a null, empty or non-integer value,
            // and that exception is caught here, so the bar is shown with its previous progress.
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
