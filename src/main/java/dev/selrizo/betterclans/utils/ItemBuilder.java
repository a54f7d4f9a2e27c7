package dev.selrizo.betterclans.utils;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Builds menu items fluently. The stack is made and its meta taken at construction, and each
 * setter changes only that meta and returns the builder for chaining. build then writes the meta
 * back onto the stack, so nothing set earlier reaches the item until build runs.
 */
public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(Material material, int amount) {
        this.item = new ItemStack(material, amount);
        this.meta = item.getItemMeta();
    }

    public ItemBuilder setDisplayName(String name) {
        meta.setDisplayName(name);
        return this;
    }

    public ItemBuilder setLore(String... lore) {
        // The varargs array is wrapped as a list and passed to the list overload.
        return setLore(Arrays.asList(lore));
    }

    public ItemBuilder setLore(List<String> lore) {
        meta.setLore(lore);
        return this;
    }

    public ItemBuilder setLocalizedName(String name) {
        meta.setLocalizedName(name);
        return this;
    }

    public ItemBuilder setPlayerHead(UUID uuid) {
        // Meta that is not a SkullMeta skips this silently, so it only has an effect on
        // player-head stacks.
        if (meta instanceof SkullMeta skullMeta) {
            skullMeta.setOwningPlayer(Bukkit.getOfflinePlayer(uuid));
        }
        return this;
    }

    public ItemBuilder setPersistentData(String key, String value) {
        // Keys go into the minecraft namespace and must be valid key text, or NamespacedKey
        // throws. Code that reads the value back must use the same key and STRING type.
        meta.getPersistentDataContainer().set(NamespacedKey.minecraft(key), PersistentDataType.STRING, value);
        return this;
    }

    public ItemBuilder setPersistentData(String key, long value) {
        // This overload stores a LONG, so code that reads it back must ask for LONG under the same
        // key.
        meta.getPersistentDataContainer().set(NamespacedKey.minecraft(key), PersistentDataType.LONG, value);
        return this;
    }

    public ItemStack build() {
        // Every call writes the current meta and returns the same stack object.
        item.setItemMeta(meta);
        return item;
    }

}
