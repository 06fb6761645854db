/*
 * Builds a clickable avatar entry for one activity item. The constructor calls bind, which
 * inflates the avatar layout into this view, loads the item's image and avatar URLs, and shows the
 * name label only when a name is present. A click goes to ActionRouter with the item's action and
 * fallback action, then reports a usage event only if the item has a usage tag.
 */
package active.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilelor.livevoice.model.liveroom.common.active.ItemActive;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.utils.ImageLoader;

import app.resources2.IdResources;

import app.resources2.ResourceIds2;

import action.ActionRouter;

public class ActiveAvatarView extends LinearLayout {

    public ActiveAvatarView(Context context, ItemActive item) {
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
        // Each call adds another copy of the layout into this view, so bind runs once here, from
        // the constructor.
        View.inflate(context, IdResources.item_active_avatar, this);
        ImageView img = (ImageView) findViewById(ResourceIds2.img);
        ImageView avatar = (ImageView) findViewById(ResourceIds2.avatar);
        TextView name = (TextView) findViewById(ResourceIds2.name);
        ImageLoader.loadKeyedUrl(context, item.imgUrl, img);
        ImageLoader.loadKeyedUrl(context, item.avatar, avatar);
        if (!TextUtils.isEmpty(item.name)) {
            name.setText(item.name);
            name.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so an empty name still keeps its space in the layout.
            name.setVisibility(INVISIBLE);
        }
        setOnClickListener(e -> onItemClick(context, item, e));

    }
}
