// Stand-in for the Minecraft server's players: what they are sent is printed and kept.
package standin;

import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class StandInPlayer extends StandInSender implements Player {

    private final UUID uuid;
    private boolean online;
    private Inventory openInventory;

    StandInPlayer(StandInServer server, String name, UUID uuid) {
        super(server, name, false);
        this.uuid = uuid;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    void setOnline(boolean value) {
        this.online = value;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    // the inventory on the player's screen, or null
    public Inventory getOpenInventory() {
        return openInventory;
    }

    @Override
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
        server.print("[" + getName() + "] opens " + inventory);
    }

    @Override
    public void closeInventory() {
        Inventory closed = openInventory;
        if (closed != null) {
            openInventory = null;
            server.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
        }
    }

    @Override
    public void playSound(Entity entity, Sound sound, float volume, float pitch) {
        // a sound is only heard in the game client
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                // Flattens the components to plain text plus each click value in braces, where
                // Spigot sends the formatted components to the client.
                StringBuilder text = new StringBuilder();
                for (BaseComponent component : components) {
                    text.append(component.toPlainText());
                    if (component.getClickEvent() != null) {
                        text.append(" {click: ").append(component.getClickEvent().getValue()).append("}");
                    }
                }
                StandInPlayer.this.sendMessage(text.toString());
            }
        };
    }
}
