// Stand-in for the Bukkit server (not served): an item with a type, data value, amount and meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private final int amount;
    private final short data;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount, short data) {
        this.type = type;
        this.amount = amount;
        this.data = data;
    }

    public ItemMeta getItemMeta() {
        return meta.clone();
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta.clone();
    }

    /**
     * MATERIAL[:DATA] NAME | LORE | LORE …
     */
    @Override
    public String toString() {
        return type + (data != 0 ? ":" + data : "") + (amount != 1 ? " x" + amount : "") + " " + meta;
    }

}
