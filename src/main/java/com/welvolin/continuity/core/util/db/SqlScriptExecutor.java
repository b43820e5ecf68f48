package com.welvolin.continuity.core.util.db;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;
import org.apache.derby.drda.NetworkServerControl;
import org.apache.log4j.Logger;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.util.Assert;

/**
 * Runs a script one statement at a time on a single Statement. A failing statement is logged and
 * skipped, and the script carries on. With a DataSource, a connection is obtained for each call
 * and released afterwards. A Connection passed in is left open.
 */
public class SqlScriptExecutor {

  private Connection connection;
  private DataSource dataSource;
  private Logger log = Logger.getLogger(getClass());

  public SqlScriptExecutor(Connection connection) {
    this.connection = connection;
  }

  public SqlScriptExecutor(DataSource dataSource) {
    this.dataSource = dataSource;
  }

  public void execute(File sqlScriptFile) {
    Assert.notNull(sqlScriptFile);
    Assert.isTrue(sqlScriptFile.exists());
    try {
      FileInputStream fileInputStream = new FileInputStream(sqlScriptFile);
      execute(fileInputStream);
    } catch (FileNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  public void execute(InputStream sqlInput) {

    BufferedReader reader = null;
    // Called before the try, so a failure here leaves nothing to release.
    initConnection();
    Statement statement = null;

    try {
      reader = new BufferedReader(new InputStreamReader(sqlInput));
      statement = connection.createStatement();

      String sqlQuery = "";
      String thisLine;
      while ((thisLine = reader.readLine()) != null) {
        // Lines accumulate until one ends with ';'. Only lines with '-' in the first column count
        // as comments, so indented or trailing comments stay in the SQL.
        if (!isComment(thisLine) && thisLine.length() != 0) {
          sqlQuery += " " + thisLine;
          if (sqlQuery.trim().endsWith(";")) {
            // Replaces the terminator, because execute takes a single statement without its ';'.
            sqlQuery = sqlQuery.replaceAll(";\\s*$", " ");
            log.info(sqlQuery);

            try {
              statement.execute(sqlQuery);
            } catch (Exception e) {
              log.error(String.format("Error executing sql '%s' - %s", sqlQuery, e.getMessage()));
            }
            sqlQuery = "";
          }
        }
      }
      // Text left after the last ';' still runs.
      if (sqlQuery.trim().length() != 0) {
        log.info(sqlQuery);
        try {
          statement.execute(sqlQuery);
        } catch (Exception e) {
          log.error(String.format("Error executing sql '%s' - %s", sqlQuery, e.getMessage()));
        }
      }

    } catch (Exception ex) {
      throw new RuntimeException("Unable to execute sql script", ex);
    } finally {
      IOUtils.closeQuietly(reader);
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (SQLException ex) {
      }
      // Releases only connections taken from the DataSource. Clearing the field makes the next
      // call fetch a fresh one.
      if (dataSource != null) {
        DataSourceUtils.releaseConnection(connection, dataSource);
        connection = null;
      }
    }
  }

  private void initConnection() {
    if (connection == null) {
      if (dataSource == null) {
        throw new RuntimeException(
            "Unable to obtain a connection. A connection or datasource must be provided");
      }
      connection = DataSourceUtils.getConnection(dataSource);
    }

  }

  private boolean isComment(String thisLine) {
    // An empty line is never a comment here. Callers skip empty lines separately.
    return !(thisLine.length() <= 0) && thisLine.charAt(0) == '-';
  }

  /**
   * Starts a Derby network server on localhost at the default port, then runs a script from the
   * classpath against it.
   */
  public static void main(String[] args) {
    try {
      NetworkServerControl derbyServer = new NetworkServerControl(
          InetAddress.getByName("localhost"), NetworkServerControl.DEFAULT_PORTNUMBER);
      derbyServer.start(null);

      Class.forName("org.apache.derby.jdbc.ClientDriver").newInstance();

      Connection connection = DriverManager.getConnection(
          "jdbc:derby://localhost:1527/c://derbyDB;create=true");
      Assert.notNull(connection);
      DefaultResourceLoader loader = new DefaultResourceLoader();
      Resource resource = loader.getResource("data-2.5.sql");
      File sqlScript = resource.getFile();
      SqlScriptExecutor executor = new SqlScriptExecutor(connection);
      executor.execute(sqlScript);

    } catch (Exception ex) {
      ex.printStackTrace();
      throw new RuntimeException("Error - Exception not handled");
    }
  }
}
