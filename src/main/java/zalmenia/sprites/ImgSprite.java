/*
 * Sprite that draws one image with its top-left corner at its position, and draws nothing while
 * inactive.
 */
package zalmenia.sprites;

import zalmenia.Sprite;

import java.awt.Graphics;
import java.awt.Image;

public class ImgSprite extends Sprite {
	
	protected Image img;
	
	public ImgSprite(Image img, int w, int h) {
		super(w, h);
		this.img = img;
	}
	
	@Override
	public void draw(Graphics g) {
		if (!this.isactive)
			return;
		g.drawImage(this.img, this.x, this.y, null);
	}
	

}
