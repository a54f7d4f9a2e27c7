/*
 * Checks BetterClans' start-up: the first start writes config.yml and clans.db, and a clan's
 * owner, tag, member and pending invite come back after a restart. An unknown database type is
 * logged and leaves the plugin disabled, so commands do nothing.
 */
package dev.selrizo.betterclans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.selrizo.betterclans.clans.Clan;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

    @Test
    void writesItsFilesAndLoadsClansAgainAfterARestart() throws Exception {
        File data = new File(folder, "plugins/BetterClans");
        assertTrue(new File(data, "config.yml").isFile());
        assertTrue(new File(data, "clans.db").isFile());
        knightsWithBob();
        // Carol is invited but never joins, so she must reload as an invite, not a member.
        UUID carol = server.join("Carol").getUniqueId();
        run(alice, "betterclan invite Carol");

        restart();

        Clan clan = clan("Knights");
        assertEquals(alice.getUniqueId(), clan.getOwner());
        assertEquals("&cKN", clan.getTag());
        assertEquals(List.of(bob.getUniqueId()), clan.getMembers());
        assertEquals(List.of(carol), clan.getInvites());
    }

    @Test
    void unknownDatabaseTypeDisablesThePlugin() throws Exception {
        server.stop();
        Path config = folder.toPath().resolve("plugins/BetterClans/config.yml");
        // If config.yml lacks the exact text type: sqlite, nothing is replaced and the later
        // checks fail.
        Files.writeString(config, Files.readString(config).replace("type: sqlite", "type: nosuch"));
        List<String> logged = new ArrayList<>();
        // JavaPlugin names its logger after the plugin, so this same logger receives the plugin's
        // records.
        Logger logger = Logger.getLogger("BetterClans");
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        logger.addHandler(handler);
        try {
            start();
        } finally {
            // Removed in finally so that, if start throws, the shared named logger keeps no
            // handler.
            logger.removeHandler(handler);
        }

        assertTrue(logged.contains("Database type nosuch not found!"), logged::toString);
        assertFalse(BetterClans.getInstance().isEnabled());
        run(alice, "betterclan create Knights &cKN");
        assertFalse(last(alice).contains("created"));
    }
}
