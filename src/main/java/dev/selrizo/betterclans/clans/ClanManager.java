/*
 * Keeps every clan in a map keyed by id, filled from the database at construction, and answers all
 * lookups from that map without querying. Name, tag, owner and membership lookups scan the cached
 * values and return the first match, so HashMap iteration order decides which clan is returned
 * when several match. createClan inserts a row, and building the Clan from the generated key reads
 * that row back from the database. deleteClan removes the row and then the cache entry.
 */
package dev.selrizo.betterclans.clans;

import dev.selrizo.betterclans.BetterClans;
import dev.selrizo.betterclans.config.database.util.DatabaseEntry;
import dev.selrizo.betterclans.config.database.util.DatabaseUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class ClanManager {

    private final BetterClans plugins;
    private final Map<Long, Clan> clanCache = new HashMap<>();

    public ClanManager(BetterClans plugin) {
        this.plugins = plugin;
        loadClans();
    }

    // load all clans at start up
    public void loadClans() {
        // Clearing first means a repeated call drops clans whose rows no longer exist instead of
        // keeping them in the cache.
        clanCache.clear();
        try {
            List<DatabaseEntry> entries = DatabaseUtil.getAllEntries("clans", null, plugins.getDatabase().getStatement());

            for(DatabaseEntry databaseEntry : entries) {
                // Only the id is taken from each entry; the Clan constructor queries its own row
                // again, so loading N clans takes N+1 queries.
                long id = databaseEntry.getLong("id");
                Clan clan = new Clan(plugins, id);
                clanCache.put(id, clan);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // check if clan with id is Present
    public Optional<Boolean> isClanExistent(long id) {
        // Wraps the result in Optional.of, so the Optional returned is never empty.
        return Optional.of(clanCache.containsKey(id));
    }

    // check if clan with name is Present
    public Optional<Boolean> isClanNameExistent(String name) {
        return Optional.of(getClanByName(name).isPresent());
    }

    // check if clan with tag is Present
    public Optional<Boolean> isClanTagExistent(String tag) {
        return Optional.of(getClanByTag(tag).isPresent());
    }

    // get the clan that matches the id
    public Optional<Clan> getClan(long id) {
        if (clanCache.containsKey(id)) return Optional.of(clanCache.get(id));
        return Optional.empty();
    }

    // get the clan that matches the name
    public Optional<Clan> getClanByName(String name) {
        // String.equals is case-sensitive, so "Red" and "red" count as different names.
        return clanCache.values().stream().filter(clan -> clan.getName().equals(name)).findFirst();
    }

    // get the clan that matches the tag
    public Optional<Clan> getClanByTag(String tag) {
        return clanCache.values().stream().filter(clan -> clan.getTag().equals(tag)).findFirst();
    }

    // get the clan that matches the owner
    public Optional<Clan> getClanOfOwner(UUID uuid) {
        return clanCache.values().stream().filter(clan -> clan.getOwner().equals(uuid)).findFirst();
    }

    public Optional<Clan> getClanOfPlayer(UUID uuid) {
        // The owner counts as being in the clan even when the owner's UUID is absent from the
        // members list.
        return clanCache.values().stream().filter(clan -> clan.getOwner().equals(uuid) || clan.getMembers().contains(uuid)).findFirst();
    }

    public Optional<Clan> createClan(UUID owner, String name, String tag) {
        // Creation is refused when the name or tag is taken or the owner already owns a clan;
        // membership in another clan is not checked here.
        if (isClanNameExistent(name).orElse(true)) return Optional.empty();
        if (isClanTagExistent(tag).orElse(true)) return Optional.empty();
        if (getClanOfOwner(owner).isPresent()) return Optional.empty();


        // Timestamp is a Date subclass holding the current local time, which getDateString formats
        // for the created_at column.
        Date now = Timestamp.valueOf(LocalDateTime.now());

        try {

            PreparedStatement stmt = plugins.getDatabase().getConnection().prepareStatement(
                    "INSERT INTO clans (`owner`, `name`, `tag`, `created_at`) VALUES (?, ?, ?, ?)",
                    Statement.RETURN_GENERATED_KEYS
            );

            stmt.setString(1, owner.toString());
            stmt.setString(2, name);
            stmt.setString(3, tag);
            stmt.setString(4, DatabaseUtil.getDateString(now));

            stmt.executeUpdate();

            ResultSet generatedKeys = stmt.getGeneratedKeys();
            // If no generated key comes back, or any step throws, the method falls through and
            // returns an empty Optional.
            if (generatedKeys.next()) {
                long id = generatedKeys.getLong(1);

                Clan clan = new Clan(plugins, id);
                clanCache.put(id, clan);

                return Optional.of(clan);

            }

        } catch (Exception ignored) {
        }

        return Optional.empty();
    }

    public void deleteClan(long id) {
        // An id that is not in the cache returns early without touching the database.
        if(!isClanExistent(id).orElse(false)) return;
        DatabaseUtil.delete("clans", "id = " + id, plugins.getDatabase().getStatement());
        clanCache.remove(id);
    }

    public List<Clan> getInvites(UUID uuid){
        // Stream.toList returns an unmodifiable list built from the cache at the moment of the
        // call.
        return clanCache.values().stream().filter(clan -> clan.getInvites().contains(uuid)).toList();
    }

    public List<Clan> getAllClans() {
        return clanCache.values().stream().toList();
    }


}
