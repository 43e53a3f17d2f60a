/*
 * Builds the moderator's main menu of three rows from GuiData. It has a report slot, ban and mute
 * counts that open BannedGui and MutedGui, and a watch button. With an active report, the first
 * slot only shows that report; otherwise it shows the number of available reports and opens
 * ReportsGui. The watch button closes the inventory and waits for this player's next chat line,
 * sending it as a watch plugin message when it matches the nickname pattern.
 */
package ixririo.plugins.forine.ban.bukkit.gui;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;

import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Sched;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.gui.Gui;
import ixririo.plugins.forine.ban.bukkit.BukkitBan;
import ixririo.plugins.forine.ban.bukkit.GuiData;
import ixririo.plugins.forine.ban.data.reports.Report;

public class ModerGui extends Gui {

    public ModerGui(Player player, GuiData data) {
        super(player, "Меню модератора", 3);

        // An active report is set by accepting one in ReportsGui. While it is set, the reports
        // list cannot be reached from this menu.
        if (data.getActiveReport() != null) {
            Report report = data.getActiveReport();

            ItemStack head = ItemUtils.getItem(Material.SKULL_ITEM, 3, 1, "§eРепорт игрока " + report.getName(), new String[]{
                    "§7> §f" + report.getMessage(),
                    "§7Чтобы закрыть репорт,",
                    "§7напишите причину через",
                    "§7/mod close <причина>"
            });

            // No click action is attached, so this head is only informational.
            add(head, Utils.toSlot(1, 1));
        } else {
            ItemStack icon = ItemUtils.getItem(Material.NAME_TAG, "§eРепорты игроков", new String[] {
                    "§7Всего: " + data.getAvailableReports().size()
            });

            add(icon, Utils.toSlot(1, 1), e -> new ReportsGui(player, data));
        }

        ItemStack icon = ItemUtils.getItem(Material.RAW_FISH, 3, "§eЗабаненые игроки", new String[]{
                "§7Всего: " + (data.getGlobalBans().size() + data.getModeBans().size())
        });

        add(icon, Utils.toSlot(3, 1), e -> new BannedGui(player, data));

        icon = ItemUtils.getItem(Material.PUMPKIN, "§eЗамученые игроки", new String[] {
                "§7Всего: " + data.getMutes().size()
        });

        add(icon, Utils.toSlot(5, 1), e -> new MutedGui(player, data));

        icon = ItemUtils.getItem(Material.COMPASS, "§eРежим слежки", new String[0]);
        add(icon, Utils.toSlot(7, 1), e -> {
            player.closeInventory();

            player.sendMessage("§eВведите ник игрока, за которым надо следить");

            // One-shot listener that reads the nickname from the moderator's next chat message
            Bukkit.getPluginManager().registerEvents(new Listener() {
                @EventHandler
                public void onAsyncPlayerChat(AsyncPlayerChatEvent e) {
                    if (e.getPlayer() != player)
                        return;

                    // The line answers the prompt, so it is not shown in chat.
                    e.setCancelled(true);

                    String name = e.getMessage();

                    // Only non-empty names of Latin letters, digits and underscores are forwarded.
                    // Chat runs off the main thread, so the inventories are handled on it.
                    if (name.matches("[a-zA-Z0-9_]+")) {
                        BukkitBan.sendPluginMessage(player, "watch/" + name);
                        Sched.sync(player::closeInventory);
                    } else {
                        player.sendMessage("§cВы ввели неверный ник");
                        // On a bad name the menu is reopened, so the moderator can press the
                        // compass again.
                        Sched.sync(() -> new ModerGui(player, data));
                    }

                    // The listener is removed after this player's first message, valid or not, so
                    // a wrong name needs another click on the compass.
                    HandlerList.unregisterAll(this);
                }
            }, BukkitBan.getInstance());
        });

        player.updateInventory();
    }
}
