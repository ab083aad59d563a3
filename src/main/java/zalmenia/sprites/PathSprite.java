/*
 * Image sprite moved along a Path picked at construction. Each render advances the path by time
 * times speed, copies its point into the position and deactivates the sprite at the path's end. It
 * then bursts any overlapping active brezel into particles and calls hit(), which subclasses
 * override.
 */
package zalmenia.sprites;

import zalmenia.Zalmenia;
import zalmenia.Path;

import java.awt.Graphics;
import java.awt.Image;

public class PathSprite extends ImgSprite {

	private final Zalmenia zalmenia;

	protected int hitcount = 0;
	protected Path p = new Path(Zalmenia.get_random_path());

	private float speed = 0.2f;

	public PathSprite(Zalmenia zalmenia, Image img, int w, int h) {
		super(img, w, h);
		this.zalmenia = zalmenia;
	}

	public void draw(Graphics g) {
		if (!this.isactive)
			return;

		super.draw(g);
	}

	public void hit() {
		// subclasses react to being hit
	}

	/**
	 * Call this before reuse: it clears the hit count and restarts the path on new data.
	 */
	public void init(int data[]) {
		this.rx = 0;
		this.hitcount = 0;
		this.p.setData(data);
		this.p.reset();
	}

	public void render(long elapsedtime) {
		if (!this.isactive)
			return;

		// At the default speed of 0.2, a 40 ms frame advances the path by 8.
		this.p.step(elapsedtime * this.speed);
		this.x = this.p.x;
		this.y = this.p.y;

		if (this.p.finished) {
			this.isactive = false;
			return;
		}

		// check collison
		for (int i = 0; i < this.zalmenia.NUM_BREZELS && this.isactive; i++) {
			if (this.zalmenia.sprbrezel[i].isactive && this.intersects(this.zalmenia.sprbrezel[i])) {
				this.zalmenia.sprbrezel[i].isactive = false;

				for (int j = 0; j < 25; j++)
					this.zalmenia.pmanager.allocParticle(this.zalmenia.sprbrezel[i].x + this.zalmenia.sprbrezel[i].width / 2,
							this.zalmenia.sprbrezel[i].y + this.zalmenia.sprbrezel[i].height / 2,
							this.dx + (float) (Math.random() / 2 - 0.25), this.dy + (float) (Math.random() / 2 - 0.5));

				this.hit();
			}
		}
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
}
