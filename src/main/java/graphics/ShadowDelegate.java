/*
 * Interface for an object exposing an enabled state, bounds, a radius and a backing drawable.
 */
package graphics;

import android.graphics.drawable.Drawable;

public interface ShadowDelegate {
   boolean isEnabled();

   void setBounds(int i, int i1, int i2, int i3);

   float getRadius();

   void setDrawable(Drawable drawable);
}
