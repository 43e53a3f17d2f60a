// Stand-in for the Bukkit server (not served): the item types that the GUI shows.
package org.bukkit;

public enum Material {
    SKULL_ITEM,
    ARROW,
    ENDER_PEARL,
    NAME_TAG,
    RAW_FISH,
    PUMPKIN,
    COMPASS,
    STAINED_CLAY
}
