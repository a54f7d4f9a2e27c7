/*
 * Holds one query row as a column-to-value map and converts single values on request.
 */
package dev.selrizo.betterclans.config.database.util;

import java.util.Map;

// one row of a table, by column name
public class DatabaseEntry {

    private final Map<String, Object> values;

    public DatabaseEntry(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String column) {
        Object value = values.get(column);
        // A SQL NULL stays null here instead of becoming the text "null".
        return value == null ? null : value.toString();
    }

    public long getLong(String column) {
        // Any numeric JDBC type works, whether the driver returns Integer or Long. A missing or
        // null column throws NullPointerException.
        return ((Number) values.get(column)).longValue();
    }

}
