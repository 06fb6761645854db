package com.prilelor.uikit.view.loading;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.prilelor.uikit.databinding.WebLoadingViewBinding;

/**
 * The loading screen shown over a web page or game while it loads: an icon, a progress bar and a
 * failure panel. Subclasses say which kind of loading they show and how progress is drawn;
 * {@link #setLoadingTheme} applies the page's theme (icon, background, size, close button).
 */
public abstract class WebLoadingView extends FrameLayout {

    public final WebLoadingViewBinding binding;

    public WebLoadingView(Context context) {
        this(context, null);
    }

    public WebLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = WebLoadingViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public abstract int getLoadingType();

    public abstract boolean asyncObserver();

    public abstract void setLoadingIcon(String icon);

    public abstract void setDefaultLoadingIcon();

    public abstract void setProgress(int percentage, boolean needAnimator);

    public void setDisplay(int display) {
        setVisibility(display);
    }

    /**
     * Sizes are in dp, the countdown in seconds (the close button shows after it when close is
     * "1"), progress "0" hides the bar, gravity is "top", "bottom" or centred.
     */
    public void setLoadingTheme(String icon, String bgIcon, String bgColor, String height, String width,
                                String closeCountdown, String close, String progress, String gravity,
                                View.OnClickListener closeListener) {
        if (TextUtils.isEmpty(icon)) {
            setDefaultLoadingIcon();
        } else {
            setLoadingIcon(icon);
        }
        if (!TextUtils.isEmpty(bgIcon)) {
            Glide.with(getContext()).load(bgIcon).into(binding.backImg);
        }
        if (!TextUtils.isEmpty(bgColor)) {
            try {
                binding.rootLayout.setBackgroundColor(Color.parseColor(bgColor));
            } catch (IllegalArgumentException ignored) {
                // a bad colour keeps the layout's own
            }
        }
        ViewGroup.LayoutParams params = binding.rootLayout.getLayoutParams();
        if (params != null) {
            params.width = dp(width, params.width);
            params.height = dp(height, params.height);
            binding.rootLayout.setLayoutParams(params);
        }
        binding.webLoadingBar.setVisibility("0".equals(progress) ? GONE : VISIBLE);
        RelativeLayout.LayoutParams content = (RelativeLayout.LayoutParams) binding.webLoadingLayout.getLayoutParams();
        content.removeRule(RelativeLayout.CENTER_IN_PARENT);
        content.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        content.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        content.addRule(RelativeLayout.CENTER_HORIZONTAL);
        content.addRule("top".equals(gravity) ? RelativeLayout.ALIGN_PARENT_TOP
                : "bottom".equals(gravity) ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.CENTER_IN_PARENT);
        binding.webLoadingLayout.setLayoutParams(content);
        binding.loadingCloseBtn.setVisibility(GONE);
        if (closeListener != null) {
            binding.loadingCloseBtn.setOnClickListener(closeListener);
        }
        if ("1".equals(close)) {
            postDelayed(() -> binding.loadingCloseBtn.setVisibility(VISIBLE), number(closeCountdown, 0) * 1000L);
        }
    }

    /** The close button runs the callback when tapped. */
    public void setCloseCallback(Runnable callback) {
        binding.loadingCloseBtn.setOnClickListener(callback == null ? null : v -> callback.run());
    }

    private int dp(String value, int fallback) {
        int n = number(value, -1);
        return n <= 0 ? fallback : Math.round(n * getResources().getDisplayMetrics().density);
    }

    private static int number(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
