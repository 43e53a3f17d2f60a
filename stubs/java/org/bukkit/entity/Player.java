// Stand-in for the Bukkit server (not served): a player on the backend. What the player sees is
// printed as the stand-in host's lines.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

public class Player {

    private final String name;
    private final UUID uuid;

    private Inventory open;
    private String shown;

    public Player(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public void sendPluginMessage(Plugin plugin, String channel, byte[] message) {
        Bukkit.getMessenger().sendToProxy(this, channel, message);
    }

    /**
     * The inventory open before closes.
     */
    public void openInventory(Inventory inventory) {
        closeInventory();

        open = inventory;
    }

    public void closeInventory() {
        if (open == null)
            return;

        Inventory closed = open;

        open = null;
        shown = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closed));

        System.out.println("[" + name + "] inventory closed");
    }

    /**
     * Sends the open inventory to the client: it is printed when it differs from what was shown.
     */
    public void updateInventory() {
        if (open == null)
            return;

        String view = open.toString();

        if (!view.equals(shown))
            System.out.println("[" + name + "] " + view);

        shown = view;
    }

    /**
     * The player clicks a slot of the open inventory.
     */
    public void click(int slot) {
        if (open == null || slot < 0 || slot >= open.getSize())
            System.out.println("[" + name + "] no inventory slot " + slot + " open");
        else
            Bukkit.getPluginManager().callEvent(new InventoryClickEvent(open, slot));
    }

}
