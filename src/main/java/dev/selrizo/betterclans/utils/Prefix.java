/*
 * Holds the chat prefixes put before plugin messages; the two differ only in their first color
 * code.
 */
package dev.selrizo.betterclans.utils;

public enum Prefix {

    SYSTEM("§2BetterClans §8» §7"),
    X("§cBetterClans §8» §7");

    private final String key;

    Prefix(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }

}
