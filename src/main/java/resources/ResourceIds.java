package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final int giftScaleView = com.pelvefen.masti.R.id.giftScaleView;
    public static final int micGiftSvgaView = com.pelvefen.masti.R.id.micGiftSvgaView;
    public static final int network_error_tip = com.pelvefen.masti.R.string.network_error_tip;
    public static final int tabIconId = com.pelvefen.masti.R.id.tabIconId;
    public static final int tabNameId = com.pelvefen.masti.R.id.tabNameId;
    public static final int tabSubscriptId = com.pelvefen.masti.R.id.tabSubscriptId;
}
