/*
 * Gives every test a fresh StandInServer whose plugins folder sits in a JUnit temporary directory,
 * with BetterClans loaded from target/classes and the players Alice and Bob joined; stop shuts it
 * down afterwards. Tests send command lines through run, then check the sender's newest message
 * with last or assertLast, or read a clan through the plugin's static instance.
 */
package dev.selrizo.betterclans;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.selrizo.betterclans.clans.Clan;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInSender;
import standin.StandInServer;

// BetterClans on the stand-in server in a temporary folder, loaded from its classes as a server loads its jar
abstract class PluginTest {

    @TempDir
    File folder;
    StandInServer server;
    StandInPlayer alice;
    StandInPlayer bob;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(new File(folder, "plugins"), new PrintStream(OutputStream.nullOutputStream()));
        // The main classes must be compiled into target/classes before these tests run.
        server.load(new File("target/classes"));
        alice = server.join("Alice");
        bob = server.join("Bob");
    }

    @AfterEach
    void stop() throws Exception {
        server.stop();
    }

    void restart() throws Exception {
        server.stop();
        start();
    }

    void run(StandInSender sender, String commandLine) {
        server.dispatchCommand(sender, commandLine);
    }

    static String last(StandInSender sender) {
        List<String> messages = sender.getMessages();
        // No message gives an empty string, so assertLast fails with its own message rather than
        // an index error.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
    }

    static void assertLast(StandInSender sender, String part) {
        assertTrue(last(sender).contains(part), () -> "'" + part + "' not in '" + last(sender) + "'");
    }

    static Clan clan(String name) {
        return BetterClans.getInstance().getClanManager().getClanByName(name).orElse(null);
    }

    // Alice owns Knights, and Bob is its member
    void knightsWithBob() {
        run(alice, "betterclan create Knights &cKN");
        run(alice, "betterclan invite Bob");
        run(bob, "betterclan join Knights");
    }
}
