// Stand-in for the Bukkit API's HumanEntity: one who opens and closes inventories.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;

public interface HumanEntity extends Entity {

    String getName();

    void openInventory(Inventory inventory);

    void closeInventory();
}
