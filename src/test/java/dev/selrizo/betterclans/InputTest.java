/*
 * Tests the chat input that the menus ask for. Typing exit cancels it, it times out after exactly
 * 1200 ticks, and quitting drops it. Once input ends, the player's chat reaches other players
 * again.
 */
package dev.selrizo.betterclans;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InputTest extends PluginTest {

    static final String TIMED_OUT = "Your chat §einput timed out";

    // Alice is asked for her new clan's name in chat
    @BeforeEach
    void askForAName() {
        run(alice, "betterclan");
        server.click(alice, 12);
        assertLast(alice, "Please enter your §evalue");
    }

    @Test
    void exitCancelsIt() {
        server.chat(alice, "exit");

        assertTrue(alice.getMessages().stream().anyMatch(message -> message.contains("Input of §eclan name§7 failed")));
        // The exit line is taken as input and never reaches Bob.
        assertTrue(bob.getMessages().isEmpty());
    }

    @Test
    void timesOutAfter1200Ticks() {
        // After 1199 ticks the timeout has not yet fired, and the 1200th tick fires it.
        server.tick(1199);
        assertFalse(last(alice).contains(TIMED_OUT));
        server.tick(1);
        assertLast(alice, TIMED_OUT);

        server.chat(alice, "Knights");
        // Once the input has timed out, the same text goes out as normal chat to Bob.
        assertLast(bob, "<Alice> Knights");
    }

    @Test
    void quittingDropsIt() {
        server.quit(alice);
        server.join("Alice");
        server.chat(alice, "Knights");
        assertLast(bob, "<Alice> Knights");

        server.tick(1200);
        // The quit ended the pending input, so 1200 later ticks bring no timeout message.
        assertFalse(alice.getMessages().stream().anyMatch(message -> message.contains(TIMED_OUT)));
    }
}
