package zalmenia;

import zalmenia.sprites.ParticleSprite;

import java.awt.Graphics;

/**
 * Fixed pool of 70 particles that are reused rather than created per effect.
 */
public class ParticleManager {

    public final int NUM_PARTICLES = 70;
    private ParticleSprite[] sprpartice;

    public ParticleManager() {
        this.sprpartice = new ParticleSprite[this.NUM_PARTICLES];
        for (int n = 0; n < this.NUM_PARTICLES; n++) {
            this.sprpartice[n] = new ParticleSprite(2, 2);
        }
    }
    public void reset() {
        for (int n = 0; n < this.NUM_PARTICLES; n++) {
            this.sprpartice[n].isactive = false;
        }
    }
    public void allocParticle(int x, int y, float dx, float dy) {
        // When every particle is active the request is dropped silently.
        for (int n = 0; n < this.NUM_PARTICLES; n++) {
            if (!this.sprpartice[n].isactive) {
                this.sprpartice[n].isactive = true;
                this.sprpartice[n].setPos(x, y);
                this.sprpartice[n].setVel(dx, dy);
                return;
            }
        }
    }
    public void render(long millis) {
        // update particles physics
        for (int n = 0; n < this.NUM_PARTICLES; n++) {
            this.sprpartice[n].render(millis);
        }
    }
    public void draw(Graphics og) {
        for (int n = 0; n < this.NUM_PARTICLES; n++) {
            this.sprpartice[n].draw(og);
        }
    }
}
