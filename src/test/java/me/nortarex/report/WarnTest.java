/*
 * Checks warnings on a fresh server with the default config. /warn tells the player, counts the
 * warning under "<name>.Warns" in config.yml and alerts logged-in staff with a sound and a
 * clickable teleport. /warns shows the count and offers a ban through /warnban. /warnban kicks the
 * player, sets "<name>.Ban", and from then on refuses every join.
 */
package me.nortarex.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WarnTest {

	@Test
	void warnCountsAndNotifiesLoggedInStaff() throws Exception {
		TestServer server = new TestServer();
		// staff holds every report permission and logs in so that it receives the warning alert.
		server.run("join mod report.warn", "join bob", "join staff report.* report.spam.bypass", "staff /report login");
		String printed = server.run("mod /warn bob Spam");
		assertTrue(printed.contains("[bob] Du wurdest gewarnt! » Grund: Spam"));
		assertTrue(printed.contains("* staff hears BLOCK_NOTE_BLOCK_PLING"));
		assertTrue(printed.contains("[staff] Report » Das Teammitglied mod hat den Spieler bob gewarnt! [click: /tp bob]"));
		assertTrue(printed.contains("[staff] [Report] Grund: Spam"));

		// A second warning raises the stored count to 2, which both mod and bob are told.
		printed = server.run("mod /warn bob Spam");
		assertTrue(printed.contains("[mod] Dieser Spieler hat nun 2 Warnungen!"));
		assertTrue(printed.contains("[bob] Deine Verwarnungen » 2 Verwarnungen"));
		assertEquals(2, TestServer.yaml("config.yml").getInt("bob.Warns"));
	}

	@Test
	void warnRefusals() throws Exception {
		TestServer server = new TestServer();
		// bob lacks report.warn, a warning without a reason gets the usage line, and carol never
		// joined, so she counts as offline.
		String printed = server.run("join mod report.warn", "join bob", "bob /warn mod Spam", "mod /warn bob", "mod /warn carol Spam");
		assertTrue(printed.contains("[bob] ERROR » Keine Rechte!"));
		assertTrue(printed.contains("[mod] ERROR » Benutzung: /warn <Spieler> <Grund>"));
		assertTrue(printed.contains("[mod] ERROR » Der angegebene Spieler ist nicht online!"));
	}

	@Test
	void warnsOffersTheWarnBan() throws Exception {
		TestServer server = new TestServer();
		String printed = server.run("join mod report.warn report.warn.see", "join bob", "mod /warn bob Spam", "mod /warns bob");
		assertTrue(printed.contains("[mod] Dieser Spieler hat 1 Verwarnungen!"));
		// The offer line runs /warnban with the same player name when it is clicked.
		assertTrue(printed.contains("[mod] Soll dieser Spieler gebannt werden? JA | NEIN [click: /warnban bob]"));
		assertTrue(server.run("mod /warns carol").contains("[mod] ERROR » Der angegebene Spieler ist nicht online!"));
	}

	@Test
	void warnBanKeepsThePlayerOut() throws Exception {
		TestServer server = new TestServer();
		server.run("join mod report.warn", "join bob", "mod /warn bob Spam");
		// /warnban with no name must fail without an exception, and a player who is offline is
		// refused.
		String printed = server.run("mod /warnban", "mod /warnban carol");
		assertFalse(printed.contains("Exception"));
		assertTrue(printed.contains("[mod] ERROR » Der angegebene Spieler ist nicht online!"));
		assertTrue(server.run("mod /warnban bob").contains("* bob kicked: Report » Du wurdest gebannt!\nDeine Verwarnungen: 1"));

		// Two rejoins in a row are both refused, so the ban holds at every join and not only at
		// the first one.
		for (int i = 0; i < 2; i++) {
			printed = server.run("join bob");
			assertTrue(printed.contains("* bob kicked: Report » Du wurdest gebannt!\nDeine Verwarnungen: 1"));
			assertFalse(printed.contains("bob joined"));
		}
		// The ban is kept as a Ban flag under the player's name in config.yml.
		assertTrue(TestServer.yaml("config.yml").getBoolean("bob.Ban"));
	}
}
