// Stand-in for the Bukkit API's NamespacedKey: a key of a persistent data container.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey("minecraft", key);
    }
}
