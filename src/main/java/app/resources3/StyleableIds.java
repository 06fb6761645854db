/*
 * Pairs six integer id arrays with twelve index constants that select positions inside them; the
 * class is abstract, so all access is static.
 */
package app.resources3;

/**
 * Styleable attribute arrays and the indices into them.
 */
public abstract class StyleableIds {
    /**
     * Each kind constant equals its own position, so it is valid only below the target array's
     * length; kindFive, for example, is out of range for attrIdsA and attrIdsE.
     */
    public static int kindZero = 0;
    public static int kindOne = 1;
    public static int kindTwo = 2;
    public static int kindThree = 3;
    public static int kindFour = 4;
    public static int kindFive = 5;
    public static int kindSix = 6;
    public static int kindSeven = 7;
    public static int kindEight = 8;
    public static int kindNine = 9;
    public static int kindTen = 10;
    public static int kindEleven = 11;
    
    public static int[] attrIdsA = {
            16843173, 16843551, 16844359, 2130968620, 2130969129
    };
    
    public static int[] attrIdsB = {
            2130969005, 2130969006, 2130969007, 2130969008, 2130969009,
            2130969010, 2130969011
    };
    
    public static int[] attrIdsC = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969003, 2130969013,
            2130969014, 2130969015, 2130969606
    };
    
    /**
     * attrIdsD and attrIdsF hold twelve entries each, so they are the only arrays where kindEleven
     * is in range.
     */
    public static int[] attrIdsD = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051
    };
    
    /**
     * With two entries, attrIdsE accepts only kindZero and kindOne.
     */
    public static int[] attrIdsE = {
            16843173, 16844052
    };
    
    public static int[] attrIdsF = {
            16842948, 16842987, 16842993, 2130968970, 2130968971, 2130968972, 2130968973,
            2130968974, 2130969143, 2130969399, 2130969437, 2130969449
    };
    
}
