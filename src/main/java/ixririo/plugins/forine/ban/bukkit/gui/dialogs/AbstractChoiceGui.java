/*
 * Three-row dialog whose constructor places a "no" and a "yes" clay item, each bound to its own
 * click action, at columns supplied by subclasses.
 */
package ixririo.plugins.forine.ban.bukkit.gui.dialogs;

import org.bukkit.Material;
import org.bukkit.entity.Player;

import ixririo.plugins.commons.ItemUtils;
import ixririo.plugins.commons.Utils;
import ixririo.plugins.commons.gui.ClickAction;
import ixririo.plugins.commons.gui.Gui;

public abstract class AbstractChoiceGui extends Gui {

	public AbstractChoiceGui(Player player, String inventoryName, String noName, String yesName, ClickAction noAction, ClickAction yesAction) {
		super(player, inventoryName, 3);

		add(ItemUtils.getItem(Material.STAINED_CLAY, 14, noName), Utils.toSlot(getNoSlot(), 1), noAction);
		add(ItemUtils.getItem(Material.STAINED_CLAY, 5, yesName), Utils.toSlot(getYesSlot(), 1), yesAction);
	}

	/**
	 * Called from the constructor before subclass fields are set, so implementations should return
	 * constants.
	 */
	protected abstract int getNoSlot();

	protected abstract int getYesSlot();

	@Override
	protected void onClose() {
	}

}
