/*
 * Connects to a MySQL server. The five settings come from the constructor and are combined into a
 * jdbc:mysql URL plus login when connect is called.
 */
package dev.selrizo.betterclans.config.database;

import java.sql.DriverManager;
import java.sql.SQLException;

public class MySQLDatabase extends Database {

    private final String host;
    private final int port;
    private final String database;
    private final String username;
    private final String password;

    public MySQLDatabase(String host, int port, String database, String username, String password) {
        this.host = host;
        this.port = port;
        this.database = database;
        this.username = username;
        this.password = password;
    }

    @Override
    public void connect() throws SQLException {
        connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, username, password);
    }

    @Override
    protected String getIdColumn() {
        // The id column uses MySQL's AUTO_INCREMENT spelling, which setup splices into its CREATE
        // TABLE.
        return "BIGINT AUTO_INCREMENT PRIMARY KEY";
    }

}
