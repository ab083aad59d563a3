/*
 * Enemy that follows a path and takes three brezel hits. After the first and second hits it draws
 * a blood overlay over its image. On the third it plays its own sound, adds its score to the
 * total, shows the score rising from its centre and deactivates.
 */
package zalmenia.sprites;

import zalmenia.Zalmenia;

import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Image;

public class Monster extends PathSprite {

	protected int monsterscore = 100;
	private final Zalmenia zalmenia;

	protected AudioClip hitsnd;
	
	public Monster(Zalmenia zalmenia, Image img, AudioClip hitsnd, int w, int h, int monsterscore) {
		super(zalmenia, img, w, h);
		this.zalmenia = zalmenia;
		this.hitsnd = hitsnd;
		this.monsterscore = monsterscore;
	}

	@Override
	public void draw(Graphics g) {
		if (!this.isactive)
			return;
		
		super.draw(g);
		
		switch (this.hitcount) {
			case 1:
				// The overlay sits a third of the width and a quarter of the height inside the
				// sprite.
				g.drawImage(this.zalmenia.imgblood1, this.x + this.width / 3, this.y + this.height / 4, null);
				break;
			case 2:
				g.drawImage(this.zalmenia.imgblood2, this.x + this.width / 3, this.y + this.height / 4, null);
				break;
		}
	}

	public void hit() {
		if (this.hitcount++ > 1) {
			if (this.hitsnd != null)
				this.hitsnd.play();
			this.hitcount = 0;
			this.zalmenia.totalscore += this.monsterscore;
			this.isactive = false;
			
			// The rise speed falls in [-0.07, -0.06), so score texts drift apart slightly.
			this.zalmenia.allocscorer(this.x + this.width / 2, this.y + this.height / 2, monsterscore + "", 0.0f, (float) (Math.random() / 100 - 0.07));
		} else {
			this.zalmenia.treffersnd.stop();
			this.zalmenia.treffersnd.play();
		}
	}
}
