package zalmenia;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * Background thread that reloads the shared score list every 20 seconds while loading is enabled.
 */
public class HighScoreManager extends Thread {
	static String spaces = "                                    ";
	static String zero = "00000000000";
	private boolean doload = true;
	public String message=""; // user message

	private URL url;
	private String hostname=System.getProperty("zalmenia.hostname","http://highscores.example/php/");
	private Vector vscore = new Vector();
	private Vector vscorelines = new Vector();

	public HighScoreManager() {
		this.vscore.addElement(new HighScoreEntry("Osama Bin Mickey Mouse","nowhere",false,
				"bushs private range",100000,"2000-09-11","08-11-03"));

		this.vscore.addElement(new HighScoreEntry("Vietnam Psycho baby killer","nowhere",false,
				"somewhere amongst us",50000,"",""));
		this.vscore.addElement(new HighScoreEntry("Doctor Evil ","nowhere",false,
				"United States of Hell",40000,"",""));
		this.vscore.addElement(new HighScoreEntry("Saddam, Princess of IRAQ","nowhere",false,
				"Baghdad",30000,"",""));
		this.vscore.addElement(new HighScoreEntry("Michael Jackson","nowhere",false,
				"Oxygen tent",20000,"",""));
		this.vscore.addElement(new HighScoreEntry("JDX","nowhere",false,
				"Alpha Centauri",10000,"",""));
		// Starts as true so the first draw shows the built-in list before any load finishes.
		newscores=true;
	}

	public static void main(String [] args) {
		System.out.println(Misc.getDate(new GregorianCalendar()));
		System.out.println(Misc.getTime(new GregorianCalendar()));
		System.out.println( Misc.convert("jane sample ()/&/&%") );

		HighScoreManager manager = new HighScoreManager();
		manager.start();
		while(true) {
			try {
				Thread.sleep(1000);
			} catch(Exception e) {
			}
		}

	}
	
	/**
	 * Keeps only the lines between the start and end markers; message reports the outcome to the
	 * scroller.
	 */
	public void doload() {
		this.message="connecting...";
		try {
			InputStream i = url.openStream();
			InputStreamReader ir = new InputStreamReader(i);
			String line;
			boolean section=false;
			// Cleared before reading, so a failed load leaves an empty list and run adds nothing.
			vscorelines.removeAllElements();
			this.message="loading highscores...";
			while (true) {
				line = readln(ir);
				if (line==null)
					break;
				if (line.startsWith("*** highscore end ***")) {
					this.message="highscore loaded.";
					i.close();
					return;
				}
				// Checked before the start test, so the start marker line itself is never stored.
				if (section)
					vscorelines.addElement(line);
				if (line.startsWith("*** highscore start ***")) {
					section=true;
				}
			}
			this.message="some read error occured.";
			i.close();
		} catch(Exception e) {
			this.message="no connection.";			
		}
		
	}
	private boolean newscores=true;
	public Vector getScores() {
		this.newscores=false;
		return vscore;
	}
	public boolean hasNewScores() {
		return this.newscores;
	}
	
	public void load(boolean b) {
		this.doload=b;
	}

	public void print() {
		System.out.println("---------------");
		for (int n=0;n<this.vscore.size();n++) {
			HighScoreEntry e = (HighScoreEntry)vscore.elementAt(n);
			System.out.println(e.user+" "+e.score);
		}

	}

	/**
	 * Inserts before the first entry whose score is not higher, so equal scores go ahead of older
	 * ones. Expects a non-empty list, since element 0 is read before the size check.
	 */
	public int rank(HighScoreEntry e1) {
		int n=0;
		HighScoreEntry e;
		while (true) {
			e = (HighScoreEntry)this.vscore.elementAt(n);
			if (e.score<=e1.score)
				break;
			if (n>=this.vscore.size()-1) { // end of list reached, append
				this.vscore.addElement(e1);
				return n;
			}
			n++;
		}
	
		// Compares with every entry of the same score, which all stand from the insert point on.
		for (int m=n;m<this.vscore.size() && (e=(HighScoreEntry)this.vscore.elementAt(m)).score==e1.score;m++)
			if (e.user.equals(e1.user)) // do not double post score
				return m;
		
		this.vscore.insertElementAt(e1,n);
		return n;
	}
	
	// go through all, if user is found like user before than update the entry
	// if score is higher; else abandon
	// if user does not appear, insert at its rank
	public boolean ranknodouble(String user,String email,boolean emailflag,String country,int score) {
		HighScoreEntry e;
		int n=0,n1;
		for (n1=0;n1<this.vscore.size();n1++) {
			e = (HighScoreEntry)this.vscore.elementAt(n1);
			if (e.score > score) 
				n++;
				
			if (e.user.equals(user)) {
				if (score>e.score) {
					e.score=score;
					e.email=email;
					e.issaved=false;
					return true;
				} else
					return false;
			}
		}
		// at this point new user is anywhere in the middle
		e = new HighScoreEntry(user,email,emailflag,country,score,Misc.getDate(),Misc.getTime());
		e.issaved=false;
		this.vscore.insertElementAt(e,n);
		return true;
	}
	/**
	 * Reads up to a newline, dropping carriage returns; returns null at end of stream, so a last
	 * line without a newline is lost.
	 */
	private String readln(InputStreamReader ir) throws IOException {
		String line = "";
		char c;
		int r;

		while (true) {
			if ((r = ir.read()) == -1)
				return null;
			c = (char) r;
			if (c != '\r' && (c != '\n'))
				line += c;
			if (c == '\n')
				return line;
		}
	}

	public void run() {
		this.setPriority(Thread.MIN_PRIORITY);
		try {
			// The random id gives each run a different query string; the URL stays the same for
			// every later reload.
			url = new URL(this.hostname+"getscore.php?id="+Misc.getRandom(10000));
			// upload is done by main game menu
			while(true) {
				if (this.doload) {
					this.doload();
					// each entry consists of 5 lines: user, country, score, date, time
					for (int n=0;n<vscorelines.size()/5;n++) {
						HighScoreEntry e = new HighScoreEntry(""+vscorelines.elementAt(n*5+0),
							"",false,
							""+vscorelines.elementAt(n*5+1),
							Integer.parseInt(""+vscorelines.elementAt(n*5+2)),
							""+vscorelines.elementAt(n*5+3),
							""+vscorelines.elementAt(n*5+4));
						e.issaved=true;
						this.rank(e);
					}
					
					this.scorechanged();
				}
				try { Thread.sleep(20000); } 
				catch(Exception e) {}
			}
		} catch(Exception e) {
			return;
		}
	}

	// flags the score list as changed for the display
	public void scorechanged() {
		this.newscores=true;
	}
	
	public void upload() {
		boolean loading,failed=false;
		loading=this.doload;
		// Loading is paused while uploading so a reload does not run at the same time, then
		// restored.
		this.doload=false;
		this.message="uploading highscore";
		
		for (int n=0;n<this.vscore.size();n++) {
			HighScoreEntry e = (HighScoreEntry)this.vscore.elementAt(n);
			if (e.issaved)
				continue;
				try {
				String urlname=this.hostname+"setscore.php?";
				// The user name is escaped as Misc.convert writes it; email and country are URL-encoded.
				String user=("user="+Misc.convert(Misc.maxlen(e.user,25)));

				urlname+=(user+"&email="+URLEncoder.encode(Misc.maxlen(e.email,50),"UTF-8"));
				urlname+=("&country="+URLEncoder.encode(e.country,"UTF-8"));
				urlname+=("&score="+e.score);
				urlname+=("&time="+e.time);
				
				if (e.emailflag)
					urlname+=("&emailflag=y");
				else
					urlname+=("&emailflag=n");
					
				URL url = new URL(urlname);
					InputStream i = url.openStream();
					InputStreamReader ir = new InputStreamReader(i);
					// The reply is read and dropped; any answer without an exception counts as a
					// successful upload.
					readln(ir);
					i.close();
					// if no exception, score uploaded successfully
					this.message="new score "+n+"("+e.score+") uploaded.";
					e.issaved = true;
				} catch (Exception exep) {
					this.message="unable to upload (network error).";
					failed=true;
				}
		}
		// A network error in the loop stays the last message, even when a later score went up.
		this.message=failed?"unable to upload (network error).":"all new scores uploaded.";
		this.doload=loading;
	}

}
