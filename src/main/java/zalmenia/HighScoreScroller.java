/*
 * Draws the title screen. It shows an image, a green monospaced text list that scrolls upward and
 * loops forever, and coloured status lines. The list holds fixed intro text followed by three
 * lines per high score. It is rebuilt whenever the score manager reports a change. Reading the
 * scores through getScores clears that report, so the list is rebuilt once per change.
 */
package zalmenia;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

class HighScoreScroller extends Panel {
	private final Zalmenia bs;
	private Vector displist = new Vector();
	private int lineheight = 12;
	/**
	 * 400 / 12 gives 33 text lines painted each frame.
	 */
	int lineoffset, numlines = 400 / lineheight;
	/**
	 * Offset is the pixel scroll inside the top line and stays within 1..12 after each draw.
	 * Lineoffset is the index of the top line in the list.
	 */
	float offset;

	public HighScoreScroller(final Zalmenia aBs) {
		// Fills the list before the first draw, because draw takes a modulo by the list size and
		// needs it to be above zero. Filldisplist does not touch bs, so running before the
		// assignment is fine.
		filldisplist(null);
		bs=aBs;
	}

	public void draw(final Graphics g) {
if (bs.scoremanager.hasNewScores())
		filldisplist(bs.scoremanager.getScores());
		int yscore;
		int n, x = 310;
		// Scrolls one pixel per call. When offset reaches 13 it drops back to 1 and the text moves
		// on by one whole line, which gives a smooth scroll with no jump.
		offset += 1;
		if (offset > lineheight) {
			offset = offset - lineheight;
			lineoffset++;
			fixoffsets();
		}

		g.drawImage(bs.imgkicked, 20, 20, null);

		g.setColor(Color.green);
		g.setFont(new Font("Courier", Font.BOLD, 12));
		// Starting at 40 minus the offset shifts every line up by the same sub-line amount.
		yscore = 40 - (int) offset;
		for (n = 0; n < numlines; n++) {
			g.drawString(
				"" + displist.elementAt((n + lineoffset) % displist.size()),
				x,
				yscore);
			yscore += lineheight;
		}
		g.setFont(new Font("Times Roman", Font.PLAIN, 12));
		g.setColor(bs.rainbow[bs.cl]);
		g.drawString(
			"CLICK PLAY-BUTTON TO BREZELIZE !",
			310,
			470 + 30);
		g.drawString(
			"send bug reports to: bugs@zalmenia.example",
			310,
			490 + 30);
		g.setColor(Color.white);
		g.drawString(
			"highscore status: " + bs.scoremanager.message,
			30,
			470 + 30);
	}
	/**
	 * Clears the list and rebuilds it. Twelve blank lines come first so the scores start below the
	 * visible top. Then come the banner, instructions, credits and a header stamped with the
	 * current time. With null entries the list ends after the header.
	 */
	private void filldisplist(Vector entries) {
		fixoffsets();
		displist.removeAllElements();
		displist.addElement("");
		displist.addElement("");
		displist.addElement("");
		displist.addElement("");
		displist.addElement("");
		displist.addElement("");
		displist.addElement("");
		displist.addElement("");
		displist.addElement("");
		displist.addElement("");
		displist.addElement("");
		displist.addElement("");

		displist.addElement("*********************************************");
		displist.addElement("* Welcome to Zalmenia, ROM V1.0.4, 07/29   *");
		displist.addElement("* Playtronic sound engine V0.11             *");
		displist.addElement("* COPYRIGHT JDX Electronics Ltd, March 1974 *");
		displist.addElement("* with friendly support from fans.example   *");		
		displist.addElement("*********************************************");

		displist.addElement("");
		displist.addElement("");
		displist.addElement("instructions");
		displist.addElement("------------");
		displist.addElement("frag and prezelize all whatz movin,");
		displist.addElement("dont shoot the fucking flag, but anything else.");
		displist.addElement("dont miss the clocks or you loose time.");
		displist.addElement("dont miss turbo prezels or you loose the fire power. ");
		displist.addElement("dont miss the pentagrams and skull and bones to score.");
		displist.addElement("");
		displist.addElement("");
		displist.addElement("");
		displist.addElement("");
		displist.addElement("special thanks go to:");
		displist.addElement("www.bushspeaks.com");
		displist.addElement("www.tenc.net");
		displist.addElement("www.homepage.example/");
		displist.addElement("   truth/wakeup.html");
		displist.addElement("www.greenpeace.org");
		displist.addElement("-----------------------------------"); 
		displist.addElement("");
		displist.addElement("highscore on "+Misc.getDate()+" "+Misc.getTime());
		displist.addElement("-----------------------------------"); 
		if (entries==null)
			return;
		for (int n=0;n<entries.size();n++) {
			HighScoreEntry e = (HighScoreEntry)entries.elementAt(n);
			e.addText(displist);
		}
	}

	private void fixoffsets() {
		// Subtracts only when lineoffset is strictly larger than the size. The modulo in draw
		// covers the equal case. When called from filldisplist, it compares against the size of
		// the old list.
		if (lineoffset > displist.size())
			lineoffset -= displist.size();
	}
}
