/*
 * Checks the inventory form of /report, turned on by ReportInventory.Enable. There, /report with
 * only a name opens a menu of reason items, and clicks on slots pick a reason, switch pages or
 * cancel. Output lines starting "* x opens" list each filled slot with its amount, material and
 * name, which the tests match. The tests also check that clicks made after the reported player
 * leaves neither fail nor store a report.
 */
package me.nortarex.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class MenuReportTest {

	/**
	 * The optional lines are appended after the ReportInventory section; without indentation they
	 * become top-level keys such as Autokick or the reason lists.
	 */
	private static TestServer start(String... reasons) throws Exception {
		List<String> config = new ArrayList<>(Arrays.asList("ReportInventory:", "  Enable: true"));
		config.addAll(Arrays.asList(reasons));
		return new TestServer(config.toArray(new String[0]));
	}

	@Test
	void clickOnAReasonReportsToLoggedInStaff() throws Exception {
		TestServer server = start();
		String printed = server.run("join alice", "join bob", "join staff report.login report.spam.bypass", "staff /report login",
				"alice /report bob");
		// Reasons fill the menu from slot 0 in list order.
		assertTrue(printed.contains("* alice opens \"ReportInventory\"\n*   0: 1 x PAPER \"Hacking\"\n*   1: 1 x PAPER \"Teaming\""));
		// The bottom row of page one holds the reported player's head in slot 45, the cancel
		// barrier in slot 49 and the next-page arrow in slot 53.
		assertTrue(printed.contains("*   45: 1 x PAPER:3 \"bob\"\n*   49: 1 x BARRIER \"Report abbrechen\"\n*   53: 1 x ARROW \"Weitere Seite\""));

		// Clicking slot 0 reports bob for the first reason, Hacking, and then closes the menu.
		printed = server.run("click alice 0");
		assertEquals("alice", TestServer.yaml("data.yml").getString("Hacking-bob.Reported-by"));
		assertTrue(printed.contains("[alice] Report » Report erstellt! Danke für deine Mithilfe\n* alice closes the inventory"));
		assertTrue(printed.contains("[staff] » Klicke zum Teleportieren [click: /claimreport bob alice]"));
		assertTrue(server.run("staff /claimreport bob alice").contains("* staff teleported to bob"));
	}

	@Test
	void autokickOnTheReportAfterTheLimit() throws Exception {
		// With Autokick 1, the first report of bob leaves him online and the second one, made
		// through slot 1 (Teaming), kicks him.
		TestServer server = start("Autokick: 1");
		assertFalse(server.run("join alice report.spam.bypass", "join bob", "alice /report bob", "click alice 0").contains("bob kicked"));
		String printed = server.run("alice /report bob", "click alice 1");
		assertTrue(printed.contains("* bob kicked: Report » Du wurdest automatisch vom Server gekickt!\n\nDu wurdest zu oft reportet » Grund: Teaming"));
		assertEquals("alice", TestServer.yaml("data.yml").getString("Teaming-bob.Reported-by"));
	}

	@Test
	void nextPageOnlyWhenTheFirstIsFull() throws Exception {
		TestServer server = start();
		// The default reasons do not fill page one, so the arrow in slot 53 answers with an error
		// instead of opening page two.
		assertTrue(server.run("join alice", "join bob", "alice /report bob", "click alice 53").contains("[alice] ERROR » Es gibt keine weitere Seite!"));

		// Report-Reasons2 holds the two reasons of page two, and the 45 entries added to
		// Report-Reasons fill page one.
		List<String> reasons = new ArrayList<>(Arrays.asList("Report-Reasons2:", "- Extra", "- Extra2", "Report-Reasons:"));
		for (int i = 0; i < 45; i++) {
			reasons.add("- Grund" + i);
		}
		server = start(reasons.toArray(new String[0]));
		String printed = server.run("join alice", "join bob", "alice /report bob", "click alice 53");
		// Page two lists Report-Reasons2 from slot 0 and moves the arrow, now pointing back, to
		// slot 45.
		assertTrue(printed.contains("* alice opens \"ReportInventory - 2\"\n*   0: 1 x PAPER \"Extra\"\n*   1: 1 x PAPER \"Extra2\"\n*   45: 1 x ARROW \"Vorherige Seite\""));
		// On page two the head moves to slot 53, and its material is shown as LEGACY_SKULL_ITEM:3
		// rather than PAPER:3 as on page one.
		assertTrue(printed.contains("*   53: 1 x LEGACY_SKULL_ITEM:3 \"bob\""));
		assertFalse(server.run("quit bob", "click alice 1", "join bob").contains("Exception"));
		assertFalse(new File(TestServer.FOLDER, "data.yml").exists());
		printed = server.run("click alice 45");
		// Counting the pieces around " opens " shows that the back arrow opens page one exactly
		// once.
		assertEquals(1, printed.split(" opens ").length - 1);
		assertTrue(printed.contains("* alice opens \"ReportInventory\"\n*   0: 1 x PAPER \"Grund0\""));
		// bob has rejoined, so going forward and clicking slot 0 now reports Extra from the second
		// list.
		server.run("click alice 53", "click alice 0");
		assertEquals("alice", TestServer.yaml("data.yml").getString("Extra-bob.Reported-by"));
	}

	@Test
	void barrierCancelsTheReport() throws Exception {
		TestServer server = start();
		// Slot 10 holds no reason, so that click reports nothing. After bob quits, a reason click
		// also stores nothing, and the barrier then closes the menu with a cancel message.
		String printed = server.run("join alice", "join bob", "alice /report bob", "click alice 10", "quit bob", "click alice 0", "click alice 49");
		assertFalse(printed.contains("Exception"));
		assertTrue(printed.contains("* alice closes the inventory\n[alice] Report » Der Report wurde abgebrochen!"));
		assertFalse(new File(TestServer.FOLDER, "data.yml").exists());
	}

	@Test
	void selfReportIsRefusedAndLoginWorks() throws Exception {
		TestServer server = start();
		// With the menu on, /report still refuses to report oneself and still treats login as a
		// subcommand rather than as a player name.
		String printed = server.run("join alice report.login report.spam.bypass", "alice /report alice", "alice /report login");
		assertTrue(printed.contains("[alice] ERROR » Du kannst dich nicht selber reporten"));
		assertTrue(printed.contains("[alice] Report » Du hast dich erfolgreich eingeloggt!"));
	}
}
