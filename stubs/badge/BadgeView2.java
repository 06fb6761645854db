package badge;

/**
 * Stand-in for the handle of a badge library that no registry serves: a number or dot drawn on the
 * corner of a target view. Only the members that the app calls.
 */
public interface BadgeView2 {

    /** A positive number shows it, -1 shows a plain dot, 0 hides the badge. */
    BadgeView2 setBadgeNumber(int number);

    BadgeView2 setBadgeBackgroundColor(int color);

    BadgeView2 setBadgeGravity(int gravity);

    BadgeView2 setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    BadgeView2 setShowShadow(boolean showShadow);
}
