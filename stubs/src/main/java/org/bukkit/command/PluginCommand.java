// Stand-in for the Bukkit API's PluginCommand: a plugin.yml command, run by its executor.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {

    private final Plugin owningPlugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owningPlugin = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!owningPlugin.isEnabled()) {
            throw new IllegalStateException("Cannot execute command '" + label + "' in plugin "
                    + owningPlugin.getName() + " - plugin is disabled.");
        }
        // Without an executor this fails, where Bukkit falls back to the owning plugin; the
        // command's permission is not checked here.
        boolean success = executor != null && executor.onCommand(sender, this, label, args);
        if (!success) {
            // as Bukkit, the usage when the executor returns false
            sender.sendMessage("/" + getName());
        }
        return success;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        if (!owningPlugin.isEnabled() || completer == null) {
            return List.of();
        }
        return completer.onTabComplete(sender, this, alias, args);
    }
}
