/*
 * Builds tab-completion suggestions for the clan command from the sender's clan membership and the
 * position of the argument being typed. The player's clan is looked up once, then independent
 * blocks each test the argument count and first word and add matches to one shared list.
 * Subcommands are matched case-insensitively, while every suggestion is filtered by a
 * case-sensitive prefix test on the partial word, so an empty partial word matches all candidates.
 */
package dev.selrizo.betterclans.commands.clan;

import dev.selrizo.betterclans.BetterClans;
import dev.selrizo.betterclans.clans.Clan;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClanCommandTabCompleter implements TabCompleter {
    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        // Only players get suggestions; any other sender falls through to an empty list, which in
        // Bukkit means no suggestions rather than the default player-name list.
        if (sender instanceof Player) {
            Player p = (Player) sender;
            List<String> results = new ArrayList<>();
            // An empty Optional means the player is in no clan; it decides which subcommands and
            // second words are offered.
            Optional<Clan> clanOptional = BetterClans.getInstance().getClanManager().getClanOfPlayer(p.getUniqueId());

            // Suggestions for first argument
            if (args.length == 1) {
                // Members and non-members get disjoint sets: create and join without a clan, the
                // other six with one. For example, a clan member typing "in" gets invite and info,
                // while a player without a clan gets nothing.
                if ("create".startsWith(args[0]) && clanOptional.isEmpty()) {
                    results.add("create");
                }
                if ("join".startsWith(args[0]) && clanOptional.isEmpty()) {
                    results.add("join");
                }
                if ("leave".startsWith(args[0]) && clanOptional.isPresent()) {
                    results.add("leave");
                }
                if ("delete".startsWith(args[0]) && clanOptional.isPresent()) {
                    results.add("delete");
                }
                if ("invite".startsWith(args[0]) && clanOptional.isPresent()) {
                    results.add("invite");
                }
                if ("kick".startsWith(args[0]) && clanOptional.isPresent()) {
                    results.add("kick");
                }
                if ("info".startsWith(args[0]) && clanOptional.isPresent()) {
                    results.add("info");
                }
                if ("edit".startsWith(args[0]) && clanOptional.isPresent()) {
                    results.add("edit");
                }
            }

            // Suggestions for second argument (edit)
            if (args.length == 2 && args[0].equalsIgnoreCase("edit")) {
                if ("tag".startsWith(args[1]) && clanOptional.isPresent()) {
                    results.add("tag");
                }
            }

            // Suggestions for second argument (invite)
            if (args.length == 2 && args[0].equalsIgnoreCase("invite")) {
                // Suggests every online player's name, including the sender and current clan
                // members, with no clan check.
                BetterClans.getInstance().getServer().getOnlinePlayers().forEach(player -> {
                    if (player.getName().startsWith(args[1])) {
                        results.add(player.getName());
                    }
                });
            }

            // Suggestions for second argument (join)
            if (args.length == 2 && args[0].equalsIgnoreCase("join")) {
                // Offers the names of the clans that getInvites returns for this player.
                BetterClans.getInstance().getClanManager().getInvites(p.getUniqueId()).forEach(clan -> {
                    String clanName = clan.getName();
                    if (clanName.startsWith(args[1])) {
                        results.add(clanName);
                    }
                });
            }

            // Suggestions for second argument (create)
            if (args.length == 2 && args[0].equalsIgnoreCase("create")) {
                // A fixed hint word showing where the new clan's name goes rather than a real
                // value.
                if ("ClanName".startsWith(args[1])) {
                    results.add("ClanName");
                }
            }

            // Suggestions for second argument (kick)
            if (args.length == 2 && args[0].equalsIgnoreCase("kick") && clanOptional.isPresent()) {
                Clan clan = clanOptional.get();
                // Members are resolved through the offline-player lookup so absent members are
                // offered too; entries whose name is null are skipped instead of reaching
                // startsWith.
                clan.getMembers().forEach(uuid -> {
                    OfflinePlayer offlinePlayer = BetterClans.getInstance().getServer().getOfflinePlayer(uuid);
                    if (offlinePlayer != null) {
                        if (offlinePlayer.getName() != null) {
                            if (offlinePlayer.getName().startsWith(args[1])) {
                                results.add(offlinePlayer.getName());
                            }
                        }
                    }
                });
            }


            // Suggestions for third argument (edit -> tag)
            if (args.length == 3 && args[0].equalsIgnoreCase("edit") && args[1].equalsIgnoreCase("tag") && clanOptional.isPresent()) {
                // Offers the clan's current tag, colour codes included, so it can be edited in
                // place.
                String tag = clanOptional.get().getTag();
                if (tag.startsWith(args[2])) {
                    results.add(tag);
                }
            }

            // Suggestions for third argument (create -> tag)
            if (args.length == 3 && args[0].equalsIgnoreCase("create")) {
                // A sample tag hint that shows the & colour-code form.
                if ("&cTag".startsWith(args[2])) {
                    results.add("&cTag");
                }
            }

            return results;
        }
        return new ArrayList<>();
    }
}
