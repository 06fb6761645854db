/*
 * Holds int identifiers, each equal to the number in its field's name, so layout2131492896 holds
 * 2131492896. The fields are static but not final, so they are read at runtime and cannot be
 * switch case labels. Values rise from top to bottom with uneven gaps, so no field can be found by
 * adding to another.
 */
package com.pelvefen.masti;

public final class R$layout {

    /**
     * Smallest value in this class.
     */
    public static int layout2131492896 = 2131492896;

    /**
     * Begins eight consecutive values, 2131492899 to 2131492906.
     */
    public static int layout2131492899 = 2131492899;

    public static int layout2131492900 = 2131492900;

    public static int layout2131492901 = 2131492901;

    public static int layout2131492902 = 2131492902;

    public static int layout2131492903 = 2131492903;

    public static int layout2131492904 = 2131492904;

    public static int layout2131492905 = 2131492905;

    public static int layout2131492906 = 2131492906;

    /**
     * 2131492907 has no field, so the run above stops at 2131492906.
     */
    public static int layout2131492908 = 2131492908;

    public static int layout2131492911 = 2131492911;

    public static int layout2131492914 = 2131492914;

    public static int layout2131492915 = 2131492915;

    public static int layout2131492916 = 2131492916;

    public static int layout2131492924 = 2131492924;

    public static int layout2131492925 = 2131492925;

    public static int layout2131492926 = 2131492926;

    public static int layout2131492930 = 2131492930;

    public static int layout2131492931 = 2131492931;

    public static int layout2131492932 = 2131492932;

    public static int layout2131492933 = 2131492933;

    public static int layout2131492935 = 2131492935;

    public static int layout2131492936 = 2131492936;

    /**
     * Begins five consecutive values that end at 2131492945.
     */
    public static int layout2131492941 = 2131492941;

    public static int layout2131492942 = 2131492942;

    public static int layout2131492943 = 2131492943;

    public static int layout2131492944 = 2131492944;

    public static int layout2131492945 = 2131492945;

    public static int layout2131492947 = 2131492947;

    public static int layout2131492948 = 2131492948;

    public static int layout2131492952 = 2131492952;

    public static int layout2131492953 = 2131492953;

    public static int layout2131492955 = 2131492955;

    public static int layout2131492956 = 2131492956;

    public static int layout2131492957 = 2131492957;

    public static int layout2131492958 = 2131492958;

    public static int layout2131492960 = 2131492960;

    public static int layout2131492962 = 2131492962;

    public static int layout2131492963 = 2131492963;

    public static int layout2131492969 = 2131492969;

    public static int layout2131492981 = 2131492981;

    /**
     * Begins six consecutive values, 2131492985 to 2131492990.
     */
    public static int layout2131492985 = 2131492985;

    public static int layout2131492986 = 2131492986;

    public static int layout2131492987 = 2131492987;

    public static int layout2131492988 = 2131492988;

    public static int layout2131492989 = 2131492989;

    public static int layout2131492990 = 2131492990;

    public static int layout2131492999 = 2131492999;

    public static int layout2131493001 = 2131493001;

    public static int layout2131493002 = 2131493002;

    public static int layout2131493004 = 2131493004;

    public static int layout2131493005 = 2131493005;

    public static int layout2131493007 = 2131493007;

    public static int layout2131493011 = 2131493011;

    public static int layout2131493013 = 2131493013;

    public static int layout2131493018 = 2131493018;

    public static int layout2131493019 = 2131493019;

    public static int layout2131493020 = 2131493020;

    /**
     * Gap of 21 from 2131493020.
     */
    public static int layout2131493041 = 2131493041;

    public static int layout2131493042 = 2131493042;

    public static int layout2131493049 = 2131493049;

    public static int layout2131493060 = 2131493060;

    public static int layout2131493082 = 2131493082;

    public static int layout2131493085 = 2131493085;

    public static int layout2131493087 = 2131493087;

    /**
     * Gap of 25 from 2131493087.
     */
    public static int layout2131493112 = 2131493112;

    public static int layout2131493121 = 2131493121;

    /**
     * Gap of 27 from 2131493121.
     */
    public static int layout2131493148 = 2131493148;

    public static int layout2131493161 = 2131493161;

    public static int layout2131493166 = 2131493166;

    public static int layout2131493174 = 2131493174;

    public static int layout2131493175 = 2131493175;

    public static int layout2131493176 = 2131493176;

    public static int layout2131493182 = 2131493182;

    /**
     * Gap of 30 from 2131493182.
     */
    public static int layout2131493212 = 2131493212;

    public static int layout2131493220 = 2131493220;

    public static int layout2131493237 = 2131493237;

    public static int layout2131493244 = 2131493244;

    public static int layout2131493256 = 2131493256;

    public static int layout2131493257 = 2131493257;

    public static int layout2131493263 = 2131493263;

    public static int layout2131493265 = 2131493265;

    public static int layout2131493272 = 2131493272;

    public static int layout2131493273 = 2131493273;

    public static int layout2131493279 = 2131493279;

    public static int layout2131493281 = 2131493281;

    public static int layout2131493305 = 2131493305;

    public static int layout2131493313 = 2131493313;

    public static int layout2131493314 = 2131493314;

    public static int layout2131493330 = 2131493330;

    public static int layout2131493331 = 2131493331;

    public static int layout2131493335 = 2131493335;

    public static int layout2131493336 = 2131493336;

    public static int layout2131493340 = 2131493340;

    public static int layout2131493341 = 2131493341;

    public static int layout2131493342 = 2131493342;

    public static int layout2131493344 = 2131493344;

    public static int layout2131493345 = 2131493345;

    public static int layout2131493347 = 2131493347;

    public static int layout2131493348 = 2131493348;

    public static int layout2131493350 = 2131493350;

    public static int layout2131493352 = 2131493352;

    public static int layout2131493353 = 2131493353;

    public static int layout2131493355 = 2131493355;

    public static int layout2131493361 = 2131493361;

    public static int layout2131493365 = 2131493365;

    public static int layout2131493367 = 2131493367;

    public static int layout2131493369 = 2131493369;

    public static int layout2131493371 = 2131493371;

    public static int layout2131493375 = 2131493375;

    public static int layout2131493386 = 2131493386;

    public static int layout2131493392 = 2131493392;

    public static int layout2131493393 = 2131493393;

    public static int layout2131493398 = 2131493398;

    public static int layout2131493411 = 2131493411;

    public static int layout2131493416 = 2131493416;

    /**
     * Gap of 38 from 2131493416.
     */
    public static int layout2131493454 = 2131493454;

    /**
     * Begins five consecutive values, 2131493458 to 2131493462.
     */
    public static int layout2131493458 = 2131493458;

    public static int layout2131493459 = 2131493459;

    public static int layout2131493460 = 2131493460;

    public static int layout2131493461 = 2131493461;

    public static int layout2131493462 = 2131493462;

    public static int layout2131493473 = 2131493473;

    public static int layout2131493477 = 2131493477;

    public static int layout2131493478 = 2131493478;

    public static int layout2131493483 = 2131493483;

    public static int layout2131493484 = 2131493484;

    public static int layout2131493497 = 2131493497;

    public static int layout2131493519 = 2131493519;

    public static int layout2131493521 = 2131493521;

    /**
     * Gap of 40 from 2131493521.
     */
    public static int layout2131493561 = 2131493561;

    public static int layout2131493564 = 2131493564;

    /**
     * Widest gap in this class: 2131493628 minus 2131493564 is 64.
     */
    public static int layout2131493628 = 2131493628;

    public static int layout2131493631 = 2131493631;

    public static int layout2131493632 = 2131493632;

    public static int layout2131493633 = 2131493633;

    public static int layout2131493635 = 2131493635;

    public static int layout2131493636 = 2131493636;

    /**
     * Begins six consecutive values that end at 2131493664.
     */
    public static int layout2131493659 = 2131493659;

    public static int layout2131493660 = 2131493660;

    public static int layout2131493661 = 2131493661;

    public static int layout2131493662 = 2131493662;

    public static int layout2131493663 = 2131493663;

    public static int layout2131493664 = 2131493664;

    public static int layout2131493674 = 2131493674;

    public static int layout2131493677 = 2131493677;

    /**
     * Begins five consecutive values that end at 2131493683.
     */
    public static int layout2131493679 = 2131493679;

    public static int layout2131493680 = 2131493680;

    public static int layout2131493681 = 2131493681;

    public static int layout2131493682 = 2131493682;

    public static int layout2131493683 = 2131493683;

    /**
     * Largest value in this class, 58 above 2131493683.
     */
    public static int layout2131493741 = 2131493741;

}
