/*
 * Hands chat events to the input manager only while it reports an open input for the player;
 * AsyncPlayerChatEvent may fire off the main server thread, so this handler can run there too.
 */
package dev.selrizo.betterclans.listeners.player;

import dev.selrizo.betterclans.BetterClans;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChatListener implements Listener {
    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();

        if (BetterClans.getInstance().getInputManager().hasInputOpen(p)) {
            BetterClans.getInstance().getInputManager().onPlayerChat(e);
        }
    }
}
