/*
 * Collects small non-negative integers and arrays of attribute ids, all as public static non-final
 * fields that callers read and that any code can reassign or, for the arrays, overwrite element by
 * element. Every small value lies between 0 and 124, and read as a position it must stay below the
 * length of the array it is used with. Only styleable15, with 125 entries, reaches position 124,
 * and only it and styleable39 have a position 29 or higher. Nothing runs beyond static
 * initialization, so there is no call order to respect.
 */
package app.resources;

// Attribute indices and attribute id arrays.
public abstract class EnumValueIds
{

	/**
	 * Field numbers track neither values nor arrays: enumValue1 is 12 while enumValue2 to
	 * enumValue4 are 0, 1 and 2. A value must therefore be looked up by field name, not derived
	 * from the field's place in this list.
	 */
	public static int enumValue1 = 12;
	public static int enumValue2 = 0;
	public static int enumValue3 = 1;
	public static int enumValue4 = 2;
	public static int enumValue5 = 7;
	public static int enumValue6 = 3;
	public static int enumValue7 = 9;
	public static int enumValue8 = 10;
	public static int enumValue9 = 13;
	public static int enumValue10 = 14;
	public static int enumValue11 = 15;
	public static int enumValue12 = 20;
	public static int enumValue13 = 17;
	public static int enumValue14 = 22;
	public static int enumValue15 = 25;
	public static int enumValue16 = 27;
	public static int enumValue17 = 26;
	public static int enumValue18 = 28;
	/**
	 * 0 recurs in many separate fields, here enumValue19 to enumValue21 and again at enumValue27,
	 * enumValue28 and later. Reassigning one of them leaves the others at 0.
	 */
	public static int enumValue19 = 0;
	public static int enumValue20 = 0;
	public static int enumValue21 = 0;
	public static int enumValue22 = 2;
	public static int enumValue23 = 4;
	public static int enumValue24 = 3;
	public static int enumValue25 = 5;
	public static int enumValue26 = 7;
	public static int enumValue27 = 0;
	public static int enumValue28 = 0;
	public static int enumValue29 = 1;
	public static int enumValue30 = 1;
	public static int enumValue31 = 2;
	public static int enumValue32 = 4;
	public static int enumValue33 = 3;
	public static int enumValue34 = 5;
	public static int enumValue35 = 6;
	public static int enumValue36 = 1;
	public static int enumValue37 = 3;
	public static int enumValue38 = 0;
	public static int enumValue39 = 1;
	public static int enumValue40 = 2;
	public static int enumValue41 = 3;
	public static int enumValue42 = 0;
	public static int enumValue43 = 1;
	public static int enumValue44 = 2;
	public static int enumValue45 = 4;
	public static int enumValue46 = 3;
	public static int enumValue47 = 5;
	public static int enumValue48 = 6;
	public static int enumValue49 = 8;
	/**
	 * enumValue50 to enumValue65 hold the large values. Read against styleable15 they pick late
	 * entries: 124 is its last position and selects 2130969697, while 114 selects 2130969641. A
	 * value of 125 or more, or any of these against a shorter array, throws
	 * ArrayIndexOutOfBoundsException on a direct array read.
	 */
	public static int enumValue50 = 124;
	public static int enumValue51 = 115;
	public static int enumValue52 = 1;
	/**
	 * 84 is the only value between 30 and 113. It is still in range for styleable15 alone, where
	 * position 84 holds 2130969325.
	 */
	public static int enumValue53 = 84;
	public static int enumValue54 = 114;
	public static int enumValue55 = 117;
	public static int enumValue56 = 116;
	public static int enumValue57 = 118;
	public static int enumValue58 = 119;
	public static int enumValue59 = 120;
	public static int enumValue60 = 122;
	public static int enumValue61 = 123;
	public static int enumValue62 = 2;
	public static int enumValue63 = 0;
	public static int enumValue64 = 3;
	/**
	 * With this field, each position from 114 through 124 is held by exactly one field in the
	 * class. Position 121 of styleable15 holds 2130969694.
	 */
	public static int enumValue65 = 121;
	public static int enumValue66 = 3;
	public static int enumValue67 = 0;
	public static int enumValue68 = 1;
	public static int enumValue69 = 2;
	public static int enumValue70 = 4;
	public static int enumValue71 = 5;
	public static int enumValue72 = 6;
	public static int enumValue73 = 0;
	public static int enumValue74 = 7;
	public static int enumValue75 = 8;
	public static int enumValue76 = 2;
	public static int enumValue77 = 2;
	public static int enumValue78 = 0;
	public static int enumValue79 = 0;
	public static int enumValue80 = 1;
	public static int enumValue81 = 1;
	public static int enumValue82 = 5;
	public static int enumValue83 = 3;
	public static int enumValue84 = 0;
	public static int enumValue85 = 1;
	public static int enumValue86 = 1;
	public static int enumValue87 = 3;
	public static int enumValue88 = 4;
	public static int enumValue89 = 5;
	public static int enumValue90 = 6;
	public static int enumValue91 = 0;
	public static int enumValue92 = 7;
	public static int enumValue93 = 8;
	/**
	 * enumValue94 to enumValue108 hold 0, 3 and every value from 9 through 21, with no repeats
	 * inside that run.
	 */
	public static int enumValue94 = 12;
	public static int enumValue95 = 9;
	public static int enumValue96 = 10;
	public static int enumValue97 = 11;
	public static int enumValue98 = 3;
	public static int enumValue99 = 13;
	public static int enumValue100 = 14;
	public static int enumValue101 = 0;
	public static int enumValue102 = 15;
	public static int enumValue103 = 16;
	public static int enumValue104 = 17;
	public static int enumValue105 = 19;
	public static int enumValue106 = 18;
	public static int enumValue107 = 20;
	public static int enumValue108 = 21;
	public static int enumValue109 = 1;
	public static int enumValue110 = 5;
	public static int enumValue111 = 7;
	public static int enumValue112 = 8;
	public static int enumValue113 = 0;
	public static int enumValue114 = 2;
	public static int enumValue115 = 2;
	public static int enumValue116 = 0;
	public static int enumValue117 = 0;
	public static int enumValue118 = 1;
	public static int enumValue119 = 2;
	public static int enumValue120 = 1;
	public static int enumValue121 = 3;
	public static int enumValue122 = 5;
	public static int enumValue123 = 4;
	public static int enumValue124 = 6;
	public static int enumValue125 = 7;
	public static int enumValue126 = 11;
	public static int enumValue127 = 14;
	public static int enumValue128 = 12;
	public static int enumValue129 = 9;
	public static int enumValue130 = 13;
	public static int enumValue131 = 15;
	public static int enumValue132 = 0;
	public static int enumValue133 = 2;
	public static int enumValue134 = 1;
	public static int enumValue135 = 3;
	public static int enumValue136 = 2;
	public static int enumValue137 = 0;
	public static int enumValue138 = 1;
	public static int enumValue139 = 4;
	public static int enumValue140 = 2;
	public static int enumValue141 = 5;
	public static int enumValue142 = 6;
	public static int enumValue143 = 9;
	public static int enumValue144 = 7;
	public static int enumValue145 = 10;
	public static int enumValue146 = 11;
	public static int enumValue147 = 2;
	public static int enumValue148 = 12;
	public static int enumValue149 = 0;
	public static int enumValue150 = 1;
	public static int enumValue151 = 3;
	public static int enumValue152 = 6;
	public static int enumValue153 = 7;
	public static int enumValue154 = 9;
	public static int enumValue155 = 8;
	public static int enumValue156 = 10;
	public static int enumValue157 = 8;
	public static int enumValue158 = 15;
	public static int enumValue159 = 12;
	public static int enumValue160 = 13;
	public static int enumValue161 = 14;
	public static int enumValue162 = 0;
	public static int enumValue163 = 2;
	public static int enumValue164 = 4;
	public static int enumValue165 = 3;
	public static int enumValue166 = 5;
	public static int enumValue167 = 6;
	public static int enumValue168 = 13;
	public static int enumValue169 = 10;
	public static int enumValue170 = 9;
	public static int enumValue171 = 11;
	public static int enumValue172 = 15;
	public static int enumValue173 = 14;
	public static int enumValue174 = 16;
	public static int enumValue175 = 19;
	public static int enumValue176 = 18;
	public static int enumValue177 = 20;
	public static int enumValue178 = 21;
	public static int enumValue179 = 22;
	public static int enumValue180 = 23;
	public static int enumValue181 = 2;
	public static int enumValue182 = 3;
	public static int enumValue183 = 26;
	public static int enumValue184 = 25;
	public static int enumValue185 = 27;
	/**
	 * 29 appears only in this field and is the largest value below 84. Among the arrays, only
	 * styleable15 and styleable39 have a position 29, and it is the last one in styleable39.
	 */
	public static int enumValue186 = 29;
	public static int enumValue187 = 28;
	public static int enumValue188 = 4;
	public static int enumValue189 = 0;
	public static int enumValue190 = 0;
	public static int enumValue191 = 2;
	public static int enumValue192 = 0;
	public static int enumValue193 = 1;
	public static int enumValue194 = 24;
	public static int enumValue195 = 4;
	public static int enumValue196 = 5;
	public static int enumValue197 = 9;
	public static int enumValue198 = 8;
	public static int enumValue199 = 13;
	public static int enumValue200 = 11;
	public static int enumValue201 = 6;
	public static int enumValue202 = 10;
	public static int enumValue203 = 17;
	public static int enumValue204 = 13;
	public static int enumValue205 = 14;
	public static int enumValue206 = 4;
	public static int enumValue207 = 12;
	public static int enumValue208 = 1;
	public static int enumValue209 = 10;
	public static int enumValue210 = 11;
	public static int enumValue211 = 12;
	public static int enumValue212 = 16;
	public static int enumValue213 = 17;
	public static int enumValue214 = 7;
	public static int enumValue215 = 4;
	public static int enumValue216 = 7;
	public static int enumValue217 = 3;
	public static int enumValue218 = 18;
	public static int enumValue219 = 8;
	public static int enumValue220 = 1;
	/**
	 * 22 is in range only for arrays of at least 23 entries: styleable1, styleable15, styleable28
	 * and styleable39. In styleable28 it is the last position.
	 */
	public static int enumValue221 = 22;

	/**
	 * Each non-empty array here lists its ids in ascending numeric order. Entries are addressed by
	 * position, so inserting or removing an id shifts every later position. Any index value that
	 * pointed there then names a different id or runs past the end.
	 */
	public static int[] styleable1 =
	{ 2130968660, 2130968662, 2130968663, 2130968834, 2130968835, 2130968836
	, 2130968837, 2130968838, 2130968839, 2130968866, 2130968882, 2130968883
	, 2130968935, 2130969068, 2130969073, 2130969078, 2130969079, 2130969081
	, 2130969100, 2130969118, 2130969242, 2130969306, 2130969355, 2130969359
	, 2130969360, 2130969466, 2130969469, 2130969567, 2130969577 };

	/**
	 * Single-entry arrays accept only position 0. This one holds the same id as position 0 of
	 * styleable25, but it is a separate array object.
	 */
	public static int[] styleable2 =
	{ 16842931 };

	public static int[] styleable3 =
	{ 16843071 };

	/**
	 * Empty but not null: its length is 0, so a loop over it does nothing, while reading any
	 * position, even 0, throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] styleable4 = new int[ 0 ];

	public static int[] styleable5 =
	{ 2130968660, 2130968662, 2130968789, 2130969068, 2130969469, 2130969577 };

	public static int[] styleable6 =
	{ 2130968941, 2130969108 };

	public static int[] styleable7 =
	{ 16842994, 2130968712, 2130968713, 2130969231, 2130969232, 2130969303
	, 2130969428, 2130969430 };

	/**
	 * styleable8 and styleable35 list the same six ids in the same order, yet they are distinct
	 * arrays, so overwriting an element of one leaves the other unchanged.
	 */
	public static int[] styleable8 =
	{ 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

	public static int[] styleable9 =
	{ 16842960, 16843161 };

	public static int[] styleable10 =
	{ 16843161, 16843849, 16843850, 16843851 };

	public static int[] styleable11 =
	{ 16843033, 2130969448, 2130969565, 2130969566 };

	public static int[] styleable12 =
	{ 16843074, 2130969562, 2130969563, 2130969564 };

	public static int[] styleable13 =
	{ 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

	/**
	 * Twenty-one entries, positions 0 to 20. Position 0 holds the same id that starts styleable13.
	 */
	public static int[] styleable14 =
	{ 16842804, 2130968653, 2130968654, 2130968655, 2130968656, 2130968657
	, 2130968919, 2130968920, 2130968921, 2130968922, 2130968924, 2130968925
	, 2130968926, 2130968927, 2130968978, 2130969004, 2130969014, 2130969138
	, 2130969224, 2130969511, 2130969543 };

	/**
	 * The largest array, with 125 entries at positions 0 to 124, and the only one that the values
	 * 84 and 114 to 124 can address. Its entries include ids also stored in AttrIds, such as
	 * attr39 at position 110 and attr38 at position 111.
	 */
	public static int[] styleable15 =
	{ 16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581
	, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587
	, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594
	, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600
	, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606
	, 2130968607, 2130968608, 2130968611, 2130968613, 2130968614, 2130968615
	, 2130968616, 2130968651, 2130968683, 2130968705, 2130968706, 2130968707
	, 2130968708, 2130968709, 2130968715, 2130968716, 2130968739, 2130968744
	, 2130968795, 2130968796, 2130968797, 2130968799, 2130968800, 2130968801
	, 2130968802, 2130968803, 2130968804, 2130968807, 2130968847, 2130968879
	, 2130968880, 2130968881, 2130968888, 2130968892, 2130968929, 2130968930
	, 2130968932, 2130968933, 2130968934, 2130969078, 2130969095, 2130969227
	, 2130969228, 2130969229, 2130969230, 2130969233, 2130969234, 2130969235
	, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241
	, 2130969325, 2130969326, 2130969327, 2130969354, 2130969356, 2130969383
	, 2130969385, 2130969386, 2130969387, 2130969412, 2130969413, 2130969415
	, 2130969416, 2130969440, 2130969441, 2130969474, 2130969522, 2130969523
	, 2130969524, 2130969525, 2130969527, 2130969528, 2130969529, 2130969530
	, 2130969538, 2130969539, 2130969580, 2130969581, 2130969582, 2130969583
	, 2130969641, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692
	, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697 };

	public static int[] styleable16 =
	{ 2130968619 };

	public static int[] styleable17 =
	{ 16843173, 16843551, 16844359, 2130968620, 2130969129 };

	public static int[] styleable18 =
	{ 16843015, 2130968710, 2130968717, 2130968718 };

	public static int[] styleable19 =
	{ 2130968645, 2130968646, 2130968666, 2130968794, 2130968923, 2130969020
	, 2130969439, 2130969558 };

	public static int[] styleable20 =
	{ 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011 };

	public static int[] styleable21 =
	{ 16844082, 16844083, 16844095, 16844143, 16844144, 2130969003, 2130969013
	, 2130969014, 2130969015, 2130969606 };

	public static int[] styleable22 =
	{ 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265
	, 16843275, 16844048, 16844049, 16844050, 16844051 };

	public static int[] styleable23 =
	{ 16843173, 16844052 };

	public static int[] styleable24 =
	{ 16842927, 16842948, 16843046, 16843047, 16843048, 2130968883, 2130968891
	, 2130969275, 2130969424 };

	public static int[] styleable25 =
	{ 16842931, 16842996, 16842997, 16843137 };

	public static int[] styleable26 =
	{ 16843436, 16843437 };

	public static int[] styleable27 =
	{ 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

	public static int[] styleable28 =
	{ 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231
	, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591
	, 2130968609, 2130968610, 2130968621, 2130968831, 2130969087, 2130969088
	, 2130969311, 2130969420, 2130969584 };

	public static int[] styleable29 =
	{ 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057
	, 2130969357, 2130969464 };

	public static int[] styleable30 =
	{ 16843126, 16843465, 2130969319 };

	public static int[] styleable31 =
	{ 2130969452 };

	public static int[] styleable32 =
	{ 2130969321, 2130969324 };

	public static int[] styleable33 =
	{ 16842970, 16843039, 16843296, 16843364, 2130968782, 2130968822, 2130968873
	, 2130969051, 2130969089, 2130969139, 2130969380, 2130969381, 2130969410
	, 2130969411, 2130969465, 2130969470, 2130969647 };

	public static int[] styleable34 =
	{ 16842930, 16843126, 16843131, 16843362, 2130969355 };

	public static int[] styleable35 =
	{ 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

	/**
	 * Holds the same id as position 1 of styleable9 and position 0 of styleable10. These copies do
	 * not update each other, so an edit must be made in each array.
	 */
	public static int[] styleable36 =
	{ 16843161 };

	public static int[] styleable37 =
	{ 16843044, 16843045, 16843074, 2130969427, 2130969442, 2130969472, 2130969473
	, 2130969475, 2130969559, 2130969560, 2130969561, 2130969590, 2130969591
	, 2130969592 };

	public static int[] styleable38 =
	{ 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106
	, 16843107, 16843108, 16843692, 16844165, 2130969004, 2130969014, 2130969511
	, 2130969543 };

	/**
	 * Thirty entries, positions 0 to 29; only styleable15 is longer.
	 */
	public static int[] styleable39 =
	{ 16842927, 16843072, 2130968711, 2130968790, 2130968791, 2130968834, 2130968835
	, 2130968836, 2130968837, 2130968838, 2130968839, 2130969242, 2130969243
	, 2130969268, 2130969276, 2130969304, 2130969305, 2130969355, 2130969466
	, 2130969467, 2130969468, 2130969567, 2130969569, 2130969570, 2130969571
	, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576 };

	public static int[] styleable40 =
	{ 16842752, 16842970, 2130969322, 2130969323, 2130969557 };

	public static int[] styleable41 =
	{ 16842964, 2130968664, 2130968665 };

	/**
	 * Three entries, positions 0 to 2. Its first id matches position 0 of styleable9 and position
	 * 2 of both styleable27 and styleable28.
	 */
	public static int[] styleable42 =
	{ 16842960, 16842994, 16842995 };

}
