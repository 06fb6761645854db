/*
 * Builds fixed tables of integer ids, one int[] per group, plus index constants 0 through 9, all
 * in the static initializer that runs once when the class is first used. Each array is created at
 * its final length, stored in its field, and then filled slot by slot. The JVM holds other threads
 * back until that initializer finishes, so no reader sees a half-filled table. Within each array
 * the values rise strictly from first to last, and many values appear in more than one array at
 * different positions, so an index is only meaningful for the array it came from.
 */
package attrs;

/**
 * Attribute id arrays and attribute indices used when reading styled attributes.
 */
public abstract class StyleableAttrs {
    /**
     * Six ids. Five of them, all but 16843232, also appear in rangeAttrIds, at indices 1, 2, 4, 5
     * and 6 there.
     */
    public static int[] animationAttrIds;
    /**
     * The largest table, with 125 ids. Its values have gaps: index 14 holds 2130968590 and index
     * 15 jumps to 2130968592. An id's position therefore cannot be computed from its value and
     * must be read from this array.
     */
    public static int[] backgroundAttrIds;
    public static int[] badgeAttrIds;
    /**
     * Five ids, with the three smaller values first so the ascending order holds across the jump
     * in size.
     */
    public static int[] borderAttrIds;
    /**
     * Thirty ids that overlap heavily with layoutAttrIds. For example, 2130968834 to 2130968839
     * sit at indices 5 to 10 here and 3 to 8 there, and 2130969355 is index 17 here but index 22
     * there.
     */
    public static int[] cardAttrIds;
    /**
     * Shares 16842970 with menuAttrIds, where it is index 0 rather than index 1 as here.
     */
    public static int[] chipAttrIds;
    public static int[] colorAttrIds;
    /**
     * Index 0 here holds the same value as index 1 of backgroundAttrIds (16842926).
     */
    public static int[] cornerAttrIds;
    /**
     * Kept apart from dividerAttrIdsExtra: the two tables have no value in common and are indexed
     * independently.
     */
    public static int[] dividerAttrIds;
    /**
     * Starts with 16842927, the same first value as cardAttrIds.
     */
    public static int[] dividerAttrIdsExtra;
    public static int[] dropdownAttrIds;
    /**
     * The only table set at its declaration instead of in the static block. It has length zero, so
     * any index lookup into it throws ArrayIndexOutOfBoundsException.
     */
    public static int[] emptyAttrIds = new int[0];
    public static int[] frameAttrIds;
    /**
     * Holds a single id, 16842931, which is also index 0 of sliderAttrIds.
     */
    public static int[] gravityAttrIds;
    /**
     * Its last four ids, at indices 12 to 15, equal itemAttrIds indices 15, 16, 19 and 20.
     */
    public static int[] gridAttrIds;
    /**
     * Index 1 (16842994) is also index 0 of paddingAttrIds. Index 0 (16842960) is shared with
     * animationAttrIds and rangeAttrIds.
     */
    public static int[] hintAttrIds;
    public static int[] iconAttrIds;
    public static int[] itemAttrIds;
    /**
     * Holds 29 ids. sizeAttrIds reuses five of them, every size id except 2130968789.
     */
    public static int[] layoutAttrIds;
    public static int[] lineAttrIds;
    public static int[] menuAttrIds;
    public static int[] pairAttrIds;
    public static int[] paddingAttrIds;
    public static int[] rangeAttrIds;
    public static int[] scrollAttrIds;
    public static int[] shapeAttrIds;
    public static int[] sizeAttrIds;
    public static int[] sliderAttrIds;
    public static int[] strokeAttrIds;
    public static int[] tabAttrIds;
    public static int[] tagAttrIds;
    public static int[] textAttrIds;
    public static int[] toggleAttrIds;
    /**
     * Index constants 0 through 9, each equal to its suffix; for example, textAttrIds[VALUE_3] is
     * 2130969564. They are not final, so they are not compile-time constants and cannot serve as
     * switch case labels. They reach every slot of tables up to length 10, such as tagAttrIds, but
     * only the front of longer ones like backgroundAttrIds.
     */
    public static int VALUE_0 = 0;
    public static int VALUE_1 = 1;
    public static int VALUE_2 = 2;
    public static int VALUE_3 = 3;
    public static int VALUE_4 = 4;
    public static int VALUE_5 = 5;
    public static int VALUE_6 = 6;
    public static int VALUE_7 = 7;
    public static int VALUE_8 = 8;
    public static int VALUE_9 = 9;
    /**
     * Holds a single id, shared with no other table.
     */
    public static int[] visibilityAttrIds;

    static {
        // Every group below follows the same steps: allocate at the exact count, assign the field,
        // then fill. The order of the last two does not matter, because the local and the field
        // refer to one array.
        int[] layoutIds = new int[29];
        layoutAttrIds = layoutIds;
        layoutIds[0] = 2130968660;
        layoutIds[1] = 2130968662;
        layoutIds[2] = 2130968663;
        layoutIds[3] = 2130968834;
        layoutIds[4] = 2130968835;
        layoutIds[5] = 2130968836;
        layoutIds[6] = 2130968837;
        layoutIds[7] = 2130968838;
        layoutIds[8] = 2130968839;
        layoutIds[9] = 2130968866;
        layoutIds[10] = 2130968882;
        layoutIds[11] = 2130968883;
        layoutIds[12] = 2130968935;
        // Indices 13 (2130969068) and 28 (2130969577) reappear in sizeAttrIds at indices 3 and 5.
        layoutIds[13] = 2130969068;
        layoutIds[14] = 2130969073;
        layoutIds[15] = 2130969078;
        layoutIds[16] = 2130969079;
        layoutIds[17] = 2130969081;
        // Values here climb unevenly (2130969100, then 2130969118), which is why positions must
        // come from the table rather than from arithmetic on ids.
        layoutIds[18] = 2130969100;
        layoutIds[19] = 2130969118;
        layoutIds[20] = 2130969242;
        layoutIds[21] = 2130969306;
        layoutIds[22] = 2130969355;
        layoutIds[23] = 2130969359;
        layoutIds[24] = 2130969360;
        layoutIds[25] = 2130969466;
        layoutIds[26] = 2130969469;
        layoutIds[27] = 2130969567;
        layoutIds[28] = 2130969577;
        int[] gravityIds = new int[1];
        gravityAttrIds = gravityIds;
        gravityIds[0] = 16842931;
        int[] visibilityIds = new int[1];
        visibilityAttrIds = visibilityIds;
        visibilityIds[0] = 16843071;
        int[] sizeIds = new int[6];
        sizeAttrIds = sizeIds;
        sizeIds[0] = 2130968660;
        sizeIds[1] = 2130968662;
        sizeIds[2] = 2130968789;
        sizeIds[3] = 2130969068;
        sizeIds[4] = 2130969469;
        sizeIds[5] = 2130969577;
        int[] pairIds = new int[2];
        pairAttrIds = pairIds;
        pairIds[0] = 2130968941;
        pairIds[1] = 2130969108;
        int[] paddingIds = new int[8];
        paddingAttrIds = paddingIds;
        // The one smaller value comes first, followed by seven larger ones, to keep the table
        // ascending.
        paddingIds[0] = 16842994;
        paddingIds[1] = 2130968712;
        paddingIds[2] = 2130968713;
        paddingIds[3] = 2130969231;
        paddingIds[4] = 2130969232;
        paddingIds[5] = 2130969303;
        paddingIds[6] = 2130969428;
        paddingIds[7] = 2130969430;
        int[] colorIds = new int[4];
        colorAttrIds = colorIds;
        colorIds[0] = 16843033;
        colorIds[1] = 2130969448;
        colorIds[2] = 2130969565;
        colorIds[3] = 2130969566;
        int[] textIds = new int[4];
        textAttrIds = textIds;
        textIds[0] = 16843074;
        textIds[1] = 2130969562;
        textIds[2] = 2130969563;
        textIds[3] = 2130969564;
        int[] frameIds = new int[7];
        frameAttrIds = frameIds;
        // Shares its first value, 16842804, with itemAttrIds index 0.
        frameIds[0] = 16842804;
        frameIds[1] = 16843117;
        frameIds[2] = 16843118;
        frameIds[3] = 16843119;
        frameIds[4] = 16843120;
        frameIds[5] = 16843666;
        frameIds[6] = 16843667;
        int[] itemIds = new int[21];
        itemAttrIds = itemIds;
        itemIds[0] = 16842804;
        itemIds[1] = 2130968653;
        itemIds[2] = 2130968654;
        itemIds[3] = 2130968655;
        itemIds[4] = 2130968656;
        itemIds[5] = 2130968657;
        itemIds[6] = 2130968919;
        itemIds[7] = 2130968920;
        itemIds[8] = 2130968921;
        itemIds[9] = 2130968922;
        itemIds[10] = 2130968924;
        itemIds[11] = 2130968925;
        itemIds[12] = 2130968926;
        itemIds[13] = 2130968927;
        itemIds[14] = 2130968978;
        itemIds[15] = 2130969004;
        itemIds[16] = 2130969014;
        itemIds[17] = 2130969138;
        itemIds[18] = 2130969224;
        itemIds[19] = 2130969511;
        itemIds[20] = 2130969543;
        // Adding or removing an entry here means changing the length 125 and every later index. If
        // the length is too small, an ArrayIndexOutOfBoundsException is thrown inside class
        // initialization, and later uses of the class then fail with NoClassDefFoundError.
        int[] backgroundIds = new int[125];
        backgroundAttrIds = backgroundIds;
        backgroundIds[0] = 16842839;
        backgroundIds[1] = 16842926;
        backgroundIds[2] = 2130968578;
        backgroundIds[3] = 2130968579;
        backgroundIds[4] = 2130968580;
        backgroundIds[5] = 2130968581;
        backgroundIds[6] = 2130968582;
        backgroundIds[7] = 2130968583;
        backgroundIds[8] = 2130968584;
        backgroundIds[9] = 2130968585;
        backgroundIds[10] = 2130968586;
        backgroundIds[11] = 2130968587;
        backgroundIds[12] = 2130968588;
        backgroundIds[13] = 2130968589;
        backgroundIds[14] = 2130968590;
        backgroundIds[15] = 2130968592;
        backgroundIds[16] = 2130968593;
        backgroundIds[17] = 2130968594;
        backgroundIds[18] = 2130968595;
        backgroundIds[19] = 2130968596;
        backgroundIds[20] = 2130968597;
        backgroundIds[21] = 2130968598;
        backgroundIds[22] = 2130968599;
        backgroundIds[23] = 2130968600;
        backgroundIds[24] = 2130968601;
        backgroundIds[25] = 2130968602;
        backgroundIds[26] = 2130968603;
        backgroundIds[27] = 2130968604;
        backgroundIds[28] = 2130968605;
        backgroundIds[29] = 2130968606;
        backgroundIds[30] = 2130968607;
        backgroundIds[31] = 2130968608;
        backgroundIds[32] = 2130968611;
        backgroundIds[33] = 2130968613;
        backgroundIds[34] = 2130968614;
        backgroundIds[35] = 2130968615;
        backgroundIds[36] = 2130968616;
        backgroundIds[37] = 2130968651;
        backgroundIds[38] = 2130968683;
        backgroundIds[39] = 2130968705;
        backgroundIds[40] = 2130968706;
        backgroundIds[41] = 2130968707;
        backgroundIds[42] = 2130968708;
        backgroundIds[43] = 2130968709;
        backgroundIds[44] = 2130968715;
        backgroundIds[45] = 2130968716;
        backgroundIds[46] = 2130968739;
        backgroundIds[47] = 2130968744;
        backgroundIds[48] = 2130968795;
        backgroundIds[49] = 2130968796;
        backgroundIds[50] = 2130968797;
        backgroundIds[51] = 2130968799;
        backgroundIds[52] = 2130968800;
        backgroundIds[53] = 2130968801;
        backgroundIds[54] = 2130968802;
        backgroundIds[55] = 2130968803;
        backgroundIds[56] = 2130968804;
        backgroundIds[57] = 2130968807;
        backgroundIds[58] = 2130968847;
        backgroundIds[59] = 2130968879;
        backgroundIds[60] = 2130968880;
        backgroundIds[61] = 2130968881;
        backgroundIds[62] = 2130968888;
        backgroundIds[63] = 2130968892;
        backgroundIds[64] = 2130968929;
        backgroundIds[65] = 2130968930;
        backgroundIds[66] = 2130968932;
        backgroundIds[67] = 2130968933;
        backgroundIds[68] = 2130968934;
        // Index 69 holds 2130969078, which is index 15 of layoutAttrIds.
        backgroundIds[69] = 2130969078;
        backgroundIds[70] = 2130969095;
        backgroundIds[71] = 2130969227;
        backgroundIds[72] = 2130969228;
        backgroundIds[73] = 2130969229;
        backgroundIds[74] = 2130969230;
        backgroundIds[75] = 2130969233;
        backgroundIds[76] = 2130969234;
        backgroundIds[77] = 2130969235;
        backgroundIds[78] = 2130969236;
        backgroundIds[79] = 2130969237;
        backgroundIds[80] = 2130969238;
        backgroundIds[81] = 2130969239;
        backgroundIds[82] = 2130969240;
        backgroundIds[83] = 2130969241;
        backgroundIds[84] = 2130969325;
        backgroundIds[85] = 2130969326;
        backgroundIds[86] = 2130969327;
        backgroundIds[87] = 2130969354;
        backgroundIds[88] = 2130969356;
        backgroundIds[89] = 2130969383;
        backgroundIds[90] = 2130969385;
        backgroundIds[91] = 2130969386;
        backgroundIds[92] = 2130969387;
        backgroundIds[93] = 2130969412;
        backgroundIds[94] = 2130969413;
        backgroundIds[95] = 2130969415;
        backgroundIds[96] = 2130969416;
        backgroundIds[97] = 2130969440;
        backgroundIds[98] = 2130969441;
        backgroundIds[99] = 2130969474;
        backgroundIds[100] = 2130969522;
        backgroundIds[101] = 2130969523;
        backgroundIds[102] = 2130969524;
        backgroundIds[103] = 2130969525;
        backgroundIds[104] = 2130969527;
        backgroundIds[105] = 2130969528;
        backgroundIds[106] = 2130969529;
        backgroundIds[107] = 2130969530;
        backgroundIds[108] = 2130969538;
        backgroundIds[109] = 2130969539;
        backgroundIds[110] = 2130969580;
        backgroundIds[111] = 2130969581;
        backgroundIds[112] = 2130969582;
        backgroundIds[113] = 2130969583;
        backgroundIds[114] = 2130969641;
        backgroundIds[115] = 2130969688;
        backgroundIds[116] = 2130969689;
        backgroundIds[117] = 2130969690;
        backgroundIds[118] = 2130969691;
        backgroundIds[119] = 2130969692;
        backgroundIds[120] = 2130969693;
        backgroundIds[121] = 2130969694;
        backgroundIds[122] = 2130969695;
        backgroundIds[123] = 2130969696;
        backgroundIds[124] = 2130969697;
        int[] iconIds = new int[1];
        iconAttrIds = iconIds;
        iconIds[0] = 2130968619;
        int[] borderIds = new int[5];
        borderAttrIds = borderIds;
        borderIds[0] = 16843173;
        borderIds[1] = 16843551;
        borderIds[2] = 16844359;
        borderIds[3] = 2130968620;
        borderIds[4] = 2130969129;
        int[] shapeIds = new int[4];
        shapeAttrIds = shapeIds;
        shapeIds[0] = 16843015;
        shapeIds[1] = 2130968710;
        shapeIds[2] = 2130968717;
        shapeIds[3] = 2130968718;
        int[] dividerIds = new int[8];
        dividerAttrIds = dividerIds;
        dividerIds[0] = 2130968645;
        dividerIds[1] = 2130968646;
        dividerIds[2] = 2130968666;
        dividerIds[3] = 2130968794;
        dividerIds[4] = 2130968923;
        dividerIds[5] = 2130969020;
        dividerIds[6] = 2130969439;
        dividerIds[7] = 2130969558;
        int[] dividerExtraIds = new int[9];
        dividerAttrIdsExtra = dividerExtraIds;
        dividerExtraIds[0] = 16842927;
        dividerExtraIds[1] = 16842948;
        dividerExtraIds[2] = 16843046;
        dividerExtraIds[3] = 16843047;
        dividerExtraIds[4] = 16843048;
        // Index 5 (2130968883) is also index 11 of layoutAttrIds.
        dividerExtraIds[5] = 2130968883;
        dividerExtraIds[6] = 2130968891;
        dividerExtraIds[7] = 2130969275;
        dividerExtraIds[8] = 2130969424;
        int[] sliderIds = new int[4];
        sliderAttrIds = sliderIds;
        sliderIds[0] = 16842931;
        sliderIds[1] = 16842996;
        sliderIds[2] = 16842997;
        sliderIds[3] = 16843137;
        int[] scrollIds = new int[2];
        scrollAttrIds = scrollIds;
        scrollIds[0] = 16843436;
        scrollIds[1] = 16843437;
        int[] animationIds = new int[6];
        animationAttrIds = animationIds;
        animationIds[0] = 16842766;
        animationIds[1] = 16842960;
        animationIds[2] = 16843156;
        animationIds[3] = 16843230;
        animationIds[4] = 16843231;
        animationIds[5] = 16843232;
        int[] rangeIds = new int[23];
        rangeAttrIds = rangeIds;
        // The smaller values fill indices 0 to 12 and the larger ones fill 13 to 22.
        rangeIds[0] = 16842754;
        rangeIds[1] = 16842766;
        rangeIds[2] = 16842960;
        rangeIds[3] = 16843014;
        rangeIds[4] = 16843156;
        rangeIds[5] = 16843230;
        rangeIds[6] = 16843231;
        rangeIds[7] = 16843233;
        rangeIds[8] = 16843234;
        rangeIds[9] = 16843235;
        rangeIds[10] = 16843236;
        rangeIds[11] = 16843237;
        rangeIds[12] = 16843375;
        rangeIds[13] = 2130968591;
        rangeIds[14] = 2130968609;
        rangeIds[15] = 2130968610;
        rangeIds[16] = 2130968621;
        rangeIds[17] = 2130968831;
        rangeIds[18] = 2130969087;
        rangeIds[19] = 2130969088;
        rangeIds[20] = 2130969311;
        rangeIds[21] = 2130969420;
        rangeIds[22] = 2130969584;
        int[] cornerIds = new int[9];
        cornerAttrIds = cornerIds;
        cornerIds[0] = 16842926;
        cornerIds[1] = 16843052;
        cornerIds[2] = 16843053;
        cornerIds[3] = 16843054;
        cornerIds[4] = 16843055;
        cornerIds[5] = 16843056;
        cornerIds[6] = 16843057;
        cornerIds[7] = 2130969357;
        cornerIds[8] = 2130969464;
        int[] strokeIds = new int[3];
        strokeAttrIds = strokeIds;
        // Index 0 (16843126) is also index 1 of toggleAttrIds.
        strokeIds[0] = 16843126;
        strokeIds[1] = 16843465;
        strokeIds[2] = 2130969319;
        int[] lineIds = new int[1];
        lineAttrIds = lineIds;
        lineIds[0] = 2130969452;
        int[] dropdownIds = new int[2];
        dropdownAttrIds = dropdownIds;
        dropdownIds[0] = 2130969321;
        dropdownIds[1] = 2130969324;
        int[] menuIds = new int[17];
        menuAttrIds = menuIds;
        menuIds[0] = 16842970;
        menuIds[1] = 16843039;
        menuIds[2] = 16843296;
        menuIds[3] = 16843364;
        menuIds[4] = 2130968782;
        menuIds[5] = 2130968822;
        menuIds[6] = 2130968873;
        menuIds[7] = 2130969051;
        menuIds[8] = 2130969089;
        menuIds[9] = 2130969139;
        menuIds[10] = 2130969380;
        menuIds[11] = 2130969381;
        menuIds[12] = 2130969410;
        menuIds[13] = 2130969411;
        menuIds[14] = 2130969465;
        menuIds[15] = 2130969470;
        menuIds[16] = 2130969647;
        int[] toggleIds = new int[5];
        toggleAttrIds = toggleIds;
        toggleIds[0] = 16842930;
        toggleIds[1] = 16843126;
        toggleIds[2] = 16843131;
        toggleIds[3] = 16843362;
        // Index 4 (2130969355) appears in three tables at three different positions: 4 here, 22 in
        // layoutAttrIds and 17 in cardAttrIds.
        toggleIds[4] = 2130969355;
        int[] tabIds = new int[14];
        tabAttrIds = tabIds;
        tabIds[0] = 16843044;
        tabIds[1] = 16843045;
        // Index 2 (16843074) is also index 0 of textAttrIds.
        tabIds[2] = 16843074;
        tabIds[3] = 2130969427;
        tabIds[4] = 2130969442;
        tabIds[5] = 2130969472;
        tabIds[6] = 2130969473;
        tabIds[7] = 2130969475;
        tabIds[8] = 2130969559;
        tabIds[9] = 2130969560;
        tabIds[10] = 2130969561;
        tabIds[11] = 2130969590;
        tabIds[12] = 2130969591;
        tabIds[13] = 2130969592;
        int[] gridIds = new int[16];
        gridAttrIds = gridIds;
        gridIds[0] = 16842901;
        gridIds[1] = 16842902;
        gridIds[2] = 16842903;
        gridIds[3] = 16842904;
        gridIds[4] = 16842906;
        gridIds[5] = 16842907;
        gridIds[6] = 16843105;
        gridIds[7] = 16843106;
        gridIds[8] = 16843107;
        gridIds[9] = 16843108;
        gridIds[10] = 16843692;
        gridIds[11] = 16844165;
        gridIds[12] = 2130969004;
        gridIds[13] = 2130969014;
        gridIds[14] = 2130969511;
        gridIds[15] = 2130969543;
        int[] cardIds = new int[30];
        cardAttrIds = cardIds;
        cardIds[0] = 16842927;
        cardIds[1] = 16843072;
        cardIds[2] = 2130968711;
        cardIds[3] = 2130968790;
        cardIds[4] = 2130968791;
        cardIds[5] = 2130968834;
        cardIds[6] = 2130968835;
        cardIds[7] = 2130968836;
        cardIds[8] = 2130968837;
        cardIds[9] = 2130968838;
        cardIds[10] = 2130968839;
        cardIds[11] = 2130969242;
        cardIds[12] = 2130969243;
        cardIds[13] = 2130969268;
        cardIds[14] = 2130969276;
        cardIds[15] = 2130969304;
        cardIds[16] = 2130969305;
        cardIds[17] = 2130969355;
        cardIds[18] = 2130969466;
        cardIds[19] = 2130969467;
        cardIds[20] = 2130969468;
        cardIds[21] = 2130969567;
        cardIds[22] = 2130969569;
        cardIds[23] = 2130969570;
        cardIds[24] = 2130969571;
        cardIds[25] = 2130969572;
        cardIds[26] = 2130969573;
        cardIds[27] = 2130969574;
        cardIds[28] = 2130969575;
        cardIds[29] = 2130969576;
        int[] chipIds = new int[5];
        chipAttrIds = chipIds;
        chipIds[0] = 16842752;
        chipIds[1] = 16842970;
        chipIds[2] = 2130969322;
        chipIds[3] = 2130969323;
        chipIds[4] = 2130969557;
        int[] badgeIds = new int[3];
        badgeAttrIds = badgeIds;
        badgeIds[0] = 16842964;
        badgeIds[1] = 2130968664;
        badgeIds[2] = 2130968665;
        int[] tagIds = new int[10];
        tagAttrIds = tagIds;
        // Ten consecutive values from 2130969648 through 2130969657, so here index i holds
        // 2130969648 + i, unlike most tables, whose values have gaps.
        tagIds[0] = 2130969648;
        tagIds[1] = 2130969649;
        tagIds[2] = 2130969650;
        tagIds[3] = 2130969651;
        tagIds[4] = 2130969652;
        tagIds[5] = 2130969653;
        tagIds[6] = 2130969654;
        tagIds[7] = 2130969655;
        tagIds[8] = 2130969656;
        tagIds[9] = 2130969657;
        int[] hintIds = new int[3];
        hintAttrIds = hintIds;
        // The last table filled. Index 0 (16842960) is index 1 of animationAttrIds and index 2 of
        // rangeAttrIds.
        hintIds[0] = 16842960;
        hintIds[1] = 16842994;
        hintIds[2] = 16842995;
    }
}
