/*
 * Checks the bc placeholders. For a clan member they give the clan's name, tag, formatted tag and
 * member count. For a player in no clan the text fields are empty and the count is 0.
 */
package dev.selrizo.betterclans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import me.clip.placeholderapi.PlaceholderAPI;

import org.junit.jupiter.api.Test;

class PlaceholderTest extends PluginTest {

    static final String PLACEHOLDERS = "%bc_clan_name%|%bc_clan_tag%|%bc_clan_tag_formatted%|%bc_clan_member_count%";

    @Test
    void fillsTheClanOfThePlayerAndNothingForOneInNone() {
        knightsWithBob();

        // The tag's & color codes come out as §, and the formatted tag wraps it in brackets.
        assertEquals("Knights|§cKN|§8[§cKN§8]|1", PlaceholderAPI.setPlaceholders(bob, PLACEHOLDERS));
        assertEquals("|||0", PlaceholderAPI.setPlaceholders(server.join("Carol"), PLACEHOLDERS));
    }
}
