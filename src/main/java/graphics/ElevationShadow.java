/*
 * Base for drawable wrappers that draw an elevation shadow, with static helpers that compute how
 * far a shadow extends.
 */
package graphics;

import android.graphics.drawable.DrawableWrapper;

public abstract class ElevationShadow extends DrawableWrapper {
   public abstract float getElevation();

   public abstract void setElevation(float elevation);

   public abstract void setShadowSize(float size);

   static final double cos45 = Math.cos(Math.toRadians(45.0D));

   public static float scaledShadowOffset(float f, float f2, boolean z) {
      // Example: f=4, f2=10 and z=true give 6 + 10 × (1 − 0.7071) ≈ 8.93, while z=false gives 6.
      return !z ? (f * 1.5F) : (float) (f * 1.5F + f2 * (1 - cos45));
   }

   public static float shadowOffset(float f, float f2, boolean z) {
      return !z ? f : (float) (f + f2 * (1.0D - cos45));
   }

   protected ElevationShadow() {
      super(null);
   }
}
