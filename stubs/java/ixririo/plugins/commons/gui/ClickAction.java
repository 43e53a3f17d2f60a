// Stand-in for the maker's commons library (not served): what a click on a Gui's slot does.
package ixririo.plugins.commons.gui;

import org.bukkit.event.inventory.InventoryClickEvent;

@FunctionalInterface
public interface ClickAction {

    void onClick(InventoryClickEvent event);

}
