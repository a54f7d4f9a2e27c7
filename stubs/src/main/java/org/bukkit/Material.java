// Stand-in for the Bukkit API's Material: the item types that BetterClans' menus use.
package org.bukkit;

public enum Material {
    ANVIL,
    BARRIER,
    CHEST_MINECART,
    FURNACE_MINECART,
    GREEN_STAINED_GLASS_PANE,
    GREEN_WOOL,
    NAME_TAG,
    PAPER,
    PLAYER_HEAD,
    RED_STAINED_GLASS_PANE,
    RED_WOOL
}
