/*
 * Validates clan names and tags against the configured length limits and the § and & colour-code
 * markers.
 */
package dev.selrizo.betterclans.commands.clan.text;

import dev.selrizo.betterclans.BetterClans;

public class ClanTextManager {
    private final BetterClans plugin;

    public ClanTextManager(BetterClans plugin) {
        this.plugin = plugin;
    }
    public String removeColorCodes(String text) {
        // Drops each § or & together with the character after it, so "&cRed" becomes "Red".
        return text.replaceAll("§.", "").replaceAll("&.", "");
    }

    public boolean containsColorCode(String text) {
        return text.contains("§") || text.contains("&");
    }

    /**
     * Tags may carry colour codes, but their visible length must fit the limit and can't be empty:
     * "&c&l" strips to "" and is rejected.
     */
    public boolean isValidClanTag(String tag) {
        if (tag.contains(" ")) {
            return false;
        }
        if (countWithoutColorCodes(tag) > BetterClans.getInstance().getConfiguration().getMaxClanTagLength()) {
            return false;
        }
        if (removeColorCodes(tag).isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Names are measured by raw length and reject any § or & outright.
     */
    public boolean isValidName(String name) {
        if (name.contains(" ")) {
            return false;
        }
        if (name.length() > BetterClans.getInstance().getConfiguration().getMaxClanNameLength()) {
            return false;
        }
        if (containsColorCode(name)) {
            return false;
        }

        return true;
    }

    public int countWithoutColorCodes(String text) {
        return removeColorCodes(text).length();
    }
}
