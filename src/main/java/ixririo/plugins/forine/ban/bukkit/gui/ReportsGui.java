/*
 * Shows the available player reports from GuiData as a paged inventory of four rows, one head per
 * report with its message. Clicking a head opens a ChoiceGui. Delete drops the report and sends a
 * decline message. Accept makes the report active, sends an accept message and returns to
 * ModerGui, which then shows that report in place of the reports list.
 */
package ixririo.plugins.forine.ban.bukkit.gui;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.gui.ClickAction;
import ixririo.plugins.commons.gui.Gui;
import ixririo.plugins.forine.ban.bukkit.BukkitBan;
import ixririo.plugins.forine.ban.bukkit.GuiData;
import ixririo.plugins.forine.ban.bukkit.gui.dialogs.ChoiceGui;
import ixririo.plugins.forine.ban.data.reports.Report;

public class ReportsGui extends Gui {

    private final GuiData data;
    private int page;

    public ReportsGui(Player player, GuiData data, int page) {
        super(player, "Репорты", 4);

        this.page = page;
        this.data = data;

        draw();
        player.updateInventory();
    }

    public ReportsGui(Player player, GuiData data) {
        this(player, data, 0);
    }

    private void draw() {
        List<Report> list = data.getAvailableReports();
        // With no reports, this is still one page, and all 27 slots get null.
        int pages = list.size() / 27 + 1;
        if (page >= pages)
            page = pages - 1;

        for (int slot = 0; slot < 27; ++slot) {
            int index = page * 27 + slot;
            if (index < list.size()) {
                Report report = list.get(index);

                ItemStack head = ItemUtils.getItem(Material.SKULL_ITEM, 3, 1, "§eРепорт игрока " + report.getName(), new String[]{
                        "§7> §f" + report.getMessage(),
                });

                add(head, slot, e -> {
                    ClickAction remove = event -> {
                        // Removes the report from the list fetched at draw time, then opens a
                        // fresh view at the same page. That view's draw clamps the page if the
                        // last page became empty.
                        list.remove(report);
                        BukkitBan.sendPluginMessage(player, "report-decline/" + report.getId());

                        new ReportsGui(player, data, page);
                    };

                    ClickAction accept = event -> {
                        data.setActiveReport(report);
                        // The decline and accept messages both carry the report id after a slash.
                        BukkitBan.sendPluginMessage(player, "report-accept/" + report.getId());

                        new ModerGui(player, data);
                    };

                    new ChoiceGui(player, "Что делать с репортом?", "§cУдалить", "§aПринять", remove, accept);
                });
            } else {
                add(null, slot);
            }
        }

        if (page != 0)
            add(ItemUtils.getItem(Material.ARROW, "§eНазад", new String[0]), Utils.toSlot(2, 3), e -> {
                // Paging redraws this same inventory, while both choice actions open new views.
                --page;
                draw();
            });
        else
            add(null, Utils.toSlot(2, 3));

        add(ItemUtils.getItem(Material.ENDER_PEARL, "§eВ главное меню", new String[0]), Utils.toSlot(4, 3), e -> new ModerGui(player, data));

        if (page != pages - 1)
            add(ItemUtils.getItem(Material.ARROW, "§eВпёред", new String[0]), Utils.toSlot(6, 3), e -> {
                ++page;
                draw();
            });
        else
            add(null, Utils.toSlot(6, 3));

        player.updateInventory();
    }

}
