/*
 * Holds int copies of R.layout values under its own field names, so code can reach these layouts
 * through one class. It has no state and no methods.
 */
package app.ui.binding2;

import com.pelvefen.masti.R;

/** Layouts that the bindings of this package inflate. */
public final class LayoutIds {
    /**
     * The private constructor keeps the class from being instantiated; only its static fields are
     * used.
     */
    private LayoutIds() {
    }

    public static final int avatar_row = R.layout.avatar_row;
    public static final int boldTextRow = R.layout.boldTextRow;
    public static final int detailCard = R.layout.detailCard;
    public static final int dialog_section = R.layout.dialog_section;
    public static final int homePage = R.layout.homePage;
    /**
     * The field name differs from the resource here: itemHeader holds R.layout.itemHeaderRow.
     */
    public static final int itemHeader = R.layout.itemHeaderRow;
    public static final int item_chat = R.layout.item_chat;
    public static final int listPanel = R.layout.listPanel;
    public static final int loadMoreList = R.layout.loadMoreList;
    public static final int profile_banner = R.layout.profile_banner;
    public static final int profile_card = R.layout.profile_card;
    public static final int profile_header = R.layout.profile_header;
    public static final int recyclerCard = R.layout.recyclerCard;
    public static final int recyclerPanel = R.layout.recyclerPanel;
    /**
     * recycler_panel and recyclerPanel point at two separate layout resources that differ only by
     * case and underscore.
     */
    public static final int recycler_panel = R.layout.recycler_panel;
    public static final int seek_bar_row = R.layout.seek_bar_row;
    public static final int simpleCard = R.layout.simpleCard;
    public static final int store_dialog = R.layout.store_dialog;
    public static final int text_only = R.layout.text_only;
    public static final int text_two_icon = R.layout.text_two_icon;
    public static final int title_icon = R.layout.title_icon;
    public static final int webView = R.layout.webView;
}
