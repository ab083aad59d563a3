/*
 * Path-following clock pickup drawn as its plain image. The third brezel hit restarts its own
 * sound, adds 15 to the game's time bonus, shows a rising text at its centre and deactivates it.
 * Earlier hits only restart the shared hit sound.
 */
package zalmenia.sprites;

import zalmenia.Zalmenia;

import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Image;

public class ClockSprite extends PathSprite {

	private final Zalmenia zalmenia;
	private AudioClip clocksnd = null;
	
	public ClockSprite(Zalmenia zalmenia, Image img, AudioClip hitsnd, int w, int h) {
		super(zalmenia, img, w, h);
		this.zalmenia = zalmenia;
		this.clocksnd = hitsnd;
		setSpeed(0.23f);
	}

	public void draw(Graphics g) {
		if (!this.isactive)
			return;
		g.drawImage(this.img, this.x, this.y, null);
	}

	public void hit() {
		// The count is compared before it is raised, so hits one and two see 0 and 1, and only the
		// third passes.
		if (this.hitcount++ > 1) {
			if (this.clocksnd != null) {
				this.clocksnd.stop();
				this.clocksnd.play();
			}
			
			this.zalmenia.timebonus += 15;
			this.hitcount = 0;
			this.isactive = false;
			this.zalmenia.allocscorer(this.x + this.width / 2, this.y + this.height / 2, "EXTRA TIME !", 0.0f, -0.08f);
		} else {
			this.zalmenia.treffersnd.stop();
			this.zalmenia.treffersnd.play();
		}

	}
}
