/*
 * Reads the plugin's settings from its config file, with one getter per key under the database and
 * clan sections. The constructor writes the bundled default file if none exists yet, then keeps
 * the loaded configuration for the getters.
 */
package dev.selrizo.betterclans.config;

import dev.selrizo.betterclans.BetterClans;

import org.bukkit.configuration.file.FileConfiguration;

public class Configuration {

    private final FileConfiguration config;

    public Configuration(BetterClans plugin) {
        // This must run before getConfig, so that a first start loads the freshly written defaults
        // rather than an empty configuration.
        plugin.saveDefaultConfig();
        this.config = plugin.getConfig();
    }

    public String getDatabaseType() {
        return config.getString("database.type");
    }

    public String getSqliteDatabaseFile() {
        return config.getString("database.sqlite.file");
    }

    public String getMysqlHost() {
        return config.getString("database.mysql.host");
    }

    public int getMysqlPort() {
        // getInt yields 0 when the key has neither a value nor a default, so a missing port or
        // length becomes 0 rather than an error.
        return config.getInt("database.mysql.port");
    }

    public String getMysqlDatabase() {
        return config.getString("database.mysql.database");
    }

    public String getMysqlUsername() {
        return config.getString("database.mysql.username");
    }

    public String getMysqlPassword() {
        return config.getString("database.mysql.password");
    }

    public int getMaxClanNameLength() {
        return config.getInt("clan.max-name-length");
    }

    public int getMaxClanTagLength() {
        return config.getInt("clan.max-tag-length");
    }

    public String getClanChatFormat() {
        return config.getString("clan.chat-format");
    }

    public String getClanTagFormat() {
        return config.getString("clan.tag-format");
    }

}
