/*
 * Passes inventory-close events to the Gui class, but only for players who have an entry in its
 * active GUI map keyed by UUID.
 */
package dev.selrizo.betterclans.listeners.player;

import dev.selrizo.betterclans.utils.Gui;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class InventoryCloseListener implements Listener {
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        Player p = (Player) event.getPlayer();

        if (Gui.activeGuis.containsKey(p.getUniqueId())) {
            Gui.handleInventoryClose(event);
        }
    }
}
