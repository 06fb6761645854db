/*
 * Maps each listing category to the string resource id of its label, as constants only.
 */
package app.labels;

import com.pelvefen.masti.R;

/** String resource ids of the category names (app.listing.Category). */
public final class CategoryLabels {
    /**
     * Private, so the class is never instantiated and callers read the static fields.
     */
    private CategoryLabels() {
    }

    /**
     * The label shown when no category is chosen; it is its own resource, distinct from ETC.
     */
    public static final int NOT_SELECTED = R.string.category_not_selected;
    /**
     * Each id is copied from the generated R class when this class is first initialized.
     */
    public static final int SCHOOL = R.string.category_school;
    public static final int FRIEND = R.string.category_friend;
    public static final int COMPANY = R.string.category_company;
    public static final int ORGANIZATION = R.string.category_organization;
    public static final int REGION = R.string.category_region;
    public static final int BABY = R.string.category_baby;
    public static final int SPORTS = R.string.category_sports;
    public static final int GAME = R.string.category_game;
    public static final int BOOK = R.string.category_book;
    public static final int MOVIES = R.string.category_movies;
    public static final int PHOTO = R.string.category_photo;
    public static final int ART = R.string.category_art;
    public static final int ANIMATION = R.string.category_animation;
    public static final int MUSIC = R.string.category_music;
    public static final int TV = R.string.category_tv;
    public static final int CELEBRITY = R.string.category_celebrity;
    public static final int FOOD = R.string.category_food;
    public static final int TRAVEL = R.string.category_travel;
    public static final int PET = R.string.category_pet;
    public static final int CAR = R.string.category_car;
    public static final int FASHION = R.string.category_fashion;
    public static final int HEALTH = R.string.category_health;
    public static final int FINANCE = R.string.category_finance;
    public static final int STUDY = R.string.category_study;
    /**
     * A new category needs both a category_ string resource and a constant here. A constant naming
     * a missing resource fails the build.
     */
    public static final int ETC = R.string.category_etc;
}
