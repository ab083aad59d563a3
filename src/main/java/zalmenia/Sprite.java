package zalmenia;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * 2D vector object: x,y,dx,dy
 */


public class Sprite extends Rectangle
{
	/**
	 * Treats the Rectangle as the sprite's box. The float fields rx and ry hold the exact top-left
	 * position, and x and y are their truncated copies.
	 */
	public Sprite(int w,int h) {
		this.width = w;
		this.height = h;		
	}
	protected float dx = 0.0f;
	protected float dy = 0.0f;
	public boolean isactive = false;
	public float gravity = 0.0f;
	protected float rx=0.0f;
	protected float ry=0.0f;

	public void draw(Graphics g) {
		if (!this.isactive)
			return;
	}

	// update particle
	public void render(long millis) {
		if (!this.isactive)
			return;

		// update position
		this.rx += this.dx*millis;
		this.ry += this.dy*millis;
		this.x = (int)this.rx;
		this.y = (int)this.ry;
		this.dy += millis*this.gravity;

		// deactivate if outside screen
		if (!Zalmenia.screen.contains(this.x+this.width/2,
								  this.y+this.height/2)) {
			this.isactive = false;
		}
	}
	public void setPos(int x,int y) {
		// Sets the top-left corner so that the given point is the centre. X and y are updated only
		// on the next render.
		this.rx = (float)(x-this.width/2.0);
		this.ry = (float)(y-this.height/2.0);
	}
	public void setVel(float dx,float dy) {
		this.dx=dx;
		this.dy=dy;
	}
}
