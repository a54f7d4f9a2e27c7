/*
 * Tests the admin manage command. The console deletes a clan, and the deletion holds after a
 * restart. A player without the permission is refused. An operator's menu lists the clans and
 * opens the one clicked.
 */
package dev.selrizo.betterclans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ClanManageTest extends PluginTest {

    @Test
    void consoleDeletesAClan() throws Exception {
        knightsWithBob();
        run(server.getConsole(), "betterclanmanage Knights delete");

        assertLast(server.getConsole(), "Deleted clan §aKnights");
        // Restarting shows that the deletion reached the database and not only memory.
        restart();
        assertNull(clan("Knights"));
        run(server.getConsole(), "betterclanmanage Knights delete");
        assertLast(server.getConsole(), "There is no clan with the name §eKnights");
    }

    @Test
    void refusedWithoutThePermission() {
        knightsWithBob();
        run(bob, "betterclanmanage Knights delete");

        assertLast(bob, "You don`t have §cpermission§7 to do this");
        // The refused command left the clan in place.
        assertEquals("Knights", clan("Knights").getName());
    }

    @Test
    void menuListsTheClansAndOpensTheOneClicked() {
        knightsWithBob();
        StandInPlayer carol = server.join("Carol");
        carol.setOp(true);
        run(carol, "betterclanmanage");
        // The menu is read one tick after the command runs.
        server.tick(1);

        assertEquals("§eKnights", carol.getOpenInventory().getItem(0).getItemMeta().getDisplayName());
        server.click(carol, 0);
        assertEquals("§dInfos", carol.getOpenInventory().getItem(13).getItemMeta().getDisplayName());
        assertEquals("§7Name: §bKnights", carol.getOpenInventory().getItem(13).getItemMeta().getLore().get(1));
    }
}
