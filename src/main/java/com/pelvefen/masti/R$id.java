/*
 * Maps field names to int identifiers by a fixed rule: each field's value is the number in its own
 * name, so id2131296299 holds 2131296299. The fields are static and not final, so they are read at
 * runtime rather than inlined, cannot serve as switch case labels, and would show a new value to
 * every reader if assigned. Values rise from top to bottom with uneven gaps. No identifier can
 * therefore be found from its neighbour by arithmetic, and code that needs one must name its
 * field.
 */
package com.pelvefen.masti;

public final class R$id {

    /**
     * Smallest value in this class; every later field holds a larger number.
     */
    public static int id2131296299 = 2131296299;

    /**
     * Only one above the field before it, but the next field jumps by 36, to 2131296336.
     */
    public static int id2131296300 = 2131296300;

    public static int id2131296336 = 2131296336;

    public static int id2131296337 = 2131296337;

    /**
     * Gap of 13 from 2131296337; spacing between values in this class is never fixed.
     */
    public static int id2131296350 = 2131296350;

    public static int id2131296354 = 2131296354;

    public static int id2131296356 = 2131296356;

    public static int id2131296358 = 2131296358;

    /**
     * Starts a pair, 2131296365 and 2131296366, that differ by one.
     */
    public static int id2131296365 = 2131296365;

    public static int id2131296366 = 2131296366;

    public static int id2131296369 = 2131296369;

    public static int id2131296371 = 2131296371;

    public static int id2131296384 = 2131296384;

    public static int id2131296386 = 2131296386;

    public static int id2131296387 = 2131296387;

    public static int id2131296389 = 2131296389;

    public static int id2131296391 = 2131296391;

    public static int id2131296392 = 2131296392;

    /**
     * Opens a run of four consecutive values, 2131296402 through 2131296405.
     */
    public static int id2131296402 = 2131296402;

    public static int id2131296403 = 2131296403;

    public static int id2131296404 = 2131296404;

    public static int id2131296405 = 2131296405;

    /**
     * Back to a gap: from 2131296405 to 2131296409 is 4.
     */
    public static int id2131296409 = 2131296409;

    public static int id2131296417 = 2131296417;

    public static int id2131296419 = 2131296419;

    public static int id2131296420 = 2131296420;

    public static int id2131296421 = 2131296421;

    public static int id2131296424 = 2131296424;

    /**
     * Jumps 11 from 2131296424.
     */
    public static int id2131296435 = 2131296435;

    public static int id2131296437 = 2131296437;

    public static int id2131296442 = 2131296442;

    public static int id2131296443 = 2131296443;

    public static int id2131296447 = 2131296447;

    public static int id2131296448 = 2131296448;

    public static int id2131296449 = 2131296449;

    public static int id2131296455 = 2131296455;

    /**
     * Gap of 21 after 2131296455.
     */
    public static int id2131296476 = 2131296476;

    public static int id2131296483 = 2131296483;

    public static int id2131296491 = 2131296491;

    public static int id2131296493 = 2131296493;

    /**
     * Gap of 20 from 2131296493.
     */
    public static int id2131296513 = 2131296513;

    /**
     * Opens a run of seven consecutive values, 2131296523 up to 2131296529.
     */
    public static int id2131296523 = 2131296523;

    public static int id2131296524 = 2131296524;

    public static int id2131296525 = 2131296525;

    public static int id2131296526 = 2131296526;

    public static int id2131296527 = 2131296527;

    public static int id2131296528 = 2131296528;

    public static int id2131296529 = 2131296529;

    /**
     * 2131296530 has no field, so the run above stops at 2131296529 and this field is two above
     * it.
     */
    public static int id2131296531 = 2131296531;

    public static int id2131296544 = 2131296544;

    public static int id2131296545 = 2131296545;

    /**
     * Begins eight consecutive values, which end with id2131296567.
     */
    public static int id2131296560 = 2131296560;

    public static int id2131296561 = 2131296561;

    public static int id2131296562 = 2131296562;

    public static int id2131296563 = 2131296563;

    public static int id2131296564 = 2131296564;

    public static int id2131296565 = 2131296565;

    public static int id2131296566 = 2131296566;

    public static int id2131296567 = 2131296567;

    /**
     * Begins five consecutive values, 2131296570 through 2131296574; 2131296568 and 2131296569
     * have no field, so adding one to 2131296567 gives no identifier here.
     */
    public static int id2131296570 = 2131296570;

    public static int id2131296571 = 2131296571;

    public static int id2131296572 = 2131296572;

    public static int id2131296573 = 2131296573;

    public static int id2131296574 = 2131296574;

    public static int id2131296579 = 2131296579;

    public static int id2131296582 = 2131296582;

    public static int id2131296592 = 2131296592;

    public static int id2131296593 = 2131296593;

    public static int id2131296597 = 2131296597;

    public static int id2131296599 = 2131296599;

    public static int id2131296609 = 2131296609;

    public static int id2131296617 = 2131296617;

    public static int id2131296621 = 2131296621;

    public static int id2131296628 = 2131296628;

    public static int id2131296630 = 2131296630;

    public static int id2131296632 = 2131296632;

    public static int id2131296633 = 2131296633;

    public static int id2131296635 = 2131296635;

    public static int id2131296636 = 2131296636;

    public static int id2131296640 = 2131296640;

    public static int id2131296644 = 2131296644;

    /**
     * Gap of 18 from 2131296644.
     */
    public static int id2131296662 = 2131296662;

    public static int id2131296664 = 2131296664;

    public static int id2131296667 = 2131296667;

    public static int id2131296668 = 2131296668;

    public static int id2131296670 = 2131296670;

    /**
     * Gap of 35 from 2131296670; it opens a run of four that ends at 2131296708.
     */
    public static int id2131296705 = 2131296705;

    public static int id2131296706 = 2131296706;

    public static int id2131296707 = 2131296707;

    public static int id2131296708 = 2131296708;

    public static int id2131296718 = 2131296718;

    public static int id2131296719 = 2131296719;

    public static int id2131296720 = 2131296720;

    public static int id2131296725 = 2131296725;

    public static int id2131296727 = 2131296727;

    public static int id2131296728 = 2131296728;

    public static int id2131296737 = 2131296737;

    public static int id2131296738 = 2131296738;

    public static int id2131296753 = 2131296753;

    /**
     * Gap of 33 after 2131296753.
     */
    public static int id2131296786 = 2131296786;

    public static int id2131296790 = 2131296790;

    public static int id2131296791 = 2131296791;

    public static int id2131296793 = 2131296793;

    public static int id2131296795 = 2131296795;

    public static int id2131296804 = 2131296804;

    public static int id2131296805 = 2131296805;

    public static int id2131296812 = 2131296812;

    /**
     * Begins nine consecutive values, 2131296835 to 2131296843, the longest run up to this point
     * in the class.
     */
    public static int id2131296835 = 2131296835;

    public static int id2131296836 = 2131296836;

    public static int id2131296837 = 2131296837;

    public static int id2131296838 = 2131296838;

    public static int id2131296839 = 2131296839;

    public static int id2131296840 = 2131296840;

    public static int id2131296841 = 2131296841;

    public static int id2131296842 = 2131296842;

    public static int id2131296843 = 2131296843;

    public static int id2131296846 = 2131296846;

    public static int id2131296847 = 2131296847;

    public static int id2131296848 = 2131296848;

    public static int id2131296851 = 2131296851;

    public static int id2131296854 = 2131296854;

    public static int id2131296856 = 2131296856;

    public static int id2131296857 = 2131296857;

    public static int id2131296860 = 2131296860;

    public static int id2131296861 = 2131296861;

    /**
     * Gap of 18 from 2131296861.
     */
    public static int id2131296879 = 2131296879;

    public static int id2131296881 = 2131296881;

    public static int id2131296890 = 2131296890;

    public static int id2131296891 = 2131296891;

    public static int id2131296893 = 2131296893;

    public static int id2131296894 = 2131296894;

    public static int id2131296895 = 2131296895;

    public static int id2131296896 = 2131296896;

    public static int id2131296898 = 2131296898;

    public static int id2131296902 = 2131296902;

    public static int id2131296903 = 2131296903;

    /**
     * Starts seven consecutive values that end at 2131296912.
     */
    public static int id2131296906 = 2131296906;

    public static int id2131296907 = 2131296907;

    public static int id2131296908 = 2131296908;

    public static int id2131296909 = 2131296909;

    public static int id2131296910 = 2131296910;

    public static int id2131296911 = 2131296911;

    public static int id2131296912 = 2131296912;

    public static int id2131296914 = 2131296914;

    public static int id2131296915 = 2131296915;

    public static int id2131296918 = 2131296918;

    public static int id2131296922 = 2131296922;

    public static int id2131296928 = 2131296928;

    /**
     * Gap of 42 from 2131296928.
     */
    public static int id2131296970 = 2131296970;

    public static int id2131296971 = 2131296971;

    public static int id2131296974 = 2131296974;

    public static int id2131296975 = 2131296975;

    public static int id2131296993 = 2131296993;

    public static int id2131296994 = 2131296994;

    public static int id2131297002 = 2131297002;

    public static int id2131297004 = 2131297004;

    public static int id2131297008 = 2131297008;

    public static int id2131297009 = 2131297009;

    public static int id2131297011 = 2131297011;

    public static int id2131297023 = 2131297023;

    public static int id2131297024 = 2131297024;

    public static int id2131297025 = 2131297025;

    public static int id2131297026 = 2131297026;

    public static int id2131297030 = 2131297030;

    public static int id2131297037 = 2131297037;

    public static int id2131297038 = 2131297038;

    public static int id2131297041 = 2131297041;

    /**
     * Gap of 14 after 2131297041.
     */
    public static int id2131297055 = 2131297055;

    public static int id2131297056 = 2131297056;

    public static int id2131297063 = 2131297063;

    public static int id2131297064 = 2131297064;

    public static int id2131297065 = 2131297065;

    public static int id2131297072 = 2131297072;

    public static int id2131297075 = 2131297075;

    public static int id2131297084 = 2131297084;

    /**
     * Gap of 15 from 2131297084.
     */
    public static int id2131297099 = 2131297099;

    public static int id2131297105 = 2131297105;

    public static int id2131297106 = 2131297106;

    public static int id2131297107 = 2131297107;

    public static int id2131297108 = 2131297108;

    public static int id2131297111 = 2131297111;

    public static int id2131297113 = 2131297113;

    public static int id2131297115 = 2131297115;

    public static int id2131297116 = 2131297116;

    public static int id2131297119 = 2131297119;

    public static int id2131297123 = 2131297123;

    public static int id2131297126 = 2131297126;

    public static int id2131297131 = 2131297131;

    public static int id2131297134 = 2131297134;

    public static int id2131297138 = 2131297138;

    public static int id2131297139 = 2131297139;

    public static int id2131297140 = 2131297140;

    public static int id2131297142 = 2131297142;

    public static int id2131297143 = 2131297143;

    /**
     * Starts nine consecutive values, 2131297147 through 2131297155.
     */
    public static int id2131297147 = 2131297147;

    public static int id2131297148 = 2131297148;

    public static int id2131297149 = 2131297149;

    public static int id2131297150 = 2131297150;

    public static int id2131297151 = 2131297151;

    public static int id2131297152 = 2131297152;

    public static int id2131297153 = 2131297153;

    public static int id2131297154 = 2131297154;

    public static int id2131297155 = 2131297155;

    public static int id2131297161 = 2131297161;

    public static int id2131297162 = 2131297162;

    public static int id2131297165 = 2131297165;

    /**
     * Gap of 13 after 2131297165.
     */
    public static int id2131297178 = 2131297178;

    public static int id2131297179 = 2131297179;

    public static int id2131297180 = 2131297180;

    public static int id2131297182 = 2131297182;

    public static int id2131297183 = 2131297183;

    /**
     * Gap of 33 from 2131297183.
     */
    public static int id2131297216 = 2131297216;

    public static int id2131297218 = 2131297218;

    public static int id2131297227 = 2131297227;

    public static int id2131297235 = 2131297235;

    public static int id2131297241 = 2131297241;

    public static int id2131297242 = 2131297242;

    public static int id2131297244 = 2131297244;

    public static int id2131297246 = 2131297246;

    public static int id2131297248 = 2131297248;

    public static int id2131297249 = 2131297249;

    public static int id2131297255 = 2131297255;

    public static int id2131297260 = 2131297260;

    public static int id2131297261 = 2131297261;

    public static int id2131297269 = 2131297269;

    public static int id2131297280 = 2131297280;

    public static int id2131297284 = 2131297284;

    public static int id2131297287 = 2131297287;

    public static int id2131297288 = 2131297288;

    public static int id2131297289 = 2131297289;

    public static int id2131297290 = 2131297290;

    public static int id2131297292 = 2131297292;

    public static int id2131297294 = 2131297294;

    public static int id2131297305 = 2131297305;

    /**
     * Gap of 27 from 2131297305, then 22 more to 2131297354.
     */
    public static int id2131297332 = 2131297332;

    public static int id2131297354 = 2131297354;

    public static int id2131297366 = 2131297366;

    public static int id2131297367 = 2131297367;

    public static int id2131297369 = 2131297369;

    public static int id2131297370 = 2131297370;

    public static int id2131297371 = 2131297371;

    public static int id2131297372 = 2131297372;

    /**
     * Begins eight consecutive values, which end at 2131297382.
     */
    public static int id2131297375 = 2131297375;

    public static int id2131297376 = 2131297376;

    public static int id2131297377 = 2131297377;

    public static int id2131297378 = 2131297378;

    public static int id2131297379 = 2131297379;

    public static int id2131297380 = 2131297380;

    public static int id2131297381 = 2131297381;

    public static int id2131297382 = 2131297382;

    public static int id2131297384 = 2131297384;

    public static int id2131297385 = 2131297385;

    public static int id2131297386 = 2131297386;

    /**
     * 2131297387 has no field, so 2131297386 and this value are two apart.
     */
    public static int id2131297388 = 2131297388;

    public static int id2131297389 = 2131297389;

    public static int id2131297395 = 2131297395;

    public static int id2131297401 = 2131297401;

    public static int id2131297414 = 2131297414;

    public static int id2131297415 = 2131297415;

    /**
     * Begins seven consecutive values that end at 2131297425.
     */
    public static int id2131297419 = 2131297419;

    public static int id2131297420 = 2131297420;

    public static int id2131297421 = 2131297421;

    public static int id2131297422 = 2131297422;

    public static int id2131297423 = 2131297423;

    public static int id2131297424 = 2131297424;

    public static int id2131297425 = 2131297425;

    /**
     * Gap of 18 after 2131297425, then 22 more to 2131297465.
     */
    public static int id2131297443 = 2131297443;

    public static int id2131297465 = 2131297465;

    public static int id2131297475 = 2131297475;

    public static int id2131297476 = 2131297476;

    public static int id2131297478 = 2131297478;

    public static int id2131297479 = 2131297479;

    public static int id2131297487 = 2131297487;

    public static int id2131297498 = 2131297498;

    public static int id2131297503 = 2131297503;

    public static int id2131297505 = 2131297505;

    public static int id2131297513 = 2131297513;

    public static int id2131297528 = 2131297528;

    /**
     * Begins five consecutive values, up to 2131297541.
     */
    public static int id2131297537 = 2131297537;

    public static int id2131297538 = 2131297538;

    public static int id2131297539 = 2131297539;

    public static int id2131297540 = 2131297540;

    public static int id2131297541 = 2131297541;

    public static int id2131297545 = 2131297545;

    /**
     * Gap of 19 from 2131297545.
     */
    public static int id2131297564 = 2131297564;

    public static int id2131297565 = 2131297565;

    public static int id2131297566 = 2131297566;

    public static int id2131297571 = 2131297571;

    public static int id2131297580 = 2131297580;

    public static int id2131297584 = 2131297584;

    public static int id2131297586 = 2131297586;

    public static int id2131297587 = 2131297587;

    public static int id2131297589 = 2131297589;

    public static int id2131297593 = 2131297593;

    public static int id2131297595 = 2131297595;

    /**
     * Opens four consecutive values, 2131297597 to 2131297600.
     */
    public static int id2131297597 = 2131297597;

    public static int id2131297598 = 2131297598;

    public static int id2131297599 = 2131297599;

    public static int id2131297600 = 2131297600;

    public static int id2131297609 = 2131297609;

    public static int id2131297611 = 2131297611;

    public static int id2131297626 = 2131297626;

    public static int id2131297633 = 2131297633;

    public static int id2131297638 = 2131297638;

    public static int id2131297640 = 2131297640;

    public static int id2131297649 = 2131297649;

    /**
     * Starts four in a row, 2131297653 to 2131297656; 2131297657 is then skipped.
     */
    public static int id2131297653 = 2131297653;

    public static int id2131297654 = 2131297654;

    public static int id2131297655 = 2131297655;

    public static int id2131297656 = 2131297656;

    public static int id2131297658 = 2131297658;

    public static int id2131297664 = 2131297664;

    public static int id2131297667 = 2131297667;

    public static int id2131297668 = 2131297668;

    public static int id2131297677 = 2131297677;

    public static int id2131297681 = 2131297681;

    public static int id2131297683 = 2131297683;

    /**
     * Gap of 16 from 2131297683.
     */
    public static int id2131297699 = 2131297699;

    public static int id2131297704 = 2131297704;

    public static int id2131297705 = 2131297705;

    public static int id2131297706 = 2131297706;

    public static int id2131297708 = 2131297708;

    public static int id2131297721 = 2131297721;

    public static int id2131297722 = 2131297722;

    public static int id2131297724 = 2131297724;

    public static int id2131297725 = 2131297725;

    public static int id2131297733 = 2131297733;

    /**
     * Gap of 21 from 2131297733.
     */
    public static int id2131297754 = 2131297754;

    public static int id2131297755 = 2131297755;

    public static int id2131297758 = 2131297758;

    public static int id2131297759 = 2131297759;

    public static int id2131297760 = 2131297760;

    public static int id2131297761 = 2131297761;

    /**
     * Gap of 35 after 2131297761.
     */
    public static int id2131297796 = 2131297796;

    public static int id2131297799 = 2131297799;

    public static int id2131297806 = 2131297806;

    public static int id2131297809 = 2131297809;

    public static int id2131297811 = 2131297811;

    public static int id2131297812 = 2131297812;

    public static int id2131297814 = 2131297814;

    public static int id2131297815 = 2131297815;

    public static int id2131297817 = 2131297817;

    public static int id2131297820 = 2131297820;

    /**
     * Begins five consecutive values that end at 2131297837.
     */
    public static int id2131297833 = 2131297833;

    public static int id2131297834 = 2131297834;

    public static int id2131297835 = 2131297835;

    public static int id2131297836 = 2131297836;

    public static int id2131297837 = 2131297837;

    public static int id2131297844 = 2131297844;

    public static int id2131297845 = 2131297845;

    public static int id2131297847 = 2131297847;

    public static int id2131297848 = 2131297848;

    public static int id2131297853 = 2131297853;

    public static int id2131297861 = 2131297861;

    public static int id2131297870 = 2131297870;

    public static int id2131297875 = 2131297875;

    public static int id2131297876 = 2131297876;

    public static int id2131297878 = 2131297878;

    public static int id2131297879 = 2131297879;

    public static int id2131297881 = 2131297881;

    public static int id2131297889 = 2131297889;

    public static int id2131297891 = 2131297891;

    public static int id2131297893 = 2131297893;

    public static int id2131297896 = 2131297896;

    /**
     * Begins four consecutive values, 2131297899 to 2131297902.
     */
    public static int id2131297899 = 2131297899;

    public static int id2131297900 = 2131297900;

    public static int id2131297901 = 2131297901;

    public static int id2131297902 = 2131297902;

    public static int id2131297908 = 2131297908;

    public static int id2131297914 = 2131297914;

    public static int id2131297917 = 2131297917;

    /**
     * Gap of 19 from 2131297917.
     */
    public static int id2131297936 = 2131297936;

    public static int id2131297942 = 2131297942;

    public static int id2131297943 = 2131297943;

    public static int id2131297946 = 2131297946;

    public static int id2131297952 = 2131297952;

    public static int id2131297954 = 2131297954;

    public static int id2131297955 = 2131297955;

    public static int id2131297956 = 2131297956;

    /**
     * Begins four consecutive values that end at 2131297977.
     */
    public static int id2131297974 = 2131297974;

    public static int id2131297975 = 2131297975;

    public static int id2131297976 = 2131297976;

    public static int id2131297977 = 2131297977;

    public static int id2131297979 = 2131297979;

    public static int id2131297989 = 2131297989;

    public static int id2131297997 = 2131297997;

    public static int id2131297998 = 2131297998;

    /**
     * Begins four consecutive values, 2131298006 to 2131298009.
     */
    public static int id2131298006 = 2131298006;

    public static int id2131298007 = 2131298007;

    public static int id2131298008 = 2131298008;

    public static int id2131298009 = 2131298009;

    public static int id2131298019 = 2131298019;

    public static int id2131298020 = 2131298020;

    public static int id2131298031 = 2131298031;

    public static int id2131298032 = 2131298032;

    public static int id2131298035 = 2131298035;

    public static int id2131298042 = 2131298042;

    public static int id2131298046 = 2131298046;

    /**
     * Gap of 18 from 2131298046.
     */
    public static int id2131298064 = 2131298064;

    public static int id2131298066 = 2131298066;

    public static int id2131298069 = 2131298069;

    public static int id2131298075 = 2131298075;

    public static int id2131298088 = 2131298088;

    public static int id2131298094 = 2131298094;

    /**
     * Begins five consecutive values, through 2131298109.
     */
    public static int id2131298105 = 2131298105;

    public static int id2131298106 = 2131298106;

    public static int id2131298107 = 2131298107;

    public static int id2131298108 = 2131298108;

    public static int id2131298109 = 2131298109;

    public static int id2131298111 = 2131298111;

    public static int id2131298113 = 2131298113;

    public static int id2131298120 = 2131298120;

    public static int id2131298122 = 2131298122;

    /**
     * Begins five consecutive values, through 2131298131.
     */
    public static int id2131298127 = 2131298127;

    public static int id2131298128 = 2131298128;

    public static int id2131298129 = 2131298129;

    public static int id2131298130 = 2131298130;

    public static int id2131298131 = 2131298131;

    public static int id2131298134 = 2131298134;

    public static int id2131298136 = 2131298136;

    public static int id2131298137 = 2131298137;

    public static int id2131298140 = 2131298140;

    public static int id2131298151 = 2131298151;

    public static int id2131298161 = 2131298161;

    public static int id2131298165 = 2131298165;

    public static int id2131298175 = 2131298175;

    public static int id2131298178 = 2131298178;

    public static int id2131298180 = 2131298180;

    public static int id2131298185 = 2131298185;

    public static int id2131298187 = 2131298187;

    public static int id2131298188 = 2131298188;

    public static int id2131298192 = 2131298192;

    public static int id2131298200 = 2131298200;

    public static int id2131298201 = 2131298201;

    /**
     * Begins the longest run in this class: eleven consecutive values from 2131298204 to
     * 2131298214.
     */
    public static int id2131298204 = 2131298204;

    public static int id2131298205 = 2131298205;

    public static int id2131298206 = 2131298206;

    public static int id2131298207 = 2131298207;

    public static int id2131298208 = 2131298208;

    public static int id2131298209 = 2131298209;

    public static int id2131298210 = 2131298210;

    public static int id2131298211 = 2131298211;

    public static int id2131298212 = 2131298212;

    public static int id2131298213 = 2131298213;

    public static int id2131298214 = 2131298214;

    /**
     * Begins four consecutive values that end at 2131298223.
     */
    public static int id2131298220 = 2131298220;

    public static int id2131298221 = 2131298221;

    public static int id2131298222 = 2131298222;

    public static int id2131298223 = 2131298223;

    /**
     * Gap of 20 from 2131298223.
     */
    public static int id2131298243 = 2131298243;

    public static int id2131298245 = 2131298245;

    public static int id2131298247 = 2131298247;

    public static int id2131298248 = 2131298248;

    public static int id2131298256 = 2131298256;

    public static int id2131298263 = 2131298263;

    public static int id2131298268 = 2131298268;

    public static int id2131298269 = 2131298269;

    public static int id2131298270 = 2131298270;

    public static int id2131298271 = 2131298271;

    public static int id2131298273 = 2131298273;

    public static int id2131298275 = 2131298275;

    public static int id2131298276 = 2131298276;

    public static int id2131298277 = 2131298277;

    /**
     * Begins five consecutive values, through 2131298283.
     */
    public static int id2131298279 = 2131298279;

    public static int id2131298280 = 2131298280;

    public static int id2131298281 = 2131298281;

    public static int id2131298282 = 2131298282;

    public static int id2131298283 = 2131298283;

    /**
     * Widest gap in this class: 2131298377 minus 2131298283 is 94.
     */
    public static int id2131298377 = 2131298377;

    public static int id2131298379 = 2131298379;

    public static int id2131298391 = 2131298391;

    public static int id2131298393 = 2131298393;

    public static int id2131298394 = 2131298394;

    public static int id2131298395 = 2131298395;

    public static int id2131298396 = 2131298396;

    public static int id2131298399 = 2131298399;

    public static int id2131298400 = 2131298400;

    public static int id2131298403 = 2131298403;

    public static int id2131298404 = 2131298404;

    public static int id2131298409 = 2131298409;

    public static int id2131298410 = 2131298410;

    /**
     * Gap of 15 from 2131298410.
     */
    public static int id2131298425 = 2131298425;

    public static int id2131298428 = 2131298428;

    public static int id2131298429 = 2131298429;

    public static int id2131298431 = 2131298431;

    public static int id2131298432 = 2131298432;

    public static int id2131298436 = 2131298436;

    public static int id2131298440 = 2131298440;

    public static int id2131298441 = 2131298441;

    public static int id2131298442 = 2131298442;

    public static int id2131298443 = 2131298443;

    public static int id2131298448 = 2131298448;

    /**
     * Gap of 20 from 2131298448, then 18 more to the next field.
     */
    public static int id2131298468 = 2131298468;

    public static int id2131298486 = 2131298486;

    public static int id2131298496 = 2131298496;

    public static int id2131298499 = 2131298499;

    /**
     * Begins five consecutive values that end at 2131298505.
     */
    public static int id2131298501 = 2131298501;

    public static int id2131298502 = 2131298502;

    public static int id2131298503 = 2131298503;

    public static int id2131298504 = 2131298504;

    public static int id2131298505 = 2131298505;

    public static int id2131298507 = 2131298507;

    public static int id2131298508 = 2131298508;

    public static int id2131298510 = 2131298510;

    public static int id2131298511 = 2131298511;

    public static int id2131298512 = 2131298512;

    /**
     * Begins five consecutive values that end at 2131298519.
     */
    public static int id2131298515 = 2131298515;

    public static int id2131298516 = 2131298516;

    public static int id2131298517 = 2131298517;

    public static int id2131298518 = 2131298518;

    public static int id2131298519 = 2131298519;

    public static int id2131298522 = 2131298522;

    public static int id2131298527 = 2131298527;

    public static int id2131298529 = 2131298529;

    public static int id2131298530 = 2131298530;

    public static int id2131298533 = 2131298533;

    public static int id2131298538 = 2131298538;

    public static int id2131298539 = 2131298539;

    /**
     * Gap of 12 from 2131298539.
     */
    public static int id2131298551 = 2131298551;

    public static int id2131298554 = 2131298554;

    public static int id2131298557 = 2131298557;

    /**
     * Begins four consecutive values, 2131298559 to 2131298562.
     */
    public static int id2131298559 = 2131298559;

    public static int id2131298560 = 2131298560;

    public static int id2131298561 = 2131298561;

    public static int id2131298562 = 2131298562;

    /**
     * Begins four consecutive values, 2131298565 to 2131298568.
     */
    public static int id2131298565 = 2131298565;

    public static int id2131298566 = 2131298566;

    public static int id2131298567 = 2131298567;

    public static int id2131298568 = 2131298568;

    public static int id2131298572 = 2131298572;

    public static int id2131298582 = 2131298582;

    public static int id2131298583 = 2131298583;

    public static int id2131298594 = 2131298594;

    public static int id2131298595 = 2131298595;

    public static int id2131298598 = 2131298598;

    public static int id2131298606 = 2131298606;

    public static int id2131298607 = 2131298607;

    public static int id2131298608 = 2131298608;

    public static int id2131298620 = 2131298620;

    public static int id2131298633 = 2131298633;

    public static int id2131298644 = 2131298644;

    public static int id2131298646 = 2131298646;

    public static int id2131298648 = 2131298648;

    public static int id2131298649 = 2131298649;

    public static int id2131298653 = 2131298653;

    /**
     * Gap of 13 from 2131298653, then 15 more to 2131298681.
     */
    public static int id2131298666 = 2131298666;

    public static int id2131298681 = 2131298681;

    /**
     * Gap of 61 from 2131298681, second in width only to the gap of 94 before 2131298377.
     */
    public static int id2131298742 = 2131298742;

    public static int id2131298751 = 2131298751;

    public static int id2131298765 = 2131298765;

    public static int id2131298767 = 2131298767;

    public static int id2131298769 = 2131298769;

    public static int id2131298776 = 2131298776;

    public static int id2131298778 = 2131298778;

    public static int id2131298779 = 2131298779;

    public static int id2131298781 = 2131298781;

    public static int id2131298784 = 2131298784;

    /**
     * Begins four consecutive values that end at 2131298789.
     */
    public static int id2131298786 = 2131298786;

    public static int id2131298787 = 2131298787;

    public static int id2131298788 = 2131298788;

    public static int id2131298789 = 2131298789;

    public static int id2131298791 = 2131298791;

    public static int id2131298795 = 2131298795;

    public static int id2131298808 = 2131298808;

    /**
     * Gap of 20 from 2131298808.
     */
    public static int id2131298828 = 2131298828;

    public static int id2131298830 = 2131298830;

    public static int id2131298831 = 2131298831;

    /**
     * Begins four consecutive values, 2131298833 to 2131298836.
     */
    public static int id2131298833 = 2131298833;

    public static int id2131298834 = 2131298834;

    public static int id2131298835 = 2131298835;

    public static int id2131298836 = 2131298836;

    public static int id2131298838 = 2131298838;

    /**
     * Begins seven consecutive values that end at 2131298846.
     */
    public static int id2131298840 = 2131298840;

    public static int id2131298841 = 2131298841;

    public static int id2131298842 = 2131298842;

    public static int id2131298843 = 2131298843;

    public static int id2131298844 = 2131298844;

    public static int id2131298845 = 2131298845;

    public static int id2131298846 = 2131298846;

    public static int id2131298848 = 2131298848;

    /**
     * Begins five consecutive values that end at 2131298854.
     */
    public static int id2131298850 = 2131298850;

    public static int id2131298851 = 2131298851;

    public static int id2131298852 = 2131298852;

    public static int id2131298853 = 2131298853;

    public static int id2131298854 = 2131298854;

    /**
     * Begins four consecutive values that end at 2131298861.
     */
    public static int id2131298858 = 2131298858;

    public static int id2131298859 = 2131298859;

    public static int id2131298860 = 2131298860;

    public static int id2131298861 = 2131298861;

    public static int id2131298863 = 2131298863;

    public static int id2131298864 = 2131298864;

    public static int id2131298865 = 2131298865;

    public static int id2131298869 = 2131298869;

    public static int id2131298870 = 2131298870;

    public static int id2131298875 = 2131298875;

    public static int id2131298876 = 2131298876;

    public static int id2131298880 = 2131298880;

    public static int id2131298881 = 2131298881;

    public static int id2131298882 = 2131298882;

    public static int id2131298884 = 2131298884;

    public static int id2131298890 = 2131298890;

    public static int id2131298891 = 2131298891;

    public static int id2131298892 = 2131298892;

    public static int id2131298894 = 2131298894;

    public static int id2131298907 = 2131298907;

    public static int id2131298908 = 2131298908;

    /**
     * Gap of 17 from 2131298908.
     */
    public static int id2131298925 = 2131298925;

    public static int id2131298926 = 2131298926;

    public static int id2131298930 = 2131298930;

    public static int id2131298936 = 2131298936;

    /**
     * Gap of 21 after 2131298936.
     */
    public static int id2131298957 = 2131298957;

    public static int id2131298959 = 2131298959;

    /**
     * Gap of 30 from 2131298959.
     */
    public static int id2131298989 = 2131298989;

    public static int id2131298999 = 2131298999;

    /**
     * Begins four consecutive values, 2131299003 to 2131299006.
     */
    public static int id2131299003 = 2131299003;

    public static int id2131299004 = 2131299004;

    public static int id2131299005 = 2131299005;

    public static int id2131299006 = 2131299006;

    /**
     * Gap of 25 from 2131299006.
     */
    public static int id2131299031 = 2131299031;

    public static int id2131299040 = 2131299040;

    public static int id2131299042 = 2131299042;

    public static int id2131299045 = 2131299045;

    public static int id2131299057 = 2131299057;

    public static int id2131299058 = 2131299058;

    public static int id2131299066 = 2131299066;

    public static int id2131299067 = 2131299067;

    public static int id2131299069 = 2131299069;

    public static int id2131299070 = 2131299070;

    public static int id2131299084 = 2131299084;

    public static int id2131299085 = 2131299085;

    public static int id2131299098 = 2131299098;

    public static int id2131299099 = 2131299099;

    public static int id2131299100 = 2131299100;

    /**
     * Gap of 31 from 2131299100.
     */
    public static int id2131299131 = 2131299131;

    public static int id2131299150 = 2131299150;

    public static int id2131299154 = 2131299154;

    public static int id2131299158 = 2131299158;

    public static int id2131299160 = 2131299160;

    public static int id2131299163 = 2131299163;

    public static int id2131299166 = 2131299166;

    public static int id2131299168 = 2131299168;

    public static int id2131299169 = 2131299169;

    public static int id2131299171 = 2131299171;

    public static int id2131299189 = 2131299189;

    public static int id2131299204 = 2131299204;

    public static int id2131299205 = 2131299205;

    public static int id2131299206 = 2131299206;

    public static int id2131299208 = 2131299208;

    public static int id2131299229 = 2131299229;

    public static int id2131299233 = 2131299233;

    /**
     * Gap of 35 from 2131299233, then 37 more to 2131299305.
     */
    public static int id2131299268 = 2131299268;

    public static int id2131299305 = 2131299305;

    public static int id2131299306 = 2131299306;

    public static int id2131299307 = 2131299307;

    public static int id2131299309 = 2131299309;

    public static int id2131299310 = 2131299310;

    public static int id2131299312 = 2131299312;

    public static int id2131299315 = 2131299315;

    public static int id2131299316 = 2131299316;

    public static int id2131299335 = 2131299335;

    public static int id2131299339 = 2131299339;

    public static int id2131299340 = 2131299340;

    public static int id2131299341 = 2131299341;

    public static int id2131299344 = 2131299344;

    /**
     * Begins six consecutive values that end at 2131299354.
     */
    public static int id2131299349 = 2131299349;

    public static int id2131299350 = 2131299350;

    public static int id2131299351 = 2131299351;

    public static int id2131299352 = 2131299352;

    public static int id2131299353 = 2131299353;

    public static int id2131299354 = 2131299354;

    public static int id2131299359 = 2131299359;

    public static int id2131299361 = 2131299361;

    public static int id2131299364 = 2131299364;

    public static int id2131299368 = 2131299368;

    public static int id2131299369 = 2131299369;

    public static int id2131299376 = 2131299376;

    public static int id2131299377 = 2131299377;

    public static int id2131299379 = 2131299379;

    public static int id2131299385 = 2131299385;

    public static int id2131299387 = 2131299387;

    public static int id2131299389 = 2131299389;

    public static int id2131299390 = 2131299390;

    public static int id2131299396 = 2131299396;

    /**
     * Begins four consecutive values, 2131299398 to 2131299401.
     */
    public static int id2131299398 = 2131299398;

    public static int id2131299399 = 2131299399;

    public static int id2131299400 = 2131299400;

    public static int id2131299401 = 2131299401;

    public static int id2131299414 = 2131299414;

    public static int id2131299421 = 2131299421;

    public static int id2131299423 = 2131299423;

    public static int id2131299427 = 2131299427;

    public static int id2131299428 = 2131299428;

    public static int id2131299429 = 2131299429;

    public static int id2131299431 = 2131299431;

    public static int id2131299435 = 2131299435;

    public static int id2131299436 = 2131299436;

    public static int id2131299437 = 2131299437;

    public static int id2131299439 = 2131299439;

    public static int id2131299442 = 2131299442;

    public static int id2131299447 = 2131299447;

    public static int id2131299456 = 2131299456;

    /**
     * Gap of 16 from 2131299456.
     */
    public static int id2131299472 = 2131299472;

    /**
     * Largest value in this class; it and 2131299472 are consecutive values.
     */
    public static int id2131299473 = 2131299473;
}
