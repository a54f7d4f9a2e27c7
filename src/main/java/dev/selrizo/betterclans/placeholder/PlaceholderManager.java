/*
 * Thin wrapper that expands PlaceholderAPI placeholders in a string for a given player;
 * ClanChatCommand calls it only when the plugin returns a non-null manager.
 */
package dev.selrizo.betterclans.placeholder;

import dev.selrizo.betterclans.BetterClans;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class PlaceholderManager {
    private final BetterClans plugin;

    public PlaceholderManager(BetterClans plugin) {
        this.plugin = plugin;
    }

    public String replacePlaceholders(Player p, String s) {
        return PlaceholderAPI.setPlaceholders(p, s);
    }
}
