// Stand-in for the Minecraft server's command senders: the console, and the base of each player.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class StandInSender implements CommandSender {

    protected final StandInServer server;
    private final String name;
    private final List<String> messages = new ArrayList<>();
    private boolean op;

    StandInSender(StandInServer server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print("[" + name + "] " + message);
    }

    // every message this sender got, oldest first
    public List<String> getMessages() {
        return messages;
    }

    // ops and the console have every permission; other players those that plugin.yml gives default true
    @Override
    public boolean hasPermission(String permission) {
        return op || server.isDefaultPermission(permission);
    }

    public void setOp(boolean value) {
        this.op = value;
    }
}
