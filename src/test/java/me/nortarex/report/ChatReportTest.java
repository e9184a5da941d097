/*
 * Checks the chat form of /report and the staff commands around it, using the default config. It
 * covers who receives report notices (login, logout, autologin) and how /claimreport works. It
 * also covers the open-report count on join, the kick past the Autokick limit, editing reasons
 * with /reportmanager, reload, and the one-minute cooldown between reports. Reports are read back
 * from data.yml under "<reason>-<reported>", and open reports from config.yml's OpenReports.Names.
 */
package me.nortarex.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChatReportTest {

	/**
	 * The clickable notice runs /claimreport with the reported player first and the reporter
	 * second.
	 */
	private static final String NOTICE = "[staff] » Klicke zum Teleportieren [click: /claimreport bob alice]";

	@Test
	void loginAndLogoutDecideWhoGetsNotices() throws Exception {
		TestServer server = new TestServer();
		String printed = server.run("join alice report.spam.bypass", "join bob", "join staff report.login report.logout report.spam.bypass",
				"join other report.login", "staff /report login", "staff /report login", "alice /report bob Hacking");
		assertTrue(printed.contains("[staff] Report » Du hast dich erfolgreich eingeloggt!"));
		assertTrue(printed.contains("[staff] Report » Du bist bereits eingeloggt!"));
		assertTrue(printed.contains(NOTICE));
		assertFalse(printed.contains("[other] Report » Der Spieler alice"));

		// Once staff has logged out, the next report reaches no one, and bob, who lacks the
		// permission, is told the subcommand is unavailable.
		printed = server.run("staff /report logout", "staff /report logout", "alice /report bob Teaming", "bob /report login");
		assertTrue(printed.contains("[staff] Report » Erfolgreich ausgeloggt!"));
		assertTrue(printed.contains("[staff] Report » Du bist nicht eingeloggt! Benutze /report login"));
		assertFalse(printed.contains("[staff] Report » Der Spieler alice"));
		assertTrue(printed.contains("[bob] Report » Dieser Befehl ist nicht verfügbar!"));
	}

	@Test
	void autologinTogglesTheLoginAtTheNextJoin() throws Exception {
		TestServer server = new TestServer();
		server.run("join alice report.spam.bypass", "join bob", "join staff report.autologin report.spam.bypass");
		assertTrue(server.run("staff /report autologin").contains("[staff] Report » Du hast erfolgreich Autologin aktiviert!"));
		// Autologin takes effect at the next join, so staff quits and rejoins before the report
		// that must reach them.
		assertTrue(server.run("quit staff", "join staff report.autologin report.spam.bypass", "alice /report bob Hacking").contains(NOTICE));
		assertTrue(server.run("staff /report autologin").contains("Autologin deaktiviert!"));
		// The second toggle turned autologin off, so rejoining leaves staff logged out and the
		// notice is not sent.
		assertFalse(server.run("quit staff", "join staff", "alice /report bob Hacking").contains(NOTICE));
	}

	@Test
	void staffAreToldHowManyReportsAreOpen() throws Exception {
		TestServer server = new TestServer();
		server.run("join alice report.spam.bypass", "join bob", "join carol", "alice /report bob Hacking", "alice /report carol Teaming");
		// A joining player with report.notify is told the length of the open list, which here is
		// two reports.
		assertTrue(server.run("join staff report.notify").contains("[staff] Momentan sind 2 Reports offen!"));
	}

	@Test
	void claimTeleportsOnceAndClosesAReportOfAnOfflinePlayer() throws Exception {
		TestServer server = new TestServer();
		server.run("join alice report.spam.bypass", "join bob", "join carol", "join staff report.login report.spam.bypass",
				"staff /report login", "alice /report bob Hacking", "alice /report carol Teaming");
		// A claim teleports staff to the reported player in spectator mode and tells the reporter
		// that someone is handling it.
		String printed = server.run("staff /claimreport bob alice");
		assertTrue(printed.contains("* staff teleported to bob"));
		assertTrue(printed.contains("* staff game mode SPECTATOR"));
		assertTrue(printed.contains("[alice] Report » Ein Teammitglied kümmert sich nun um deinen Report"));
		// The claim removed bob from OpenReports.Names and left carol's report open.
		assertEquals(Arrays.asList("carol"), TestServer.yaml("config.yml").getStringList("OpenReports.Names"));
		// bob is no longer open, so a second claim of the same report is refused.
		assertTrue(server.run("staff /claimreport bob alice").contains("[staff] ERROR » Der Report wurde bereits angenommen!"));

		// Claiming the report of a player who is offline fails, yet it still removes carol from
		// the open list, which leaves it empty.
		assertTrue(server.run("quit carol", "staff /claimreport carol alice").contains("[staff] ERROR » Der Spieler ist bereits offline"));
		assertEquals(new ArrayList<String>(), TestServer.yaml("config.yml").getStringList("OpenReports.Names"));
	}

	@Test
	void autokickOnTheReportAfterTheLimit() throws Exception {
		// With Autokick 2, two reports of bob leave him online and the third one kicks him.
		TestServer server = new TestServer("Autokick: 2");
		String printed = server.run("join alice report.spam.bypass", "join bob", "alice /report bob Hacking", "alice /report bob Teaming");
		assertFalse(printed.contains("bob kicked"));
		printed = server.run("alice /report bob Spamming");
		assertTrue(printed.contains("* bob kicked: Report » Du wurdest automatisch vom Server gekickt!\n\nDu wurdest zu oft reportet » Grund: Spamming"));
		// The report that triggers the kick is still stored, and all three reports, including both
		// duplicates of bob, stay open.
		assertEquals("alice", TestServer.yaml("data.yml").getString("Spamming-bob.Reported-by"));
		assertEquals(3, TestServer.yaml("config.yml").getStringList("OpenReports.Names").size());
	}

	@Test
	void reportManagerAddsAndRemovesReasons() throws Exception {
		TestServer server = new TestServer();
		// A reason added with addreason can be used right away. Adding it again and removing a
		// reason that does not exist both fail, and bob lacks report.reportmanager.
		String printed = server.run("join alice report.reportmanager report.spam.bypass", "join bob", "alice /reportmanager addreason Fliegen",
				"alice /report bob Fliegen", "alice /reportmanager addreason Fliegen", "alice /reportmanager removereason Nichts",
				"bob /reportmanager addreason Nichts");
		assertTrue(printed.contains("[alice] Report » Der Grund Fliegen wurde erfolgreich hinzugefügt"));
		assertEquals("alice", TestServer.yaml("data.yml").getString("Fliegen-bob.Reported-by"));
		assertTrue(printed.contains("[alice] ERROR » Dieser Grund ist schon vorhanden"));
		assertTrue(printed.contains("[alice] ERROR » Dieser Grund existiert nicht"));
		assertTrue(printed.contains("[bob] ERROR » Keine Rechte | report.reportmanager"));

		assertTrue(server.run("alice /reportmanager removereason Fliegen").contains("[alice] Report » Der Grund wurde erfolgreich entfernt"));
		// removereason deletes the reason from the Report-Reasons list in config.yml on disk.
		assertFalse(TestServer.yaml("config.yml").getStringList("Report-Reasons").contains("Fliegen"));
	}

	@Test
	void reasonsPastTheFirstPageGoToTheSecondList() throws Exception {
		List<String> config = new ArrayList<>(Arrays.asList("Report-Reasons:"));
		// Forty-five reasons fill Report-Reasons; that is the count that fills slots 0 to 44 of a
		// menu page.
		for (int i = 0; i < 45; i++) {
			config.add("- Grund" + i);
		}
		TestServer server = new TestServer(config.toArray(new String[0]));
		server.run("join alice report.reportmanager", "alice /reportmanager addreason Extra");
		// Once the first list holds 45, an added reason goes to Report-Reasons2 and the first list
		// keeps its size.
		assertEquals(45, TestServer.yaml("config.yml").getStringList("Report-Reasons").size());
		assertEquals(Arrays.asList("Extra"), TestServer.yaml("config.yml").getStringList("Report-Reasons2"));
	}

	@Test
	void reloadReadsTheEditedConfig() throws Exception {
		TestServer server = new TestServer();
		server.run("join alice report.reload report.spam.bypass", "join bob");
		File config = new File(TestServer.FOLDER, "config.yml");
		List<String> lines = new ArrayList<>(Files.readAllLines(config.toPath()));
		// The new line goes directly after the header, so it becomes the first item of the
		// Report-Reasons list.
		lines.add(lines.indexOf("Report-Reasons:") + 1, "- Neu");
		Files.write(config.toPath(), lines);
		// The edit was made on disk only, so Neu is accepted only because reload read the file
		// again.
		assertTrue(server.run("alice /report reload").contains("[alice] Report » Die Config wurde erfolgreich neugeladen"));
		assertTrue(server.run("alice /report bob Neu").contains("Report erstellt!"));
	}

	@Test
	void secondReportWithinAMinuteIsCancelledUnlessBypassed() throws Exception {
		TestServer server = new TestServer();
		// alice has no bypass, so her second report within a minute is cancelled before anything
		// is stored.
		String printed = server.run("join alice", "join bob", "alice /report bob Hacking", "alice /report bob Teaming");
		assertTrue(printed.contains("[alice] Report » Bitte warte eine Minute, bevor du erneut reportest!"));
		assertEquals(null, TestServer.yaml("data.yml").get("Teaming-bob"));

		// carol holds report.spam.bypass, so her second report in quick succession is still
		// written to data.yml.
		server.run("join carol report.spam.bypass", "carol /report bob Werbung", "carol /report bob Bugusing");
		assertEquals("carol", TestServer.yaml("data.yml").getString("Bugusing-bob.Reported-by"));
	}
}
