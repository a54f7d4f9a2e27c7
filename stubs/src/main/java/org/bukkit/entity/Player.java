// Stand-in for the Bukkit API's Player; standin.StandInPlayer implements it.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {

    void playSound(Entity entity, Sound sound, float volume, float pitch);

    Spigot spigot();

    class Spigot {
        public void sendMessage(BaseComponent... components) {
            // Throws here; Spigot sends the components as chat.
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
