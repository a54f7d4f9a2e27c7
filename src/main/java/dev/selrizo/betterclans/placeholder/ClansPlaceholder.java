/*
 * Provides PlaceholderAPI values under the "bc" identifier, so text such as %bc_clan_name%
 * resolves per player. Each request looks up the player's clan and returns a value for one of four
 * keys; players without a clan get an empty string, or "0" for the member count.
 */
package dev.selrizo.betterclans.placeholder;

import dev.selrizo.betterclans.BetterClans;
import dev.selrizo.betterclans.clans.Clan;

import java.util.Optional;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ClansPlaceholder extends PlaceholderExpansion {
    private final BetterClans plugin;

    public ClansPlaceholder(BetterClans plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "bc";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String identifier) {
        // A null player yields null, which PlaceholderAPI treats as no value and leaves the
        // placeholder unreplaced.
        if (player == null) {
            return null;
        }

        try {
            if (identifier.equalsIgnoreCase("clan_name")) {
                Optional<Clan> clanOptional = plugin.getClanManager().getClanOfPlayer(player.getUniqueId());
                if (clanOptional.isEmpty()) {
                    return "";
                } else {
                    return clanOptional.get().getName();
                }
            }
            if (identifier.equalsIgnoreCase("clan_tag")) {
                Optional<Clan> clanOptional = plugin.getClanManager().getClanOfPlayer(player.getUniqueId());
                // The plain name keeps any & it has, while the tag turns each & into §, so "&cTag"
                // becomes a red "Tag".
                return clanOptional.map(clan -> clan.getTag().replace("&", "§")).orElse("");
            }
            if (identifier.equalsIgnoreCase("clan_tag_formatted")) {
                Optional<Clan> clanOptional = plugin.getClanManager().getClanOfPlayer(player.getUniqueId());
                if (clanOptional.isEmpty()) {
                    return "";
                } else {
                    String format = plugin.getConfiguration().getClanTagFormat();
                    format = format.replace("%tag%", clanOptional.get().getTag());
                    // This conversion runs after the tag is inserted, so & codes in both the
                    // configured format and the tag become §.
                    format = format.replace("&", "§");

                    return format;
                }
            }
            if (identifier.equalsIgnoreCase("clan_member_count")) {
                Optional<Clan> clanOptional = plugin.getClanManager().getClanOfPlayer(player.getUniqueId());
                // Counts only getMembers(), so the owner is included only if that list contains
                // them.
                return clanOptional.map(clan -> String.valueOf(clan.getMembers().size())).orElse("0");
            }
        } catch (Exception dbEx) {
            plugin.getLogger().warning("Tried to get placeholder failed!");
            return null;
        }

        // Unknown keys also return null.
        return null;
    }
}
