/*
 * Small rectangle that moves by the base Sprite motion, is pulled downward each frame and switches
 * itself off after about two seconds of rendering.
 */
package zalmenia.sprites;

import zalmenia.Misc;
import zalmenia.Sprite;

import java.awt.Graphics;

public class ParticleSprite extends Sprite {

	public ParticleSprite(int width, int height) {
		super(width, height);
	}

	/**
	 * The random type is always overwritten with 0 before drawing.
	 */
	int type = Misc.getRandom(4);
	private long lifetime = 2000;

	@Override
	public void draw(Graphics g) {
		if (!this.isactive)
			return;

		type = 0;

		switch (type) {
		case 0:
			g.fillRect(this.x, this.y, 2, 3);
			break;
		case 1:
			g.fillRect(this.x, this.y, 3, 2);
			break;
		case 2:
			g.fillRect(this.x, this.y, 1, 3);
			break;
		case 3:
			g.fillRect(this.x, this.y, 4, 6);
			break;
		case 4:
			g.fillRect(this.x, this.y, 1, 1);
			break;
		}

	}

	@Override
	public void render(long elapsedtime) {
		if (!this.isactive)
			return;

		// Gravitaion working !!
		this.dy += elapsedtime / 2000.0;
		super.render(elapsedtime);

		this.lifetime -= elapsedtime;

		if (lifetime < 0) {
			this.isactive = false;
			// Reset so that a particle made active again starts with a full two seconds.
			lifetime = 2000;
		}
	}

}
