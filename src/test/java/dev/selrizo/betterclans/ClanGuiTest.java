/*
 * Tests the clan menus through slot clicks and typed chat answers. It covers creating a clan with
 * a chat-typed name and tag, changing the tag from the home page, paging through and removing
 * members, and inviting by name and removing invites. It also checks that only the owner or an
 * operator may manage the clan.
 */
package dev.selrizo.betterclans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ClanGuiTest extends PluginTest {

    /**
     * This throws NullPointerException if the player has no inventory open or the slot is empty.
     */
    static ItemMeta slot(StandInPlayer player, int slot) {
        return player.getOpenInventory().getItem(slot).getItemMeta();
    }

    @Test
    void createsAClanWithNameAndTagEnteredInChat() {
        run(alice, "betterclan");
        server.click(alice, 12);
        // Clicking the name slot closes the menu so the next chat line is taken as input.
        assertNull(alice.getOpenInventory());
        server.chat(alice, "Knights");
        // One tick passes before the reopened menu is read for the entered name.
        server.tick(1);
        assertEquals("§7Name: §aKnights", slot(alice, 12).getDisplayName());
        server.click(alice, 14);
        server.chat(alice, "&cKN");
        server.tick(1);
        // Slot 8 confirms the entered name and tag and creates the clan.
        server.click(alice, 8);

        assertLast(alice, "You created the clan §aKnights");
        assertEquals(alice.getUniqueId(), clan("Knights").getOwner());
        assertEquals("&cKN", clan("Knights").getTag());
    }

    @Test
    void homePageChangesTheTag() {
        knightsWithBob();
        run(alice, "betterclan");
        server.click(alice, 11);
        server.chat(alice, "&aKT");
        server.tick(1);

        assertEquals("&aKT", clan("Knights").getTag());
        // The lore shows the new tag untranslated after the §b color code.
        assertEquals("§7➤ §b&aKT", slot(alice, 11).getLore().get(0));
    }

    @Test
    void membersPageRemovesTheMemberClickedAndTurnsPages() {
        knightsWithBob();
        run(alice, "betterclan");
        server.click(alice, 15);
        assertEquals("§aBob", slot(alice, 0).getDisplayName());
        server.click(alice, 0);
        assertLast(alice, "Removed §eBob§7 from your Clan");
        assertEquals(List.of(), clan("Knights").getMembers());

        List<UUID> members = new ArrayList<>();
        for (int i = 0; i < 18; i++) {
            members.add(UUID.randomUUID());
        }
        // Eighteen members are set straight on the stored clan, and the next click on slot 26
        // shows the following page.
        clan("Knights").setMembers(members);
        server.click(alice, 26);
        // The second page starts with member 17 and leaves slot 1 empty. A page therefore holds 17
        // members in slots 0 to 16, and members 0 to 16 are on page one.
        assertEquals("§7UUID: §e" + members.get(17), slot(alice, 0).getLore().get(1));
        assertNull(alice.getOpenInventory().getItem(1));
        server.click(alice, 26);
        // Slot 26 on the last page keeps the same page.
        assertEquals("§7UUID: §e" + members.get(17), slot(alice, 0).getLore().get(1));
        server.click(alice, 25);
        // Slot 25 goes back one page, where slot 16 holds member 16, the last of page one.
        assertEquals("§7UUID: §e" + members.get(16), slot(alice, 16).getLore().get(1));
    }

    @Test
    void invitesPageInvitesByNameAndRemovesTheInviteClicked() {
        knightsWithBob();
        StandInPlayer carol = server.join("Carol");
        run(alice, "betterclan");
        server.click(alice, 16);
        // Slot 18 on the invites page asks for a player name in chat.
        server.click(alice, 18);
        server.chat(alice, "Carol");
        server.tick(1);

        assertEquals(List.of(carol.getUniqueId()), clan("Knights").getInvites());
        // The invited player gets the same clickable join command as with the invite subcommand.
        assertLast(carol, "{click: /simpleclan join Knights}");
        assertEquals("§aCarol", slot(alice, 0).getDisplayName());
        server.click(alice, 0);
        assertLast(alice, "Removed §eCarol§7 from Invites");
        assertEquals(List.of(), clan("Knights").getInvites());
    }

    @Test
    void onlyTheOwnerOrAnAdminManages() {
        knightsWithBob();
        run(bob, "betterclan");
        server.click(bob, 15);
        assertLast(bob, "You are §enot the owner");
        server.click(bob, 11);
        assertLast(bob, "You are §enot the owner");
        // A plain member is refused the members page and the tag change but still sees the info
        // item.
        assertEquals("§dInfos", slot(bob, 13).getDisplayName());

        StandInPlayer carol = server.join("Carol");
        carol.setOp(true);
        // As an operator, Carol opens the Knights menu through the manage command and may remove
        // its members.
        run(carol, "betterclanmanage Knights");
        server.click(carol, 15);
        assertEquals("§aBob", slot(carol, 0).getDisplayName());
        server.click(carol, 0);
        assertEquals(List.of(), clan("Knights").getMembers());
    }
}
