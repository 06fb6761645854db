/*
 * Holds int identifiers, and each one equals the number in its field's name; drawable2131231058,
 * for example, holds 2131231058. The fields are static and not final, so they are read at runtime
 * and cannot be used as switch case labels. Values rise from top to bottom with uneven gaps, so a
 * caller must name the exact field it needs.
 */
package com.pelvefen.masti;

public final class R$drawable {
	/**
	 * Smallest value in this class; each field below it holds a larger number.
	 */
	public static int drawable2131230920 = 2131230920;
	/**
	 * This value is five above 2131230920, and spacing varies from field to field, so no value can
	 * be computed from the field before it.
	 */
	public static int drawable2131230925 = 2131230925;
	public static int drawable2131230927 = 2131230927;
	public static int drawable2131230953 = 2131230953;
	public static int drawable2131231006 = 2131231006;
	public static int drawable2131231032 = 2131231032;
	public static int drawable2131231058 = 2131231058;
	public static int drawable2131231060 = 2131231060;

	public static int drawable2131231061 = 2131231061;
	public static int drawable2131231070 = 2131231070;
	public static int drawable2131231071 = 2131231071;
	/**
	 * Begins four consecutive values, 2131231077 to 2131231080; the next field then jumps 54, to
	 * 2131231134.
	 */
	public static int drawable2131231077 = 2131231077;
	public static int drawable2131231078 = 2131231078;
	public static int drawable2131231079 = 2131231079;
	public static int drawable2131231080 = 2131231080;
	public static int drawable2131231134 = 2131231134;
	/**
	 * Gap of 106 from 2131231134.
	 */
	public static int drawable2131231240 = 2131231240;
	public static int drawable2131231242 = 2131231242;
	public static int drawable2131231252 = 2131231252;
	public static int drawable2131231253 = 2131231253;
	public static int drawable2131231312 = 2131231312;
	/**
	 * Begins seven consecutive values, 2131231388 to 2131231394.
	 */
	public static int drawable2131231388 = 2131231388;
	public static int drawable2131231389 = 2131231389;
	public static int drawable2131231390 = 2131231390;
	public static int drawable2131231391 = 2131231391;
	public static int drawable2131231392 = 2131231392;
	public static int drawable2131231393 = 2131231393;
	public static int drawable2131231394 = 2131231394;
	/**
	 * Begins four consecutive values, 2131231421 to 2131231424.
	 */
	public static int drawable2131231421 = 2131231421;
	public static int drawable2131231422 = 2131231422;
	public static int drawable2131231423 = 2131231423;
	public static int drawable2131231424 = 2131231424;
	/**
	 * Begins five consecutive values ending at 2131231445; 2131231446 has no field, so the field
	 * after 2131231445 holds 2131231447.
	 */
	public static int drawable2131231441 = 2131231441;
	public static int drawable2131231442 = 2131231442;
	public static int drawable2131231443 = 2131231443;
	public static int drawable2131231444 = 2131231444;
	public static int drawable2131231445 = 2131231445;
	/**
	 * Begins eighteen consecutive values, 2131231447 to 2131231464; the blank lines inside the run
	 * do not break it.
	 */
	public static int drawable2131231447 = 2131231447;
	public static int drawable2131231448 = 2131231448;
	public static int drawable2131231449 = 2131231449;
	public static int drawable2131231450 = 2131231450;
	public static int drawable2131231451 = 2131231451;
	public static int drawable2131231452 = 2131231452;
	public static int drawable2131231453 = 2131231453;
	public static int drawable2131231454 = 2131231454;
	public static int drawable2131231455 = 2131231455;
	public static int drawable2131231456 = 2131231456;
	public static int drawable2131231457 = 2131231457;
	
	
	public static int drawable2131231458 = 2131231458;
	public static int drawable2131231459 = 2131231459;
	public static int drawable2131231460 = 2131231460;
	public static int drawable2131231461 = 2131231461;
	public static int drawable2131231462 = 2131231462;
	public static int drawable2131231463 = 2131231463;
	public static int drawable2131231464 = 2131231464;
	
	/**
	 * 2131231465 has no field, so the count restarts at 2131231466 and ends at 2131231468.
	 */
	public static int drawable2131231466 = 2131231466;
	public static int drawable2131231467 = 2131231467;
	public static int drawable2131231468 = 2131231468;

	/**
	 * Gap of 67 from 2131231468.
	 */
	public static int drawable2131231535 = 2131231535;
	public static int drawable2131231536 = 2131231536;
	public static int drawable2131231540 = 2131231540;
	public static int drawable2131231566 = 2131231566;
	public static int drawable2131231596 = 2131231596;
	public static int drawable2131231599 = 2131231599;
	
	public static int drawable2131231618 = 2131231618;
	
	public static int drawable2131231624 = 2131231624;
	public static int drawable2131231632 = 2131231632;
	public static int drawable2131231635 = 2131231635;
	public static int drawable2131231678 = 2131231678;
	public static int drawable2131231708 = 2131231708;
	public static int drawable2131231709 = 2131231709;
	public static int drawable2131231725 = 2131231725;
	public static int drawable2131231726 = 2131231726;
	public static int drawable2131231727 = 2131231727;
	public static int drawable2131231728 = 2131231728;
	public static int drawable2131231779 = 2131231779;
	/**
	 * Begins four consecutive values, 2131231828 to 2131231831.
	 */
	public static int drawable2131231828 = 2131231828;
	public static int drawable2131231829 = 2131231829;
	public static int drawable2131231830 = 2131231830;
	public static int drawable2131231831 = 2131231831;
	/**
	 * Gap of 148 from 2131231831.
	 */
	public static int drawable2131231979 = 2131231979;
	public static int drawable2131232002 = 2131232002;
	public static int drawable2131232039 = 2131232039;
	public static int drawable2131232040 = 2131232040;
	public static int drawable2131232041 = 2131232041;
	public static int drawable2131232149 = 2131232149;
	public static int drawable2131232151 = 2131232151;
	public static int drawable2131232159 = 2131232159;
	public static int drawable2131232244 = 2131232244;
	public static int drawable2131232249 = 2131232249;
	/**
	 * Gap of 112 from 2131232249.
	 */
	public static int drawable2131232361 = 2131232361;
	public static int drawable2131232362 = 2131232362;
	public static int drawable2131232382 = 2131232382;
	public static int drawable2131232435 = 2131232435;
	public static int drawable2131232439 = 2131232439;
	public static int drawable2131232480 = 2131232480;
	public static int drawable2131232482 = 2131232482;
	public static int drawable2131232484 = 2131232484;
	public static int drawable2131232488 = 2131232488;
	public static int drawable2131232519 = 2131232519;
	public static int drawable2131232527 = 2131232527;
	public static int drawable2131232555 = 2131232555;
	
	/**
	 * Widest gap in this class: 2131232880 minus 2131232555 is 325.
	 */
	public static int drawable2131232880 = 2131232880;
	public static int drawable2131232893 = 2131232893;
	public static int drawable2131232900 = 2131232900;
	public static int drawable2131232910 = 2131232910;
	/**
	 * Largest value in this class.
	 */
	public static int drawable2131232913 = 2131232913;
}
