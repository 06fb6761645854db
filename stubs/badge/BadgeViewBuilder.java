/*
 * Draws the badge as a Drawable added to the target view's overlay by bindTarget, which must run
 * first, since draw paints nothing without a target. Each setter stores its value, resizes the
 * bounds to the target and invalidates it. Numbers above 99 show as "99+", and any negative number
 * draws a smaller, empty dot.
 */
package badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * Stand-in for the badge library's badge (not served by any registry): bound to a target view, it
 * draws in the target's overlay a filled circle at the chosen corner, with the number in white.
 */
public class BadgeViewBuilder extends Drawable implements BadgeView2 {

    private final float density;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;

    public BadgeViewBuilder(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        background.setColor(0xFFE84E40);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(10 * density);
    }

    public BadgeView2 bindTarget(View target) {
        this.target = target;
        target.getOverlay().add(this);
        return this;
    }

    @Override
    public BadgeView2 setBadgeNumber(int number) {
        this.number = number;
        return refresh();
    }

    @Override
    public BadgeView2 setBadgeBackgroundColor(int color) {
        background.setColor(color);
        return refresh();
    }

    @Override
    public BadgeView2 setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return refresh();
    }

    @Override
    public BadgeView2 setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        return refresh();
    }

    @Override
    public BadgeView2 setShowShadow(boolean showShadow) {
        if (showShadow) {
            background.setShadowLayer(2 * density, 0, density, 0x66000000);
        } else {
            background.clearShadowLayer();
        }
        return refresh();
    }

    private BadgeView2 refresh() {
        if (target != null) {
            setBounds(0, 0, target.getWidth(), target.getHeight());
            target.invalidate();
        }
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (number == 0 || target == null) {
            return;
        }
        Rect box = new Rect(0, 0, target.getWidth(), target.getHeight());
        String label = number > 0 ? (number > 99 ? "99+" : String.valueOf(number)) : "";
        float radius = number > 0 ? 8 * density : 4 * density;
        int horizontal = Gravity.getAbsoluteGravity(gravity, target.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float cx = horizontal == Gravity.LEFT ? box.left + offsetX + radius
                : horizontal == Gravity.RIGHT ? box.right - offsetX - radius : box.centerX();
        float cy = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? box.bottom - offsetY - radius : box.top + offsetY + radius;
        canvas.drawCircle(cx, cy, radius, background);
        if (!label.isEmpty()) {
            canvas.drawText(label, cx, cy - (text.descent() + text.ascent()) / 2, text);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
