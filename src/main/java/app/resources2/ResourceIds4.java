/*
 * Holds plain integer values and integer arrays in public static fields, next to final aliases for
 * generated Android styleable arrays and their attribute index constants. Custom views can read
 * their XML attributes through these names by passing an array to obtainStyledAttributes and
 * indexing the returned TypedArray with the matching constant. The valueNN fields and groupNN
 * arrays are hard-coded numbers that are neither final nor computed, so any code can reassign them
 * and every reader sees the change. The styleable aliases are fixed when the class loads.
 */
package app.resources2;

/**
 * Being abstract only blocks direct instantiation; every member is static and is used through the
 * class name.
 */
public abstract class ResourceIds4 {
  /**
   * These fields are not final, so they are not compile-time constants: they cannot be case
   * labels, and each read sees the current value. Several share a number, e.g. value01, value02
   * and value11 all hold 0, so a number does not identify its field.
   */
  public static int value01 = 0;
  public static int value02 = 0;
  public static int value03 = 1;
  public static int value04 = 2;
  public static int value05 = 4;
  public static int value06 = 3;
  public static int value07 = 5;
  public static int value08 = 1;
  public static int value09 = 2;
  public static int value10 = 1;
  public static int value11 = 0;
  public static int value12 = 2;
  public static int value13 = 3;
  public static int value14 = 6;
  public static int value15 = 5;
  public static int value16 = 7;
  public static int value17 = 0;
  public static int value18 = 0;
  public static int value19 = 3;
  public static int value20 = 0;
  public static int value21 = 1;
  public static int value22 = 3;
  public static int value23 = 2;
  public static int value24 = 4;
  public static int value25 = 5;
  public static int value26 = 0;
  public static int value27 = 6;
  public static int value28 = 7;
  public static int value29 = 8;
  /**
   * Across all the valueNN fields the numbers cover 0 through 22, with value72 holding the
   * largest.
   */
  public static int value30 = 0;
  public static int value31 = 1;
  public static int value32 = 3;
  public static int value33 = 2;
  public static int value34 = 4;
  public static int value35 = 4;
  public static int value36 = 2;
  public static int value37 = 1;
  public static int value38 = 3;
  public static int value39 = 5;
  public static int value40 = 7;
  public static int value41 = 8;
  public static int value42 = 9;
  public static int value43 = 10;
  public static int value44 = 11;
  public static int value45 = 12;
  public static int value46 = 13;
  public static int value47 = 14;
  public static int value48 = 15;
  public static int value49 = 16;
  /**
   * The sequence is not ordered, e.g. value50 is 18 and value51 is 17, so one field's number can't
   * be worked out from its neighbour's.
   */
  public static int value50 = 18;
  public static int value51 = 17;
  public static int value52 = 19;
  public static int value53 = 20;
  public static int value54 = 14;
  public static int value55 = 13;
  public static int value56 = 6;
  public static int value57 = 0;
  public static int value58 = 0;
  public static int value59 = 4;
  public static int value60 = 3;
  public static int value61 = 1;
  public static int value62 = 12;
  public static int value63 = 10;
  public static int value64 = 8;
  public static int value65 = 9;
  public static int value66 = 21;
  public static int value67 = 5;
  public static int value68 = 6;
  public static int value69 = 7;
  public static int value70 = 2;
  public static int value71 = 11;
  public static int value72 = 22;
  /**
   * Six entries. The array is not final and its elements can be written, and every reader shares
   * the same array object, so writing an element changes it for all of them.
   */
  public static int[] group01 = {
      2130968719,
      2130968738,
      2130969066,
      2130969090,
      2130969471,
      2130969638,
  };
  /**
   * Three entries, ascending like every group array here.
   */
  public static int[] group02 = {
      2130968958,
      2130968959,
      2130968960,
  };
  /**
   * Eight entries.
   */
  public static int[] group03 = {
      2130968956,
      2130968957,
      2130968962,
      2130968963,
      2130968967,
      2130968968,
      2130968969,
      2130969142,
  };
  /**
   * Four entries.
   */
  public static int[] group04 = {
      2130968961,
      2130968964,
      2130968965,
      2130968966,
  };
  /**
   * A single entry.
   */
  public static int[] group05 = {
      2130969269,
  };
  /**
   * Nine entries.
   */
  public static int[] group06 = {
      2130968661,
      2130968700,
      2130968703,
      2130968914,
      2130969001,
      2130969002,
      2130969310,
      2130969458,
      2130969549,
  };
  /**
   * Five entries.
   */
  public static int[] group07 = {
      2130968685,
      2130968690,
      2130968849,
      2130969585,
      2130969586,
  };
  /**
   * Twenty-three entries, the largest group.
   */
  public static int[] group08 = {
      2130968884,
      2130968889,
      2130968890,
      2130968893,
      2130968894,
      2130969018,
      2130969019,
      2130969101,
      2130969102,
      2130969103,
      2130969104,
      2130969105,
      2130969106,
      2130969107,
      2130969263,
      2130969488,
      2130969489,
      2130969493,
      2130969494,
      2130969496,
      2130969497,
      2130969499,
      2130969506,
  };
  /**
   * A single entry.
   */
  public static int[] group09 = {
      2130969111,
  };
  /**
   * Fifteen entries, each one greater than the one before.
   */
  public static int[] group10 = {
      2130969665,
      2130969666,
      2130969667,
      2130969668,
      2130969669,
      2130969670,
      2130969671,
      2130969672,
      2130969673,
      2130969674,
      2130969675,
      2130969676,
      2130969677,
      2130969678,
      2130969679,
  };
  /**
   * Two consecutive entries.
   */
  public static int[] group11 = {
      2130968681,
      2130968682,
  };

  // Styleables that callers read by name.
  public static final int[] MaxHeightScrollView = com.pelvefen.masti.R.styleable.MaxHeightScrollView;
  /**
   * Index into the MaxHeightScrollView array, for use on a TypedArray obtained with that array.
   */
  public static final int MaxHeightScrollView_maxHeight = com.pelvefen.masti.R.styleable.MaxHeightScrollView_maxHeight;
  public static final int[] PasswordInput = com.pelvefen.masti.R.styleable.PasswordInput;
  /**
   * These aliases drop the pwi_ prefix of the generated names but point at the same indices, all
   * meant for a TypedArray obtained with PasswordInput.
   */
  public static final int PasswordInput_backgroundColor = com.pelvefen.masti.R.styleable.PasswordInput_pwi_backgroundColor;
  public static final int PasswordInput_borderFocusedColor = com.pelvefen.masti.R.styleable.PasswordInput_pwi_borderFocusedColor;
  public static final int PasswordInput_borderNotFocusedColor = com.pelvefen.masti.R.styleable.PasswordInput_pwi_borderNotFocusedColor;
  public static final int PasswordInput_boxCount = com.pelvefen.masti.R.styleable.PasswordInput_pwi_boxCount;
  public static final int PasswordInput_boxFilled = com.pelvefen.masti.R.styleable.PasswordInput_pwi_boxFilled;
  public static final int PasswordInput_dotRadius = com.pelvefen.masti.R.styleable.PasswordInput_pwi_dotRadius;
  public static final int PasswordInput_focusColorChangeEnable = com.pelvefen.masti.R.styleable.PasswordInput_pwi_focusColorChangeEnable;
  public static final int PasswordInput_showPlainText = com.pelvefen.masti.R.styleable.PasswordInput_pwi_showPlainText;
  public static final int PasswordInput_textColor = com.pelvefen.masti.R.styleable.PasswordInput_pwi_textColor;
  // The styleables of VerticalSeekBar, FamilyTagItemView and FamilyTagRankView.
  public static final int[] verticalSeekBarStyleable = com.pelvefen.masti.R.styleable.VerticalSeekBar;
  /**
   * Index into verticalSeekBarStyleable; the alias names here differ freely from the generated
   * ones, so trace them by the R.styleable name on the right.
   */
  public static final int topToBottomAttr = com.pelvefen.masti.R.styleable.VerticalSeekBar_vsb_topToBottom;
  public static final int[] FamilyTagItemStyleable = com.pelvefen.masti.R.styleable.FamilyTagItemView;
  /**
   * The itemTextSizeAttr and itemHeightAttr indices are only valid with FamilyTagItemStyleable.
   */
  public static final int itemTextSizeAttr = com.pelvefen.masti.R.styleable.FamilyTagItemView_ftag_itemTextSize;
  public static final int itemHeightAttr = com.pelvefen.masti.R.styleable.FamilyTagItemView_ftag_itemHeight;
  public static final int[] FamilyTagRankStyleable = com.pelvefen.masti.R.styleable.FamilyTagRankView;
  /**
   * This and the following rank*Attr indices are only valid with FamilyTagRankStyleable.
   */
  public static final int rankLayoutAttr = com.pelvefen.masti.R.styleable.FamilyTagRankView_ftr_rankLayout;
  public static final int rankTextSizeAttr = com.pelvefen.masti.R.styleable.FamilyTagRankView_ftr_rankTextSize;
  public static final int rankTextColorAttr = com.pelvefen.masti.R.styleable.FamilyTagRankView_ftr_rankTextColor;
  public static final int rankBackgroundAttr = com.pelvefen.masti.R.styleable.FamilyTagRankView_ftr_rankBackground;
  public static final int rankIconAttr = com.pelvefen.masti.R.styleable.FamilyTagRankView_ftr_rankIcon;
  public static final int rankIconWidthAttr = com.pelvefen.masti.R.styleable.FamilyTagRankView_ftr_rankIconWidth;
  public static final int rankIconHeightAttr = com.pelvefen.masti.R.styleable.FamilyTagRankView_ftr_rankIconHeight;
  // The styleables of CharmItemView and FamilyRoleItemView.
  public static final int[] charmItemViewStyleable = com.pelvefen.masti.R.styleable.CharmItemView;
  /**
   * The attr* indices up to attrHasSecondaryIcon belong to charmItemViewStyleable, not to any
   * other array.
   */
  public static final int attrCopyable = com.pelvefen.masti.R.styleable.CharmItemView_civ_copyable;
  public static final int attrTextBackground = com.pelvefen.masti.R.styleable.CharmItemView_civ_textBackground;
  public static final int attrBackground = com.pelvefen.masti.R.styleable.CharmItemView_civ_background;
  public static final int attrTextSize = com.pelvefen.masti.R.styleable.CharmItemView_civ_textSize;
  public static final int attrTextColor = com.pelvefen.masti.R.styleable.CharmItemView_civ_textColor;
  public static final int attrHasSecondaryIcon = com.pelvefen.masti.R.styleable.CharmItemView_civ_hasSecondaryIcon;
  /**
   * textSizeAttr, heightAttr and drawablePaddingAttr are indices into this array.
   */
  public static final int[] FamilyRoleItem = com.pelvefen.masti.R.styleable.FamilyRoleItem;
  public static final int textSizeAttr = com.pelvefen.masti.R.styleable.FamilyRoleItem_fri_textSize;
  public static final int heightAttr = com.pelvefen.masti.R.styleable.FamilyRoleItem_fri_height;
  public static final int drawablePaddingAttr = com.pelvefen.masti.R.styleable.FamilyRoleItem_fri_drawablePadding;
}
