/*
 * Sends a clan-only chat message: the command checks that a player sent a message and belongs to a
 * clan, fills the configured chat format, optionally runs it through the placeholder manager, and
 * delivers it to every online member and the owner.
 */
package dev.selrizo.betterclans.commands.clan.chat;

import dev.selrizo.betterclans.BetterClans;
import dev.selrizo.betterclans.clans.Clan;
import dev.selrizo.betterclans.utils.Prefix;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ClanChatCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;

            if (args.length < 1) {
                p.sendMessage(Prefix.SYSTEM.key() + "Please write a §emessage§7!");
                return true;
            }

            StringBuilder message = new StringBuilder();
            // Each word is prefixed with a space, so args ["hi", "all"] become " hi all" with a
            // leading space that ends up in the %message% slot.
            for (int i = 0; i < args.length; i++) {
                message.append(" ").append(args[i]);
            }

            Optional<Clan> clanOptional = BetterClans.getInstance().getClanManager().getClanOfPlayer(p.getUniqueId());
            if (clanOptional.isEmpty()) {
                p.sendMessage(Prefix.SYSTEM.key() + "You are §enot in any§7 clan!");
                return true;
            }

            Clan clan = clanOptional.get();
            // The member list is copied before the owner is added, so the clan's own list is not
            // changed.
            List<UUID> members = new ArrayList<>(clan.getMembers());
            members.add(clan.getOwner());
			String format = BetterClans.getInstance().getConfiguration().getClanChatFormat();
			format = format.replace("%clan_name%", clan.getName());
			format = format.replace("%clan_tag%", clan.getTag());
			format = format.replace("%player_name%", p.getName());
			format = format.replace("%message%", message);

			// Placeholder expansion is skipped when no placeholder manager exists, leaving only
			// the four built-in tokens replaced.
			if (BetterClans.getInstance().getPlaceholderManager() != null) {
				format = BetterClans.getInstance().getPlaceholderManager().replacePlaceholders(p, format);
			}

			// An effectively final copy, since the lambda below can't capture the reassigned
			// format variable.
			String finalFormat = format;
			members.forEach(uuid -> {
				Player player = BetterClans.getInstance().getServer().getPlayer(uuid);
				// Members who are offline resolve to null and are skipped.
				if (player != null) {
					player.sendMessage(finalFormat);
				}
			});


            return true;
        }
        // Non-player senders return false, so Bukkit shows the command's usage message.
        return false;
    }
}
