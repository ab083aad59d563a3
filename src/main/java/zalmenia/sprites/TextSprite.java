/*
 * Sprite that draws its text with the baseline at its position, whether active or not, and whose
 * text can be replaced.
 */
package zalmenia.sprites;

import zalmenia.Zalmenia;
import zalmenia.Sprite;

import java.awt.Graphics;

public class TextSprite extends Sprite {

	public TextSprite(Zalmenia zalmenia, String text, int w, int h) {
		super(w, h);
		this.txt = text;
	}

	private String txt;

	public void draw(Graphics g) {
		g.drawString(txt, this.x, this.y);
	}

	public void setText(String txt) {
		this.txt = txt;
	}
}
