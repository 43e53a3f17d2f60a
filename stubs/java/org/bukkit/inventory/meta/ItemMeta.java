// Stand-in for the Bukkit server (not served): an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only a name and lore. The clone is shallow and shares the lore list until setLore replaces
 * it.
 */
public class ItemMeta implements Cloneable {

    private String displayName;
    private List<String> lore = new ArrayList<>();

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLore(List<String> lore) {
        this.lore = new ArrayList<>(lore);
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(String.valueOf(displayName));

        for (String line : lore)
            text.append(" | ").append(line);

        return text.toString();
    }

}
