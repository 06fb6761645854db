/*
 * Presents lucky-number choices as two label groups, diamond amounts and number ranges, both taken
 * from a LuckyNumExt. Each group is preselected with the entry whose id matches the id stored in
 * the LuckyNumExt's lucky number, and a tap on a label overwrites diamondId or rangeId. The view
 * sends nothing itself; callers read the chosen ids through getDiamondId and getRangeId. Diamond
 * labels show the diamond bitmap inline before the amount, using an HTML img tag resolved by
 * DiamondImageGetter.
 */
package view.luckynumber;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilelor.livevoice.model.liveroom.common.entrance.luckynumber.LuckyNumExt;
import com.prilelor.livevoice.model.liveroom.common.entrance.luckynumber.LuckyNumberDiamondList;
import com.prilelor.livevoice.model.liveroom.common.entrance.luckynumber.LuckyNumberRangeList;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.uikit.view.LabelView;

import app.resources.DrawableResources;
import app.resources2.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;

public class LuckyNumberView extends RelativeLayout {
    private View view;
    /**
     * Stays null when no range matches the stored id and none has been tapped.
     */
    private String rangeId;
    private String diamondId;
    private LuckyNumExt luckyNumber;

    /**
     * Decoded once and shared by every diamond label; BitmapFactory returns null when the resource
     * cannot be decoded, and the getter handles that case.
     */
    private Bitmap diamondIcon;

    public LuckyNumberView(Context context, LuckyNumExt data) {
        super(context);

        luckyNumber = data;
        initViews(context);
    }

    private void onRangeLabelClick(TextView labelView, Object value, int position) {
        // Values of any other type are ignored, so rangeId keeps its previous value.
        if (value instanceof LuckyNumberRangeList) {
            LuckyNumberRangeList number = (LuckyNumberRangeList) value;
            rangeId = number.getId();
        }
    }

    private CharSequence diamondLabelText(Context context, TextView labelView,
                                          int position, LuckyNumberDiamondList value) {
        String text = value.getDiamond() + "";
        // Every diamond label gets the same fixed width of 72 dp, converted to pixels for the
        // current screen.
        labelView.setWidth(ScreenMetrics.dpToPx(context, 72.0F));
        // A diamond value of zero or below gets the string resource instead of an icon.
        if (value.getDiamond() > 0) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            DiamondImageGetter getter = new DiamondImageGetter(context, diamondIcon);
            // The img tag only carries a single image span; the getter ignores the source, so for
            // a diamond value of 100 the label reads the icon, a space, then 100.
            CharSequence charSequence = Html.fromHtml("<img src='a'/>", getter, null);
            stringBuilder.append(charSequence);
            stringBuilder.append(" ");
            stringBuilder.append(text);
            return stringBuilder;

        } else {
            return context.getString(StringResources.zero_diamond_label);
        }
    }

    private void initViews(Context context) {
        // Decoded before the labels are built, because diamondLabelText reads diamondIcon.
        diamondIcon = BitmapFactory.decodeResource(context.getResources(), DrawableResources.diamond_icon);

        view = inflate(context, LayoutResources.lucky_number_view, this);

        LabelView diamondLabels = view.findViewById(IdResources.diamond_labels);
        // Labels are set before the selection loop because setSelects takes indexes into this same
        // list.
        diamondLabels.setLabels(
                luckyNumber.getLuckyNumberDiamondList(),
                (textView, position, value) -> {
                    return diamondLabelText(context, textView, position, value);
                }
        );
        diamondLabels.setOnLabelClickListener((label, value, position) -> {
            onDiamondLabelClick(label, value, position);
        });

        // set select item id
        for (int i = 0; i < luckyNumber.getLuckyNumberDiamondList().size(); i++) {
            LuckyNumberDiamondList item = luckyNumber.getLuckyNumberDiamondList().get(i);
            // The first entry whose id equals the stored diamond id is selected; if none matches,
            // nothing is selected and diamondId stays null.
            if (item.getId().equals(luckyNumber.getLuckyNumber().getDiamondId())) {
                // A single-element array selects exactly one label.
                int[] selects = { i };
                diamondLabels.setSelects(selects);
                diamondId = item.getId();
                break;
            }
        }


        LabelView rangeLabels = view.findViewById(IdResources.range_labels);
        rangeLabels.setLabels(
                luckyNumber.getLuckyNumberRangeList(),
                (textView, position, value) ->
                    LuckyNumberView.rangeLabelText(context, textView, position, value)
        );
        rangeLabels.setOnLabelClickListener((label, value, position) -> {
            onRangeLabelClick(label, value, position);
        });
        // set select item id
        for (int i = 0; i < luckyNumber.getLuckyNumberRangeList().size(); i++) {
            LuckyNumberRangeList item = luckyNumber.getLuckyNumberRangeList().get(i);
            // Same matching rule as the diamond loop, applied to the stored range id.
            if (item.getId().equals(luckyNumber.getLuckyNumber().getRangeId())) {
                int[] selects = { i };
                rangeLabels.setSelects(selects);
                rangeId = item.getId();
                break;
            }
        }
    }

    private void onDiamondLabelClick(TextView labelView, Object value, int position) {
        if (value instanceof LuckyNumberDiamondList) {
            LuckyNumberDiamondList number = (LuckyNumberDiamondList) value;
            diamondId = number.getId();
        }
    }

    private static CharSequence rangeLabelText(Context context, TextView labelView,
                                               int position, LuckyNumberRangeList value) {
        // A range from 1 to 10 is shown as 1-10.
        String text = value.getFrom() + "-" + value.getTo();
        labelView.setWidth(ScreenMetrics.dpToPx(context, 72.0F));
        return text;
    }

    public String getDiamondId() {
        return diamondId;
    }

    public String getRangeId() {
        return  rangeId;
    }


    /**
     * Resolves every img tag in a diamond label to the shared diamond bitmap.
     */
    public class DiamondImageGetter implements Html.ImageGetter {
        Bitmap bitmap;
        Context context;

        public DiamondImageGetter(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
        }

        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable d = new LevelListDrawable();
            // Without a bitmap, an empty drawable is returned, so the label shows only its text.
            if (bitmap == null) return d;

            Drawable icon = new BitmapDrawable(context.getResources(), bitmap);
            // The icon is registered for level 1 only, and the drawable is then set to level 1 so
            // the icon is the one drawn.
            d.addLevel(1, 1, icon);
            // Html sizes the image span from these bounds, so the icon appears at the bitmap's
            // pixel size.
            d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            d.setLevel(1);
            return d;
        }
    }
}
