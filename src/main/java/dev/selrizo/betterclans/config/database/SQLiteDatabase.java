/*
 * Stores the clans table in one SQLite file, opened through a jdbc:sqlite URL.
 */
package dev.selrizo.betterclans.config.database;

import java.io.File;
import java.sql.DriverManager;
import java.sql.SQLException;

public class SQLiteDatabase extends Database {

    private final File file;

    public SQLiteDatabase(File file) {
        this.file = file;
    }

    @Override
    public void connect() throws SQLException {
        // The absolute path keeps the location independent of the working directory.
        connection = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
    }

    @Override
    protected String getIdColumn() {
        return "INTEGER PRIMARY KEY AUTOINCREMENT";
    }

}
