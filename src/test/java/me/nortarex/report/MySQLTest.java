/*
 * Checks database storage against a local database named report, reached with user report and
 * password report. When the connection works, reports go into ReportsTable instead of data.yml,
 * and /reports lists the twenty newest. With a wrong password the plug-in still loads, keeps
 * reports in data.yml and answers /reports with an error. Each test starts from a dropped table.
 */
package me.nortarex.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Against the MariaDB that .ci/run starts on this machine, with database and user report.
 */
class MySQLTest {

	private static final String URL = "jdbc:mysql://localhost:3306/report";

	private static TestServer start(String password) throws Exception {
		// The port is quoted so that YAML reads it as a string, and only the password changes
		// between tests.
		return new TestServer("MySQL:", "  Enable: true", "  Host: localhost", "  Port: '3306'", "  Database: report",
				"  Username: report", "  Password: " + password);
	}

	/**
	 * Dropping the table before each test lets the plug-in create it anew on enable, so ids start
	 * again at 1.
	 */
	@BeforeEach
	void dropTable() throws Exception {
		try (Connection con = DriverManager.getConnection(URL, "report", "report")) {
			con.createStatement().executeUpdate("DROP TABLE IF EXISTS ReportsTable");
		}
	}

	@Test
	void reportIsStoredInTheTable() throws Exception {
		TestServer server = start("report");
		String printed = server.run("join alice", "join bob", "join staff report.login", "staff /report login",
				"alice /report bob Hacking");
		assertTrue(printed.contains("[staff] » Klicke zum Teleportieren [click: /claimreport bob alice]"));
		// With a live connection the report goes only to the table, and data.yml is never created.
		assertFalse(new File(TestServer.FOLDER, "data.yml").exists());
		try (Connection con = DriverManager.getConnection(URL, "report", "report")) {
			ResultSet rs = con.createStatement().executeQuery("SELECT Reported, Reporter, Reason FROM ReportsTable");
			assertTrue(rs.next());
			assertEquals("bob alice Hacking", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
			assertFalse(rs.next());
		}
		assertTrue(server.run("join mod reports.see", "mod /reports").contains("[mod] Report » Reportet: bob Von: alice Grund: Hacking"));
		// getReportID is called through the plug-in's own class loader; bob's only row received
		// the first auto-increment id, 1.
		assertEquals(1, server.pluginClass("me.melvivan.report.mysql.Methods").getMethod("getReportID", String.class).invoke(null, "bob"));
		// After the first listing, a second /reports prints no report line at all.
		assertFalse(server.run("mod /reports").contains("Reportet:"));
		// stop shuts the plug-in down before the next test drops the table.
		server.run("stop");
	}

	@Test
	void reportsListsTheNewestTwenty() throws Exception {
		TestServer server = start("report");
		try (Connection con = DriverManager.getConnection(URL, "report", "report")) {
			// Rows are inserted directly and leave ReportID to its microsecond default, so each
			// row's insert time sets its place in the list.
			PreparedStatement insert = con.prepareStatement("INSERT INTO ReportsTable(Reported,Reporter,Reason) VALUES (?,?,?)");
			for (int i = 0; i < 21; i++) {
				insert.setString(1, "player" + i);
				insert.setString(2, "alice");
				insert.setString(3, "Hacking");
				insert.executeUpdate();
			}
		}
		String printed = server.run("join mod reports.see", "mod /reports");
		// Twenty-one rows exist, but the listing stops at twenty lines.
		assertEquals(20, printed.split("Reportet: ").length - 1);
		// player20 was inserted last, so it is newest and is listed before player19.
		assertTrue(printed.indexOf("Reportet: player20 ") < printed.indexOf("Reportet: player19 "));
		// player0 is the oldest row and is the one left out.
		assertFalse(printed.contains("Reportet: player0 "));
		server.run("stop");
	}

	@Test
	void withoutAConnectionReportsGoToDataYml() throws Exception {
		// The wrong password makes the connection fail, and the plug-in must carry on without it.
		TestServer server = start("falsch");
		assertTrue(server.run().contains("Version 1.5.5 wurde erfolgreich geladen!"));
		String printed = server.run("join alice", "join bob", "alice /report bob Hacking", "join mod reports.see", "mod /reports");
		assertTrue(printed.contains("[alice] Report » Report erstellt! Danke für deine Mithilfe"));
		// With no connection, the report falls back to data.yml under Hacking-bob.
		assertEquals("alice", TestServer.yaml("data.yml").getString("Hacking-bob.Reported-by"));
		assertTrue(printed.contains("[mod] ERROR » MySQL ist nicht verbunden"));
		// A line with no player name runs as the console, which /reports refuses before it checks
		// the connection.
		assertTrue(server.run("/reports").contains("[console] Du musst ein Spieler sein!"));
	}
}
