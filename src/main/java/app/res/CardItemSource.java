/*
 * Contract for something that lists card items and can create a new item using a Context.
 */
package app.res;

import android.content.Context;

import java.util.List;

public interface CardItemSource {
    List getItems();
    Object createItem(Context context);
}
