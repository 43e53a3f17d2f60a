/*
 * Shows active mutes from GuiData as a paged inventory of four rows, using the same layout as the
 * bans view: up to 27 heads per page, then back, main-menu and forward buttons in the bottom row.
 * Clicking a head opens a ChoiceGui. Its cancel reopens this view at the current page, and its
 * accept removes the mute from GuiData and sends an unmute plugin message. The page field persists
 * across redraws, so paging works by changing it and calling draw again.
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
import ixririo.plugins.forine.ban.data.mutes.Mute;

public class MutedGui extends Gui {

    private final GuiData data;
    /**
     * Zero-based, and read by the lambdas at click time, so cancel returns to the page the
     * moderator was on.
     */
    private int page;

    public MutedGui(Player player, GuiData data, int page) {
        super(player, "Муты", 4);

        this.data = data;
        this.page = page;
        draw();
        player.updateInventory();
    }

    public MutedGui(Player player, GuiData data) {
        this(player, data, 0);
    }

    private void draw() {
        // The list is read again on each draw, so a removed mute is gone from the next redraw.
        List<Mute> list = data.getMutes();
        // Integer division plus one: 0 to 26 mutes give one page, and 27 to 53 give two.
        int pages = list.size() / 27 + 1;
        if (page >= pages)
            page = pages - 1;

        for (int slot = 0; slot < 27; ++slot) {
            // On page 1, slot 0 maps to index 27 and slot 26 to index 53.
            int index = page * 27 + slot;
            if (index < list.size()) {
                Mute mute = list.get(index);

                ItemStack head = ItemUtils.getItem(Material.SKULL_ITEM, 3, "§e" + mute.getPlayerId(), new String[]{
                        "§7Причина: §f" + mute.getTriggerId(),
                        "§7Истекает через: §f" + periodToString(mute.getExpires() - System.currentTimeMillis()),
                        "§7Кликни, чтобы размутить",
                });

                add(head, slot, e -> {
                    ClickAction cancel = event -> new MutedGui(player, data, page);

                    ClickAction accept = event -> {
                        data.getMutes().remove(mute);

                        // Only the player id is sent, because a Mute carries no mode id here.
                        BukkitBan.sendPluginMessage(player, "command/unmute " + mute.getPlayerId());
                    };

                    new ChoiceGui(player, "Размутить?", "§cОтмена", "§aРазмутить", cancel, accept);
                });
            } else {
                add(null, slot);
            }
        }

        // The back button exists only off the first page and the forward button only off the last,
        // so these buttons keep page within 0 to pages-1.
        if (page != 0)
            add(ItemUtils.getItem(Material.ARROW, "§eНазад", new String[0]), Utils.toSlot(2, 3), e -> {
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
        // Uses the same unit rules as the bans view, and each part is followed by a space.
        // Example: 90 minutes is over an hour, so hours and minutes show and seconds are dropped.
        // Zero or a past expiry gives an empty string.
        StringBuilder result = new StringBuilder();

        long period = timePeriod;

        if (period >= YEAR) {
            // Integer division splits long spans. For example, 800 days give two years with 70
            // days left, and those 70 days give two months.
            result.append(Utils.numeralInCase((int) (period / YEAR), "год", "года", "лет")).append(' ');

            period %= YEAR;
        }

        if (period >= MON) {
            result.append(Utils.numeralInCase((int) (period / MON), "месяц", "месяца", "месяцев")).append(' ');

            period %= MON;
        }

        // These checks use the original span, so with 800 days no days, hours or smaller units are
        // shown.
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
                    if (timePeriod <= HOUR && period >= SEC) {
                        result.append(Utils.numeralInCase((int) (period / SEC), "секунда", "секунды", "секунд")).append(' ');
                    }
                }
            }
        }

        return result.toString();
    }

}
