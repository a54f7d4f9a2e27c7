/*
 * Forwards every player quit event to the input manager, with no check on whether that player has
 * an input open.
 */
package dev.selrizo.betterclans.listeners.player;

import dev.selrizo.betterclans.BetterClans;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        e.getPlayer();

        BetterClans.getInstance().getInputManager().onPlayerQuit(e);
    }
}
