/*
 * Collects one line of chat as the reply to a prompt. openPlayerInput stores a callback per player
 * UUID and starts a one-minute expiry task; onPlayerChat consumes that player's next message and
 * hands it to the callback; onPlayerQuit discards both. openInputs and schedulers are keyed by the
 * same UUID and shared by these paths, and the expiry task removes only the callback.
 */
package dev.selrizo.betterclans.clans.input;

import dev.selrizo.betterclans.BetterClans;
import dev.selrizo.betterclans.utils.Prefix;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitTask;

public class InputManager {

    public Map<UUID, Consumer<Optional<String>>> openInputs = new HashMap<>();
    public Map<UUID, BukkitTask> schedulers = new HashMap<>();

    private final BetterClans plugin;

    public InputManager(BetterClans plugin) {
        this.plugin = plugin;
    }

    public void openPlayerInput(Player p, Consumer<Optional<String>> callback) {
        // A second prompt for the same player replaces the stored callback.
        openInputs.put(p.getUniqueId(), callback);
        p.sendMessage(Prefix.SYSTEM.key() + "Please enter your §evalue§7: ('exit' to exit)");
        // The input expires after one minute (1200 ticks)
        schedulers.put(p.getUniqueId(), Bukkit.getScheduler().runTaskLaterAsynchronously(BetterClans.getInstance(), () -> {
            openInputs.remove(p.getUniqueId());
            if (p.isOnline())
                p.sendMessage(Prefix.SYSTEM.key() + "Your chat §einput timed out§7!");
        }, 20 * 60));
    }

    public boolean hasInputOpen(Player p) {
        return openInputs.containsKey(p.getUniqueId());
    }

    public void onPlayerQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        if (schedulers.containsKey(p.getUniqueId()))
            cancelScheduler(p.getUniqueId());
        if (openInputs.containsKey(p.getUniqueId()))
            openInputs.remove(p.getUniqueId());
    }

    /**
     * Requires a stored task for the UUID, otherwise get returns null and the cancel call throws;
     * onPlayerQuit checks containsKey first.
     */
    public void cancelScheduler(UUID uuid) {
        schedulers.get(uuid).cancel();
        schedulers.remove(uuid);
    }

    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player p = event.getPlayer();
        if (!openInputs.containsKey(p.getUniqueId()))
            return;

        String message = event.getMessage();
        // Cancelled so the reply never reaches public chat.
        event.setCancelled(true);

        cancelScheduler(p.getUniqueId());
        if (message.equalsIgnoreCase("exit")) {
            // The word exit in any letter case gives the callback an empty Optional; any other
            // message is passed through unchanged.
            openInputs.get(p.getUniqueId()).accept(Optional.empty());
        } else {
            openInputs.get(p.getUniqueId()).accept(Optional.of(message));
        }
        openInputs.remove(p.getUniqueId());

        p.sendMessage(Prefix.SYSTEM.key() + "Your input was sent: §a" + message);
    }

}
