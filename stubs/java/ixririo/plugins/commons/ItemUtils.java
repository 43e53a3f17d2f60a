// Stand-in for the maker's commons library (not served): items with a name and a lore.
package ixririo.plugins.commons;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

    public static ItemStack getItem(Material material, String name, String[] lore) {
        return getItem(material, 0, 1, name, lore);
    }

    public static ItemStack getItem(Material material, int data, String name) {
        return getItem(material, data, 1, name, new String[0]);
    }

    public static ItemStack getItem(Material material, int data, String name, String[] lore) {
        return getItem(material, data, 1, name, lore);
    }

    public static ItemStack getItem(Material material, int data, int amount, String name, String[] lore) {
        ItemStack item = new ItemStack(material, amount, (short) data);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(name);
        meta.setLore(Arrays.asList(lore));
        item.setItemMeta(meta);

        return item;
    }

}
