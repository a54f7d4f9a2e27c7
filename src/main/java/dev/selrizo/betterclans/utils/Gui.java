/*
 * Serves as the base for chest menus that track which menu each player has open. Constructing a
 * menu registers it for its owner, a subclass fills activeInventory, and updateInventory shows it.
 * Closing that same inventory removes the registration, which stops InventoryClickListener from
 * routing the player's clicks to it.
 */
package dev.selrizo.betterclans.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public abstract class Gui {

    // the menu that each player has open
    public static final Map<UUID, Gui> activeGuis = new HashMap<>();

    protected final Player owner;
    protected Inventory activeInventory;

    public Gui(Player owner) {
        this.owner = owner;
        // Registration happens in the constructor, so a menu becomes the player's current one as
        // soon as it is built, before any inventory opens.
        activeGuis.put(owner.getUniqueId(), this);
    }

    public Inventory createInventory(int size) {
        return Bukkit.createInventory(null, size, getTitle());
    }

    public void updateInventory() {
        // activeInventory must be set before this is called, since it is passed straight to
        // openInventory.
        owner.openInventory(activeInventory);
    }

    public static <T extends Gui> Optional<T> getGuiForPlayer(UUID uuid, Class<T> type) {
        // For a player whose open menu is a ClanGui, a request for ClanManagerGui gives an empty
        // Optional, as does a player with no menu.
        return Optional.ofNullable(activeGuis.get(uuid)).filter(type::isInstance).map(type::cast);
    }

    // a page that swaps the inventory closes the old one, and the menu stays open
    public static void handleInventoryClose(InventoryCloseEvent event) {
        UUID uuid = event.getPlayer().getUniqueId();
        Gui gui = activeGuis.get(uuid);
        // The == compares inventory objects, not their contents, so only closing the exact
        // inventory on show removes the entry.
        if (gui != null && gui.activeInventory == event.getInventory()) {
            activeGuis.remove(uuid);
        }
    }

    public abstract void reload();

    public abstract String getTitle();

}
