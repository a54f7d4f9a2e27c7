/*
 * Tests each clan subcommand the way a player types it: create, invite and join, kick and leave,
 * the owner-only tag editing and deletion, info, and tab completion. Each command is checked both
 * for its success message and for its refusals. Results are read from the player's last message or
 * from the stored clan returned by clan(name).
 */
package dev.selrizo.betterclans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.selrizo.betterclans.utils.Prefix;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ClanCommandTest extends PluginTest {

    @Test
    void createMakesTheClanWithItsOwner() {
        run(alice, "betterclan create Knights &cKN");

        assertLast(alice, "You created the clan §eKnights");
        assertEquals(alice.getUniqueId(), clan("Knights").getOwner());
        // The tag is stored as typed, with its & color code untranslated.
        assertEquals("&cKN", clan("Knights").getTag());
    }

    @Test
    void createRefusesWhatIsMissingTakenOrNotValid() {
        run(alice, "betterclan create Knights &cKN");
        run(alice, "betterclan create Squires SQ");
        assertLast(alice, "You are already in a §eclan");
        // Bob is in no clan, so these refusals come only from missing or rejected arguments.
        run(bob, "betterclan create");
        assertLast(bob, "Please specify your clans §ename");
        run(bob, "betterclan create Squires");
        assertLast(bob, "Please specify yor clans §btag");
        run(bob, "betterclan create Knights SQ");
        assertLast(bob, "A clan with that name was §ealready found");
        // A name with a color code is refused, and so is the 17-letter SquiresOfTheRealm.
        run(bob, "betterclan create &aSquires SQ");
        assertLast(bob, "The §aname§7 is not §evalid");
        run(bob, "betterclan create SquiresOfTheRealm SQ");
        assertLast(bob, "The §aname§7 is not §evalid");
        run(bob, "betterclan create Squires &cKN");
        assertLast(bob, "A clan with that tag was §ealready found");
        // Six plain letters are refused, while five letters behind two color codes pass at the end
        // of the test. Color codes with no letters are refused too.
        run(bob, "betterclan create Squires SQUIRE");
        assertLast(bob, "The §btag§7 is not §evalid");
        run(bob, "betterclan create Squires &a&l");
        assertLast(bob, "The §btag§7 is not §evalid");
        // None of the refused attempts may have stored a clan.
        assertNull(clan("Squires"));

        run(bob, "betterclan create Squires &a&lSQUIR");
        assertEquals("&a&lSQUIR", clan("Squires").getTag());
    }

    @Test
    void inviteSendsAJoinButtonAndJoinMakesAMember() {
        run(alice, "betterclan create Knights &cKN");
        run(alice, "betterclan invite Bob");

        assertLast(alice, "You invited the player §eBob");
        // The invite message carries a click action that runs join under the simpleclan label,
        // which Bob then runs by hand.
        assertLast(bob, "You got invite to §aKnights§7! §a§l[Join] {click: /simpleclan join Knights}");
        run(bob, "simpleclan join Knights");
        assertLast(bob, "You joined the clan §eKnights");
        assertEquals(List.of(bob.getUniqueId()), clan("Knights").getMembers());
        // Joining moves Bob from the invite list to the member list.
        assertEquals(List.of(), clan("Knights").getInvites());
    }

    @Test
    void inviteAndJoinRefuseWhatIsNotAllowed() {
        StandInPlayer carol = server.join("Carol");
        run(carol, "betterclan join Knights");
        // Joining fails before any clan exists, and again after the clan is set up because Carol
        // has no invite.
        assertLast(carol, "There is no clan named §eKnights");
        knightsWithBob();
        run(carol, "betterclan join Knights");
        assertLast(carol, "You are §enot invited§7 to this clan");
        run(bob, "betterclan invite Carol");
        assertLast(bob, "You are §enot the owner");
        run(alice, "betterclan invite Alice");
        assertLast(alice, "You cant invite the §cclan owner");
        // Nobody never joined the server, so the name does not resolve to a player.
        run(alice, "betterclan invite Nobody");
        assertLast(alice, "The §eplayer§7 is invalid");
        run(alice, "betterclan invite Carol");
        run(alice, "betterclan invite Carol");
        assertLast(alice, "Player §eCarol§7 is already invited");
        // The repeated invite is refused and leaves a single entry, not a duplicate.
        assertEquals(List.of(carol.getUniqueId()), clan("Knights").getInvites());
    }

    @Test
    void kickAndLeaveRemoveAMember() {
        knightsWithBob();
        run(alice, "betterclan kick Bob");
        assertLast(alice, "You kicked the player §aBob");
        assertEquals(List.of(), clan("Knights").getMembers());
        // A second kick of the same player is refused once he is no longer a member.
        run(alice, "betterclan kick Bob");
        assertLast(alice, "The player is §enot§7 in your clan");

        run(alice, "betterclan invite Bob");
        run(bob, "betterclan join Knights");
        // Even kicking himself is refused for a member who is not the owner.
        run(bob, "betterclan kick Bob");
        assertLast(bob, "You are §enot the owner");
        run(bob, "betterclan leave");
        assertLast(bob, "You left the clan §eKnights");
        assertEquals(List.of(), clan("Knights").getMembers());
    }

    @Test
    void deleteInfoAndEditTagAreTheOwners() {
        knightsWithBob();
        run(bob, "betterclan edit tag &aKT");
        assertLast(bob, "You are §enot the owner");
        // Editing the tag uses the same rule as create, so the six-letter KNIGHT behind codes is
        // refused.
        run(alice, "betterclan edit tag &a&lKNIGHT");
        assertLast(alice, "The §btag§7 is not §evalid");
        run(alice, "betterclan edit tag &aKT");
        assertLast(alice, "You changed the tag to §b&aKT");
        assertEquals("&aKT", clan("Knights").getTag());

        run(bob, "betterclan info");
        // containsAll checks only these lines, in any order, and the supplier prints every message
        // when it fails. The count of 1 shows the owner is not counted among the members.
        assertTrue(bob.getMessages().containsAll(List.of(
                Prefix.SYSTEM.key() + "§8- §7Owner: §dAlice",
                Prefix.SYSTEM.key() + "§8- §7Members: §8(§a1§8)§7",
                Prefix.SYSTEM.key() + "§8- §7§aBob")), bob.getMessages()::toString);

        run(bob, "betterclan delete");
        assertLast(bob, "You are §enot the owner");
        run(alice, "betterclan delete");
        assertLast(alice, "You §edeleted§7 the clan");
        assertNull(clan("Knights"));
        run(alice, "betterclan info");
        // After deletion, Alice belongs to no clan at all.
        assertLast(alice, "You are §enot in any§7 clan");
    }

    @Test
    void tabCompletesOptionsNamesAndClans() {
        // Without a clan only create and join are offered. The owner of a clan gets six options,
        // and assertEquals also checks their order.
        assertEquals(List.of("create", "join"), server.tabComplete(alice, "betterclan "));
        knightsWithBob();
        assertEquals(List.of("leave", "delete", "invite", "kick", "info", "edit"), server.tabComplete(alice, "betterclan "));
        assertEquals(List.of("kick"), server.tabComplete(alice, "betterclan k"));
        assertEquals(List.of("Bob"), server.tabComplete(alice, "betterclan kick B"));
        // The edit tag option suggests the clan's current tag as stored.
        assertEquals(List.of("&cKN"), server.tabComplete(alice, "betterclan edit tag "));
        server.join("Carol");
        run(alice, "betterclan invite Carol");
        // Join completes only to clans that invited the player.
        assertEquals(List.of("Knights"), server.tabComplete(server.player("Carol"), "simpleclan join K"));

        // Bob lacks the manage permission and gets nothing, while the console gets clan names and
        // then delete.
        assertEquals(List.of(), server.tabComplete(bob, "betterclanmanage "));
        assertEquals(List.of("Knights"), server.tabComplete(server.getConsole(), "betterclanmanage K"));
        assertEquals(List.of(), server.tabComplete(server.getConsole(), "betterclanmanage S"));
        assertEquals(List.of("delete"), server.tabComplete(server.getConsole(), "betterclanmanage Knights "));
    }
}
