/*
 * Runs the player-only clan command. With no arguments it opens a ClanGui; otherwise the first
 * argument, matched ignoring case, picks edit, invite, kick, create, join, leave, delete or info,
 * and anything else gets a not-found message. Each option checks its arguments, the sender's clan
 * from getClanOfPlayer and, where needed, ownership, replying in chat and returning at the first
 * failed check. Invite and member changes follow one pattern: read the list from the Clan, edit
 * it, then write it back with the matching setter.
 */
package dev.selrizo.betterclans.commands.clan;

import dev.selrizo.betterclans.BetterClans;
import dev.selrizo.betterclans.clans.Clan;
import dev.selrizo.betterclans.clans.gui.ClanGui;
import dev.selrizo.betterclans.utils.Prefix;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ClanCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // The pattern-matching instanceof both filters out non-players and binds the sender as p.
        if (sender instanceof Player p) {
            if (args.length < 1) {
                new ClanGui(p);
                return true;
            }

            String option = args[0];

            // Usage: edit tag <newTag>. Membership and ownership are required before the key is
            // looked at. Any key other than tag leaves this block without returning, matches none
            // of the options below and ends with the not-found message for edit.
            if (option.equalsIgnoreCase("edit")) {
                if (args.length < 2) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Please specify what you want to §eedit§7!");
                    return true;
                }
                String key = args[1];

                Optional<Clan> clanOptional = BetterClans.getInstance().getClanManager().getClanOfPlayer(p.getUniqueId());
                if (clanOptional.isEmpty()) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You are §enot in any§7 clan!");
                    return true;
                }
                Clan clan = clanOptional.get();
                UUID owner = clan.getOwner();
                if (!owner.equals(p.getUniqueId())) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You are §enot the owner§7!");
                    return true;
                }

                if (key.equalsIgnoreCase("tag")) {
                    if (args.length < 3) {
                        p.sendMessage(Prefix.SYSTEM.key() + "Please specify a §enew tag§7!");
                        return true;
                    }
                    String tag = args[2];
                    // The new tag must pass isValidClanTag; otherwise the clan keeps its old tag.
                    if (!BetterClans.getInstance().getClanTextManager().isValidClanTag(tag)) {
                        p.sendMessage(Prefix.SYSTEM.key() + "The §btag§7 is not §evalid§7!");
                        return true;
                    }
                    clan.setTag(tag);
                    p.sendMessage(Prefix.SYSTEM.key() + "You changed the tag to §b" + tag + "§7!");
                    return true;
                }
            }

            // Usage: invite <player>. The target is resolved before the sender's clan, so an
            // unknown name is reported first. The checks then require the sender to own a clan and
            // the target to be neither the owner nor already in the invite list.
            if (option.equalsIgnoreCase("invite")) {
                if (args.length < 2) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Please specify the §eplayer name§7!");
                    return true;
                }
                String playerName = args[1];

                OfflinePlayer offlinePlayer = BetterClans.getInstance().getServer().getOfflinePlayer(playerName);
                if (offlinePlayer == null || offlinePlayer.getName() == null) {
                    p.sendMessage(Prefix.SYSTEM.key() + "The §eplayer§7 is invalid!");
                    return true;
                }

                Optional<Clan> clanOptional = BetterClans.getInstance().getClanManager().getClanOfPlayer(p.getUniqueId());
                if (clanOptional.isEmpty()) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You are §enot in any§7 clan!");
                    return true;
                }
                Clan clan = clanOptional.get();
                UUID owner = clan.getOwner();
                if (!owner.equals(p.getUniqueId())) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You are §enot the owner§7!");
                    return true;
                }

                // Only the owner gets this far, so this stops the owner from inviting themself.
                if (offlinePlayer.getUniqueId().equals(owner)) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You cant invite the §cclan owner§7!");
                    return true;
                }

                List<UUID> invites = clan.getInvites();
                if (invites.contains(offlinePlayer.getUniqueId())) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Player §e" + offlinePlayer.getName() + "§7 is already invited!");
                    return true;
                }

                // The UUID is appended and the list handed back through setInvites, so the invite
                // is recorded even when the target is offline.
                invites.add(offlinePlayer.getUniqueId());
                clan.setInvites(invites);

                // Online targets also get a clickable [Join] line that runs /simpleclan join
                // <clanName>. getPlayer is called only after isOnline has confirmed the player is
                // on the server.
                if (offlinePlayer.isOnline()) {
                    String clanName = clan.getName();
                    TextComponent main = new TextComponent(Prefix.SYSTEM.key() + "You got invite to §a" + clanName + "§7! ");
                    TextComponent join = new TextComponent("§a§l[Join]");
                    join.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/simpleclan join " + clanName));
                    join.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text("§7Join the clan §a" + clanName)));

                    offlinePlayer.getPlayer().spigot().sendMessage(main, join);
                }

                p.sendMessage(Prefix.SYSTEM.key() + "You invited the player §e" + offlinePlayer.getName() + "§7!");
                return true;
            }

            // Usage: kick <player>. Only the owner may kick, and only a UUID present in getMembers
            // can be removed; the owner recorded by getOwner is left unchanged.
            if (option.equalsIgnoreCase("kick")) {
                if (args.length < 2) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Please specify the §eplayer§7!");
                    return true;
                }
                String playerName = args[1];

                OfflinePlayer offlinePlayer = BetterClans.getInstance().getServer().getOfflinePlayer(playerName);
                if (offlinePlayer == null || offlinePlayer.getName() == null) {
                    p.sendMessage(Prefix.SYSTEM.key() + "The §eplayer§7 is invalid!");
                    return true;
                }

                Optional<Clan> clanOptional = BetterClans.getInstance().getClanManager().getClanOfPlayer(p.getUniqueId());
                if (clanOptional.isEmpty()) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You are §enot in any§7 clan!");
                    return true;
                }
                Clan clan = clanOptional.get();
                if (!clan.getOwner().equals(p.getUniqueId())) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You are §enot the owner§7!");
                    return true;
                }

                List<UUID> members = clan.getMembers();
                if (!members.contains(offlinePlayer.getUniqueId())) {
                    p.sendMessage(Prefix.SYSTEM.key() + "The player is §enot§7 in your clan!");
                    return true;
                }

                // remove takes the UUID as an object, so that entry is removed rather than an
                // index.
                members.remove(offlinePlayer.getUniqueId());
                clan.setMembers(members);

                p.sendMessage(Prefix.SYSTEM.key() + "You kicked the player §a" + offlinePlayer.getName() + "§7 from your clan!");
                return true;
            }

            // Usage: create <name> <tag>. Membership is checked first, then the name's uniqueness
            // and validity, then the tag's, and createClan runs only when all pass, with the
            // sender as owner. Example: create Wolves WLF succeeds only if the sender has no clan,
            // neither Wolves nor WLF is taken, and both pass the text checks.
            if (option.equalsIgnoreCase("create")) {
                if (BetterClans.getInstance().getClanManager().getClanOfPlayer(p.getUniqueId()).isPresent()) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You are already in a §eclan§7!");
                    return true;
                }

                if (args.length < 2) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Please specify your clans §ename§7!");
                    return true;
                }
                String name = args[1];

                // An empty Optional from the existence check counts as taken, so creation is
                // refused whenever the lookup gives no answer.
                if (BetterClans.getInstance().getClanManager().isClanNameExistent(name).orElse(true)) {
                    p.sendMessage(Prefix.SYSTEM.key() + "A clan with that name was §ealready found§7!");
                    return true;
                }
                if (!BetterClans.getInstance().getClanTextManager().isValidName(name)) {
                    p.sendMessage(Prefix.SYSTEM.key() + "The §aname§7 is not §evalid§7!");
                    return true;
                }

                if (args.length < 3) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Please specify yor clans §btag§7!");
                    return true;
                }
                String tag = args[2];

                // The same rule applies to the tag: an empty answer from isClanTagExistent blocks
                // creation.
                if (BetterClans.getInstance().getClanManager().isClanTagExistent(tag).orElse(true)) {
                    p.sendMessage(Prefix.SYSTEM.key() + "A clan with that tag was §ealready found§7!");
                    return true;
                }
                if (!BetterClans.getInstance().getClanTextManager().isValidClanTag(tag)) {
                    p.sendMessage(Prefix.SYSTEM.key() + "The §btag§7 is not §evalid§7!");
                    return true;
                }

                BetterClans.getInstance().getClanManager().createClan(p.getUniqueId(), name, tag);
                p.sendMessage(Prefix.SYSTEM.key() + "You created the clan §e" + name + "§7!");
                return true;
            }

            // Usage: join <clanName>, which is also what the clickable invite runs. The sender
            // must have no clan, the name must exist, and the sender's UUID must be in that clan's
            // invite list.
            if (option.equalsIgnoreCase("join")) {
                if (args.length < 2) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Please specify the §eclan§7 you want to join!");
                    return true;
                }
                String clanName = args[1];

                if (BetterClans.getInstance().getClanManager().getClanOfPlayer(p.getUniqueId()).isPresent()) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You are already in a clan!");
                    return true;
                }

                // Here an empty Optional counts as no such clan, the opposite default from create,
                // so an unanswered lookup refuses the join.
                if (!BetterClans.getInstance().getClanManager().isClanNameExistent(clanName).orElse(false)) {
                    p.sendMessage(Prefix.SYSTEM.key() + "There is no clan named §e" + clanName + "§7!");
                    return true;
                }

                // Even after the name check passed, the clan is fetched by name and null-checked
                // on its own.
                Clan clan = BetterClans.getInstance().getClanManager().getClanByName(clanName).orElse(null);
                if (clan == null) {
                    p.sendMessage(Prefix.SYSTEM.key() + "There is no clan named §e" + clanName + "§7!");
                    return true;
                }

                if (!clan.getInvites().contains(p.getUniqueId())) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You are §enot invited§7 to this clan!");
                    return true;
                }

                // The invite is consumed and the sender added as a member, each write guarded by
                // contains so a UUID is never added twice.
                List<UUID> invites = clan.getInvites();
                if (invites.contains(p.getUniqueId())) {
                    invites.remove(p.getUniqueId());
                    clan.setInvites(invites);
                }

                List<UUID> members = clan.getMembers();
                if (!members.contains(p.getUniqueId())) {
                    members.add(p.getUniqueId());
                    clan.setMembers(members);
                }

                p.sendMessage(Prefix.SYSTEM.key() + "You joined the clan §e" + clanName + "§7!");
                return true;
            }

            // Usage: leave. Only the members list is edited, and the confirmation is sent whether
            // or not the sender's UUID was found in it; ownership stored by getOwner is not
            // changed.
            if (option.equalsIgnoreCase("leave")) {
                Optional<Clan> clanOptional = BetterClans.getInstance().getClanManager().getClanOfPlayer(p.getUniqueId());
                if (clanOptional.isEmpty()) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You are §enot in any§7 clan!");
                    return true;
                }
                Clan clan = clanOptional.get();

                List<UUID> members = clan.getMembers();
                if (members.contains(p.getUniqueId())) {
                    members.remove(p.getUniqueId());
                    clan.setMembers(members);
                }
                p.sendMessage(Prefix.SYSTEM.key() + "You left the clan §e" + clan.getName() + "§7!");
                return true;
            }

            // Usage: delete. Only the owner can delete, and the clan is removed by id through the
            // clan manager.
            if (option.equalsIgnoreCase("delete")) {
                Optional<Clan> clanOptional = BetterClans.getInstance().getClanManager().getClanOfPlayer(p.getUniqueId());
                if (clanOptional.isEmpty()) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You are §enot in any§7 clan!");
                    return true;
                }
                Clan clan = clanOptional.get();

                if (!clan.getOwner().equals(p.getUniqueId())) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You are §enot the owner§7!");
                    return true;
                }

                BetterClans.getInstance().getClanManager().deleteClan(clan.getId());
                p.sendMessage(Prefix.SYSTEM.key() + "You §edeleted§7 the clan!");
                return true;
            }

            // Usage: info. Prints name, tag, owner and a member list between blank lines. Names
            // the server doesn't know show as Unknown, and online members are coloured green.
            if (option.equalsIgnoreCase("info")) {
                Optional<Clan> clanOptional = BetterClans.getInstance().getClanManager().getClanOfPlayer(p.getUniqueId());
                if (clanOptional.isEmpty()) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You are §enot in any§7 clan!");
                    return true;
                }
                Clan clan = clanOptional.get();

                String name = clan.getName();
                OfflinePlayer owner = BetterClans.getInstance().getServer().getOfflinePlayer(clan.getOwner());
                List<UUID> members = clan.getMembers();

                p.sendMessage(" ");
                p.sendMessage(Prefix.SYSTEM.key() + "§2§l" + name + "§r§7 clan:");
                p.sendMessage(Prefix.SYSTEM.key() + "§8- §7Name: §a" + name);
                p.sendMessage(Prefix.SYSTEM.key() + "§8- §7Tag: §b" + clan.getTag());
                p.sendMessage(Prefix.SYSTEM.key() + "§8- §7Owner: §d" + ((owner == null || owner.getName() == null) ? "Unknown" : owner.getName()));
                // The count covers every UUID in the list, including those later printed as
                // Unknown.
                p.sendMessage(Prefix.SYSTEM.key() + "§8- §7Members: §8(§a" + members.size() + "§8)§7");
                members.forEach(uuid -> {
                    OfflinePlayer offlinePlayer = BetterClans.getInstance().getServer().getOfflinePlayer(uuid);
                    p.sendMessage(Prefix.SYSTEM.key() + "§8- §7" + ((offlinePlayer == null || offlinePlayer.getName() == null) ? "Unknown" : ((offlinePlayer.isOnline()) ? "§a" : "") + offlinePlayer.getName()));
                });
                p.sendMessage(" ");
                return true;
            }

            // Reached by any first argument that matched no option above.
            p.sendMessage(Prefix.SYSTEM.key() + "Option §c" + option + "§7 not found!");
            return true;
        }
        // Only non-player senders reach this; returning false makes Bukkit show the command's
        // usage text.
        return false;
    }
}
