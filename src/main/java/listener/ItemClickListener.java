/*
 * A single callback for a click on a list item, given the item object and its position.
 */
package listener;

public interface ItemClickListener {
    void onItemClick(Object item, int position);
}
