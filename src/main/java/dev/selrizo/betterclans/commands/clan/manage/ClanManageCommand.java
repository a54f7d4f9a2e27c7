/*
 * Admin command for managing any clan, gated by a permission that is checked before anything else.
 * With no arguments a player gets the clan manager GUI; with a clan name a player gets that clan's
 * GUI; a second argument of delete removes the clan. Console senders can only use the delete form,
 * since both GUI forms need a player.
 */
package dev.selrizo.betterclans.commands.clan.manage;

import dev.selrizo.betterclans.BetterClans;
import dev.selrizo.betterclans.clans.Clan;
import dev.selrizo.betterclans.clans.gui.ClanGui;
import dev.selrizo.betterclans.clans.gui.ClanManagerGui;
import dev.selrizo.betterclans.utils.Permissions;
import dev.selrizo.betterclans.utils.Prefix;

import java.util.Optional;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ClanManageCommand implements CommandExecutor {
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        if (!sender.hasPermission(Permissions.MANAGE_CLANS.perm())) {
            sender.sendMessage(Prefix.X.key() + "You don`t have §cpermission§7 to do this!");
            return true;
        }

        if (args.length < 1) {
            if (sender instanceof Player) {
                Player p = (Player) sender;

                new ClanManagerGui(p);
            } else {
                sender.sendMessage(Prefix.SYSTEM.key() + "Please specify a clan name");
            }
            return true;
        }

        String identify = args[0];
        // Missing clans are reported back using the name as typed.
        Optional<Clan> clanoptional = BetterClans.getInstance().getClanManager().getClanByName(identify);
        if (clanoptional.isEmpty()) {
            sender.sendMessage(Prefix.SYSTEM.key() + "There is no clan with the name §e" + identify + "§7!");
            return true;
        }
        Clan clan = clanoptional.get();

        if (args.length < 2) {
            if (sender instanceof Player) {
                Player p = (Player) sender;

                ClanGui gui = new ClanGui(p);
                // The public id field is set to the clan's id before loadHomeInventory is called.
                gui.id = clan.getId();

                gui.loadHomeInventory();
            } else {
                sender.sendMessage(Prefix.SYSTEM.key() + "Please select a §eoption§7!");
            }
            return true;
        }

        String option = args[1];
        // Option matching ignores case, so "DELETE" also works; deletion happens by id with no
        // confirmation step.
        if (option.equalsIgnoreCase("delete")) {
            BetterClans.getInstance().getClanManager().deleteClan(clan.getId());
            sender.sendMessage(Prefix.SYSTEM.key() + "Deleted clan §a" + identify + "§7!");
            return true;
        }

        // Any other option returns false, so Bukkit shows the command's usage message.
        return false;
    }
}
