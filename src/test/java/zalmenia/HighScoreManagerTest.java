/*
 * Tests HighScoreManager against a HighScoreServer that is opened fresh for each test on a free
 * loopback port. The zalmenia.hostname property points managers built afterwards at that server.
 * The tests cover a load that reads back an uploaded score, a load and an upload with the server
 * closed, ranking order with duplicates, and main's printed output.
 */
package zalmenia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDate;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.HighScoreServer;

class HighScoreManagerTest {
	HighScoreServer server;

	@BeforeEach
	void startServer() throws Exception {
		// Port 0 makes the system pick a free port, which getPort then reports.
		server = new HighScoreServer(0);
		server.start();
		// Set before any manager is constructed in a test, so each new manager uses this server.
		System.setProperty("zalmenia.hostname", "http://localhost:" + server.getPort() + "/php/");
	}

	@AfterEach
	void stopServer() throws Exception {
		server.close();
	}

	// starts the loader and waits until it has ranked what it read
	static void loadOnce(HighScoreManager m) throws InterruptedException {
		m.getScores();
		m.start();
		// Polls at most 100 times at 100 ms, about ten seconds, for the loader to finish.
		for (int n = 0; n < 100 && !m.hasNewScores(); n++)
			Thread.sleep(100);
		assertTrue(m.hasNewScores(), "no load");
	}

	static int count(HighScoreManager m, String user) {
		int found = 0;
		for (Object e : m.getScores())
			if (((HighScoreEntry) e).user.equals(user))
				found++;
		return found;
	}

	@Test
	void loadRanksTheServersEntriesWithoutDoublingOwnOnes() throws Exception {
		// The first manager uploads its own entry and then loads, and a count of 1 shows that the
		// loaded copy was not added beside the local one.
		HighScoreManager first = new HighScoreManager();
		HighScoreEntry e = new HighScoreEntry("jane doe", "", false, "Mars", 15000);
		e.issaved = false;
		first.rank(e);
		first.upload();
		loadOnce(first);
		assertEquals("highscore loaded.", first.message);
		assertEquals(1, count(first, "jane doe"));

		HighScoreManager second = new HighScoreManager();
		loadOnce(second);
		// 15000 ranks at index 5 among the six built-in entries, so that is where the loaded copy
		// lands.
		HighScoreEntry loaded = (HighScoreEntry) second.getScores().elementAt(5);
		assertEquals("jane doe", loaded.user);
		assertEquals(15000, loaded.score);
		// The server stamps each saved score with today's date, and the load carries it into
		// datum.
		assertEquals(LocalDate.now().toString(), loaded.datum);
		// Entries that come from the server are marked saved, so they are not uploaded again.
		assertTrue(loaded.issaved);
	}

	@Test
	void noServerLeavesTheListAndReportsAFailedUpload() throws Exception {
		// With the socket closed, the load fails and leaves only the six built-in entries.
		server.close();
		HighScoreManager m = new HighScoreManager();
		loadOnce(m);
		assertEquals("no connection.", m.message);
		assertEquals(6, m.getScores().size());

		HighScoreEntry e = new HighScoreEntry("jane", "", false, "Mars", 15000);
		e.issaved = false;
		m.rank(e);
		m.upload();
		assertEquals("unable to upload (network error).", m.message);
		// A failed upload leaves the entry unsaved, so a later upload still includes it.
		assertFalse(e.issaved);
	}

	@Test
	void rankPutsEqualScoresFirstAndDoublesNoPostOfTheSameScore() {
		HighScoreManager m = new HighScoreManager();
		Vector scores = m.getScores();
		HighScoreEntry e = new HighScoreEntry("jane", "", false, "Mars", 30000);
		// 30000 goes in at index 3, ahead of the equal-scored entry that moves to 4.
		assertEquals(3, m.rank(e));
		assertSame(e, scores.elementAt(3));
		assertEquals("Saddam, Princess of IRAQ", ((HighScoreEntry) scores.elementAt(4)).user);
		// The same user and score again returns the existing index and adds nothing, and so does
		// the built-in name, leaving 6 + 1 = 7 entries.
		assertEquals(3, m.rank(new HighScoreEntry("jane", "", false, "", 30000)));
		assertEquals(4, m.rank(new HighScoreEntry("Saddam, Princess of IRAQ", "", false, "", 30000)));
		assertEquals(7, scores.size());
		m.rank(new HighScoreEntry("joe", "", false, "", 5));
		assertEquals("joe", ((HighScoreEntry) scores.lastElement()).user);
	}

	@Test
	void mainPrintsDateTimeAndAnEscapedSample() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		// On a daemon thread, main cannot keep the test JVM alive.
		Thread main = new Thread(() -> HighScoreManager.main(new String[0]));
		main.setDaemon(true);
		main.start();
		// Waits up to five seconds for three printed lines.
		for (int n = 0; n < 50 && bytes.toString().split("\n").length < 3; n++)
			Thread.sleep(100);
		// System.out is restored before asserting, so failure messages print normally.
		System.setOut(out);
		String[] lines = bytes.toString().split("\n");
		assertEquals(LocalDate.now().toString(), lines[0]);
		assertTrue(lines[1].matches("\\d\\d:\\d\\d:\\d\\d"), lines[1]);
		// In the sample, spaces come out as %20 and the percent sign is doubled.
		assertEquals("jane%20sample%20//%%", lines[2]);
	}
}
