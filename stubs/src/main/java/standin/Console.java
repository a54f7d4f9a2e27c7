// Stand-in for the Minecraft server's console: starts the server with one plugin, and each line typed acts as a player would.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import me.clip.placeholderapi.PlaceholderAPI;

public final class Console {

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        if (args.length != 1) {
            System.err.println("Usage: java -jar betterclans-stubs-1.0-server.jar <plugin jar>");
            System.exit(2);
        }
        StandInServer server = new StandInServer(new File("plugins"), System.out);
        synchronized (server) {
            server.load(new File(args[0]));
        }
        // Every scheduled task, async ones included, runs on this single thread under the server
        // lock, unlike Bukkit, whose async tasks run on other threads.
        Thread ticks = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (server) {
                    server.tick(1);
                }
            }
        }, "ticks");
        ticks.setDaemon(true);
        ticks.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            synchronized (server) {
                try {
                    handle(server, line);
                } catch (RuntimeException e) {
                    server.print("Console: " + e.getMessage());
                }
            }
            // the next line is taken after the ticks that this one scheduled, as a player types
            Thread.sleep(100);
        }
        synchronized (server) {
            server.stop();
        }
        System.exit(0);
    }

    private static void handle(StandInServer server, String line) {
        String[] words = line.split(" ", 3);
        if (words[0].endsWith(":")) {
            StandInPlayer player = server.player(words[0].substring(0, words[0].length() - 1));
            String text = line.substring(words[0].length()).trim();
            if (text.startsWith("/")) {
                server.dispatchCommand(player, text.substring(1));
            } else {
                server.chat(player, text);
            }
            return;
        }
        if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsole(), line.substring(1));
            return;
        }
        String name = words.length > 1 ? words[1] : "";
        String rest = words.length > 2 ? words[2] : "";
        switch (words[0]) {
            case "" -> { }
            case "join" -> server.join(name);
            case "quit" -> server.quit(server.player(name));
            case "op" -> server.player(name).setOp(true);
            case "tab" -> server.print("[tab] " + String.join(", ", server.tabComplete(server.player(name), rest.replaceFirst("^/", ""))));
            case "click" -> server.click(server.player(name), Integer.parseInt(rest.trim()));
            case "close" -> server.player(name).closeInventory();
            case "view" -> server.print("[" + name + "] sees " + Objects.toString(server.player(name).getOpenInventory(), "no inventory"));
            case "papi" -> server.print("[papi] " + PlaceholderAPI.setPlaceholders(server.player(name), rest));
            default -> server.print("Console: unknown line: " + line);
        }
    }
}
