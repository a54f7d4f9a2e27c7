/*
 * Runs the plugin against a MariaDB server that the test starts in its temporary folder. Before
 * each test it creates a data directory, starts the server on a free port, and waits until the
 * plugin's account can log in. It then writes a config that switches the plugin to mysql. After
 * each test the plugin stops first and the server second.
 */
package dev.selrizo.betterclans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import dev.selrizo.betterclans.config.database.MySQLDatabase;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// BetterClans on a MariaDB server that the test starts in its temporary folder, on a free port of 127.0.0.1
class MySQLTest extends PluginTest {

    private Process mariadb;

    @Override
    @BeforeEach
    void start() throws Exception {
        if (mariadb == null) {
            startMariaDB();
        }
        // The server and config are prepared before the inherited start runs.
        super.start();
    }

    private void startMariaDB() throws Exception {
        // Both the installer and the server run as the current OS user.
        String user = "--user=" + System.getProperty("user.name");
        File data = new File(folder, "mariadb");
        // The init file runs at server start and creates the database and the account the plugin
        // logs in with.
        Path init = Files.writeString(folder.toPath().resolve("init.sql"), "CREATE DATABASE betterclans;\n"
                + "CREATE USER 'betterclans'@'127.0.0.1' IDENTIFIED BY 'secret';\n"
                + "GRANT ALL ON betterclans.* TO 'betterclans'@'127.0.0.1';\n");
        // --no-defaults keeps any option files on the machine out of the setup, so only these
        // flags apply.
        Process install = new ProcessBuilder("mariadb-install-db", "--no-defaults", user, "--datadir=" + data,
                "--auth-root-authentication-method=normal", "--skip-test-db").redirectErrorStream(true)
                .redirectOutput(new File(folder, "install.log")).start();
        assertEquals(0, install.waitFor(), () -> "mariadb-install-db failed, see " + folder + "/install.log");
        int port;
        // Binding port 0 makes the OS pick a free port, and closing the socket hands it to the
        // server.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        mariadb = new ProcessBuilder("mariadbd", "--no-defaults", user, "--datadir=" + data, "--port=" + port,
                "--bind-address=127.0.0.1", "--socket=" + new File(folder, "mariadb.sock"), "--skip-name-resolve",
                "--init-file=" + init).redirectErrorStream(true).redirectOutput(new File(folder, "mariadb.log")).start();
        String url = "jdbc:mysql://127.0.0.1:" + port + "/betterclans";
        // Logins are retried every 100 ms. The last error is rethrown after 301 failed tries,
        // about 30 seconds, or as soon as the server process has exited.
        for (int tries = 0; ; tries++) {
            try {
                DriverManager.getConnection(url, "betterclans", "secret").close();
                break;
            } catch (SQLException e) {
                if (tries == 300 || !mariadb.isAlive()) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        Path config = folder.toPath().resolve("plugins/BetterClans/config.yml");
        Files.createDirectories(config.getParent());
        // Each replace quietly does nothing unless its text matches the bundled config exactly.
        // Only these four lines change.
        Files.writeString(config, Files.readString(Path.of("src/main/resources/config.yml"))
                .replace("type: sqlite", "type: mysql")
                .replace("host: localhost", "host: 127.0.0.1")
                .replace("port: 3306", "port: " + port)
                .replace("password: ''", "password: secret"));
    }

    @Override
    @AfterEach
    void stop() throws Exception {
        // The plugin stops while the server is still running.
        super.stop();
        mariadb.destroy();
        // Waiting ensures the server process has ended before the next test starts another one.
        mariadb.waitFor();
    }

    @Test
    void keepsAClanWithItsMemberAcrossARestart() throws Exception {
        knightsWithBob();
        restart();

        // Confirms the config switched the plugin to the MySQL backend.
        assertInstanceOf(MySQLDatabase.class, BetterClans.getInstance().getDatabase());
        assertEquals(List.of(bob.getUniqueId()), clan("Knights").getMembers());
    }
}
