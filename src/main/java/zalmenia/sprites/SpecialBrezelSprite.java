/*
 * Path-following power-up drawn with the game's big brezel image instead of its own. Each hit
 * restarts the shared hit sound. The third sets the turbo brezel count to 100 and the double-fire
 * timer to 15000, then deactivates the sprite with a rising message.
 */
package zalmenia.sprites;

import zalmenia.Zalmenia;

import java.awt.Graphics;
import java.awt.Image;

public class SpecialBrezelSprite extends PathSprite {

	private final Zalmenia zalmenia;

	public SpecialBrezelSprite(Zalmenia zalmenia, Image img, int w, int h) {
		super(zalmenia, img, w, h);
		this.zalmenia = zalmenia;
		setSpeed(0.25f);
	}

	public void draw(Graphics g) {
		if (!this.isactive)
			return;
		g.drawImage(this.zalmenia.imgbrezelbig, this.x, this.y, null);
	}

	public void hit() {
		this.zalmenia.treffersnd.stop();
		this.zalmenia.treffersnd.play();

		if (this.hitcount++ > 1) {

			this.zalmenia.treffersnd.stop();
			this.zalmenia.treffersnd.play();

			this.hitcount = 0;
			this.isactive = false;

			this.zalmenia.numturbobrezel = 100;
			this.zalmenia.timedoublefire = 15000;

			this.zalmenia.allocscorer(this.x + this.width / 2, this.y + this.height / 2, "TURBO BREZEL!", 0.0f, -0.062f);
		}
	}
}
