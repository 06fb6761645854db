/*
 * Interface exposing a description string and an icon string for an item.
 */
package model;

public interface ItemInfo {
    String getDescription();

    String getIcon();
}
