/*
 * Path-following target that shows a different image for each of its three states and goes away on
 * the third hit. It then scores like a monster and can add a second message.
 */
package zalmenia.sprites;

import zalmenia.Zalmenia;

import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Image;

public class TripleImageSprite extends PathSprite {

	public TripleImageSprite(Zalmenia zalmenia, Image img, Image img2, Image img3, AudioClip hitsnd, int w, int h, int monsterscore, boolean damage) {
		super(zalmenia, img, w, h);
		this.zalmenia = zalmenia;
		this.hitsnd = hitsnd;
		this.img2 = img2;
		this.img3 = img3;
		this.monsterscore = monsterscore;
		this.damage = damage;
	}

	private final Zalmenia zalmenia;
	
	protected Image img2;
	protected Image img3;
	
	protected int monsterscore = 100;
	private boolean damage = false;
	public AudioClip hitsnd = null;
	
	@Override
	public void draw(Graphics g) {
		if (!this.isactive)
			return;

		// hitcount selects the image: 0 before any hit, 1 after one and 2 after two; it returns to
		// 0 when the sprite is removed.
		switch (this.hitcount) {
		case 0:
			g.drawImage(this.img, this.x, this.y, null);
			break;
		case 1:
			g.drawImage(this.img2, this.x, this.y, null);
			break;
		case 2:
			g.drawImage(this.img3, this.x, this.y, null);
			break;
		}
	}

	public void hit() {
		// The count is compared before it is raised, so hits one and two see 0 and 1, and only the
		// third sees 2.
		if (this.hitcount++ > 1) {
			if (this.hitsnd != null) {
				this.hitsnd.stop();
				this.hitsnd.play();
			}
			this.zalmenia.totalscore += this.monsterscore;
			this.hitcount = 0;
			this.isactive = false;
			this.zalmenia.allocscorer(this.x + this.width / 2, this.y + this.height / 2, this.monsterscore + "", 0.0f, -0.07f);

			if (this.damage) {
				// The second message starts 70 left of and 20 below the score text and rises a
				// little slower.
				this.zalmenia.allocscorer(this.x - 70 + this.width / 2, this.y + 20 + this.height / 2, "Collateral damage on fuckin holy symbol!", 0.0f, -0.068f);
			}
		} else {
			this.zalmenia.treffersnd.stop();
			this.zalmenia.treffersnd.play();
		}
	}
}
