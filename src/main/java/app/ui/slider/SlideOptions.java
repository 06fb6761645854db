/*
 * Holds the settings for a slide, created only through Builder because the constructor is private;
 * outside code reads them through getters. The Builder writes into one SlideOptions instance, and
 * build() returns that same instance. Setters called after build() therefore change an already
 * built object, and repeated builds return the same object. The defaults are direction LEFT,
 * position and count -1, color black at alpha 0.8, radius 5, ratio 0.25, disabled, and factor
 * 0.18.
 */
package app.ui.slider;

import android.graphics.Color;

public class SlideOptions {
    private SlideListener listener;
    private Direction direction;
    /**
     * Both stay at -1 unless the builder sets them.
     */
    private int position = -1;
    private int count = -1;
    private float minRatio = -1;
    private float scale = 1f;
    private int color = Color.BLACK;
    private float alpha = 0.8f;
    private float offset = 0;
    private float radius = 5;
    private float ratio = 0.25f;
    private boolean enabled = false;
    /**
     * This is the multiplier used by applyFactor.
     */
    private float factor = 0.18f;
    private SlideOptions() {
        this.direction = Direction.LEFT;
    }

    /**
     * Scales the input linearly, for example 100 becomes 18 with the default factor of 0.18.
     */
    public float applyFactor(float input) {
        return factor * input;
    }

    public float getRatio() {
        return ratio;
    }

    public SlideListener getListener() {
        return listener;
    }

    public Direction getDirection() {
        return direction;
    }

    public int getColor() {
        return color;
    }

    public int getPosition() {
        return position;
    }

    public float getOffset() {
        return offset;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCount() {
        return count;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getScale() {
        return scale;
    }

    public float getRadius() {
        return radius;
    }

    public static class Builder {
        private SlideOptions options;

        public Builder() {
            options = new SlideOptions();
        }

        public Builder setOffset(float offset) {
            options.offset = offset;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so later setter calls on this
         * builder still affect it.
         */
        public SlideOptions build() {
            return options;
        }

        public Builder setRatio(float ratio) {
            options.ratio = ratio;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            options.enabled = enabled;
            return this;
        }

        public Builder setFactor(float factor) {
            options.factor = factor;
            return this;
        }

        public Builder setDirection(Direction direction) {
            options.direction = direction;
            return this;
        }

        public Builder setListener(SlideListener listener) {
            options.listener = listener;
            return this;
        }

        public Builder setPosition(int position) {
            options.position = position;
            return this;
        }

        public Builder setColor(int color) {
            options.color = color;
            return this;
        }

        public Builder setAlpha(float alpha) {
            options.alpha = alpha;
            return this;
        }

        public Builder setCount(int count) {
            options.count = count;
            return this;
        }

        public Builder setScale(float scale) {
            options.scale = scale;
            return this;
        }

        public Builder setRadius(float radius) {
            options.radius = radius;
            return this;
        }
    }
}
