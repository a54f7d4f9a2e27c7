/*
 * Builds and drives a chest menu for clans. The constructor shows the home page when the viewer's
 * clan is found and the create page otherwise. Each load method rebuilds activeInventory for one
 * page, records that page in page, and pushes it with updateInventory. Clicks arrive through the
 * static handleInventoryEvents, which cancels them and routes them to the current page's handler.
 * Handlers that need typed text close the menu, ask the input manager, and then rebuild a fresh
 * instance through reopen on the server scheduler. The fields id, page and clanCreateData, plus
 * the two page counters, are the state shared between loading and handling.
 */
package dev.selrizo.betterclans.clans.gui;

import dev.selrizo.betterclans.BetterClans;
import dev.selrizo.betterclans.clans.Clan;
import dev.selrizo.betterclans.clans.gui.pages.ClanPages;
import dev.selrizo.betterclans.clans.gui.pages.ClansItem;
import dev.selrizo.betterclans.utils.Gui;
import dev.selrizo.betterclans.utils.ItemBuilder;
import dev.selrizo.betterclans.utils.Permissions;
import dev.selrizo.betterclans.utils.Prefix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class ClanGui extends Gui {

    /**
     * Resolves the viewer's clan once, at construction. A found clan stores its id and shows the
     * home page; otherwise id stays at -1 and the create page is shown. Either way a load method
     * runs, so page is never null after construction, which reload and the click dispatch rely on.
     */
    public ClanGui(Player owner) {
        super(owner);
        final Optional<Clan> playerClan = BetterClans.getInstance().getClanManager().getClanOfPlayer(owner.getUniqueId());
        if (playerClan.isPresent()) {
            this.id = playerClan.get().getId();
            loadHomeInventory();
        } else
            loadCreateInventory();
    }

    /**
     * Rebuilds the menu as a new instance rather than reusing this one. The constructor already
     * loads a page; then this instance's draft, page and id are copied over, and reload redraws
     * that page with them. playersPage and invitesPage are not copied, so list pages start again
     * from their first page.
     */
    public void reopen() {
        ClanGui gui = new ClanGui(owner);
        gui.clanCreateData = this.clanCreateData;
        gui.page = this.page;
        gui.id = this.id;
        gui.reload();
    }

    /**
     * Single entry point for clicks in this menu. A null current item returns first, so such a
     * click is neither sounded nor cancelled. Every other click plays the button sound and is
     * cancelled so no item can be moved, even when no ClanGui is registered for the player.
     */
    public static void handleInventoryEvents(InventoryClickEvent e) {
        final ItemStack clickedItem = e.getCurrentItem();
        if (clickedItem == null)
            return;
        final Player p = (Player) e.getWhoClicked();
        p.playSound(p, Sound.UI_BUTTON_CLICK, 0.5f, 2f);
        e.setCancelled(true);
        final Optional<ClanGui> activeGui = Gui.getGuiForPlayer(p.getUniqueId(), ClanGui.class);
        if (activeGui.isEmpty())
            return;
        // Routing goes by the registered instance's page field, so each handler sees the layout
        // that its page's last load method drew.
        switch (activeGui.get().page) {
            case HOME -> activeGui.get().handleHomeInventoryEvents(e);
            case PLAYER_LIST -> activeGui.get().handlePlayerListInventoryEvents(e);
            case INVITE_LIST -> activeGui.get().handleInvitesInventoryEvents(e);
            case CREATE -> activeGui.get().handleCreateInventoryEvents(e);
        }
    }

    public void loadHomeInventory() {
        this.page = ClanPages.HOME;
        this.activeInventory = createInventory(27);
        // When id is -1, or getClan finds no clan for it, a single barrier replaces the whole home
        // layout and the method returns early.
        if (this.id == -1) {
            this.activeInventory.setItem(ClansItem.NOT_IN_CLAN.getSlot(), new ItemBuilder(Material.BARRIER, 1)
                    .setDisplayName("§cNo clan")
                    .setLore("§7You are not in any clan!")
                    .build());
            updateInventory();
            return;
        }
        Clan clan = BetterClans.getInstance().getClanManager().getClan(this.id).orElse(null);
        if (clan == null) {
            this.activeInventory.setItem(ClansItem.NOT_IN_CLAN.getSlot(), new ItemBuilder(Material.BARRIER, 1)
                    .setDisplayName("§cNo clan")
                    .setLore("§7You are not in any clan!")
                    .build());
            updateInventory();
            return;
        }
        String name = clan.getName();
        String tag = clan.getTag();
        ItemStack editName = new ItemBuilder(Material.NAME_TAG, 1)
                .setDisplayName("§7Change §aname")
                .setLore("§7➤ §a" + name, "", "§7Change the name", "§7of the §eclan§7")
                .build();
        ItemStack editTag = new ItemBuilder(Material.ANVIL, 1)
                .setDisplayName("§7Change §btag")
                .setLore("§7➤ §b" + tag, "", "§7Change the tag", "§7of the §eclan§7")
                .build();
        ItemStack playerList = new ItemBuilder(Material.CHEST_MINECART, 1)
                .setDisplayName("§eManage members")
                .setLore("", "§7View a §alist§7 of the", "§7Members of your §eclan§7")
                .build();
        ItemStack inviteList = new ItemBuilder(Material.FURNACE_MINECART, 1)
                .setDisplayName("§2Manage invites")
                .setLore("", "§7Manage all invites", "§7of your §eclan§7")
                .build();

        // The info lore is a blank line, then name, owner and tag, then a member count followed by
        // one line per member whose name the server knows. With three members, one of them
        // unnamed, the header shows 3 and two names are listed.
        List<String> infoLore = new ArrayList<>();
        infoLore.add("");
        OfflinePlayer owner = Bukkit.getOfflinePlayer(clan.getOwner());
        List<UUID> members = clan.getMembers();
        infoLore.add("§7Name: §b" + name);
        // An owner the server has no name for is shown as error rather than as null.
        infoLore.add("§7Owner: §a" + ((owner.getName() == null) ? "§cerror" : owner.getName()));
        infoLore.add("§7Tag: §e" + tag);
        infoLore.add("§7Members §8(§7" + ((members == null) ? "None" : members.size()) + "§8)§7: §a");
        // A null member list is swapped for an empty one, so the loop runs zero times instead of
        // failing.
        for (UUID uuid : members == null ? new ArrayList<UUID>() : members) {
            OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);
            if (player.getName() == null)
                continue;
            infoLore.add("§8-§a " + player.getName());
        }

        ItemStack infos = new ItemBuilder(Material.PAPER, 1)
                .setDisplayName("§dInfos")
                .setLore(infoLore)
                .build();
        // Three rows of nine, so slot = row × 9 + column. This places editName at 10, editTag at
        // 11, infos at 13, playerList at 15 and inviteList at 16, the numbers that
        // handleHomeInventoryEvents tests.
        ItemStack[] contents = new ItemStack[]{
                null, null, null, null, null, null, null, null, null,
                null, editName, editTag, null, infos, null, playerList, inviteList, null,
                null, null, null, null, null, null, null, null, null
        };
        this.activeInventory.setContents(contents);
        updateInventory();
    }

    public void handleHomeInventoryEvents(InventoryClickEvent e) {
        final Player p = (Player) e.getWhoClicked();
        final int slot = e.getSlot();
        // The clan is looked up again on every click because the page can outlive the clan; when
        // it is gone, the create page is loaded instead.
        Clan clan = BetterClans.getInstance().getClanManager().getClan(this.id).orElse(null);
        if (clan == null) {
            loadCreateInventory();
            return;
        }
        // Slot 10 holds the name item but only answers that the action is not available.
        if (slot == 10) {
            p.sendMessage(Prefix.X.key() + "Not available!");
        } else if (slot == 11) {
            // Only the clan owner, or a holder of the MANAGE_CLANS permission, may change the tag
            // or open the member and invite pages.
            if (!clan.getOwner().equals(p.getUniqueId()) && !p.hasPermission(Permissions.MANAGE_CLANS.perm())) {
                p.sendMessage(Prefix.SYSTEM.key() + "You are §enot the owner§7!");
                return;
            }
            // The menu is closed before asking so the player can type. The callback receives an
            // Optional, and an empty one is treated as failed input.
            p.closeInventory();
            BetterClans.getInstance().getInputManager().openPlayerInput(p, input -> {
                if (input.isEmpty()) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Input of §eclan tag§7 failed!");
                    return;
                }
                if (!BetterClans.getInstance().getClanTextManager().isValidClanTag(input.get())) {
                    p.sendMessage(Prefix.SYSTEM.key() + "The §btag§7 is not §evalid§7!");
                    return;
                }
                clan.setTag(input.get());
                p.sendMessage(Prefix.SYSTEM.key() + "You set the tag of the clan to §b" + input.get() + "§7!");
                // runTask queues reopen for the main server thread, where Bukkit inventory work
                // belongs, instead of opening the menu inside the input callback.
                Bukkit.getScheduler().runTask(BetterClans.getInstance(), () -> reopen());
            });
        } else if (slot == 15) {
            if (!clan.getOwner().equals(p.getUniqueId()) && !p.hasPermission(Permissions.MANAGE_CLANS.perm())) {
                p.sendMessage(Prefix.SYSTEM.key() + "You are §enot the owner§7!");
                return;
            }
            loadPlayerListInventory();
        } else if (slot == 16) {
            if (!clan.getOwner().equals(p.getUniqueId()) && !p.hasPermission(Permissions.MANAGE_CLANS.perm())) {
                p.sendMessage(Prefix.SYSTEM.key() + "You are §enot the owner§7!");
                return;
            }
            loadInvitesInventory();
        }
    }

    /**
     * Draft of a clan being created, keyed by "name" and "tag". Each String value is stored only
     * after it passed validation and the existence check, and reopen carries the draft into the
     * new instance.
     */
    private Map<String, Object> clanCreateData = new HashMap<>();

    public void loadCreateInventory() {
        this.page = ClanPages.CREATE;
        this.activeInventory = createInventory(27);
        // An instance that holds a clan id shows an "Already in clan" barrier instead of the
        // creation controls.
        if (this.id != -1) {
            this.activeInventory.setItem(ClansItem.NOT_IN_CLAN.getSlot(), new ItemBuilder(Material.BARRIER, 1)
                    .setDisplayName("§cAlready in clan")
                    .setLore("§7You are already in a clan!")
                    .build());
            updateInventory();
            return;
        }
        String name = (String) this.clanCreateData.get("name");
        String tag = (String) this.clanCreateData.get("tag");
        ItemStack confirm = new ItemBuilder(Material.GREEN_STAINED_GLASS_PANE, 1)
                .setDisplayName("§aConfirm")
                .setLore("", "§7Confirm the §acreation§7", "§7of your §aclan")
                .build();
        ItemStack cancel = new ItemBuilder(Material.RED_STAINED_GLASS_PANE, 1)
                .setDisplayName("§cCancel")
                .setLore("", "§7Cancel the creation")
                .build();
        // Each selector shows a prompt until the draft holds a value, and from then on shows the
        // chosen value.
        ItemStack selectName = new ItemBuilder(Material.NAME_TAG, 1)
                .setDisplayName(name == null ? "§7Select §aname§7" : "§7Name: §a" + name)
                .setLore(name == null ? List.of("", "§7Klick §ahere§7 to select", "§7a §aname§7") : List.of("", "§7You have selected", "§7the name §a" + name))
                .build();
        ItemStack selectTag = new ItemBuilder(Material.ANVIL, 1)
                .setDisplayName(tag == null ? "§7Select §btag§7" : "§7Tag: §b" + tag)
                .setLore(tag == null ? List.of("", "§7Klick §ahere§7 to select", "§7a §btag§7") : List.of("", "§7You have selected", "§7the tag §b" + tag))
                .build();
        // Cancel panes fill column 0 and confirm panes column 8 of every row. Indices 0, 9 and 18
        // hold cancel, 8, 17 and 26 hold confirm, and selectName and selectTag sit at 12 and 14,
        // matching handleCreateInventoryEvents. The middle line lists only eight entries, so the
        // confirm that opens the next line is index 17.
        ItemStack[] items = new ItemStack[]{
                cancel, null, null, null, null, null, null, null, confirm,
                cancel, null, null, selectName, null, selectTag, null, null,
                confirm, cancel, null, null, null, null, null, null, null,
                confirm
        };
        this.activeInventory.setContents(items);
        updateInventory();
    }

    public void handleCreateInventoryEvents(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        int slot = e.getSlot();
        if (slot == 12) {
            p.closeInventory();
            BetterClans.getInstance().getInputManager().openPlayerInput(p, input -> {
                // Empty or invalid input only sends a message and leaves the menu closed. A taken
                // name sends a message and reopens the create page with the draft unchanged.
                if (input.isEmpty()) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Input of §eclan name§7 failed!");
                    return;
                }
                if (!BetterClans.getInstance().getClanTextManager().isValidName(input.get())) {
                    p.sendMessage(Prefix.SYSTEM.key() + "The §aname§7 is not §evalid§7!");
                    return;
                }
                // isClanNameExistent returns an Optional, and an empty result counts as taken, so
                // a failed lookup never lets a name through.
                if (BetterClans.getInstance().getClanManager().isClanNameExistent(input.get()).orElse(true)) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Clan with name §a" + input.get() + "§7 already §eexists§7!");
                    Bukkit.getScheduler().runTask(BetterClans.getInstance(), () -> reopen());
                    return;
                }
                clanCreateData.put("name", input.get());
                Bukkit.getScheduler().runTask(BetterClans.getInstance(), () -> reopen());
            });
        } else if (slot == 14) {
            p.closeInventory();
            BetterClans.getInstance().getInputManager().openPlayerInput(p, input -> {
                // The tag goes through the same steps as the name: presence, format via
                // isValidClanTag, then an existence check where an empty result counts as taken.
                if (!input.isPresent()) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Input of §eclan tag§7 failed!");
                    return;
                }
                if (!BetterClans.getInstance().getClanTextManager().isValidClanTag(input.get())) {
                    p.sendMessage(Prefix.SYSTEM.key() + "The §btag§7 is not §evalid§7!");
                    return;
                }
                if (BetterClans.getInstance().getClanManager().isClanTagExistent(input.get()).orElse(true)) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Clan with tag §b" + input.get() + "§7 already §eexists§7!");
                    Bukkit.getScheduler().runTask(BetterClans.getInstance(), () -> reopen());
                    return;
                }
                clanCreateData.put("tag", input.get());
                Bukkit.getScheduler().runTask(BetterClans.getInstance(), () -> reopen());

            });
        } else if (slot == 0 || slot == 9 || slot == 18) {
            // Cancel just closes the owner's inventory. The draft stays in this instance.
            this.owner.closeInventory();
        } else if (slot == 8 || slot == 17 || slot == 26) {
            // Confirm checks everything again at click time: clan membership, both draft values,
            // and that neither the name nor the tag has been taken since it was chosen. Any of
            // these can change between selection and confirmation.
            if (BetterClans.getInstance().getClanManager().getClanOfPlayer(p.getUniqueId()).isPresent()) {
                p.sendMessage(Prefix.SYSTEM.key() + "You are already in a §eclan§7!");
                p.closeInventory();
                return;
            }
            String name = (String) this.clanCreateData.get("name");
            if (name == null) {
                p.sendMessage(Prefix.SYSTEM.key() + "Please select a §ename§7!");
                return;
            }
            if (BetterClans.getInstance().getClanManager().isClanNameExistent(name).orElse(true)) {
                p.sendMessage(Prefix.SYSTEM.key() + "Clan with name §a" + name + "§7 already §eexists§7!");
                return;
            }
            String tag = (String) this.clanCreateData.get("tag");
            if (tag == null) {
                p.sendMessage(Prefix.SYSTEM.key() + "Please select a §btag§7!");
                return;
            }
            if (BetterClans.getInstance().getClanManager().isClanTagExistent(tag).orElse(true)) {
                p.sendMessage(Prefix.SYSTEM.key() + "Clan with tag §b" + tag + "§7 already §eexists§7!");
                return;
            }
            // After creation the menu is closed, not redrawn, so the new clan's home page only
            // appears in a newly built ClanGui.
            BetterClans.getInstance().getClanManager().createClan(p.getUniqueId(), name, tag);
            p.sendMessage(Prefix.SYSTEM.key() + "You created the clan §a" + name + "§7!");
            p.closeInventory();
        }
    }

    public void loadPlayerListInventory() {
        this.activeInventory = createInventory(27);
        this.page = ClanPages.PLAYER_LIST;
        if (this.id == -1) {
            this.activeInventory.setItem(ClansItem.NOT_IN_CLAN.getSlot(), new ItemBuilder(Material.BARRIER, 1)
                    .setDisplayName("§cNo clan")
                    .setLore("§7You are not in any clan!")
                    .build());
            updateInventory();
            return;
        }
        Clan clan = BetterClans.getInstance().getClanManager().getClan(this.id).orElse(null);
        if (clan == null) {
            this.activeInventory.setItem(ClansItem.NOT_IN_CLAN.getSlot(), new ItemBuilder(Material.BARRIER, 1)
                    .setDisplayName("§cNo clan")
                    .setLore("§7You are not in any clan!")
                    .build());
            updateInventory();
            return;
        }
        // Members are paged 17 at a time into slots 0 to 16, with startIndex = playersPage × 17.
        // For 40 members on playersPage 2, startIndex is 34, so slots 0 to 5 get members 34 to 39
        // and the loop breaks at index 40.
        final int startIndex = this.playersPage * PLAYERS_PER_PAGE;
        final List<UUID> members = clan.getMembers();
        for (int i = 0; i < PLAYERS_PER_PAGE; i++) {
            final int itemIndex = startIndex + i;
            if (itemIndex > members.size()-1)
                break;
            final UUID player = members.get(itemIndex);
            this.activeInventory.setItem(i, buildPlayerItem(player, clan));
        }
        ItemStack nextPage = new ItemBuilder(Material.GREEN_WOOL, 1)
                .setDisplayName("§aNext")
                .build();
        ItemStack previousPage = new ItemBuilder(Material.RED_WOOL, 1)
                .setDisplayName("§cPrevious")
                .build();
        ItemStack invitePlayer = new ItemBuilder(Material.PLAYER_HEAD, 1)
                .setDisplayName("§aInvite player")
                .build();
        ItemStack info = new ItemBuilder(Material.CHEST_MINECART, 1)
                .setDisplayName("§ePlayer list")
                .setLore("", "§7In this §amenu§7 you can", "§7manage the §amembers")
                .build();
        // Bottom-row controls are 18 invite, 19 info, 25 previous and 26 next.
        // handlePlayerListInventoryEvents tests these numbers and treats any other slot as a
        // member head.
        this.activeInventory.setItem(18, invitePlayer);
        this.activeInventory.setItem(19, info);
        this.activeInventory.setItem(25, previousPage);
        this.activeInventory.setItem(26, nextPage);
        updateInventory();
    }

    /**
     * A page size of 17 keeps item slots 0 to 16 in the top two rows, clear of the bottom control
     * row. playersPage and invitesPage are zero-based and change only through the previous and
     * next buttons.
     */
    private int PLAYERS_PER_PAGE = 17, playersPage = 0;
    private int INVITES_PER_PAGE = 17, invitesPage = 0;

    public void handlePlayerListInventoryEvents(InventoryClickEvent e) {
        final Player p = (Player) e.getWhoClicked();
        final int slot = e.getSlot();
        Clan clan = BetterClans.getInstance().getClanManager().getClan(this.id).orElse(null);
        if (clan == null)
            return;
        // Slot 18 only redraws the member list, after the same owner or permission check as
        // removal.
        if (slot == 18) {
            if (!clan.getOwner().equals(p.getUniqueId()) && !p.hasPermission(Permissions.MANAGE_CLANS.perm())) {
                p.sendMessage(Prefix.SYSTEM.key() + "You are §enot the owner§7!");
                return;
            }
            loadPlayerListInventory();
        } else if (slot == 19) {
            // info item, no action
        } else if (slot == 25) {
            // Previous on page 0 clamps the counter to 0 and returns without redrawing.
            if (playersPage < 1) {
                playersPage = 0;
                return;
            }
            playersPage--;
            reload();
        } else if (slot == 26) {
            // Next advances only when the following page would hold at least one member. With 17
            // members on page 0, startIndex is 17, greater than the last index 16, so nothing
            // happens. With 18 members, 17 equals the last index and the page advances.
            final int startIndex = (playersPage + 1) * PLAYERS_PER_PAGE;
            final List<UUID> players = clan.getMembers();
            if (startIndex > players.size()-1)
                return;
            playersPage++;
            reload();
        } else {
            if (!clan.getOwner().equals(p.getUniqueId()) && !p.hasPermission(Permissions.MANAGE_CLANS.perm())) {
                p.sendMessage(Prefix.SYSTEM.key() + "You are §enot the owner§7!");
                return;
            }
            // Any other slot is a removal attempt. The current item is not null here, since
            // handleInventoryEvents returned earlier for null. Items without a string under the
            // uuid key do nothing.
            ItemStack clicked = e.getCurrentItem();
            if (clicked.hasItemMeta() && clicked.getItemMeta().getPersistentDataContainer().has(NamespacedKey.minecraft("uuid"), PersistentDataType.STRING)) {
                String uuidString = clicked.getItemMeta().getPersistentDataContainer().get(NamespacedKey.minecraft("uuid"), PersistentDataType.STRING);
                UUID uuid;
                // A stored value that does not parse as a UUID ends the click silently.
                try {
                    uuid = UUID.fromString(uuidString);
                } catch (Exception ex) {
                    return;
                }
                // The member is removed and the list written back with setMembers only if present.
                // The message and reload follow either way, naming the player from the stored name
                // or Unknown.
                List<UUID> members = clan.getMembers();
                if (members.contains(uuid)) {
                    members.remove(uuid);
                    clan.setMembers(members);
                }
                String name = clicked.getItemMeta().getPersistentDataContainer().getOrDefault(NamespacedKey.minecraft("name"), PersistentDataType.STRING, "Unknown");
                p.sendMessage(Prefix.SYSTEM.key() + "Removed §e" + name + "§7 from your Clan!");
                reload();
            }
        }
    }

    /**
     * Builds a head item for a member or invitee. The owner's name gets a star prefix and unknown
     * names show as error. The uuid and name written as persistent data are what the member and
     * invite handlers read back to know whom a click targets.
     */
    private ItemStack buildPlayerItem(UUID uuid, Clan clan) {
        OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);
        ItemBuilder builder = new ItemBuilder(Material.PLAYER_HEAD, 1)
                .setDisplayName(player.getName() == null ? "§cerror" : ((clan.getOwner().equals(uuid) ? "§e§l⭐§r§6 " : "§a") + player.getName()))
                .setLocalizedName(uuid.toString())
                .setPlayerHead(uuid)
                .setLore("", "§7UUID: §e" + uuid, "", "§e§o[CLICK]§7 Remove")
                .setPersistentData("uuid", uuid.toString())
                .setPersistentData("name", player.getName() == null ? "Unknown" : player.getName());

        return builder.build();
    }

    public void loadInvitesInventory() {
        this.page = ClanPages.INVITE_LIST;
        this.activeInventory = createInventory(27);
        if (this.id == -1) {
            this.activeInventory.setItem(ClansItem.NOT_IN_CLAN.getSlot(), new ItemBuilder(Material.BARRIER, 1)
                    .setDisplayName("§cNo clan")
                    .setLore("§7You are not in any clan!")
                    .build());
            updateInventory();
            return;
        }
        Clan clan = BetterClans.getInstance().getClanManager().getClan(this.id).orElse(null);
        if (clan == null) {
            this.activeInventory.setItem(ClansItem.NOT_IN_CLAN.getSlot(), new ItemBuilder(Material.BARRIER, 1)
                    .setDisplayName("§cNo clan")
                    .setLore("§7You are not in any clan!")
                    .build());
            updateInventory();
            return;
        }
        // Invites use the same paging as members: 17 per page into slots 0 to 16, starting at
        // invitesPage × 17.
        final int startIndex = this.invitesPage * INVITES_PER_PAGE;
        final List<UUID> invites = clan.getInvites();
        for (int i = 0; i < INVITES_PER_PAGE; i++) {
            final int itemIndex = startIndex + i;
            if (itemIndex > invites.size()-1)
                break;
            final UUID player = invites.get(itemIndex);
            this.activeInventory.setItem(i, buildPlayerItem(player, clan));
        }
        ItemStack nextPage = new ItemBuilder(Material.GREEN_WOOL, 1)
                .setDisplayName("§aNext")
                .build();
        ItemStack previousPage = new ItemBuilder(Material.RED_WOOL, 1)
                .setDisplayName("§cPrevious")
                .build();
        ItemStack invitePlayer = new ItemBuilder(Material.PLAYER_HEAD, 1)
                .setDisplayName("§aInvite players")
                .build();
        ItemStack info = new ItemBuilder(Material.FURNACE_MINECART, 1)
                .setDisplayName("§eInvites")
                .setLore("", "§7In this §amenu§7 you can", "§7manage all invites!")
                .build();
        this.activeInventory.setItem(18, invitePlayer);
        this.activeInventory.setItem(19, info);
        this.activeInventory.setItem(25, previousPage);
        this.activeInventory.setItem(26, nextPage);
        updateInventory();
    }

    public void handleInvitesInventoryEvents(InventoryClickEvent e) {
        final Player p = (Player) e.getWhoClicked();
        final int slot = e.getSlot();
        Clan clan = BetterClans.getInstance().getClanManager().getClan(this.id).orElse(null);
        if (clan == null)
            return;
        if (slot == 18) {
            if (!clan.getOwner().equals(p.getUniqueId()) && !p.hasPermission(Permissions.MANAGE_CLANS.perm())) {
                p.sendMessage(Prefix.SYSTEM.key() + "You are §enot the owner§7!");
                return;
            }
            p.closeInventory();
            // The typed text is resolved with getOfflinePlayer by name. A player the server has no
            // name for is rejected, and so are the clan owner and anyone already on the invite
            // list.
            BetterClans.getInstance().getInputManager().openPlayerInput(p, (input) -> {
                if (!input.isPresent()) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Invalid §eplayer name§7!");
                    return;
                }
                final OfflinePlayer player = BetterClans.getInstance().getServer().getOfflinePlayer(input.get());
                if (player == null || player.getName() == null) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Invalid §eplayer name§7!");
                    return;
                }
                if (player.getUniqueId().equals(clan.getOwner())) {
                    p.sendMessage(Prefix.SYSTEM.key() + "You cant invite the §eclan owner§7!");
                    return;
                }
                List<UUID> invites = clan.getInvites();
                if (invites.contains(player.getUniqueId())) {
                    p.sendMessage(Prefix.SYSTEM.key() + "Player already §einvited§7!");
                    return;
                }
                // The invite is appended and written back with setInvites before any notice is
                // sent. An online player also receives a clickable Join button that runs the join
                // command with the clan name.
                invites.add(player.getUniqueId());
                clan.setInvites(invites);
                if (player.isOnline()) {
                    String clanName = clan.getName();
                    TextComponent main = new TextComponent(Prefix.SYSTEM.key() + "You got invite to §a" + clanName + "§7! ");
                    TextComponent join = new TextComponent("§a§l[Join]");
                    join.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/simpleclan join " + clanName));
                    join.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text("§7Join the clan §a" + clanName)));
                    player.getPlayer().spigot().sendMessage(main, join);
                }
                p.sendMessage(Prefix.SYSTEM.key() + "Invited player §a" + player.getName() + "§7!");
                // Whichever step succeeds, the invite page is reopened through the scheduler with
                // this instance's page and id. Failure paths only message and leave the menu
                // closed.
                Bukkit.getScheduler().runTask(BetterClans.getInstance(), () -> reopen());
            });
        } else if (slot == 19) {
            // info item, no action
        } else if (slot == 25) {
            if (invitesPage < 1) {
                invitesPage = 0;
                return;
            }
            invitesPage--;
            reload();
        } else if (slot == 26) {
            // Next follows the member rule: it advances only if index (invitesPage + 1) × 17
            // exists in the invite list.
            final int startIndex = (invitesPage + 1) * INVITES_PER_PAGE;
            final List<UUID> players = clan.getInvites();
            if (startIndex > players.size()-1)
                return;
            invitesPage++;
            reload();
        } else {
            if (!clan.getOwner().equals(p.getUniqueId()) && !p.hasPermission(Permissions.MANAGE_CLANS.perm())) {
                p.sendMessage(Prefix.SYSTEM.key() + "You are §enot the owner§7!");
                return;
            }
            ItemStack clicked = e.getCurrentItem();
            if (clicked.hasItemMeta() && clicked.getItemMeta().getPersistentDataContainer().has(NamespacedKey.minecraft("uuid"), PersistentDataType.STRING)) {
                String uuidString = clicked.getItemMeta().getPersistentDataContainer().get(NamespacedKey.minecraft("uuid"), PersistentDataType.STRING);
                UUID uuid;
                try {
                    uuid = UUID.fromString(uuidString);
                } catch (Exception ex) {
                    return;
                }
                // The invite is removed and written back only if present. The message and reload
                // follow either way, using the stored name or Unknown.
                List<UUID> invites = clan.getInvites();
                if (invites.contains(uuid)) {
                    invites.remove(uuid);
                    clan.setInvites(invites);

                }
                String name = clicked.getItemMeta().getPersistentDataContainer().getOrDefault(NamespacedKey.minecraft("name"), PersistentDataType.STRING, "Unknown");
                p.sendMessage(Prefix.SYSTEM.key() + "Removed §e" + name + "§7 from Invites!");
                reload();
            }
        }
    }

    /**
     * Redraws the current page in place, keeping this instance and its page counters, unlike
     * reopen, which builds a new instance.
     */
    @Override
    public void reload() {
        switch (page) {
            case HOME -> loadHomeInventory();
            case PLAYER_LIST -> loadPlayerListInventory();
            case INVITE_LIST -> loadInvitesInventory();
            case CREATE -> loadCreateInventory();
        }
    }

    /**
     * Clan id, or -1 when the viewer had no clan at construction. Only the constructor and reopen
     * set it, so creating a clan from this menu leaves it at -1.
     */
    public long id = -1;
    /**
     * Current page. Every load method sets it, and reload and handleInventoryEvents switch on it.
     */
    private ClanPages page;

    /**
     * Menu title, using the same § colour codes as the item texts.
     */
    @Override
    public String getTitle() {
        return "§2Clans";
    }
}
