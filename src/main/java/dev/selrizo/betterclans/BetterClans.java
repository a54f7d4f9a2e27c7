/*
 * Acts as the Bukkit plugin entry point: it builds the plugin's services in a fixed order and
 * exposes them through a static singleton and getters. onEnable records the instance and makes
 * sure the data folder exists. It then loads configuration, opens the database that configuration
 * selects, and loads clans from that database, before creating the input and text managers,
 * listeners and commands. PlaceholderAPI support is set up only when that plugin is enabled, and
 * onDisable closes the database if one was created.
 */
package dev.selrizo.betterclans;

import dev.selrizo.betterclans.clans.ClanManager;
import dev.selrizo.betterclans.clans.input.InputManager;
import dev.selrizo.betterclans.commands.clan.ClanCommand;
import dev.selrizo.betterclans.commands.clan.ClanCommandTabCompleter;
import dev.selrizo.betterclans.commands.clan.chat.ClanChatCommand;
import dev.selrizo.betterclans.commands.clan.manage.ClanManageCommand;
import dev.selrizo.betterclans.commands.clan.manage.ClanManageCommandTabCompleter;
import dev.selrizo.betterclans.commands.clan.text.ClanTextManager;
import dev.selrizo.betterclans.config.Configuration;
import dev.selrizo.betterclans.config.database.Database;
import dev.selrizo.betterclans.config.database.MySQLDatabase;
import dev.selrizo.betterclans.config.database.SQLiteDatabase;
import dev.selrizo.betterclans.listeners.player.InventoryClickListener;
import dev.selrizo.betterclans.listeners.player.InventoryCloseListener;
import dev.selrizo.betterclans.listeners.player.PlayerChatListener;
import dev.selrizo.betterclans.listeners.player.PlayerQuitListener;
import dev.selrizo.betterclans.placeholder.ClansPlaceholder;
import dev.selrizo.betterclans.placeholder.PlaceholderManager;
import org.bstats.bukkit.Metrics;

import java.io.File;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class BetterClans extends JavaPlugin {


    /**
     * Set at the very start of onEnable and null before it, so static callers only see a value
     * once enabling has begun.
     */
    private static BetterClans instance;
    private Configuration configuration;
    private Database database;
    private ClanManager clanManager;
    private InputManager inputManager;
    private PlaceholderManager placeholderManager;
    private ClanTextManager clanTextManager;
    private Metrics metrics;

    public static BetterClans getInstance() {
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public Database getDatabase() {
        return database;
    }

    public ClanManager getClanManager() {
        return clanManager;
    }

    public InputManager getInputManager() {
        return inputManager;
    }

    /**
     * Returns null when PlaceholderAPI was not enabled at startup, because the manager is created
     * only in that branch of onEnable.
     */
    public PlaceholderManager getPlaceholderManager() {
        return placeholderManager;
    }

    public ClanTextManager getClanTextManager() {
        return clanTextManager;
    }

    @Override
    public void onEnable() {
        // Assigned first so that components constructed below that call getInstance already
        // receive this plugin.
        instance = this;
        // The folder has to exist before configuration is read and before a SQLite file is created
        // inside it; the mkdirs result is not checked.
        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }
        getLogger().info("Starting BetterClans...");
        // Must run before connectDatabase, which reads the database type and connection settings
        // from this object.
        configuration = new Configuration(this);
        connectDatabase();
        getLogger().info("Loading Clans...");
        // ClanManager reads every clan row in its constructor, so the database has to be connected
        // before this line; the logged number is the count of cached clans.
        clanManager = new ClanManager(this);
        getLogger().info("Loaded all clans: " + clanManager.getAllClans().size());
        inputManager = new InputManager(this);
        clanTextManager = new ClanTextManager(this);
        metrics = new Metrics(this, 26462);

        initListeners();
        initCommands();
        // The expansion and the manager depend on PlaceholderAPI classes, so both are created only
        // when that plugin is enabled.
        if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new ClansPlaceholder(this).register();
            placeholderManager = new PlaceholderManager(this);
        }
    }


    private void initListeners() {
        PluginManager man = getServer().getPluginManager();
        man.registerEvents(new InventoryClickListener(), this);
        man.registerEvents(new InventoryCloseListener(), this);
        man.registerEvents(new PlayerQuitListener(), this);
        man.registerEvents(new PlayerChatListener(), this);
    }

    private void initCommands() {
        // Each of these names must be declared in the plugin descriptor, because getCommand
        // returns null for a name that is not declared.
        getCommand("betterclan").setExecutor(new ClanCommand());
        getCommand("betterclan").setTabCompleter(new ClanCommandTabCompleter());
        getCommand("betterclanmanage").setExecutor(new ClanManageCommand());
        getCommand("betterclanmanage").setTabCompleter(new ClanManageCommandTabCompleter());
        getCommand("betterclanchat").setExecutor(new ClanChatCommand());
    }

    /**
     * Picks the implementation from a case-insensitive type, so "MySQL" and "mysql" both match. An
     * unknown type is logged and disables the plugin, while connect or setup failures print the
     * stack trace and disable it.
     */
    private void connectDatabase() {
        String type = configuration.getDatabaseType();
        if(type.equalsIgnoreCase("mysql")) {
            this.database = new MySQLDatabase(
                    configuration.getMysqlHost(),
                    configuration.getMysqlPort(),
                    configuration.getMysqlDatabase(),
                    configuration.getMysqlUsername(),
                    configuration.getMysqlPassword()
            );
        } else if(type.equalsIgnoreCase("sqlite")) {
            // The configured file name is resolved against the data folder, so a value of clans.db
            // becomes clans.db inside the plugin's folder.
            File file = new File(getDataFolder(), configuration.getSqliteDatabaseFile());
            this.database = new SQLiteDatabase(file);
        } else {
            getLogger().severe("Database type " + type + " not found!");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        try {
            database.connect();
            // Runs only after connect returns without throwing, since both calls share one try
            // block.
            database.setup();
            getLogger().info("Database connected successfully: " + type.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
            getLogger().severe("Failed to connect to database");
            getServer().getPluginManager().disablePlugin(this);
        }
    }


    @Override
    public void onDisable() {
        // database stays null when the configured type is unknown
        if (database != null) {
            database.disconnect();
        }
    }



}
