/*
 * Runs the whole applet inside an AppletViewer frame, with one HighScoreServer shared by every
 * test in the class. The tests press menu buttons on the event thread, dispatch key and mouse
 * events straight to the applet, and read private fields through reflection. A fresh applet is
 * built before each test and destroyed after it. Because the server is kept for the whole class,
 * scores uploaded in one test stay on it for the others.
 */
package zalmenia;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Scanner;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.AppletViewer;
import stubs.HighScoreServer;
import zalmenia.sprites.PathSprite;

/**
 * The game's jobs, with the applet started in the host stand-in and pointed at the high-score
 * stand-in (run under a display, e.g. Xvfb).
 */
class ZalmeniaTest {
	/**
	 * Values the tests expect in Zalmenia's private stategame field.
	 */
	static final int ST_GAME = 1, ST_PAUSE = 3, ST_HIGHSCORE = 4;
	static HighScoreServer server;
	AppletViewer viewer;
	Zalmenia game;

	@BeforeAll
	static void startServer() throws Exception {
		server = new HighScoreServer(0);
		server.start();
		System.setProperty("zalmenia.hostname", "http://localhost:" + server.getPort() + "/php/");
	}

	@AfterAll
	static void stopServer() throws Exception {
		server.close();
	}

	@BeforeEach
	void startApplet() throws Exception {
		// The viewer's constructor already calls init and start and shows the frame.
		viewer = new AppletViewer();
		game = viewer.applet;
	}

	@AfterEach
	void closeApplet() {
		game.destroy();
		viewer.dispose();
	}

	/**
	 * getDeclaredField looks only at the object's own class, not its superclasses.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Waits at most 200 polls of 100 ms, twenty seconds, then fails.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int n = 0; n < 200 && !condition.getAsBoolean(); n++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean(), "timed out");
	}

	/**
	 * invokeAndWait returns only after the button's listener has run on the event thread, so the
	 * test can check its effects at once.
	 */
	static void press(Container panel, String label) throws Exception {
		for (Component c : panel.getComponents())
			if (c instanceof Button && ((Button) c).getLabel().equals(label)) {
				EventQueue.invokeAndWait(() -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, label)));
				return;
			}
		fail("no button " + label);
	}

	/**
	 * A KEY_PRESSED event carrying the typed character, dispatched synchronously to the applet.
	 */
	void key(char c) {
		game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
	}

	void mouse(int id, int x, int y) {
		game.dispatchEvent(new MouseEvent(game, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	int state() {
		try {
			return (Integer) field(game, "stategame");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	void startShowsTheHighScoreScreenAndTheMenu() {
		assertEquals(ST_HIGHSCORE, state());
		assertSame(game.menupanel, game.getComponent(0));
		assertTrue(game.menupanel.isShowing());
	}

	@Test
	void playStartsAGameWhereSpritesFlyAndTheCannonFires() throws Exception {
		press(game.menupanel, "PLAY");
		assertEquals(ST_GAME, state());
		assertEquals(60, game.timebonus);
		assertEquals(0, game.getComponentCount());
		PathSprite[] monsters = (PathSprite[]) field(game, "sprmonster");
		// Waits until a monster is active and has moved right of x 0, which shows the sprites are
		// being moved.
		waitFor(() -> Arrays.stream(monsters).anyMatch(m -> m.isactive && m.x > 0));
		mouse(MouseEvent.MOUSE_MOVED, 400, 200);
		mouse(MouseEvent.MOUSE_PRESSED, 400, 200);
		waitFor(() -> Arrays.stream(game.sprbrezel).anyMatch(b -> b.isactive));
		mouse(MouseEvent.MOUSE_RELEASED, 400, 200);
	}

	// puts a brezel on the sprite for each hit, as the engine's render meets it
	void hit(PathSprite s, int times) {
		for (int n = 0; n < times; n++) {
			game.sprbrezel[0].isactive = true;
			game.sprbrezel[0].setLocation(s.x, s.y);
			s.render(1);
		}
	}

	/**
	 * For an array field it takes element 1. The sprite is placed on the first path and rendered
	 * once so its position is set.
	 */
	PathSprite launch(String name) throws Exception {
		Object o = field(game, name);
		PathSprite s = (PathSprite) (o instanceof PathSprite[] ? ((PathSprite[]) o)[1] : o);
		s.init(PathList.pathlist[0]);
		s.isactive = true;
		s.render(1);
		return s;
	}

	@Test
	void threeHitsScoreTheFlagCostsAClockAddsTimeTheBrezelGivesTurbo() throws Exception {
		PathSprite monster = launch("sprmonster");
		// Two hits leave the monster alive, and the third removes it and scores 1000.
		hit(monster, 2);
		assertTrue(monster.isactive);
		assertEquals(0, game.totalscore);
		hit(monster, 1);
		assertFalse(monster.isactive);
		assertEquals(1000, game.totalscore);

		hit(launch("flag"), 3);
		// Hitting the flag three times takes 2500 off, leaving 1000 - 2500 = -1500.
		assertEquals(1000 - 2500, game.totalscore);

		long time = game.timebonus;
		hit(launch("clock"), 3);
		assertEquals(time + 15, game.timebonus);

		hit(launch("specialbrezel"), 3);
		assertEquals(100, game.numturbobrezel);
	}

	@Test
	void pKeyPausesAndResumesWithoutCountingThePause() throws Exception {
		press(game.menupanel, "PLAY");
		key('p');
		waitFor(() -> state() == ST_PAUSE);
		// Read while paused. Resuming pushes timestart forward by at least the one-second pause,
		// so the pause is not counted as playing time.
		long start = (Long) field(game, "timestart");
		Thread.sleep(1000);
		key('p');
		waitFor(() -> state() == ST_GAME);
		assertTrue((Long) field(game, "timestart") - start >= 1000);
	}

	/**
	 * Captures only what the single key press prints.
	 */
	String printed(char c) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		key(c);
		System.setOut(out);
		return bytes.toString();
	}

	@Test
	void pathEditorKeys() throws Exception {
		String source = new String(Files.readAllBytes(Paths.get("src/main/java/zalmenia/PathList.java")));
		// 'x' prints the PathList source without its package header.
		assertEquals(source, "package zalmenia;\n\n" + printed('x'));

		key('r');
		assertTrue((Boolean) field(game, "editoron"));
		// A point at (0,0) and one moved to (1000,1000) are stored as 0,0 and 749,549. After 'c',
		// that path is printed last.
		mouse(MouseEvent.MOUSE_MOVED, 0, 0);
		key('a');
		mouse(MouseEvent.MOUSE_MOVED, 1000, 1000);
		key('a');
		key('c');
		assertTrue(printed('x').endsWith("},\n\t\t{0, 0, 749, 549}\n\t};\n}\n"));

		mouse(MouseEvent.MOUSE_MOVED, 300, 300);
		key('a');
		// One added point followed by 'd' leaves the new-path list empty.
		key('d');
		assertEquals(0, ((Vector) field(game, "vnew")).size());

		key('q');
		assertEquals(0, field(game, "vpathindex"));
		key('e');
		assertEquals(1, field(game, "vpathindex"));
		long time = game.timebonus;
		key('v');
		assertEquals(time + 10, game.timebonus);
	}

	@Test
	void gameEndShowsTheScoreAndEntersItIntoTheList() throws Exception {
		press(game.menupanel, "PLAY");
		// Zero time remaining ends the game, which leaves the ControlPanel as the only component.
		game.timebonus = 0;
		waitFor(() -> game.getComponentCount() == 1 && game.getComponent(0) instanceof ControlPanel);
		Container panel = (Container) game.getComponent(0);
		Vector<TextField> fields = new Vector<TextField>();
		for (Component c : panel.getComponents()) {
			if (c instanceof TextField)
				fields.add((TextField) c);
			if (c instanceof Checkbox)
				((Checkbox) c).setState(true);
			if (c instanceof Label && ((Label) c).getText().contains("score"))
				assertTrue(((Label) c).getText().endsWith("score: " + game.totalscore));
		}
		// Getting name, email and country in this order relies on ControlPanel's add order.
		fields.get(0).setText("jane");
		fields.get(1).setText("jane@example.org");
		fields.get(2).setText("Mars");
		press(panel, "Enter Highscore");

		assertSame(game.menupanel, game.getComponent(0));
		Vector scores = game.scoremanager.getScores();
		HighScoreEntry entered = null;
		for (int n = 0; n < scores.size(); n++) {
			HighScoreEntry e = (HighScoreEntry) scores.elementAt(n);
			if (e.user.equals("jane"))
				entered = e;
			// The list must stay sorted by score, highest first, after the entry is ranked.
			if (n > 0)
				assertTrue(((HighScoreEntry) scores.elementAt(n - 1)).score >= e.score);
		}
		assertEquals(game.totalscore, entered.score);
		assertEquals("Mars", entered.country);
		assertTrue(entered.emailflag);
		// The entry is not yet on the server, so it is not marked saved.
		assertFalse(entered.issaved);
	}

	@Test
	void uploadSendsEveryNewEntryToTheServer() throws Exception {
		// The space, underscore and percent sign in the user, and the ampersand in the country,
		// test how values are encoded on upload.
		HighScoreEntry e = new HighScoreEntry("jane_doe 100%", "jane@example.org", false, "Bosnia & Herzegovina", 1234);
		e.issaved = false;
		game.scoremanager.rank(e);
		game.scoremanager.ranknodouble("joe", "", false, "Mars", 2000);
		game.scoremanager.ranknodouble("JDX", "", false, "Alpha Centauri", 12000);
		press(game.menupanel, "Upload Highscores");
		assertTrue(e.issaved);
		assertEquals("all new scores uploaded.", game.scoremanager.message);
		// Reads the stored list straight from the server's getscore.php.
		URL list = new URL(System.getProperty("zalmenia.hostname") + "getscore.php?id=1");
		String served = new Scanner(list.openStream()).useDelimiter("\\A").next();
		// Each score is stored as lines of user, country and score, so the newline-framed text
		// confirms the values arrived intact.
		assertTrue(served.contains("\njane_doe 100%\nBosnia & Herzegovina\n1234\n"), served);
		assertTrue(served.contains("\njoe\nMars\n2000\n") && served.contains("\nJDX\nAlpha Centauri\n12000\n"), served);
	}
}
