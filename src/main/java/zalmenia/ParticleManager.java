package zalmenia;

import zalmenia.sprites.ParticleSprite;

import java.awt.Graphics;

/**
 * Keeps a fixed pool of 70 particle sprites that are reused instead of created per effect. Callers
 * should call allocParticle to start one, render to advance them all by the elapsed milliseconds,
 * and draw to paint them.
 */
public class ParticleManager {

    public final int NUM_PARTICLES = 70;
    private ParticleSprite[] sprparticle;

    public ParticleManager() {
        this.sprparticle = new ParticleSprite[this.NUM_PARTICLES];
        for (int n = 0; n < this.NUM_PARTICLES; n++) {
            this.sprparticle[n] = new ParticleSprite(2, 2);
        }
    }
    public void reset() {
        for (int n = 0; n < this.NUM_PARTICLES; n++) {
            this.sprparticle[n].isactive = false;
        }
    }
    public void allocParticle(int x, int y, float dx, float dy) {
        // Takes the first inactive slot. When all 70 are active the request is dropped without any
        // signal.
        for (int n = 0; n < this.NUM_PARTICLES; n++) {
            if (!this.sprparticle[n].isactive) {
                this.sprparticle[n].isactive = true;
                this.sprparticle[n].setPos(x, y);
                this.sprparticle[n].setVel(dx, dy);
                return;
            }
        }
    }
    public void render(long millis) {
        // update particles physics
        for (int n = 0; n < this.NUM_PARTICLES; n++) {
            this.sprparticle[n].render(millis);
        }
    }
    public void draw(Graphics og) {
        for (int n = 0; n < this.NUM_PARTICLES; n++) {
            this.sprparticle[n].draw(og);
        }
    }
}
