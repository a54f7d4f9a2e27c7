/*
 * Routes each inventory click to the static handler of the menu type its player has open, found
 * through Gui's per-player registry. Clicks from a player with neither menu registered are left
 * alone.
 */
package dev.selrizo.betterclans.listeners.player;

import dev.selrizo.betterclans.clans.gui.ClanGui;
import dev.selrizo.betterclans.clans.gui.ClanManagerGui;
import dev.selrizo.betterclans.utils.Gui;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClickListener implements Listener {
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        UUID uuid = event.getWhoClicked().getUniqueId();

        // The registry maps each player to a single menu, and the first type that matches it picks
        // the handler.
        if (Gui.getGuiForPlayer(uuid, ClanGui.class).isPresent()) {
            ClanGui.handleInventoryEvents(event);
        } else if (Gui.getGuiForPlayer(uuid, ClanManagerGui.class).isPresent()) {
            ClanManagerGui.handleInventoryEvents(event);
        }
    }
}
