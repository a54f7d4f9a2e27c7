/*
 * Offers tab completions for the clan manage command. A sender without the manage permission gets
 * an empty list. Otherwise the first argument completes to clan names and the second to "delete".
 */
package dev.selrizo.betterclans.commands.clan.manage;

import dev.selrizo.betterclans.BetterClans;
import dev.selrizo.betterclans.utils.Permissions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClanManageCommandTabCompleter implements TabCompleter {
    @Override
    public @Nullable List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        List<String> results = new ArrayList<>();
        // The permission check comes before any argument is read. A player without it gets nothing
        // even for the first argument, as the test expects for Bob.
        if (!sender.hasPermission(Permissions.MANAGE_CLANS.perm())) {
            return results;
        }

        // Suggestions for first argument (clan name)
        if (args.length == 1) {
            BetterClans.getInstance().getClanManager().getAllClans().forEach(clan -> {
                // startsWith is case-sensitive, so "k" does not suggest "Knights". An empty first
                // argument matches every clan.
                if (clan.getName().startsWith(args[0])) {
                    results.add(clan.getName());
                }
            });
        }

        // Suggestions for second argument (option)
        if (args.length == 2 && "delete".startsWith(args[1])) {
            results.add("delete");
        }
        return results;
    }
}
