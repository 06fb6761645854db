/*
 * Pairs arrays of attribute ids with int fields that give positions inside those arrays. Every
 * array lists its ids in ascending order, so the id that names an array is also its smallest. A
 * position from an index field means something only against the array holding that id, since small
 * numbers such as 0 or 1 recur across many index fields for different arrays. All fields are
 * public static and non-final, so an element written into one of these arrays is seen by every
 * reader of it.
 */
package com.pelvefen.masti;

public final class R$styleable {

    // Each attrIds array is named after its first attribute id; each index field
    // holds the position of the attribute id in its name within its array.

    public static int index2130969398 = 0;

    /**
     * Pairs with index2130969687 below: attrIds2130969262 holds 2130969262 at 0 and 2130969687 at
     * 1.
     */
    public static int index2130969262 = 0;

    public static int index2130969687 = 1;

    /**
     * Both this and the next index point into attrIds2130968647, which holds just these two ids.
     */
    public static int index2130968647 = 0;

    public static int index2130968649 = 1;

    /**
     * This index and the next point into attrIds2130968875, whose first element, 2130968875, has
     * no index field; 2130968931 sits at 1 and 2130969335 at 2.
     */
    public static int index2130968931 = 1;

    public static int index2130969335 = 2;

    public static int index2130969438 = 0;

    public static int index2130969550 = 1;

    /**
     * Skips 2 because 2130969551 sits between 2130969550 and 2130969552 in attrIds2130969438
     * without an index field of its own.
     */
    public static int index2130969552 = 3;

    /**
     * Positions 4 to 6 hold 2130969616 to 2130969618, so 2130969619 lands at 7, the last slot of
     * its eight-element array.
     */
    public static int index2130969619 = 7;

    /**
     * The ten ids 2130969341 to 2130969350 are consecutive, so each index here equals its id minus
     * 2130969341; 2130969350 gives 9.
     */
    public static int index2130969341 = 0;

    public static int index2130969342 = 1;

    public static int index2130969343 = 2;

    public static int index2130969344 = 3;

    public static int index2130969345 = 4;

    public static int index2130969346 = 5;

    public static int index2130969347 = 6;

    public static int index2130969348 = 7;

    public static int index2130969349 = 8;

    public static int index2130969350 = 9;

    public static int index2130968798 = 0;

    /**
     * attrIds2130968798 puts 2130968798 at 0 and 2130969429 at 1, so 2130969601 lands at 2;
     * 2130969603 at 4 has no field, which is why the next index jumps from 3 to 5.
     */
    public static int index2130969601 = 2;

    public static int index2130969602 = 3;

    public static int index2130969604 = 5;

    /**
     * Starts the indexes into the 23-element attrIds2130968884, running from 0 to 22 in the same
     * order as that array.
     */
    public static int index2130968884 = 0;

    public static int index2130968889 = 1;

    public static int index2130968890 = 2;

    public static int index2130968893 = 3;

    public static int index2130968894 = 4;

    public static int index2130969018 = 5;

    public static int index2130969019 = 6;

    public static int index2130969101 = 7;

    public static int index2130969102 = 8;

    public static int index2130969103 = 9;

    public static int index2130969104 = 10;

    public static int index2130969105 = 11;

    public static int index2130969106 = 12;

    public static int index2130969107 = 13;

    public static int index2130969263 = 14;

    public static int index2130969488 = 15;

    public static int index2130969489 = 16;

    public static int index2130969493 = 17;

    public static int index2130969494 = 18;

    public static int index2130969496 = 19;

    public static int index2130969497 = 20;

    public static int index2130969499 = 21;

    public static int index2130969506 = 22;

    /**
     * The single element of attrIds2130969699, so its only valid index is 0.
     */
    public static int index2130969699 = 0;

    public static int index2130968870 = 0;

    public static int index2130968871 = 1;

    public static int index2130969063 = 2;

    public static int index2130969384 = 3;

    /**
     * Indexes 0 to 6 cover the consecutive ids 2130969130 to 2130969136; from 2130969225 on, the
     * ids jump while the positions keep rising by one.
     */
    public static int index2130969130 = 0;

    public static int index2130969131 = 1;

    public static int index2130969132 = 2;

    public static int index2130969133 = 3;

    public static int index2130969134 = 4;

    public static int index2130969135 = 5;

    public static int index2130969136 = 6;

    public static int index2130969225 = 7;

    public static int index2130969272 = 8;

    public static int index2130969414 = 9;

    public static int index2130969698 = 10;

    public static int index2130968612 = 0;

    public static int index2130968670 = 1;

    public static int index2130969124 = 2;

    public static int index2130969125 = 3;

    /**
     * Only the first element has an index field; 2130969610 and 2130969611 sit at 1 and 2.
     */
    public static int[] attrIds2130969398 = { 2130969398, 2130969610, 2130969611 };

    public static int[] attrIds2130968884 = { 2130968884, 2130968889, 2130968890, 2130968893, 2130968894, 2130969018,
            2130969019, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107,
            2130969263, 2130969488, 2130969489, 2130969493, 2130969494, 2130969496, 2130969497, 2130969499,
            2130969506 };

    public static int[] attrIds2130969699 = { 2130969699 };

    public static int[] attrIds2130968870 = { 2130968870, 2130968871, 2130969063, 2130969384 };

    public static int[] attrIds2130969130 = { 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135,
            2130969136, 2130969225, 2130969272, 2130969414, 2130969698 };

    public static int[] attrIds2130968612 = { 2130968612, 2130968670, 2130969124, 2130969125 };

    public static int[] attrIds2130969262 = { 2130969262, 2130969687 };

    public static int[] attrIds2130968647 = { 2130968647, 2130968649 };

    public static int[] attrIds2130968875 = { 2130968875, 2130968931, 2130969335 };

    /**
     * No index field in this class points into this array; its two ids sit at 0 and 1.
     */
    public static int[] attrIds2130968626 = { 2130968626, 2130968627 };

    public static int[] attrIds2130969438 = { 2130969438, 2130969550, 2130969551, 2130969552, 2130969616, 2130969617,
            2130969618, 2130969619 };

    /**
     * Sixteen consecutive ids with no index field here, so a position is the id minus 2130969361;
     * 2130969370, for example, is at 9.
     */
    public static int[] attrIds2130969361 = { 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366,
            2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374,
            2130969375, 2130969376 };

    public static int[] attrIds2130969341 = { 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346,
            2130969347, 2130969348, 2130969349, 2130969350 };

    /**
     * 2130969603 and 2130969605, at 4 and 6, are the elements with no index field.
     */
    public static int[] attrIds2130968798 = { 2130968798, 2130969429, 2130969601, 2130969602, 2130969603, 2130969604,
            2130969605 };
}
