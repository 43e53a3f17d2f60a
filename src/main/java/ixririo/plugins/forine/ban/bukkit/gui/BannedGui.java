/*
 * Shows a moderator's bans, both global and per-mode, from the shared GuiData as a paged inventory
 * of four rows. draw fills the top 27 slots with one head per ban and puts back, main-menu and
 * forward buttons in the bottom row. Paging changes the page field and redraws in place. Clicking
 * a head opens a ChoiceGui: cancel reopens this view at the current page, and accept drops the ban
 * from GuiData and sends an unban plugin message.
 */
package ixririo.plugins.forine.ban.bukkit.gui;

import java.util.ArrayList;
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
import ixririo.plugins.forine.ban.data.BaseEntry;
import ixririo.plugins.forine.ban.data.globalBans.GlobalBan;
import ixririo.plugins.forine.ban.data.modeBans.ModeBan;

public class BannedGui extends Gui {

    private final GuiData data;
    /**
     * Zero-based page index, which draw clamps to the last page. The paging and cancel lambdas
     * read it when clicked, not when they are built.
     */
    private int page;

    public BannedGui(Player player, GuiData data, int page) {
        super(player, "Баны", 4);

        this.data = data;
        this.page = page;
        draw();
        player.updateInventory();
    }

    public BannedGui(Player player, GuiData data) {
        this(player, data, 0);
    }

    private void draw() {
        // Global bans come first and mode bans after them, so slot order follows this
        // concatenation.
        List<BaseEntry> list = new ArrayList<>();
        list.addAll(data.getGlobalBans());
        list.addAll(data.getModeBans());
        // There is always at least one page. For example, 30 bans give 30/27+1 = 2 pages, and a
        // requested page of 5 is clamped to 1.
        int pages = list.size() / 27 + 1;
        if (page >= pages)
            page = pages - 1;

        for (int slot = 0; slot < 27; ++slot) {
            int index = page * 27 + slot;
            if (index < list.size()) {
                BaseEntry ban = list.get(index);

                // Any entry that is not a GlobalBan is cast to ModeBan, so the list must hold only
                // these two kinds.
                String playerId = ban instanceof GlobalBan ? ((GlobalBan) ban).getPlayerId() : ((ModeBan) ban).getPlayerId();

                ItemStack head = ItemUtils.getItem(Material.SKULL_ITEM, 3, 1, "§e" + playerId, new String[]{
                        "§7Причина: §f" + ban.getTriggerId(),
                        "§7Истекает через: §f" + periodToString(ban.getExpires() - System.currentTimeMillis()),
                        "§7Кликни, чтобы разбанить",
                        ban instanceof GlobalBan ? "§cГлобальный бан" : ("§7Режим: §f" + ((ModeBan) ban).getModeId()),
                });

                add(head, slot, e -> {
                    ClickAction cancel = event -> new BannedGui(player, data, page);

                    ClickAction accept = event -> {
                        // Mode bans add the mode id after the player id, while global bans send
                        // only the player id.
                        String message = "command/unban " + playerId;

                        if (ban instanceof ModeBan) {
                            data.getModeBans().remove(ban);
                            message += " " + ((ModeBan) ban).getModeId();
                        } else {
                            data.getGlobalBans().remove(ban);
                        }

                        BukkitBan.sendPluginMessage(player, message);
                    };

                    new ChoiceGui(player, "Разбанить?", "§cОтмена", "§aРазбан", cancel, accept);
                });
            } else {
                // Slots past the end of the list get null on every draw, including the redraws
                // done by paging.
                add(null, slot);
            }
        }

        if (page != 0)
            add(ItemUtils.getItem(Material.ARROW, "§eНазад", new String[0]), Utils.toSlot(2, 3), e -> {
                // This redraws the same inventory instead of opening a new Gui.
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

    private final static long SEC = 1000L;
    private final static long MIN = 60 * SEC;
    private final static long HOUR = 60 * MIN;
    private final static long DAY = 24 * HOUR;
    private final static long MON = 30 * DAY;
    private final static long YEAR = 365 * DAY;

    // The longer the period, the fewer small units are shown
    private static String periodToString(long timePeriod) {
        StringBuilder result = new StringBuilder();

        long period = timePeriod;

        if (period >= YEAR) {
            // For example, 400 days give one year, and the 35-day remainder then gives one month.
            // Days are skipped because the total exceeds YEAR.
            result.append(Utils.numeralInCase((int) (period / YEAR), "год", "года", "лет")).append(' ');

            period %= YEAR;
        }

        if (period >= MON) {
            result.append(Utils.numeralInCase((int) (period / MON), "месяц", "месяца", "месяцев")).append(' ');

            period %= MON;
        }

        // The nested checks compare the original span, not the remainder, so the total length
        // decides which smaller units appear. Because MON is 30 days, 364 days give 12 months and
        // 4 days.
        if (timePeriod <= YEAR) {
            if (period >= DAY) {
                result.append(Utils.numeralInCase((int) (period / DAY), "день", "дня", "дней")).append(' ');

                period %= DAY;
            }
            if (timePeriod <= MON) {
                if (period >= HOUR) {
                    result.append(Utils.numeralInCase((int) (period / HOUR), "час", "часа", "часов")).append(' ');

                    period %= HOUR;
                }
                if (timePeriod <= DAY) {
                    if (period >= MIN) {
                        result.append(Utils.numeralInCase((int) (period / MIN), "минута", "минуты", "минут")).append(' ');
                        period %= MIN;
                    }
                    // Seconds appear only for spans of at most an hour.
                    if (timePeriod <= HOUR && period >= SEC) {
                        result.append(Utils.numeralInCase((int) (period / SEC), "секунда", "секунды", "секунд")).append(' ');
                    }
                }
            }
        }

        return result.toString();
    }
}
