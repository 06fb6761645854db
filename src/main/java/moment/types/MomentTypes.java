/*
 * Groups integer type codes into public static arrays and keeps one static list set through
 * setItems. The arrays overlap; code 1 appears in four of them.
 */
package moment.types;

import java.util.List;

public abstract class MomentTypes {

    /**
     * Holds the very list last passed to setItems, not a copy, so later changes to that list show
     * here.
     */
    private static List items;
    /**
     * final fixes only the array reference; any caller can still overwrite its elements.
     */
    public static final int[] basicTypes = {
            1,
            2
    };
    public static final int[] mediaTypes = {
            6,
            7,
            8
    };
    public static final int[] extendedTypes = {
            9,
            10,
            11,
            1
    };
    public static  final int[] listTypes = {
            1, 2, 3
    };
    public static final int[] allTypes = {
            -2,
            6,
            0,
            -1,
            1000,
            1,
            4,
            8,
            9,
            11,
            12,
            13,
            14,
            15,
            5
    };

    public static void setItems(List list) {
        items = list;
    }
}
