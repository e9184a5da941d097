/*
 * Checks the plug-in's temporary bans on a fresh server whose config.yml turns the ban system on.
 * /banid kicks an online player and writes the end time to bans.yml, and later joins are refused
 * until that time has passed. /unban removes one entry, and /banids lists the reasons. The ban
 * commands stay unknown when the ban system is not enabled. Each test builds its own TestServer,
 * so the plug-in folder starts empty each time.
 */
package me.nortarex.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

class BanTest {

	/**
	 * The written config.yml holds only the Ban-System section with Enable true, so every other
	 * setting is left for the plug-in to fill in.
	 */
	private static TestServer start() throws Exception {
		return new TestServer("Ban-System:", "  Enable: true");
	}

	@Test
	void banKicksAndKeepsThePlayerOutUntilItsEnd() throws Exception {
		TestServer server = start();
		// The arguments are player, reason id and minutes: id 1 prints as Hacking, and 5 minutes ×
		// 60 gives the 300 seconds that the kick message shows.
		String printed = server.run("join mod report.ban.use", "join bob", "mod /banid bob 1 5");
		assertTrue(printed.contains("* bob kicked: Ban-System » Du wurdest vom Server ausgeschlossen!"));
		assertTrue(printed.contains("Grund » Hacking\n\nRestliche Zeit » 300 Sekunden"));
		// bans.yml keeps the end as epoch milliseconds under the player's name: now + 5 × 60000 =
		// now + 300000, with 10 seconds of slack for the time the commands took.
		long end = TestServer.yaml("bans.yml").getLong("bob");
		assertTrue(Math.abs(end - System.currentTimeMillis() - 300000) < 10000);

		printed = server.run("join bob");
		// The join refusal formats the stored end with the pattern MM-dd, HH:mm, so the expected
		// text is built from the same value read back from bans.yml.
		assertTrue(printed.contains("* bob kicked: Ban-System » Du wurdest temporär vom Server ausgeschlossen!\n\nAblauf am » "
				+ new SimpleDateFormat("MM-dd, HH:mm").format(end)));
	}

	@Test
	void joinCheckShowsA24HourEndAndDropsAnExpiredBan() throws Exception {
		// The target is tomorrow at 15:30:00, so the ban length is positive and its end falls in
		// the afternoon, where a 24-hour clock prints 15 and a 12-hour one would print 03.
		Calendar afternoon = Calendar.getInstance();
		afternoon.add(Calendar.DAY_OF_MONTH, 1);
		afternoon.set(Calendar.HOUR_OF_DAY, 15);
		afternoon.set(Calendar.MINUTE, 30);
		afternoon.set(Calendar.SECOND, 0);
		// The division rounds the gap down to whole minutes and the + 1 pushes the end just past
		// 15:30. For example, from 10:00:30 today the gap is 1769.5 minutes, giving 1769 + 1 =
		// 1770, so the ban ends at 15:30:30 tomorrow.
		long minutes = (afternoon.getTimeInMillis() - System.currentTimeMillis()) / 60000 + 1;
		TestServer server = start();
		// carol gets 0 minutes, so her recorded end is the moment of the ban itself.
		server.run("join mod report.ban.use", "join bob", "join carol", "mod /banid bob 1 " + minutes, "mod /banid carol 1 0");
		// The 5 ms pause makes the clock pass carol's end before she rejoins, so the join check
		// sees her ban as expired.
		Thread.sleep(5);

		assertTrue(server.run("join bob").contains("Ablauf am » " + new SimpleDateFormat("MM-dd").format(afternoon.getTime()) + ", 15:30"));
		assertTrue(server.run("join carol").contains("* carol joined"));
		// An expired ban is not only ignored: the join check deletes carol's key from bans.yml.
		assertNull(TestServer.yaml("bans.yml").get("carol"));
	}

	@Test
	void unbanRemovesOnlyThatBan() throws Exception {
		TestServer server = start();
		// mod needs both report.ban.use and report.ban.unban, and the two bans use different
		// reasons.
		server.run("join mod report.ban.use report.ban.unban", "join bob", "join carol", "mod /banid bob 1 5", "mod /banid carol 2 5");
		assertTrue(server.run("mod /unban bob").contains("[mod] Ban-System » Der Spieler bob wurde erfolgreich entbannt!"));
		assertNull(TestServer.yaml("bans.yml").get("bob"));
		// carol's end must still lie in the future, which shows that /unban touched only bob's
		// entry.
		assertTrue(TestServer.yaml("bans.yml").getLong("carol") > System.currentTimeMillis());
		assertTrue(server.run("join bob").contains("* bob joined"));
		assertTrue(server.run("join carol").contains("* carol kicked"));
	}

	@Test
	void banIdsUsageAndOfflineTarget() throws Exception {
		TestServer server = start();
		String printed = server.run("join mod report.ban.use report.banids", "mod /banids");
		assertTrue(printed.contains("[mod] Ban-System » 1 » Hacking"));
		assertTrue(printed.contains("[mod] Ban-System » 6 » Banumgehung"));
		// bob has not joined yet, but a missing minutes argument is rejected first, with an anvil
		// sound and the usage line.
		printed = server.run("mod /banid bob 1");
		assertTrue(printed.contains("* mod hears BLOCK_ANVIL_USE"));
		assertTrue(printed.contains("[mod] ERROR » Benutzung: /ban <Spieler> <BanID> <Zeit in Minuten>"));
		// With all arguments given, the online check is what refuses the ban.
		assertTrue(server.run("mod /banid bob 1 5").contains("[mod] ERROR » Dieser Spieler ist nicht online!"));
		// A non-numeric minutes value brings back the usage line and kicks no one.
		printed = server.run("join bob", "mod /banid bob 1 abc");
		assertTrue(printed.contains("[mod] ERROR » Benutzung: /ban <Spieler> <BanID> <Zeit in Minuten>"));
		assertFalse(printed.contains("bob kicked"));
	}

	@Test
	void banCommandsNeedTheBanSystem() throws Exception {
		// No Ban-System section is written here, so the three ban commands are never registered.
		TestServer server = new TestServer();
		String printed = server.run("join mod report.*", "mod /banid mod 1 5", "mod /banids", "mod /unban mod");
		// Splitting on the phrase gives one more piece than it has occurrences, so three
		// unknown-command replies give 4 − 1 = 3.
		assertEquals(3, printed.split("Unknown command").length - 1);
	}
}
