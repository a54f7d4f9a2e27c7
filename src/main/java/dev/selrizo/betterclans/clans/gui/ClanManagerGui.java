/*
 * Lists every clan as a player head in a 27-slot chest, 17 per page, with previous and next
 * buttons in slots 25 and 26. The static handleInventoryEvents finds the clicking player's
 * ClanManagerGui and passes the click to handleHomeInventoryEvents. That method either changes
 * clansPage and calls reload, or opens a ClanGui for the clicked clan's id. Filling a page and
 * changing pages both run as asynchronous scheduler tasks that fetch the clan list again each
 * time.
 */
package dev.selrizo.betterclans.clans.gui;

import dev.selrizo.betterclans.BetterClans;
import dev.selrizo.betterclans.clans.Clan;
import dev.selrizo.betterclans.utils.Gui;
import dev.selrizo.betterclans.utils.ItemBuilder;
import dev.selrizo.betterclans.utils.Permissions;
import dev.selrizo.betterclans.utils.Prefix;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class ClanManagerGui extends Gui {

    /**
     * Heads fill slots 0 to 16, which leaves slot 17 and the bottom row free for the buttons at 25
     * and 26.
     */
    private int CLANS_PER_PAGE = 17;
    /**
     * Zero-based page index, changed only by the slot-25 and slot-26 handlers.
     */
    private int clansPage = 0;

    public ClanManagerGui(Player owner) {
        super(owner);
        loadHomeInventory();
    }

    /**
     * Every click on a non-empty slot plays the click sound and is cancelled, so items can't be
     * taken out, even before a ClanManagerGui is found. Clicks on empty slots return before either
     * happens.
     */
    public static void handleInventoryEvents(InventoryClickEvent e) {
        if (e.getCurrentItem() == null)
            return;

        Player p = (Player) e.getWhoClicked();
        p.playSound(p, Sound.UI_BUTTON_CLICK, 0.5f, 2f);
        e.setCancelled(true);

        Optional<ClanManagerGui> activeGui = getGuiForPlayer(p.getUniqueId(), ClanManagerGui.class);
        if (activeGui.isEmpty())
            return;

        activeGui.get().handleHomeInventoryEvents(e);
    }

    public void loadHomeInventory() {
        this.activeInventory = createInventory(27);

        Bukkit.getScheduler().runTaskAsynchronously(BetterClans.getInstance(), () -> {
            // Example: on page 2 startIndex is 34, so clans 34 to 50 go into slots 0 to 16. With
            // 40 clans the loop breaks after clan 39 lands in slot 5.
            int startIndex = clansPage * CLANS_PER_PAGE;
            List<Clan> clans = BetterClans.getInstance().getClanManager().getAllClans();
            for (int i = 0; i < CLANS_PER_PAGE; i++) {
                int itemIndex = startIndex + i;
                if (itemIndex > clans.size() - 1) break;
                Clan clan = clans.get(itemIndex);
                activeInventory.setItem(i, buildClanItem(clan));
            }

            ItemBuilder nextPage = new ItemBuilder(Material.GREEN_WOOL, 1).setDisplayName("§aNext");
            ItemBuilder previousPage = new ItemBuilder(Material.RED_WOOL, 1).setDisplayName("§cPrevious");
            activeInventory.setItem(25, previousPage.build());
            activeInventory.setItem(26, nextPage.build());
        });
        updateInventory();
    }

    /**
     * The lore counts every member UUID but lists only members whose name the server knows, and it
     * shows a red error marker when the owner has no known name. The clan id goes into persistent
     * data so handleHomeInventoryEvents can recover it from the clicked head.
     */
    private ItemStack buildClanItem(Clan clan) {
        List<String> infoLore = new ArrayList<>();
        infoLore.add("");

        OfflinePlayer owner = Bukkit.getOfflinePlayer(clan.getOwner());
        String name = clan.getName();
        String tag = clan.getTag();
        List<UUID> members = clan.getMembers();

        infoLore.add("§7Name: §b" + name);
        infoLore.add("§7Owner: §a" + ((owner.getName() == null) ? "§cerror" : owner.getName()));
        infoLore.add("§7Tag: §e" + tag);
        infoLore.add("§7Mitglieder §8(§7" + members.size() + "§8)§7: §a");
        for (UUID uuid : members) {
            OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);
            if (player.getName() == null) continue;

            infoLore.add("§8-§a " + player.getName());
        }

        ItemBuilder builder = new ItemBuilder(Material.PLAYER_HEAD, 1)
                .setDisplayName("§e" + name)
                .setLore(infoLore)
                .setPlayerHead(owner.getUniqueId())
                .setPersistentData("id", clan.getId());

        return builder.build();
    }

    public void handleHomeInventoryEvents(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        int slot = e.getSlot();

        // The two page buttons work for anyone; the permission check below guards only opening a
        // clan.
        if (slot == 25) {
            Bukkit.getScheduler().runTaskAsynchronously(BetterClans.getInstance(), () -> {
                // Already on the first page: clansPage is clamped to 0 and nothing is reloaded.
                if (clansPage < 1) {
                    clansPage = 0;
                    return;
                }
                clansPage--;
                reload();
            });
            return;
        }

        if (slot == 26) {
            Bukkit.getScheduler().runTaskAsynchronously(BetterClans.getInstance(), () -> {
                // The page advances only if the next page would hold at least one clan. With 34
                // clans on page 1, the next start index is 34, which is past the last index 33, so
                // the page stays.
                int startIndex = (clansPage + 1) * CLANS_PER_PAGE;
                List<Clan> clans = BetterClans.getInstance().getClanManager().getAllClans();
                if (startIndex > clans.size() - 1)
                    return;
                clansPage++;
                reload();
            });
            return;
        }

        if (!p.hasPermission(Permissions.MANAGE_CLANS.perm())) {
            p.sendMessage(Prefix.SYSTEM.key() + "You are §cnot permitted§7 to do that!");
            return;
        }

        ItemStack clicked = e.getCurrentItem();
        if (!clicked.hasItemMeta())
            return;

        // Only items carrying a long under the minecraft:id key open a clan; buildClanItem stores
        // the clan id with setPersistentData("id", ...) for this lookup.
        if (clicked.getItemMeta().getPersistentDataContainer().has(NamespacedKey.minecraft("id"), PersistentDataType.LONG)) {
            long id = clicked.getItemMeta().getPersistentDataContainer().get(NamespacedKey.minecraft("id"), PersistentDataType.LONG);
            ClanGui clanGui = new ClanGui(owner);
            clanGui.id = id;
            clanGui.loadHomeInventory();
            return;
        }
    }

    @Override
    public void reload() {
        loadHomeInventory();
    }

    @Override
    public String getTitle() {
        return "§2Clan Manager";
    }

}
