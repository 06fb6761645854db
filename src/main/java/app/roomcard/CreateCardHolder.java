/*
 * A create-room card in the room feed: each bind reports a display event whose JSON holds the tab
 * label, a zero-based index and the fixed id "CreateRoom", and a tap reuses that same JSON for a
 * click event before opening ActivityAddRoom.
 */
package app.roomcard;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityAddRoom;
import com.prilelor.uikit.view.cardbase.BaseCardAdapter;
import com.prilelor.uikit.view.cardbase.BaseCardItemViewHolder;

import java.util.HashMap;

public class CreateCardHolder extends BaseCardItemViewHolder {
    private String tabType;

    public CreateCardHolder(View itemView, String tabType) {
        super(itemView);
        this.tabType = tabType;
    }

    /**
     * Maps the tab code to its report label: "2", "3" and "4" give Me, Explore and New, while
     * null, empty or any other code gives an empty string.
     */
    public String tabLabel(String tabType) {
        String tabLabel = "";
        if (!TextUtils.isEmpty(tabType)) {
            if (tabType.equals("2")) {
                tabLabel = "Me";
            } else if (tabType.equals("3")) {
                tabLabel = "Explore";
            } else if (tabType.equals("4")) {
                tabLabel = "New";
            }

        }
        return tabLabel;
    }

    @Override
    public void bindItem(BaseCardAdapter baseCardAdapter, Object item, final int exposurePos, int position, String... extras) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Type", tabLabel(tabType));
        // Shifts the exposure position down by one, so exposurePos 3 is reported as "2".
        map.put("Index", "" + (exposurePos - 1));
        map.put("RoomId", "CreateRoom");
        Gson gson = new Gson();
        final String json = gson.toJson(map);

        UsageApiImpl.get().report(
                itemView.getContext(), "event_live_square_item_display", json);

        itemView.setOnClickListener((View v) -> {
            onCardClicked(json, v);
        });
    }

    private void onCardClicked(final String keyInfo, View v) {
        String tabLabel = tabLabel(this.tabType);

        // The click event is skipped for tabs without a label, but the create-room screen still
        // opens.
        if (!TextUtils.isEmpty(tabLabel)) {
            UsageApiImpl.get().report(
                    itemView.getContext(), "event_live_square_item_click", keyInfo);
        }
        ActivityAddRoom.start(v.getContext(), null, "create_card_item");
    }
}
