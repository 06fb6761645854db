package resources;

/** Resource ids of the app, under the names that its screens read them by. */
public final class ResourceDrawables {

    private ResourceDrawables() {
    }

    public static final int live_default_head = com.pelvefen.masti.R.drawable.live_default_head;
    public static final int live_shape_rect_game_living_chat = com.pelvefen.masti.R.drawable.live_shape_rect_game_living_chat;
}
