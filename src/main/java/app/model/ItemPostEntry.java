/*
 * Pairs a numeric id with an ItemPost; of sets both fields in one call.
 */
package app.model;

import com.pelvefen.masti.model.item.ItemPost;

public class ItemPostEntry {
    public long id;
    public ItemPost post;

    public static ItemPostEntry of(long id, ItemPost post) {
        ItemPostEntry entry = new ItemPostEntry();
        entry.id = id;
        entry.post = post;
        return entry;
    }
}
