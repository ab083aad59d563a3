/*
 * Stand-in for the applet's host, a browser's applet viewer, which does not run here.
 * It is not the real host: it gives zalmenia.Zalmenia a document and code base (the working
 * directory, so gfx/ is found there), images from the AWT Toolkit and sounds from
 * Applet.newAudioClip, and shows it in a Frame of 751x551 inside.
 * Start it from the project root: java -cp target/classes stubs/AppletViewer.java
 */
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import zalmenia.Zalmenia;

public class AppletViewer extends Frame implements AppletStub, AppletContext {
	public final Zalmenia applet = new Zalmenia();
	private final URL base;

	public static void main(String[] args) throws MalformedURLException {
		final AppletViewer viewer = new AppletViewer();
		viewer.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				viewer.applet.stop();
				viewer.applet.destroy();
				System.exit(0);
			}
		});
	}

	public AppletViewer() throws MalformedURLException {
		super("Zalmenia");
		base = new File(System.getProperty("user.dir")).toURI().toURL();
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(751, 551));
		add(applet);
		applet.init();
		applet.start();
		pack();
		setVisible(true);
		applet.requestFocus();
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return base; }
	public URL getCodeBase() { return base; }
	/**
	 * Always null here; a browser's applet viewer returns the value given in the page's applet
	 * tag.
	 */
	public String getParameter(String name) { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.<Applet>singletonList(applet)); }
	/**
	 * Does nothing, where a browser opens the page.
	 */
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.<String>emptyIterator(); }
}
