/*
 * Stand-in for the high-score server, a game's server that is not rebuilt here.
 * It keeps in memory the scores that setscore.php is sent and serves them back from
 * getscore.php, on this machine's loopback address only.
 * Start it with: java stubs/HighScoreServer.java PORT   (then it serves http://localhost:PORT/php/)
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class HighScoreServer extends Thread {
	private final ServerSocket socket;
	// five lines a score: user, country, score, date, time
	private final Vector<String> lines = new Vector<String>();

	public static void main(String[] args) throws IOException {
		HighScoreServer server = new HighScoreServer(Integer.parseInt(args[0]));
		server.start();
		System.out.println("high-score stand-in on http://localhost:" + server.getPort() + "/php/");
	}

	public HighScoreServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void close() throws IOException {
		socket.close();
	}

	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				answer(client);
			} catch (IOException e) {
			}
		}
	}

	private void answer(Socket client) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
		String request = in.readLine(), header;
		do {
			header = in.readLine(); // headers are not needed
		} while (header != null && header.length() > 0);
		String status = "200 OK", body;
		try {
			// the target runs up to the protocol version
			body = serve(request.substring(request.indexOf(' ') + 1, request.lastIndexOf(" HTTP/")));
		} catch (RuntimeException e) {
			status = "400 Bad Request";
			body = e + "\n";
		}
		byte[] bytes = body.getBytes("UTF-8");
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.0 " + status + "\r\nContent-Type: text/plain; charset=UTF-8\r\nContent-Length: "
				+ bytes.length + "\r\n\r\n").getBytes("UTF-8"));
		out.write(bytes);
		out.flush();
	}

	private String serve(String target) {
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : target.substring(q + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		if (path.equals("/php/setscore.php")) {
			int score = Integer.parseInt(query.get("score"));
			// the user comes as Misc.convert writes it: %20 is a space, %% a percent sign
			String user = query.get("user").replace("%%", "\0").replace("%20", " ").replace('\0', '%');
			lines.add(user);
			lines.add(URLDecoder.decode(query.get("country"), StandardCharsets.UTF_8));
			lines.add("" + score);
			lines.add(LocalDate.now().toString());
			lines.add(query.get("time"));
			return "score of " + user + " saved.\n";
		}
		if (path.equals("/php/getscore.php")) {
			StringBuilder list = new StringBuilder("*** highscore start ***\n");
			for (String line : lines)
				list.append(line).append('\n');
			return list.append("*** highscore end ***\n").toString();
		}
		throw new IllegalArgumentException("no such page: " + path);
	}
}
