/*
 * Tests the clan chat command. Messages from the owner and from a member reach both of them, in
 * the clan's format, and reach no outsider. A player in no clan, or one sending an empty message,
 * is refused.
 */
package dev.selrizo.betterclans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ClanChatTest extends PluginTest {

    @Test
    void membersAndOwnerGetTheMessageAndTheMembersStay() {
        knightsWithBob();
        StandInPlayer carol = server.join("Carol");
        run(alice, "betterclanchat hi all");
        run(bob, "betterclanchat hello");

        String hi = "§8[§2Knights§8] §eAlice§8:§7 hi all";
        String hello = "§8[§2Knights§8] §eBob§8:§7 hello";
        // Only the last two messages are compared, so lines that setup sent earlier do not matter.
        assertEquals(List.of(hi, hello), alice.getMessages().subList(alice.getMessages().size() - 2, alice.getMessages().size()));
        assertEquals(List.of(hi, hello), bob.getMessages().subList(bob.getMessages().size() - 2, bob.getMessages().size()));
        // Carol joined but belongs to no clan, so none of the chat reaches her.
        assertEquals(List.of(), carol.getMessages());
        // Sending chat must leave the member list unchanged.
        assertEquals(List.of(bob.getUniqueId()), clan("Knights").getMembers());
    }

    @Test
    void refusesOneInNoClanAndAnEmptyMessage() {
        run(alice, "betterclanchat hi");
        assertLast(alice, "You are §enot in any§7 clan");
        run(alice, "betterclanchat");
        assertLast(alice, "Please write a §emessage");
    }
}
