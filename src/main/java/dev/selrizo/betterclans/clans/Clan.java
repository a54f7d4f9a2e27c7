/*
 * Holds an in-memory copy of one row of the clans table, identified by id and loaded from the
 * database when the object is constructed. Members and invites are stored as a text column and
 * parsed into UUID lists through DatabaseUtil, and the owner is parsed from its string form.
 * Setters write to the database first and update the field only if the write does not throw, so a
 * failed write leaves the object unchanged. Read failures are printed and leave the affected
 * fields as they were, which is null on the first load.
 */
package dev.selrizo.betterclans.clans;

import dev.selrizo.betterclans.BetterClans;
import dev.selrizo.betterclans.config.database.util.DatabaseEntry;
import dev.selrizo.betterclans.config.database.util.DatabaseUtil;

import java.sql.PreparedStatement;
import java.util.List;
import java.util.UUID;

public class Clan {

    private final BetterClans plugin;
    private final long id;
    private String name;
    private String tag;
    private List<UUID> members;
    private List<UUID> invites;
    private UUID owner;

    public Clan(BetterClans plugin, long id) {
        this.plugin = plugin;
        this.id = id;
        loadData();
    }

    public void loadData() {
        try {
            DatabaseEntry entry = DatabaseUtil.getEntry("clans", "id = " + id, plugin.getDatabase().getStatement());

            this.name = entry.getString("name");
            this.tag = entry.getString("tag");

            // Each load step has its own try block, so an unparsable members value does not stop
            // invites or the owner from loading.
            loadMembers(entry);
            loadInvites(entry);
            loadOwner(entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMembers(DatabaseEntry entry) {
        try {
            String members = entry.getString("members");
            List<String> membersList = DatabaseUtil.getListFromString(members);
            this.members = DatabaseUtil.stringListToUUIDList(membersList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInvites(DatabaseEntry entry) {
        try {
            String invites = entry.getString("invites");
            List<String> invitesList = DatabaseUtil.getListFromString(invites);
            this.invites = DatabaseUtil.stringListToUUIDList(invitesList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadOwner(DatabaseEntry entry) {
        try {
            String owner = entry.getString("owner");
            // UUID.fromString throws IllegalArgumentException on a malformed value; the catch
            // below then leaves owner unchanged.
            this.owner = UUID.fromString(owner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        try {
            // The tag and id are bound as parameters, and try-with-resources closes the statement
            // even if the update throws.
            try (PreparedStatement stmt = plugin.getDatabase().getConnection().prepareStatement(
                    "UPDATE clans SET `tag` = ? WHERE id = ?")) {
                stmt.setString(1, tag);
                stmt.setLong(2, id);
                stmt.executeUpdate();
            }
            this.tag = tag;
        } catch (Exception e) {

        }
    }

    /**
     * Returns the cached list itself; changes made to it are not stored in the database until
     * setMembers is called.
     */
    public List<UUID> getMembers() {
        return members;
    }

    public void setMembers(List<UUID> members) {
        try {
            // The list is written as text with listToString, and loadMembers parses that column
            // back with getListFromString.
            DatabaseUtil.setText("clans", "members", DatabaseUtil.listToString(members), "id = " + id, plugin.getDatabase().getStatement());
            this.members = members;
        } catch (Exception e) {

        }
    }

    public List<UUID> getInvites() {
        return invites;
    }

    public void setInvites(List<UUID> invites) {
        try {
            DatabaseUtil.setText("clans", "invites", DatabaseUtil.listToString(invites), "id = " + id, plugin.getDatabase().getStatement());
            this.invites = invites;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UUID getOwner() {
        return owner;
    }
}
