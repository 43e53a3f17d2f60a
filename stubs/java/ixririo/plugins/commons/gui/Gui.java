// Stand-in for the maker's commons library (not served): a chest inventory opened for a player,
// each of whose slots may have a click action.
package ixririo.plugins.commons.gui;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class Gui implements InventoryHolder {

    static {
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onClick(InventoryClickEvent e) {
                if (e.getInventory().getHolder() instanceof Gui) {
                    Gui gui = (Gui) e.getInventory().getHolder();
                    ClickAction action = gui.actions[e.getSlot()];

                    if (action != null)
                        action.onClick(e);
                }
            }

            @EventHandler
            public void onClose(InventoryCloseEvent e) {
                if (e.getInventory().getHolder() instanceof Gui)
                    ((Gui) e.getInventory().getHolder()).onClose();
            }
        }, null);
    }

    protected final Player player;

    private final Inventory inventory;
    private final ClickAction[] actions;

    /**
     * Opens a rows×9 inventory for the player; the one open before closes.
     */
    public Gui(Player player, String title, int rows) {
        this.player = player;
        this.inventory = Bukkit.createInventory(this, rows * 9, title);
        this.actions = new ClickAction[rows * 9];

        player.openInventory(inventory);
    }

    public void add(ItemStack item, int slot, ClickAction action) {
        inventory.setItem(slot, item);
        actions[slot] = action;
    }

    public void add(ItemStack item, int slot) {
        add(item, slot, null);
    }

    /**
     * Runs when this Gui's inventory closes.
     */
    protected void onClose() {
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

}
