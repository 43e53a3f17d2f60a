/*
 * Fixed yes/no dialog with "no" at column 2 and "yes" at column 6; once the parent constructor has
 * added both items, it asks the client to refresh its inventory view.
 */
package ixririo.plugins.forine.ban.bukkit.gui.dialogs;

import org.bukkit.entity.Player;

import ixririo.plugins.commons.gui.ClickAction;

public class ChoiceGui extends AbstractChoiceGui {

	public ChoiceGui(Player player, String inventoryName, String noName, String yesName, ClickAction noAction, ClickAction yesAction) {
		super(player, inventoryName, noName, yesName, noAction, yesAction);

		player.updateInventory();
	}

	@Override
	protected int getNoSlot() {
		return 2;
	}

	@Override
	protected int getYesSlot() {
		return 6;
	}

}
