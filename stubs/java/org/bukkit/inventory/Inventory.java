// Stand-in for the Bukkit server (not served): a chest inventory with a title.
package org.bukkit.inventory;

public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return items.length;
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    /**
     * What the player sees: the title, then a line for each filled slot.
     */
    @Override
    public String toString() {
        StringBuilder view = new StringBuilder("inventory \"" + title + "\"");

        for (int slot = 0; slot < items.length; slot++)
            if (items[slot] != null)
                view.append("\n  ").append(slot).append(' ').append(items[slot]);

        return view.toString();
    }

}
