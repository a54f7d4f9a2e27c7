/*
 * Serves as the base of the storage backends. A subclass opens the JDBC connection in connect and
 * supplies its own key-column SQL, and the shared setup then creates the clans table. connect must
 * run before setup or getStatement, since both use the connection it stores. disconnect closes the
 * connection and only prints a failure.
 */
package dev.selrizo.betterclans.config.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class Database {

    protected Connection connection;

    public abstract void connect() throws SQLException;

    // the column definition of an auto-increment key, in this database's SQL
    protected abstract String getIdColumn();

    public void setup() throws SQLException {
        try (Statement statement = connection.createStatement()) {
            // IF NOT EXISTS lets setup run on every start without touching stored rows. owner fits
            // the 36-character text form of a UUID. created_at fits the 19 characters of
            // DatabaseUtil's yyyy-MM-dd HH:mm:ss pattern.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS clans (" +
                    "id " + getIdColumn() + ", " +
                    "owner VARCHAR(36) NOT NULL, " +
                    "name VARCHAR(255) NOT NULL, " +
                    "tag VARCHAR(255) NOT NULL, " +
                    "members TEXT, " +
                    "invites TEXT, " +
                    "created_at VARCHAR(19))");
        }
    }

    public void disconnect() {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Each call creates a new Statement that the caller must close; DatabaseUtil's methods close
     * the one they are given. A SQLException is rethrown unchecked, so callers need no throws
     * clause.
     */
    public Statement getStatement() {
        try {
            return connection.createStatement();
        } catch (SQLException e) {
            throw new IllegalStateException("Failed to create a statement", e);
        }
    }

}
