/*
 * Builds a small black menu panel whose controls sit at fixed pixel positions. It has an upload
 * button, a disabled settings button, a play button and three centred cyan labels. Play hands
 * control to the game through bs.gameStart(). Upload calls the score manager's upload directly
 * from the AWT event thread. That means the button handler returns only after every unsent entry
 * has been tried over the network.
 */
package zalmenia;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MenuPanel extends Panel {
	Zalmenia bs;
	private Button bt_play = new Button();
	private Button bt_upload = new Button();
	private Button bt_settings = new Button();
	private Label label1 = new Label();
	private Label label2 = new Label();
	private Label label3 = new Label();

	public MenuPanel(Zalmenia bs) {
		this.bs=bs;
		
		try {
			// An exception here is only printed. The panel then shows whatever controls were added
			// before it was thrown.
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		this.setBackground(Color.black);
		this.setSize(235,150);
		bt_play.setBackground(Color.orange);
		bt_play.setLabel("PLAY");
		bt_play.setBounds(new Rectangle(48, 65, 142, 24));
		bt_play.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bt_play_actionPerformed(e);
			}
		});
		bt_upload.setLabel("Upload Highscores");
		bt_upload.setBounds(new Rectangle(48, 8, 142, 24));
		bt_upload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bt_upload_actionPerformed(e);
			}
		});
		// The null layout makes the setBounds calls act as absolute positions. Under a layout
		// manager they would be overridden.
		this.setLayout(null);
		bt_settings.setBounds(new Rectangle(48, 36, 142, 24));
		bt_settings.setEnabled(false);
		bt_settings.setLabel("Settings");
		// 1 is Label.CENTER, and font style 0 is Font.PLAIN.
		label1.setAlignment(1);
		label1.setBackground(Color.black);
		label1.setFont(new Font("Dialog", 0, 10));
		label1.setForeground(Color.cyan);
		label1.setText("yo guys, thats it!  now  with online hiscoring !!!");
		label1.setBounds(new Rectangle(4, 92, 228, 19));
		label2.setBounds(new Rectangle(4, 107, 228, 19));
		label2.setText("im on the way to support your http proxy...");
		label2.setAlignment(1);
		label2.setBackground(Color.black);
		label2.setFont(new Font("Dialog", 0, 10));
		label2.setForeground(Color.cyan);
		label3.setAlignment(1);
		label3.setBackground(Color.black);
		label3.setFont(new Font("Dialog", 0, 10));
		label3.setForeground(Color.cyan);
		label3.setText("be patient - and have fun !   -- JDX --");
		label3.setBounds(new Rectangle(4, 122, 228, 19));
		this.add(bt_upload, null);
		this.add(bt_settings, null);
		this.add(bt_play, null);
		this.add(label1, null);
		this.add(label2, null);
		this.add(label3, null);
	}
	void bt_play_actionPerformed(ActionEvent e) {
		bs.gameStart();
	}
	void bt_upload_actionPerformed(ActionEvent e) {
		bs.scoremanager.upload();
	}


}
