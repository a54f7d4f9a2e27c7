/*
 * Provides static helpers that build SQL text, run it on a statement supplied by the caller, and
 * turn result rows into DatabaseEntry maps. Lists are kept in a column as comma-joined text.
 * listToString writes them, getListFromString splits them back, and stringListToUUIDList parses
 * the parts as UUIDs. getDateString formats dates for the created_at column.
 */
package dev.selrizo.betterclans.config.database.util;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

// each method is done with the statement that it is given, and closes it
public class DatabaseUtil {

    private static final String SEPARATOR = ",";

    public static DatabaseEntry getEntry(String table, String where, Statement statement) throws SQLException {
        List<DatabaseEntry> entries = getAllEntries(table, where, statement);
        // Only the first matching row is returned, and null means no row matched.
        return entries.isEmpty() ? null : entries.get(0);
    }

    public static List<DatabaseEntry> getAllEntries(String table, String where, Statement statement) throws SQLException {
        List<DatabaseEntry> entries = new ArrayList<>();
        // The given statement is a try resource, so it is closed after the result set even when
        // the query throws. A null where clause selects every row.
        try (statement; ResultSet result = statement.executeQuery("SELECT * FROM " + table + (where == null ? "" : " WHERE " + where))) {
            ResultSetMetaData meta = result.getMetaData();
            while (result.next()) {
                Map<String, Object> values = new HashMap<>();
                // JDBC column indexes start at 1. The column labels become the map keys that
                // DatabaseEntry looks up.
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    values.put(meta.getColumnLabel(i), result.getObject(i));
                }
                entries.add(new DatabaseEntry(values));
            }
        }
        return entries;
    }

    public static void setText(String table, String column, String value, String where, Statement statement) throws SQLException {
        try (statement) {
            // Single quotes are doubled, so the value it's is written as 'it''s'. Unlike
            // getAllEntries, this method always needs a where clause.
            statement.executeUpdate("UPDATE " + table + " SET `" + column + "` = '" + value.replace("'", "''") + "' WHERE " + where);
        }
    }

    public static void delete(String table, String where, Statement statement) {
        try (statement) {
            // Unlike the other methods, a SQLException is printed here rather than thrown, so the
            // caller carries on either way.
            statement.executeUpdate("DELETE FROM " + table + " WHERE " + where);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static String listToString(List<?> list) {
        // Each element goes through String.valueOf, so [a, b] becomes "a,b" and an empty list
        // becomes "".
        return list.stream().map(String::valueOf).collect(Collectors.joining(SEPARATOR));
    }

    public static List<String> getListFromString(String string) {
        // "".split(",") would give [""] rather than an empty list, so null and empty text are
        // handled here first.
        if (string == null || string.isEmpty()) {
            return new ArrayList<>();
        }
        // Arrays.asList is fixed-size, so the parts are copied into an ArrayList that callers can
        // add to or remove from. For example, "a,b" gives [a, b].
        return new ArrayList<>(Arrays.asList(string.split(SEPARATOR)));
    }

    public static List<UUID> stringListToUUIDList(List<String> list) {
        // A part that is not a UUID makes UUID.fromString throw IllegalArgumentException.
        return list.stream().map(UUID::fromString).collect(Collectors.toCollection(ArrayList::new));
    }

    public static String getDateString(Date date) {
        // A new formatter is built on each call and uses the JVM's default time zone. A four-digit
        // year gives exactly 19 characters.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

}
