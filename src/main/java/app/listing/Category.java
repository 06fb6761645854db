/*
 * Maps each category to a fixed numeric code and a label constant taken from CategoryLabels; the
 * code, not the declaration order, identifies a category.
 */
package app.listing;

import app.labels.CategoryLabels;

public enum Category {
    /**
     * Codes are distinct but neither sequential nor in declaration order: Friend has code 7 while
     * its ordinal is 2, so ordinal() cannot stand in for getCode().
     */
    NotSelected(1, CategoryLabels.NOT_SELECTED),
    School(2, CategoryLabels.SCHOOL),
    Friend(7, CategoryLabels.FRIEND),
    Company(5, CategoryLabels.COMPANY),
    Organization(6, CategoryLabels.ORGANIZATION),
    Region(8, CategoryLabels.REGION),
    Baby(28, CategoryLabels.BABY),
    Sports(16, CategoryLabels.SPORTS),
    Game(17, CategoryLabels.GAME),
    Book(29, CategoryLabels.BOOK),
    Movies(30, CategoryLabels.MOVIES),
    Photo(37, CategoryLabels.PHOTO),
    Art(41, CategoryLabels.ART),
    Animation(22, CategoryLabels.ANIMATION),
    Music(33, CategoryLabels.MUSIC),
    Tv(24, CategoryLabels.TV),
    Celebrity(26, CategoryLabels.CELEBRITY),
    Food(12, CategoryLabels.FOOD),
    Travel(18, CategoryLabels.TRAVEL),
    Pet(27, CategoryLabels.PET),
    Car(19, CategoryLabels.CAR),
    Fashion(20, CategoryLabels.FASHION),
    Health(23, CategoryLabels.HEALTH),
    Finance(40, CategoryLabels.FINANCE),
    Study(11, CategoryLabels.STUDY),
    Etc(35, CategoryLabels.ETC);

    /**
     * Numeric code; across the constants it runs from 1 to 41, with gaps.
     */
    private final int code;
    private final int labelResId;

    Category(int code, int labelResId) {
        this.code = code;
        this.labelResId = labelResId;
    }

    public final int getCode() {
        return code;
    }

    public final int getLabelResId() {
        return labelResId;
    }
}
