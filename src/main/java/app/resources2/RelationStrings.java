/*
 * Keeps a table of integer ids as public static fields on an abstract class that has no methods,
 * so callers read each value by field name and never need an instance. The fields relationString1
 * through relationString780 start from fixed literals and are not final. Any code can assign a new
 * value to one, and every later reader of that field then sees it. The named fields at the end are
 * final and copy the same-named constants of the R.string class in another package. Nothing here
 * links one field to another, so each value can only be found by its name.
 */
package app.resources2;

/**
 * The class declares no constructor, so Java gives it an implicit public no-argument one. Being
 * abstract, it cannot be created with new, but a subclass could still be declared and would reach
 * these fields by simple name. The first read of any non-final field triggers class
 * initialisation. That assigns every literal below in textual order. No initialiser reads another
 * field, so that order does not affect any value.
 */
public abstract class RelationStrings {
    /**
     * Field numbers do not follow value order. relationString1 holds 2131820598, while
     * relationString2 on the next line holds 2131820573, which is 25 lower. No id can be worked
     * out from a neighbour by adding a fixed step, and sorting fields by number does not sort
     * their values.
     */
    public static int relationString1 = 2131820598;
    /**
     * These fields are not final, so they are not compile-time constants. A caller reads the
     * current value at run time rather than having it folded into its own class file. Editing a
     * literal here therefore takes effect without recompiling callers.
     */
    public static int relationString2 = 2131820573;
    public static int relationString3 = 2131820577;
    public static int relationString4 = 2131820583;
    public static int relationString5 = 2131820585;
    public static int relationString6 = 2131820594;
    /**
     * relationString7 holds 2131820592, which is 2 below relationString6 at 2131820594 and 3 below
     * relationString8 at 2131820595. Adjacent field numbers can swap order even over gaps this
     * small.
     */
    public static int relationString7 = 2131820592;
    public static int relationString8 = 2131820595;
    public static int relationString9 = 2131820596;
    public static int relationString10 = 2131820599;
    public static int relationString11 = 2131820600;
    public static int relationString12 = 2131820604;
    public static int relationString13 = 2131820610;
    /**
     * relationString14 holds 2131820608, 2 less than relationString13 at 2131820610. The pair is
     * another small swap of value order against field order.
     */
    public static int relationString14 = 2131820608;
    public static int relationString15 = 2131820612;
    public static int relationString16 = 2131820614;
    public static int relationString17 = 2131820620;
    public static int relationString18 = 2131820618;
    public static int relationString19 = 2131820622;
    /**
     * relationString20 holds 2131820641, 16 above relationString21 at 2131820625 and 19 above
     * relationString19 at 2131820622. One field can jump ahead of the values around it without any
     * pattern in its number.
     */
    public static int relationString20 = 2131820641;
    public static int relationString21 = 2131820625;
    public static int relationString22 = 2131820624;
    public static int relationString23 = 2131820626;
    public static int relationString24 = 2131820627;
    public static int relationString25 = 2131820645;
    public static int relationString26 = 2131820642;
    public static int relationString27 = 2131820646;
    public static int relationString28 = 2131820649;
    public static int relationString29 = 2131820647;
    public static int relationString30 = 2131820650;
    public static int relationString31 = 2131820651;
    /**
     * relationString32 holds 2131820676, 10 above relationString33 at 2131820666, which is in turn
     * 10 above relationString34 at 2131820656. The three run downward while their field numbers
     * run upward.
     */
    public static int relationString32 = 2131820676;
    public static int relationString33 = 2131820666;
    public static int relationString34 = 2131820656;
    public static int relationString35 = 2131820657;
    public static int relationString36 = 2131820659;
    public static int relationString37 = 2131820667;
    public static int relationString38 = 2131820669;
    public static int relationString39 = 2131820671;
    public static int relationString40 = 2131820670;
    public static int relationString41 = 2131820672;
    public static int relationString42 = 2131820675;
    /**
     * relationString43 holds 2131820709, but relationString44 and relationString45 fall back to
     * 2131820686 and 2131820677. relationString46 then climbs again to 2131820708, so values here
     * rise and fall with no steady direction.
     */
    public static int relationString43 = 2131820709;
    public static int relationString44 = 2131820686;
    public static int relationString45 = 2131820677;
    public static int relationString46 = 2131820708;
    public static int relationString47 = 2131820710;
    public static int relationString48 = 2131820720;
    public static int relationString49 = 2131820723;
    public static int relationString50 = 2131820724;
    public static int relationString51 = 2131820726;
    public static int relationString52 = 2131820727;
    public static int relationString53 = 2131820728;
    public static int relationString54 = 2131820731;
    public static int relationString55 = 2131820732;
    public static int relationString56 = 2131820738;
    public static int relationString57 = 2131820739;
    public static int relationString58 = 2131820741;
    public static int relationString59 = 2131820740;
    public static int relationString60 = 2131820746;
    public static int relationString61 = 2131820749;
    /**
     * relationString62 holds 2131821474, which is 725 above relationString61 at 2131820749. The
     * next two fields drop to 2131821039 and 2131820905, so a single field can sit far outside the
     * range of its neighbours.
     */
    public static int relationString62 = 2131821474;
    public static int relationString63 = 2131821039;
    public static int relationString64 = 2131820905;
    public static int relationString65 = 2131820872;
    public static int relationString66 = 2131820825;
    public static int relationString67 = 2131820792;
    public static int relationString68 = 2131820794;
    public static int relationString69 = 2131820799;
    public static int relationString70 = 2131820857;
    public static int relationString71 = 2131820829;
    public static int relationString72 = 2131820858;
    public static int relationString73 = 2131820859;
    public static int relationString74 = 2131820860;
    public static int relationString75 = 2131820864;
    public static int relationString76 = 2131820865;
    public static int relationString77 = 2131820882;
    public static int relationString78 = 2131820879;
    public static int relationString79 = 2131820873;
    public static int relationString80 = 2131820880;
    public static int relationString81 = 2131820887;
    public static int relationString82 = 2131820883;
    public static int relationString83 = 2131820888;
    public static int relationString84 = 2131820889;
    public static int relationString85 = 2131820891;
    public static int relationString86 = 2131820890;
    public static int relationString87 = 2131820892;
    /**
     * relationString88 holds 2131820861, which is 31 below relationString87 at 2131820892. It sits
     * between fields that both lie in the high 2131820890s.
     */
    public static int relationString88 = 2131820861;
    public static int relationString89 = 2131820896;
    public static int relationString90 = 2131820893;
    public static int relationString91 = 2131820894;
    public static int relationString92 = 2131820895;
    public static int relationString93 = 2131820877;
    public static int relationString94 = 2131820897;
    public static int relationString95 = 2131820898;
    public static int relationString96 = 2131820899;
    public static int relationString97 = 2131820874;
    public static int relationString98 = 2131820901;
    public static int relationString99 = 2131820904;
    /**
     * relationString100 through relationString103 run downward, from 2131820939 to 2131820932,
     * 2131820930 and 2131820918. A later change to one of these literals only has to keep the
     * value within int range, not any ordering.
     */
    public static int relationString100 = 2131820939;
    public static int relationString101 = 2131820932;
    public static int relationString102 = 2131820930;
    public static int relationString103 = 2131820918;
    public static int relationString104 = 2131820931;
    public static int relationString105 = 2131820925;
    public static int relationString106 = 2131820935;
    public static int relationString107 = 2131820933;
    public static int relationString108 = 2131820920;
    public static int relationString109 = 2131820936;
    public static int relationString110 = 2131820937;
    public static int relationString111 = 2131820938;
    public static int relationString112 = 2131820881;
    public static int relationString113 = 2131820945;
    public static int relationString114 = 2131820934;
    public static int relationString115 = 2131820953;
    public static int relationString116 = 2131820955;
    /**
     * relationString117 holds 2131820791, 164 below relationString116 at 2131820955. It is also 1
     * above relationString376 further down at 2131820790. Values that differ by one can belong to
     * fields hundreds of numbers apart.
     */
    public static int relationString117 = 2131820791;
    public static int relationString118 = 2131820959;
    public static int relationString119 = 2131820962;
    public static int relationString120 = 2131820971;
    public static int relationString121 = 2131820929;
    public static int relationString122 = 2131820964;
    public static int relationString123 = 2131820969;
    public static int relationString124 = 2131820970;
    public static int relationString125 = 2131820919;
    public static int relationString126 = 2131820979;
    public static int relationString127 = 2131820983;
    public static int relationString128 = 2131820922;
    public static int relationString129 = 2131820988;
    public static int relationString130 = 2131820989;
    public static int relationString131 = 2131820990;
    public static int relationString132 = 2131820992;
    public static int relationString133 = 2131820991;
    public static int relationString134 = 2131820993;
    public static int relationString135 = 2131820994;
    public static int relationString136 = 2131820998;
    public static int relationString137 = 2131820997;
    public static int relationString138 = 2131820999;
    public static int relationString139 = 2131821000;
    public static int relationString140 = 2131821002;
    public static int relationString141 = 2131821001;
    public static int relationString142 = 2131821004;
    public static int relationString143 = 2131821005;
    /**
     * relationString144 holds 2131820711, 294 below relationString143 at 2131821005. It is also 1
     * above relationString47 at 2131820710, so closeness in value says nothing about closeness in
     * field number.
     */
    public static int relationString144 = 2131820711;
    public static int relationString145 = 2131821020;
    public static int relationString146 = 2131821026;
    public static int relationString147 = 2131821023;
    public static int relationString148 = 2131821021;
    public static int relationString149 = 2131821024;
    public static int relationString150 = 2131821025;
    public static int relationString151 = 2131821030;
    public static int relationString152 = 2131821028;
    public static int relationString153 = 2131821031;
    public static int relationString154 = 2131821035;
    public static int relationString155 = 2131821033;
    public static int relationString156 = 2131821036;
    public static int relationString157 = 2131821037;
    /**
     * relationString158 holds 2131821127, 90 above relationString157 at 2131821037. It is also 1
     * above relationString193 at 2131821126, a field declared much later.
     */
    public static int relationString158 = 2131821127;
    public static int relationString159 = 2131821077;
    public static int relationString160 = 2131821049;
    public static int relationString161 = 2131821047;
    public static int relationString162 = 2131821042;
    public static int relationString163 = 2131821048;
    public static int relationString164 = 2131821050;
    public static int relationString165 = 2131821052;
    public static int relationString166 = 2131821055;
    public static int relationString167 = 2131821063;
    public static int relationString168 = 2131821061;
    public static int relationString169 = 2131821066;

    /**
     * relationString170 stands alone between blank lines and holds 2131820752, well below its
     * neighbours 2131821066 and 2131821083. The blank lines are layout only; they create no scope
     * and change nothing in how the field is compiled or read.
     */
    public static int relationString170 = 2131820752;

    public static int relationString171 = 2131821083;
    public static int relationString172 = 2131821078;
    public static int relationString173 = 2131821084;
    public static int relationString174 = 2131821085;
    public static int relationString175 = 2131821091;
    public static int relationString176 = 2131821086;
    public static int relationString177 = 2131821092;
    public static int relationString178 = 2131821094;
    public static int relationString179 = 2131821101;
    public static int relationString180 = 2131821097;
    public static int relationString181 = 2131821102;
    public static int relationString182 = 2131821103;
    public static int relationString183 = 2131821119;
    public static int relationString184 = 2131821115;
    public static int relationString185 = 2131821105;
    public static int relationString186 = 2131821116;
    public static int relationString187 = 2131821118;
    public static int relationString188 = 2131821120;
    public static int relationString189 = 2131821121;
    public static int relationString190 = 2131821122;
    public static int relationString191 = 2131821124;
    public static int relationString192 = 2131821123;
    public static int relationString193 = 2131821126;
    /**
     * relationString194 holds 2131821156, 30 above relationString193 at 2131821126. It is 2 above
     * relationString205 at 2131821154, declared eleven lines later.
     */
    public static int relationString194 = 2131821156;
    public static int relationString195 = 2131821132;
    public static int relationString196 = 2131821128;
    public static int relationString197 = 2131821129;
    public static int relationString198 = 2131821131;
    public static int relationString199 = 2131821136;
    public static int relationString200 = 2131821135;
    public static int relationString201 = 2131821141;
    public static int relationString202 = 2131821148;
    public static int relationString203 = 2131821142;
    public static int relationString204 = 2131821149;
    public static int relationString205 = 2131821154;
    public static int relationString206 = 2131821169;
    public static int relationString207 = 2131821163;
    public static int relationString208 = 2131821157;
    public static int relationString209 = 2131821166;
    public static int relationString210 = 2131821171;
    public static int relationString211 = 2131821170;
    public static int relationString212 = 2131821173;
    public static int relationString213 = 2131821176;
    public static int relationString214 = 2131821175;
    public static int relationString215 = 2131821177;
    public static int relationString216 = 2131821178;
    public static int relationString217 = 2131821179;
    public static int relationString218 = 2131821180;
    public static int relationString219 = 2131821202;
    /**
     * relationString220 holds 2131820755, far below relationString219 at 2131821202 and
     * relationString221 at 2131821189. This is another low value placed inside a run of much
     * higher ones.
     */
    public static int relationString220 = 2131820755;
    public static int relationString221 = 2131821189;
    public static int relationString222 = 2131821182;
    public static int relationString223 = 2131821190;
    public static int relationString224 = 2131821193;
    public static int relationString225 = 2131821192;
    public static int relationString226 = 2131821194;
    public static int relationString227 = 2131821198;
    public static int relationString228 = 2131821195;
    public static int relationString229 = 2131821199;
    public static int relationString230 = 2131821200;
    public static int relationString231 = 2131821206;
    public static int relationString232 = 2131821204;
    public static int relationString233 = 2131821203;
    public static int relationString234 = 2131821205;
    public static int relationString235 = 2131821210;
    public static int relationString236 = 2131821208;
    public static int relationString237 = 2131821211;
    public static int relationString238 = 2131821212;
    public static int relationString239 = 2131821223;
    public static int relationString240 = 2131821218;
    /**
     * relationString241 holds 2131821181, 1 below relationString222 at 2131821182. It sits among
     * values in the 2131821218 to 2131821226 range.
     */
    public static int relationString241 = 2131821181;
    public static int relationString242 = 2131821226;
    public static int relationString243 = 2131820757;
    public static int relationString244 = 2131821233;
    public static int relationString245 = 2131821229;
    public static int relationString246 = 2131821234;
    public static int relationString247 = 2131821239;
    public static int relationString248 = 2131821242;
    public static int relationString249 = 2131821240;
    public static int relationString250 = 2131821246;
    public static int relationString251 = 2131821249;
    public static int relationString252 = 2131821252;
    public static int relationString253 = 2131821253;
    /**
     * relationString254 holds 2131821354, 101 above relationString253 at 2131821253. The fields
     * after it drop back into the 2131821254 to 2131821299 range.
     */
    public static int relationString254 = 2131821354;
    public static int relationString255 = 2131821299;
    public static int relationString256 = 2131821278;
    public static int relationString257 = 2131821260;
    public static int relationString258 = 2131821254;
    public static int relationString259 = 2131821271;
    public static int relationString260 = 2131821273;
    public static int relationString261 = 2131821279;
    public static int relationString262 = 2131821280;
    public static int relationString263 = 2131821287;
    public static int relationString264 = 2131821285;
    public static int relationString265 = 2131821292;
    public static int relationString266 = 2131821293;
    public static int relationString267 = 2131820758;
    public static int relationString268 = 2131821310;
    public static int relationString269 = 2131821300;
    public static int relationString270 = 2131821313;
    public static int relationString271 = 2131821315;
    public static int relationString272 = 2131821314;
    public static int relationString273 = 2131821318;
    public static int relationString274 = 2131821319;
    public static int relationString275 = 2131821321;
    public static int relationString276 = 2131821320;
    public static int relationString277 = 2131821322;
    public static int relationString278 = 2131821323;
    public static int relationString279 = 2131821334;
    public static int relationString280 = 2131821326;
    public static int relationString281 = 2131821332;
    public static int relationString282 = 2131821333;
    public static int relationString283 = 2131821336;
    public static int relationString284 = 2131821335;
    public static int relationString285 = 2131821338;
    public static int relationString286 = 2131821341;
    public static int relationString287 = 2131821346;
    public static int relationString288 = 2131821343;
    public static int relationString289 = 2131821351;
    public static int relationString290 = 2131821363;
    public static int relationString291 = 2131821357;
    public static int relationString292 = 2131821358;
    public static int relationString293 = 2131821361;
    /**
     * relationString294 holds 2131820770 and relationString296 two lines below holds 2131820768.
     * Both sit far below relationString295 at 2131821364 between them.
     */
    public static int relationString294 = 2131820770;
    public static int relationString295 = 2131821364;
    public static int relationString296 = 2131820768;

    public static int relationString297 = 2131821382;
    public static int relationString298 = 2131821383;
    public static int relationString299 = 2131821384;
    public static int relationString300 = 2131821385;
    /**
     * relationString301 holds 2131821108, between relationString300 at 2131821385 and
     * relationString302 at 2131821387. Code that scans a range of fields by number would meet such
     * outliers, since no range check is kept here.
     */
    public static int relationString301 = 2131821108;
    public static int relationString302 = 2131821387;
    public static int relationString303 = 2131821388;
    public static int relationString304 = 2131821362;
    public static int relationString305 = 2131821390;
    public static int relationString306 = 2131821392;
    public static int relationString307 = 2131821393;
    public static int relationString308 = 2131821395;
    public static int relationString309 = 2131821394;
    public static int relationString310 = 2131821396;
    public static int relationString311 = 2131821397;
    /**
     * relationString312 holds 2131821044, far below relationString311 at 2131821397 and
     * relationString313 at 2131821398.
     */
    public static int relationString312 = 2131821044;
    public static int relationString313 = 2131821398;
    public static int relationString314 = 2131821391;
    public static int relationString315 = 2131821400;
    public static int relationString316 = 2131821422;
    public static int relationString317 = 2131821404;
    public static int relationString318 = 2131821356;
    public static int relationString319 = 2131821401;
    public static int relationString320 = 2131821408;
    public static int relationString321 = 2131821407;
    public static int relationString322 = 2131821405;
    public static int relationString323 = 2131821409;
    public static int relationString324 = 2131821412;
    public static int relationString325 = 2131821410;
    public static int relationString326 = 2131821420;
    public static int relationString327 = 2131821429;
    public static int relationString328 = 2131821424;
    public static int relationString329 = 2131821423;
    public static int relationString330 = 2131821426;
    public static int relationString331 = 2131821428;
    public static int relationString332 = 2131821434;
    public static int relationString333 = 2131821433;
    public static int relationString334 = 2131821435;
    public static int relationString335 = 2131821437;
    public static int relationString336 = 2131821436;
    public static int relationString337 = 2131821440;
    public static int relationString338 = 2131821441;

    public static int relationString339 = 2131820759;
    public static int relationString340 = 2131821449;
    public static int relationString341 = 2131821442;
    public static int relationString342 = 2131821451;
    public static int relationString343 = 2131821454;
    public static int relationString344 = 2131821455;
    public static int relationString345 = 2131821463;
    public static int relationString346 = 2131821464;
    public static int relationString347 = 2131821468;
    public static int relationString348 = 2131821465;
    public static int relationString349 = 2131821470;
    public static int relationString350 = 2131821473;

    /**
     * relationString351 holds 2131821707, 234 above relationString350 at 2131821473.
     * relationString352 falls back to 2131821510.
     */
    public static int relationString351 = 2131821707;

    public static int relationString352 = 2131821510;
    public static int relationString353 = 2131821483;
    public static int relationString354 = 2131821475;
    public static int relationString355 = 2131821479;
    public static int relationString356 = 2131821482;
    public static int relationString357 = 2131821484;

    public static int relationString358 = 2131821499;
    public static int relationString359 = 2131821507;
    public static int relationString360 = 2131821506;

    public static int relationString361 = 2131821509;
    public static int relationString362 = 2131821516;
    public static int relationString363 = 2131821511;
    public static int relationString364 = 2131821514;
    public static int relationString365 = 2131821519;
    public static int relationString366 = 2131821520;
    public static int relationString367 = 2131821522;

    public static int relationString368 = 2131821527;
    public static int relationString369 = 2131821529;
    public static int relationString370 = 2131821537;
    /**
     * relationString371 holds 2131821250, 1 above relationString251 at 2131821249 and far below
     * relationString370 at 2131821537.
     */
    public static int relationString371 = 2131821250;
    public static int relationString372 = 2131821530;
    public static int relationString373 = 2131821535;
    public static int relationString374 = 2131821536;
    public static int relationString375 = 2131821539;
    /**
     * relationString376 holds 2131820790 among values above 2131821539. Any value written here
     * must still fit in an int, whose maximum is 2147483647.
     */
    public static int relationString376 = 2131820790;
    public static int relationString377 = 2131821540;
    public static int relationString378 = 2131821545;
    public static int relationString379 = 2131821552;
    public static int relationString380 = 2131821550;
    public static int relationString381 = 2131821553;
    public static int relationString382 = 2131821555;
    public static int relationString383 = 2131821565;
    public static int relationString384 = 2131821563;
    public static int relationString385 = 2131821564;
    public static int relationString386 = 2131821567;
    public static int relationString387 = 2131821566;
    public static int relationString388 = 2131821568;
    public static int relationString389 = 2131821569;
    public static int relationString390 = 2131821570;
    public static int relationString391 = 2131821571;
    public static int relationString392 = 2131821590;
    public static int relationString393 = 2131821584;
    public static int relationString394 = 2131821586;
    public static int relationString395 = 2131821589;
    public static int relationString396 = 2131821600;
    public static int relationString397 = 2131821593;
    public static int relationString398 = 2131821601;
    public static int relationString399 = 2131821606;
    public static int relationString400 = 2131821605;
    public static int relationString401 = 2131821607;
    public static int relationString402 = 2131821592;

    /**
     * relationString403 holds 2131821421, 1 below relationString316 at 2131821422 and 1 above
     * relationString326 at 2131821420. All three are declared in different places.
     */
    public static int relationString403 = 2131821421;

    public static int relationString404 = 2131821625;
    public static int relationString405 = 2131821610;
    public static int relationString406 = 2131821608;

    public static int relationString407 = 2131821621;
    public static int relationString408 = 2131821623;

    public static int relationString409 = 2131821627;

    public static int relationString410 = 2131821631;
    public static int relationString411 = 2131821632;
    public static int relationString412 = 2131821634;
    public static int relationString413 = 2131821633;

    public static int relationString414 = 2131821652;
    public static int relationString415 = 2131821653;

    public static int relationString416 = 2131821662;
    public static int relationString417 = 2131821659;
    public static int relationString418 = 2131821660;
    public static int relationString419 = 2131821661;

    public static int relationString420 = 2131821666;
    public static int relationString421 = 2131821663;

    public static int relationString422 = 2131821668;
    public static int relationString423 = 2131821674;
    public static int relationString424 = 2131821670;
    public static int relationString425 = 2131821676;

    public static int relationString426 = 2131821677;
    public static int relationString427 = 2131821679;
    public static int relationString428 = 2131821678;

    /**
     * relationString429 to relationString432 run downward: 2131821667, 2131821655, 2131821544,
     * then 2131821043 after a blank line. The values spread over more than six hundred even though
     * the field numbers are consecutive.
     */
    public static int relationString429 = 2131821667;
    public static int relationString430 = 2131821655;
    public static int relationString431 = 2131821544;

    public static int relationString432 = 2131821043;

    public static int relationString433 = 2131821681;
    public static int relationString434 = 2131821682;

    public static int relationString435 = 2131821687;
    public static int relationString436 = 2131821684;

    public static int relationString437 = 2131821688;
    public static int relationString438 = 2131821689;

    /**
     * relationString439 holds 2131821797, 108 above relationString438 at 2131821689. The next
     * field, relationString440, drops to 2131821741.
     */
    public static int relationString439 = 2131821797;
    public static int relationString440 = 2131821741;
    public static int relationString441 = 2131821711;
    public static int relationString442 = 2131821712;

    /**
     * relationString443 holds 2131820786, while relationString442 and relationString444 hold
     * 2131821712 and 2131821722.
     */
    public static int relationString443 = 2131820786;
    public static int relationString444 = 2131821722;
    public static int relationString445 = 2131821724;
    public static int relationString446 = 2131821728;

    public static int relationString447 = 2131821725;
    public static int relationString448 = 2131821723;
    public static int relationString449 = 2131821742;

    public static int relationString450 = 2131821743;
    public static int relationString451 = 2131821744;
    public static int relationString452 = 2131821751;

    public static int relationString453 = 2131821776;
    public static int relationString454 = 2131821768;
    public static int relationString455 = 2131821767;

    public static int relationString456 = 2131821769;
    public static int relationString457 = 2131821772;

    public static int relationString458 = 2131821786;
    public static int relationString459 = 2131821777;

    public static int relationString460 = 2131821787;
    public static int relationString461 = 2131821790;
    public static int relationString462 = 2131821791;

    public static int relationString463 = 2131821793;
    public static int relationString464 = 2131821794;

    public static int relationString465 = 2131821804;
    public static int relationString466 = 2131821798;
    public static int relationString467 = 2131821801;

    public static int relationString468 = 2131821812;
    public static int relationString469 = 2131821805;
    public static int relationString470 = 2131821814;

    public static int relationString471 = 2131821816;

    /**
     * relationString472 holds 2131820780, placed between relationString471 at 2131821816 and
     * relationString473 at 2131821817. Those two neighbours are only 1 apart.
     */
    public static int relationString472 = 2131820780;
    public static int relationString473 = 2131821817;

    public static int relationString474 = 2131821821;
    public static int relationString475 = 2131821828;
    public static int relationString476 = 2131821834;
    public static int relationString477 = 2131821831;
    public static int relationString478 = 2131821830;
    public static int relationString479 = 2131821832;
    public static int relationString480 = 2131821843;
    public static int relationString481 = 2131821835;
    public static int relationString482 = 2131821844;
    public static int relationString483 = 2131821861;
    public static int relationString484 = 2131821862;
    public static int relationString485 = 2131821829;
    public static int relationString486 = 2131821863;
    public static int relationString487 = 2131821870;
    public static int relationString488 = 2131821865;
    public static int relationString489 = 2131821864;
    public static int relationString490 = 2131821866;
    public static int relationString491 = 2131821869;
    public static int relationString492 = 2131821876;
    public static int relationString493 = 2131821873;
    public static int relationString494 = 2131821881;
    public static int relationString495 = 2131821884;
    public static int relationString496 = 2131821883;
    public static int relationString497 = 2131821885;
    public static int relationString498 = 2131821886;
    public static int relationString499 = 2131821893;
    public static int relationString500 = 2131821892;
    public static int relationString501 = 2131821894;
    public static int relationString502 = 2131821895;
    public static int relationString503 = 2131821912;
    public static int relationString504 = 2131821908;
    public static int relationString505 = 2131821913;
    public static int relationString506 = 2131821914;
    public static int relationString507 = 2131821916;
    public static int relationString508 = 2131821915;
    public static int relationString509 = 2131821917;
    public static int relationString510 = 2131821918;
    public static int relationString511 = 2131821931;
    public static int relationString512 = 2131821921;
    public static int relationString513 = 2131821920;
    public static int relationString514 = 2131821923;
    public static int relationString515 = 2131821929;
    public static int relationString516 = 2131821932;
    public static int relationString517 = 2131821933;
    public static int relationString518 = 2131821939;
    public static int relationString519 = 2131821935;
    /**
     * relationString520 holds 2131821974, 35 above relationString519 at 2131821935 and 7 above
     * relationString521 at 2131821967.
     */
    public static int relationString520 = 2131821974;
    public static int relationString521 = 2131821967;
    public static int relationString522 = 2131821968;
    public static int relationString523 = 2131821972;

    public static int relationString524 = 2131821975;
    public static int relationString525 = 2131821745;
    public static int relationString526 = 2131821978;
    public static int relationString527 = 2131821980;
    public static int relationString528 = 2131821988;
    public static int relationString529 = 2131821986;
    public static int relationString530 = 2131821789;
    /**
     * relationString531 holds 2131822084, 295 above relationString530 at 2131821789.
     * relationString532 then drops back to 2131821997.
     */
    public static int relationString531 = 2131822084;
    public static int relationString532 = 2131821997;
    public static int relationString533 = 2131821992;
    public static int relationString534 = 2131821991;
    public static int relationString535 = 2131821995;
    public static int relationString536 = 2131821996;
    public static int relationString537 = 2131822007;
    public static int relationString538 = 2131822003;
    public static int relationString539 = 2131822001;
    public static int relationString540 = 2131822005;
    public static int relationString541 = 2131822009;
    public static int relationString542 = 2131822008;
    public static int relationString543 = 2131822019;
    public static int relationString544 = 2131822030;
    public static int relationString545 = 2131822037;
    public static int relationString546 = 2131822033;
    public static int relationString547 = 2131822040;
    public static int relationString548 = 2131822042;
    public static int relationString549 = 2131822046;
    public static int relationString550 = 2131822048;
    public static int relationString551 = 2131822060;
    public static int relationString552 = 2131822069;
    public static int relationString553 = 2131822067;
    public static int relationString554 = 2131822041;

    /**
     * relationString555 holds 2131820784 and stands alone between blank lines. It is far below
     * relationString554 at 2131822041 and relationString556 at 2131822070.
     */
    public static int relationString555 = 2131820784;

    public static int relationString556 = 2131822070;
    public static int relationString557 = 2131822071;
    public static int relationString558 = 2131822072;
    public static int relationString559 = 2131822107;
    public static int relationString560 = 2131822091;
    public static int relationString561 = 2131822090;
    /**
     * relationString562 holds 2131821512, 1 above relationString363 at 2131821511, while its
     * neighbours lie above 2131822090.
     */
    public static int relationString562 = 2131821512;

    public static int relationString563 = 2131822093;
    public static int relationString564 = 2131822100;
    /**
     * relationString565 holds 2131820946, among values from 2131822093 to 2131822106.
     */
    public static int relationString565 = 2131820946;
    public static int relationString566 = 2131822101;
    public static int relationString567 = 2131822105;
    public static int relationString568 = 2131822106;

    public static int relationString569 = 2131822115;
    public static int relationString570 = 2131822110;
    public static int relationString571 = 2131822113;
    public static int relationString572 = 2131822121;
    public static int relationString573 = 2131822119;
    public static int relationString574 = 2131822122;
    public static int relationString575 = 2131822127;
    public static int relationString576 = 2131822129;
    public static int relationString577 = 2131822128;
    public static int relationString578 = 2131822118;
    public static int relationString579 = 2131822140;
    /**
     * relationString580 holds 2131820750, 1 above relationString61 at 2131820749 and 2 below
     * relationString170 at 2131820752.
     */
    public static int relationString580 = 2131820750;
    public static int relationString581 = 2131822132;
    public static int relationString582 = 2131822133;
    public static int relationString583 = 2131822139;
    public static int relationString584 = 2131821726;
    public static int relationString585 = 2131822143;
    public static int relationString586 = 2131821505;
    public static int relationString587 = 2131821491;
    public static int relationString588 = 2131822145;
    public static int relationString589 = 2131822144;
    public static int relationString590 = 2131822146;
    public static int relationString591 = 2131822173;
    public static int relationString592 = 2131822158;
    public static int relationString593 = 2131822149;
    public static int relationString594 = 2131822148;
    public static int relationString595 = 2131822150;
    public static int relationString596 = 2131822156;
    public static int relationString597 = 2131822161;
    public static int relationString598 = 2131822160;
    public static int relationString599 = 2131822165;
    public static int relationString600 = 2131822167;
    public static int relationString601 = 2131822166;
    public static int relationString602 = 2131822169;
    public static int relationString603 = 2131822172;
    /**
     * relationString604 to relationString606 climb from 2131821577 to 2131821910 and 2131822087.
     * relationString607 then sits at 2131822177.
     */
    public static int relationString604 = 2131821577;
    public static int relationString605 = 2131821910;
    public static int relationString606 = 2131822087;
    public static int relationString607 = 2131822177;
    public static int relationString608 = 2131822175;
    public static int relationString609 = 2131822176;
    public static int relationString610 = 2131822178;
    public static int relationString611 = 2131822163;
    public static int relationString612 = 2131822179;
    public static int relationString613 = 2131822180;
    public static int relationString614 = 2131822182;
    public static int relationString615 = 2131822181;
    public static int relationString616 = 2131822183;
    /**
     * relationString617 holds 2131822247, 64 above relationString616 at 2131822183. It is 1 above
     * relationString627 at 2131822246, ten fields later.
     */
    public static int relationString617 = 2131822247;
    public static int relationString618 = 2131822187;
    public static int relationString619 = 2131822184;
    public static int relationString620 = 2131822186;
    public static int relationString621 = 2131822190;
    public static int relationString622 = 2131822188;
    public static int relationString623 = 2131822241;
    public static int relationString624 = 2131822243;
    public static int relationString625 = 2131822244;
    public static int relationString626 = 2131822245;
    public static int relationString627 = 2131822246;
    public static int relationString628 = 2131822252;
    public static int relationString629 = 2131822249;
    public static int relationString630 = 2131822248;
    public static int relationString631 = 2131822250;
    public static int relationString632 = 2131822251;
    public static int relationString633 = 2131822253;
    public static int relationString634 = 2131822254;
    public static int relationString635 = 2131822255;
    public static int relationString636 = 2131822263;
    public static int relationString637 = 2131822256;
    public static int relationString638 = 2131822264;
    public static int relationString639 = 2131822267;
    public static int relationString640 = 2131822272;
    public static int relationString641 = 2131822270;
    public static int relationString642 = 2131822268;
    public static int relationString643 = 2131822271;
    public static int relationString644 = 2131822279;
    public static int relationString645 = 2131822273;
    public static int relationString646 = 2131822281;
    public static int relationString647 = 2131822285;
    public static int relationString648 = 2131822291;
    public static int relationString649 = 2131822286;
    public static int relationString650 = 2131822292;
    public static int relationString651 = 2131822294;
    /**
     * relationString652 holds 2131822320, 26 above relationString651 at 2131822294. It is 1 above
     * relationString762 at 2131822319 near the end of the table.
     */
    public static int relationString652 = 2131822320;
    public static int relationString653 = 2131822303;
    public static int relationString654 = 2131822296;
    public static int relationString655 = 2131822295;
    public static int relationString656 = 2131822300;
    public static int relationString657 = 2131822301;
    public static int relationString658 = 2131822309;
    public static int relationString659 = 2131822304;
    public static int relationString660 = 2131822311;
    public static int relationString661 = 2131822314;
    public static int relationString662 = 2131822313;
    public static int relationString663 = 2131822315;
    public static int relationString664 = 2131822316;
    public static int relationString665 = 2131822325;
    public static int relationString666 = 2131822322;
    public static int relationString667 = 2131822323;
    public static int relationString668 = 2131822324;
    public static int relationString669 = 2131822332;
    public static int relationString670 = 2131822331;
    public static int relationString671 = 2131822336;
    public static int relationString672 = 2131822343;
    public static int relationString673 = 2131822351;
    public static int relationString674 = 2131822352;
    public static int relationString675 = 2131822356;

    /**
     * relationString676 holds 2131821168 and stands alone between blank lines, far below
     * relationString675 at 2131822356.
     */
    public static int relationString676 = 2131821168;

    public static int relationString677 = 2131822366;
    public static int relationString678 = 2131822310;
    public static int relationString679 = 2131822367;
    public static int relationString680 = 2131822386;
    public static int relationString681 = 2131822387;
    public static int relationString682 = 2131822321;
    public static int relationString683 = 2131822388;
    public static int relationString684 = 2131822390;
    public static int relationString685 = 2131822393;
    public static int relationString686 = 2131822185;

    /**
     * relationString687 through relationString694 jump between 2131822092, 2131821543, 2131821526,
     * 2131821201, 2131822153, 2131822164, 2131822162 and 2131821365. Consecutive field numbers
     * here carry values spread over about nine hundred.
     */
    public static int relationString687 = 2131822092;
    public static int relationString688 = 2131821543;
    public static int relationString689 = 2131821526;
    public static int relationString690 = 2131821201;
    public static int relationString691 = 2131822153;
    public static int relationString692 = 2131822164;
    public static int relationString693 = 2131822162;
    public static int relationString694 = 2131821365;
    public static int relationString695 = 2131822394;

    /**
     * relationString696 holds 2131822418 and stands alone between blank lines, 24 above
     * relationString695 at 2131822394.
     */
    public static int relationString696 = 2131822418;

    public static int relationString697 = 2131822428;
    public static int relationString698 = 2131822427;
    public static int relationString699 = 2131822432;
    public static int relationString700 = 2131822433;
    public static int relationString701 = 2131822443;
    public static int relationString702 = 2131822436;
    public static int relationString703 = 2131822434;
    /**
     * relationString704 holds 2131822013, below the surrounding values from 2131822434 to
     * 2131822437.
     */
    public static int relationString704 = 2131822013;
    public static int relationString705 = 2131822435;
    public static int relationString706 = 2131822437;
    public static int relationString707 = 2131821635;
    public static int relationString708 = 2131822438;
    public static int relationString709 = 2131822441;
    public static int relationString710 = 2131822442;
    public static int relationString711 = 2131822020;
    public static int relationString712 = 2131822451;
    public static int relationString713 = 2131822444;
    public static int relationString714 = 2131822448;

    public static int relationString715 = 2131822454;
    public static int relationString716 = 2131822453;
    public static int relationString717 = 2131822455;
    public static int relationString718 = 2131822457;
    public static int relationString719 = 2131822461;
    public static int relationString720 = 2131822449;
    public static int relationString721 = 2131822465;
    public static int relationString722 = 2131822154;
    public static int relationString723 = 2131822484;
    public static int relationString724 = 2131822480;
    public static int relationString725 = 2131822025;
    public static int relationString726 = 2131822482;
    public static int relationString727 = 2131822487;
    public static int relationString728 = 2131822010;
    public static int relationString729 = 2131822416;
    public static int relationString730 = 2131822488;
    public static int relationString731 = 2131822498;
    public static int relationString732 = 2131822497;
    public static int relationString733 = 2131822503;
    public static int relationString734 = 2131822505;
    public static int relationString735 = 2131822527;
    public static int relationString736 = 2131822506;
    public static int relationString737 = 2131822511;
    public static int relationString738 = 2131822515;
    public static int relationString739 = 2131822514;
    public static int relationString740 = 2131822516;
    public static int relationString741 = 2131822517;
    public static int relationString742 = 2131822519;
    public static int relationString743 = 2131822518;
    public static int relationString744 = 2131822522;
    public static int relationString745 = 2131822523;
    /**
     * relationString746 holds 2131822535, 12 above relationString745 at 2131822523 and 7 above
     * relationString747 at 2131822528.
     */
    public static int relationString746 = 2131822535;

    public static int relationString747 = 2131822528;

    public static int relationString748 = 2131822529;
    public static int relationString749 = 2131822530;
    /**
     * relationString750 holds 2131822537, which is 15661110 below Integer.MAX_VALUE at 2147483647.
     * The literal fits in an int, so no overflow arises in the initialiser.
     */
    public static int relationString750 = 2131822537;
    public static int relationString751 = 2131822532;

    /**
     * relationString752 to relationString755 hold 2131821560, 2131821999, 2131821368 and
     * 2131820775. From here to the end of the numbered fields, most values sit in single lines or
     * short runs with no shared range.
     */
    public static int relationString752 = 2131821560;
    public static int relationString753 = 2131821999;
    public static int relationString754 = 2131821368;
    public static int relationString755 = 2131820775;

    public static int relationString756 = 2131822094;

    public static int relationString757 = 2131822011;

    public static int relationString758 = 2131820776;
    public static int relationString759 = 2131822137;

    public static int relationString760 = 2131820778;

    public static int relationString761 = 2131821508;

    /**
     * relationString762 to relationString764 hold 2131822319, 2131822318 and 2131822317. Each is
     * one less than the last, while the field number goes up by one.
     */
    public static int relationString762 = 2131822319;
    public static int relationString763 = 2131822318;
    public static int relationString764 = 2131822317;

    public static int relationString765 = 2131821051;
    public static int relationString766 = 2131821174;

    /**
     * relationString767 holds 2131820761, alone between blank lines, well below relationString766
     * at 2131821174.
     */
    public static int relationString767 = 2131820761;

    public static int relationString768 = 2131821076;

    public static int relationString769 = 2131821274;

    public static int relationString770 = 2131821155;

    public static int relationString771 = 2131821597;
    public static int relationString772 = 2131821090;

    /**
     * relationString773 holds 2131820789, 1 below relationString376 at 2131820790 and 2 below
     * relationString117 at 2131820791.
     */
    public static int relationString773 = 2131820789;

    public static int relationString774 = 2131821714;

    public static int relationString775 = 2131821100;

    public static int relationString776 = 2131821673;

    public static int relationString777 = 2131821715;

    /**
     * relationString778 holds 2131820751, between relationString580 at 2131820750 and
     * relationString170 at 2131820752.
     */
    public static int relationString778 = 2131820751;

    public static int relationString779 = 2131821657;
    /**
     * relationString780 holds 2131820996, and it is the last numbered field, so reassigning it
     * affects nothing else here. Because every numbered field is written only by its own
     * initialiser in the shown code, each keeps its literal until some caller assigns it.
     */
    public static int relationString780 = 2131820996;

    // Named ids that callers read, each naming its resource.
    public static final int emptyText = com.pelvefen.masti.R.string.emptyText;
    /**
     * Unlike the numbered fields, these are final. Each copies the R.string member of the same
     * name from the other package instead of holding a literal. If that member is itself a
     * constant variable, javac folds its value into this field and into every caller. A caller
     * compiled against one build of R.string then keeps that number until it is recompiled.
     */
    public static final int gameNoticeLabel = com.pelvefen.masti.R.string.gameNoticeLabel;
    /**
     * Each of the three handleDialog fields copies a different R.string member. A change to one
     * member in R.string moves only the matching field here.
     */
    public static final int handleDialogConfirm = com.pelvefen.masti.R.string.handleDialogConfirm;
    public static final int handleDialogMessage = com.pelvefen.masti.R.string.handleDialogMessage;
    public static final int handleDialogTitle = com.pelvefen.masti.R.string.handleDialogTitle;
    /**
     * The four invite status fields are separate constants. Nothing in this class maps a status to
     * its id, so callers must name each field directly.
     */
    public static final int inviteBlockedStatus = com.pelvefen.masti.R.string.inviteBlockedStatus;
    public static final int inviteNoneStatus = com.pelvefen.masti.R.string.inviteNoneStatus;
    public static final int inviteRejectedStatus = com.pelvefen.masti.R.string.inviteRejectedStatus;
    public static final int inviteSentStatus = com.pelvefen.masti.R.string.inviteSentStatus;
    /**
     * Being final, rewardLabel cannot be reassigned by callers, unlike the numbered fields above.
     */
    public static final int rewardLabel = com.pelvefen.masti.R.string.rewardLabel;
    /**
     * This is the last field in the class. Like the other named fields, its value comes only from
     * the R.string member of the same name.
     */
    public static final int roomLevelUpgradeFormat = com.pelvefen.masti.R.string.roomLevelUpgradeFormat;
}
