/*
 * Moves a point along a polyline, given as a flat x,y array, by a pixel distance per step. It
 * leaves the interpolated position in x and y, and sets finished once the last segment is passed.
 * The array needs at least two points, because reset reads index+3.
 */
package zalmenia;

public class Path {
	private int dx;
	private int dy;
	public boolean finished=false;
	private int index;
	private int[] pathdata;
	double seglength=0.0;// pixels
	private double segpassed=0.0;// pixels
	public int x;
	public int y;

	// create a path from a static source
	public Path(int[] data) {
		this.setData(data);
	}
	// do not call manually
	private double nextseg(double p) {
		// Carries over the distance left after finishing the segment. With seglength 10, segpassed
		// 8 and a step of 5, this returns 3 for the next segment.
		p-=(seglength-segpassed);
		segpassed=0.0;
		
		// An index at length-4 or more means the current segment ends at the final point.
		if (index>=pathdata.length-4) {
			finished=true;
			return 0.0;
		}
		index+=2;
		// The difference is current point minus next point, so subtracting dx*fac moves toward the
		// next point.
		this.dx = this.pathdata[this.index]-this.pathdata[this.index+2];
		this.dy = this.pathdata[this.index+1]-this.pathdata[this.index+3];
		this.seglength = Math.sqrt(dx*dx+dy*dy);
		return p;
	}
	// remove any offsets
	public void reset() {
		finished=false;
		segpassed=0.0;
		this.index=0;
		this.dx = this.pathdata[this.index]-this.pathdata[this.index+2];
		this.dy = this.pathdata[this.index+1]-this.pathdata[this.index+3];
		this.seglength = Math.sqrt(dx*dx+dy*dy);
	}
	// assign path data: (x0,y0,x1,y1,...xn-1,yn-1)
	public void setData(int data[]) {
		this.pathdata = data;
		this.reset();
	}
	// walk along path
	public void step(double pixels) {
		if (finished) return;
		double p=pixels;
		while (p>seglength-segpassed) { // step throu segments within step
			if (finished) return;
			p=nextseg(p);
		}
		if (finished) return;
		segpassed+=p;
		this.x = this.pathdata[this.index];
		this.y = this.pathdata[this.index+1];
		double fac = segpassed/this.seglength;
		this.x = (int)(this.x - dx*fac);
		this.y = (int)(this.y - dy*fac);
	}
}
