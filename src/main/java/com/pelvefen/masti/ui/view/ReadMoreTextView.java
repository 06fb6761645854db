/*
 * Shows text cut to a set number of lines, ending in a clickable expand label, and shows the full
 * text with a collapse label once expanded. setText stores the raw text and calls updateText,
 * which rebuilds the shown spannable through buildDisplayText. That method measures the current
 * layout to find where the first maxLines lines end, then picks plain, expanded or collapsed
 * output. A one-shot global layout listener reruns updateText once a layout exists, since no line
 * end can be measured before then. The toggle span flips the collapsed flag, tells the callback
 * and rebuilds; the content span runs contentClick.
 */
package com.pelvefen.masti.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.pelvefen.masti.R;

import app.resources2.ColorRes;
import app.resources2.ResourceIds3;

public class ReadMoreTextView extends AppCompatTextView {

    private int maxLines;
    private boolean collapsed = true;
    private boolean forceTruncate = false;
    private int collapsedEnd;
    private CharSequence text;
    private TextView.BufferType bufferType;
    private CharSequence readMoreText;
    private CharSequence readLessText;
    private ToggleSpan toggleSpan;
    private Runnable contentClick;
    private int linkColor;
    private CollapseCallback callback;

    /**
     * Reads both label strings, the line limit (3 when unset) and the link color from XML
     * attributes. The updateText call here runs before any layout exists, so collapsedEnd stays
     * unmeasured until the layout listener fires.
     */
    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView);

        int readMoreTextId = typedArray.getResourceId(R.styleable.ReadMoreTextView_readMoreText, ResourceIds3.readMore);
        int readLessTextId = typedArray.getResourceId(R.styleable.ReadMoreTextView_readLessText, ResourceIds3.readLess);
        readMoreText = getResources().getString(readMoreTextId);
        readLessText = getResources().getString(readLessTextId);
        maxLines = typedArray.getInt(R.styleable.ReadMoreTextView_showLines, 3);
        linkColor = typedArray.getColor(R.styleable.ReadMoreTextView_linkColor,
            ContextCompat.getColor(context, R.color.readMoreColor));

        typedArray.recycle();

        toggleSpan = new ToggleSpan();

        addLayoutListener();

        updateText();
    }

    /**
     * 添加布局监听类处理刷新
     */
    private void addLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it rebuilds only after the first layout
                // pass; later size changes do not trigger this remeasure.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                updateText();
            }
        });
    }

    /**
     * 处理内容和缩放文字的处理内容
     *
     * @param text 传入的文字为内容和缩放文字内容
     */
    private CharSequence buildDisplayText(CharSequence text) {
        updateCollapsedEnd();
        // collapsedEnd is 0 before any measurement and -1 when the text needs no cut, so both
        // cases show the whole text with only the content click span.
        if (text == null || collapsedEnd <= 0) {
            SpannableStringBuilder contentSpan = text == null ? new SpannableStringBuilder()
                    : new SpannableStringBuilder(text, 0, text.length());
            applyContentClickSpan(contentSpan, "");
            return contentSpan;
        } else if (!collapsed) {
            return buildExpandedText();
        } else if (getLineCount() <= maxLines && !forceTruncate) {
            SpannableStringBuilder contentSpan = new SpannableStringBuilder(text, 0, text.length());
            applyContentClickSpan(contentSpan, "");
            return contentSpan;
        } else {
            return buildCollapsedText();
        }
    }

    /**
     * 设置内容点击span样式
     *
     * @param contentSpan 内容的 StringBuilder
     */
    private void applyContentClickSpan(SpannableStringBuilder contentSpan, CharSequence descTextSpan) {
        // The span runs from 0 up to the start of the trailing label, so the label keeps only the
        // toggle span. For example, 20 content characters plus a 9-character label give 0 to 20;
        // an empty label covers everything.
        contentSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (contentClick != null) {
                    contentClick.run();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), ColorRes.contentText));
            }
        }, 0, contentSpan.length() - descTextSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 通过换行得
     */
    private void updateCollapsedEnd() {
        // Without a layout no line offsets exist, so collapsedEnd keeps its value.
        if (getLayout() == null) {
            return;
        }

        if (maxLines > 0) {
            // An end already measured inside the text is kept, because the current layout may be
            // the truncated text and would give a different end. setText resets collapsedEnd to 0
            // when the text changes.
            if (collapsedEnd > 0 && text != null && text.length() > collapsedEnd) {
                return;
            }

            if (getLineCount() >= maxLines) {
                // getLineEnd(maxLines - 1) is the offset just past the last allowed line; with
                // maxLines 3 it is the end of line index 2.
                collapsedEnd = getLayout().getLineEnd(maxLines - 1);
            } else {
                collapsedEnd = -1;
            }

            // An end past the raw text length came from a layout of other shown text, so it is
            // treated as no cut.
            if (text != null && text.length() < collapsedEnd) {
                collapsedEnd = -1;
            }
        } else {
            collapsedEnd = -1;
        }
    }

    /**
     * 这是扩展文本的部分
     *
     * @return CharSequence 返回需要的内容
     */
    private CharSequence buildExpandedText() {
        // The full text is shown, so the next collapsed rebuild decides truncation afresh.
        forceTruncate = false;
        SpannableStringBuilder contentSpan = new SpannableStringBuilder(text, 0, text.length()).append(readLessText);
        applyToggleSpan(contentSpan, readLessText);
        return contentSpan;
    }

    /**
     * 这是折叠文字处理的部分
     */
    private CharSequence buildCollapsedText() {
        // Once truncated, the shown layout itself fits in maxLines. This flag makes the next
        // collapsed rebuild truncate again rather than fall into the plain branch.
        forceTruncate = true;
        // Keeps room for the four characters of "... " plus the label, so the collapsed text is no
        // longer than the first maxLines lines. Example: collapsedEnd 120 with a 9-character label
        // keeps 107 characters, then appends 13, for 120 in all. A negative end is clamped to
        // zero.
        CharSequence contentSpan = new SpannableStringBuilder(text, 0,
                Math.max(0, collapsedEnd - (4 + readMoreText.length())))
                .append("... ")
                .append(readMoreText);

        applyToggleSpan((SpannableStringBuilder) contentSpan, readMoreText);
        return contentSpan;
    }

    /**
     * 设置zoon 切换
     *
     * @param strBuilder SpannableStringBuilder
     * @param badge      CharSequence
     */
    private CharSequence applyToggleSpan(SpannableStringBuilder strBuilder, CharSequence badge) {
        applyContentClickSpan(strBuilder, badge);

        // The toggle span covers only the trailing label, matching the range left free by the
        // content span.
        strBuilder.setSpan(toggleSpan, strBuilder.length() - badge.length(),
                strBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return strBuilder;
    }

    /**
     * 获取字符串
     *
     * @return 返回结果字符串
     */
    private CharSequence getDisplayableText() {
        return buildDisplayText(text);
    }

    /**
     * 更新text对象
     */
    public void updateText() {
        try {
            // bufferType stays null until setText has been called.
            super.setText(getDisplayableText(), bufferType);
            // LinkMovementMethod lets the ClickableSpans receive taps. The transparent highlight
            // hides the tap highlight.
            setMovementMethod(LinkMovementMethod.getInstance());
            setHighlightColor(Color.TRANSPARENT);
        } catch (StringIndexOutOfBoundsException e) {
            // Out-of-range truncation is ignored; the previous text stays shown.
        }
    }

    /**
     * 设置回调
     */
    public void setCallback(final CollapseCallback callback) {
        this.callback = callback;
    }


    /**
     * 隐藏
     *
     * @param collapsed boolean 是否折叠
     */
    public void setCollapse(boolean collapsed) {
        // No rebuild happens here; the new state shows on the next setText or updateText.
        this.collapsed = collapsed;
        forceTruncate = collapsed;
    }

    /**
     * 设置内容点击回调
     */
    public void setContentClick(Runnable runnable) {
        contentClick = runnable;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Only a text unequal to the stored one resets collapsedEnd to 0 for remeasuring. The
        // first call, with no stored text, leaves it unchanged.
        if (null != this.text && !this.text.equals(text)) {
            collapsedEnd = 0;
        }
        this.text = text;
        this.bufferType = type;
        updateText();
    }

    /**
     * class 全文 和 收起
     */
    private class ToggleSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // Flips the state, reports the new value, then rebuilds with the matching label.
            collapsed = !collapsed;
            if (callback != null) {
                callback.onCollapseChanged(collapsed);
            }
            updateText();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(linkColor);
        }
    }

    /**
     * 收缩回调
     */
    public interface CollapseCallback {
        void onCollapseChanged(boolean isCollapsed);
    }
}
