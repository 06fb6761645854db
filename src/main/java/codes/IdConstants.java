/*
 * Holds fixed groups of integer ids as public arrays, plus a second set of names that point at
 * some of those arrays. ALL_IDS is not in ascending order, so code that reads it by index gets the
 * listed order.
 */
package codes;

public abstract class IdConstants {
    public static final int[] ALL_IDS = new int[]{
        11, 1, 2, 0, 4, 5, 6, 7, 8, 9, 10, 12, 13, 118, 127, 128, 130, 131, 132, 133, 134, 135, 136, 137, 138, 139, 140,
        141, 3, 146, 145, 147, 151, 155, 158, 160, 162, 163, 168, 172, 173, 174
    };
    public static final int[] BLOCK_A_IDS = new int[]{200, 201, 202, 1100};
    public static final int[] BLOCK_B_IDS = new int[]{310, 311};
    public static final int[] BLOCK_C_IDS = new int[]{313, 314};
    /**
     * Ids can appear in several groups: 1100 is in four arrays and 2 in three.
     */
    public static final int[] PAIR_IDS = new int[]{2, 1100};
    public static final int[] QUAD_IDS = new int[]{101, 100, 102, 1100, 103, 104, 105, 106};
    public static final int[] TRIPLE_IDS = new int[]{2, 1100, 1000};

    // The groups under the names of the cards that read them.
    public static final int[] CHAT_MESSAGE_TYPES = ALL_IDS;
    public static final int[] followItemTypes = BLOCK_A_IDS;
    public static final int[] ACTIVE_DETAIL_TYPES = BLOCK_B_IDS;
    public static final int[] ROOM_USER_TYPES = BLOCK_C_IDS;
    public static final int[] rankItemTypes = PAIR_IDS;
    public static final int[] itemTypes = QUAD_IDS;
}
