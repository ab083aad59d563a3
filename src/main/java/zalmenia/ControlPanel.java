/*
 * Collects a finished player's name, email, country and news opt-in, and shows the score passed to
 * setScore. When the button is pressed, it builds a HighScoreEntry from these, ranks it in the
 * applet's score manager and switches the applet back to the menu panel. setScore has to run
 * before the button press, or the entry carries the int default of 0.
 */
package zalmenia;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Game over panel: shows the score just played and enters it with the player's details.
 */
public class ControlPanel extends Panel {
	/**
	 * The owning applet: supplies scoremanager, menupanel and showPanel for the button handler.
	 */
	Zalmenia bs;
	private int score;
	private Button bt_enter = new Button();
	private Checkbox cb_emailflag = new Checkbox();
	private Label label1 = new Label();
	private Label label2 = new Label();
	private Label label3 = new Label();
	private Label label4 = new Label();
	private TextField tf_user = new TextField();
	private TextField tf_email = new TextField();
	private TextField tf_country = new TextField();

	/**
	 * Any exception from jbInit is only printed, which can leave the panel without some of its
	 * components.
	 */
	public ControlPanel(Zalmenia bs) {
		this.bs=bs;

		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		this.setBackground(Color.black);
		this.setSize(235,150);
		// With no layout manager, each component shows only where its setBounds places it inside
		// the 235x150 panel.
		this.setLayout(null);
		// Alignment 1 is Label.CENTER, and font style 1 is bold, 0 plain.
		label1.setAlignment(1);
		label1.setFont(new Font("Dialog", 1, 12));
		label1.setForeground(Color.orange);
		label1.setBounds(new Rectangle(4, 2, 228, 19));
		label2.setFont(new Font("Dialog", 0, 10));
		label2.setForeground(Color.cyan);
		label2.setText("name");
		label2.setBounds(new Rectangle(4, 24, 50, 19));
		tf_user.setBounds(new Rectangle(56, 24, 176, 20));
		label3.setFont(new Font("Dialog", 0, 10));
		label3.setForeground(Color.cyan);
		label3.setText("email");
		label3.setBounds(new Rectangle(4, 47, 50, 19));
		tf_email.setBounds(new Rectangle(56, 47, 176, 20));
		label4.setFont(new Font("Dialog", 0, 10));
		label4.setForeground(Color.cyan);
		label4.setText("country");
		label4.setBounds(new Rectangle(4, 70, 50, 19));
		tf_country.setBounds(new Rectangle(56, 70, 176, 20));
		cb_emailflag.setFont(new Font("Dialog", 0, 10));
		cb_emailflag.setForeground(Color.cyan);
		cb_emailflag.setLabel("mail me news");
		cb_emailflag.setBounds(new Rectangle(56, 93, 176, 19));
		bt_enter.setBackground(Color.orange);
		bt_enter.setLabel("Enter Highscore");
		bt_enter.setBounds(new Rectangle(48, 118, 142, 24));
		bt_enter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bt_enter_actionPerformed(e);
			}
		});
		// Add order sets getComponents order, so the three text fields come out as name, email,
		// country.
		this.add(label1, null);
		this.add(label2, null);
		this.add(tf_user, null);
		this.add(label3, null);
		this.add(tf_email, null);
		this.add(label4, null);
		this.add(tf_country, null);
		this.add(cb_emailflag, null);
		this.add(bt_enter, null);
	}
	public void setScore(int score) {
		this.score=score;
		// The label ends in "score: " plus the number, so the score can be read back from it.
		label1.setText("GAME OVER - your score: "+score);
	}
	/**
	 * The fields are taken as typed with no checks, so empty strings become empty user, email or
	 * country.
	 */
	void bt_enter_actionPerformed(ActionEvent e) {
		HighScoreEntry entry = new HighScoreEntry(tf_user.getText(),tf_email.getText(),
				cb_emailflag.getState(),tf_country.getText(),score);
		// not on the server yet, so the menu's Upload Highscores sends it
		entry.issaved=false;
		bs.scoremanager.rank(entry);
		bs.scoremanager.scorechanged();
		// Returns to the menu only after the entry is ranked and scorechanged has run.
		bs.showPanel(bs.menupanel);
	}
}
