/*
 * Interpolates long animation values: evaluate unboxes any Number endpoints, and interpolate
 * truncates the scaled difference, so 0.25 from 0 to 10 gives 2.
 */
package animation;

import android.animation.TypeEvaluator;

/**
 * Linear interpolation between two long values.
 */
public final class LongTypeEvaluator implements TypeEvaluator {

  public Long interpolate(float x, long x0, long x1) {
    return x0 + (long) ((x1 - x0) * x);
  }

  @Override
  public Object evaluate(float x, Object x0, Object x1) {
    return interpolate(x, ((Number) x0).longValue(), ((Number) x1).longValue());
  }

}
