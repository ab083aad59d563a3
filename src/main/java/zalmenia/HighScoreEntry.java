/*
 * Holds one high-score record and the issaved flag, which marks whether it still has to be sent.
 * It turns the record into three display lines for a scrolling text list.
 */
package zalmenia;

import java.util.Vector;

public class HighScoreEntry {
	public String user;
	public String country;
	public String email;
	public boolean emailflag;
	public int score;
	public String datum; // YYYY-MM-DD
	public String time; // hh:mm:ss
	public boolean issaved;
	public HighScoreEntry(String user,String email,boolean emailflag,String country,
							int score,String datum,String time) {
		this.user=user;
		this.country=country;
		this.email=email;
		this.emailflag=emailflag;
		this.score=score;
		this.datum=datum;
		this.time=time;
		issaved=true;
	}
	/**
	 * Stamps the entry with the current local date and time from Misc, so the value is when the
	 * entry was created, not when the score was reached.
	 */
	public HighScoreEntry(String user,String email,boolean emailflag,String country,int score) {
		this.user=user;
		this.country=country;
		this.email=email;
		this.emailflag=emailflag;
		this.score=score;
		this.datum = Misc.getDate();
		this.time = Misc.getTime();
		issaved=true;
	}
	
	
	/**
	 * Appends three lines: the score right-aligned in 7 columns, the user padded to 30 columns
	 * with date and time after it, then an indented country line, then a separator. For example,
	 * score 500 becomes "    500".
	 */
	public void addText(Vector vin) {
		vin.addElement(Misc.fillspacestart(""+score,7)+"  "+
			Misc.fillspacesend(user,30)
			+this.datum+" "+this.time);
		vin.addElement("         ->"+this.country);
		vin.addElement("----------------------------------------------------------");
	}
}
