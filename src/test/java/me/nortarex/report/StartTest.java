/*
 * Checks what enabling the plug-in with an empty config.yml produces: the default settings written
 * to disk, the chat /report command, its argument checks and the disable message. It also checks
 * that a report reaches staff who are logged in. A last test calls the update check with a local
 * file and reads back the field that holds what it read.
 */
package me.nortarex.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void enableWritesTheConfigAndRegistersTheChatReport() throws Exception {
		TestServer server = new TestServer();
		assertTrue(server.run().contains("[console] [Report-System] Version 1.5.5 wurde erfolgreich geladen!"));
		// The empty config gets the plug-in's defaults, which are read back from disk here:
		// Autokick 3, six ban reasons, MySQL off and Hacking among the reasons.
		YamlConfiguration config = TestServer.yaml("config.yml");
		assertEquals(3, config.getInt("Autokick"));
		assertEquals("Banumgehung", config.getString("Ban-System.Banreason6"));
		assertFalse(config.getBoolean("MySQL.Enable"));
		assertTrue(config.getString("Messages.autokick2").contains("%reason%"));
		assertTrue(config.getStringList("Report-Reasons").contains("Hacking"));

		// /report with no arguments answers with the usage line.
		assertTrue(server.run("join alice", "alice /report").contains("[alice] ERROR » /report <Spieler> <Grund>"));
		// A line with no player name comes from the console, which cannot report.
		assertTrue(server.run("/report bob Hacking").contains("[console] Du musst ein Spieler sein!"));
		assertTrue(server.run("stop").contains("[console] [Report-System] Version 1.5.5 wurde erfolgreich deaktiviert!"));
	}

	@Test
	void chatReportIsStoredAndSentToLoggedInStaff() throws Exception {
		TestServer server = new TestServer();
		String printed = server.run("join alice", "join bob", "join staff report.login", "staff /report login",
				"alice /report bob Hacking");
		assertEquals("alice", TestServer.yaml("data.yml").getString("Hacking-bob.Reported-by"));
		// Each stored report also adds the reported name to OpenReports.Names.
		assertEquals(Collections.singletonList("bob"), TestServer.yaml("config.yml").getStringList("OpenReports.Names"));
		assertTrue(printed.contains("[alice] Report » Report erstellt! Danke für deine Mithilfe"));
		assertTrue(printed.contains("[staff] Report » Der Spieler alice hat den Spieler bob reportet"));
		assertTrue(printed.contains("[staff] » Klicke zum Teleportieren [click: /claimreport bob alice]"));

		printed = server.run("join carol", "carol /report bob Nichts");
		assertTrue(printed.contains("[carol] ERROR » /report <Spieler> <Grund>"));
		assertTrue(printed.contains("[carol] Report » Teaming"));
		assertEquals(null, TestServer.yaml("data.yml").get("Nichts-bob"));
	}

	@Test
	void updateCheckReadsTheWholePage() throws Exception {
		TestServer server = new TestServer();
		File page = File.createTempFile("versions", ".html");
		// The page has two lines, so the expected text shows how they are joined.
		Files.write(page.toPath(), Arrays.asList("Report-System", "1.5.5"));
		Class<?> main = server.pluginClass("me.nortarex.report.main.Main");
		// checkLizenz is an instance method, so it is called on the plug-in instance with the
		// file's URL.
		main.getMethod("checkLizenz", URL.class).invoke(main.getMethod("getInstance").invoke(null), page.toURI().toURL());
		// Every line read from the page is followed by a newline, the last one included.
		assertEquals("Report-System\n1.5.5\n", main.getField("lizenz").get(null));
		// The console message names the newest version using the page's first line.
		assertTrue(server.run().contains("[console] Die neuste Version ist: Report-System"));
	}
}
