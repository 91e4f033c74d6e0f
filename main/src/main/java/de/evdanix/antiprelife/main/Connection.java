/*
 * Keeps a line-based TCP link to a fixed relay host and port, and turns its replies into a map
 * from Minecraft name to client name. The constructor opens the socket, starts the receiving
 * thread (run) and starts a second thread that polls the relay. Each received line goes to handle,
 * which builds a fresh map and swaps it into the volatile field. If the socket cannot be opened,
 * the error is printed and neither thread starts.
 */
package de.evdanix.antiprelife.main;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class Connection implements Runnable {
	public Socket socket;
	public Thread receive;

	public OutputStream output;
	public InputStream input;

	/**
	 * Keyed by Minecraft name with the client name as value; handle replaces the whole map and
	 * never edits it in place.
	 */
	public volatile Map<String, String> connectedUsers = new HashMap<>();

	public Connection() {
		try {
			socket = new Socket("user-relay.example", 1616);
			output = socket.getOutputStream();
			input = socket.getInputStream();

			receive = new Thread(this);
			receive.start();

			new Thread(() -> {
				while (isConnected()) {
					try {
						// An interrupt is ignored, so this loop ends only once isConnected turns
						// false.
						Thread.sleep(5000);
					} catch (InterruptedException e) {
					}
					// Every five seconds this sends a server line and an "r" request; each pass
					// draws a new ID, so it differs from the one onEnable sent.
					send("mservername" + Main.getRandomID());
					send("r");
				}
			}, "Server Update").start();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void run() {
		try {
			while (isConnected()) {
				// readLine returns null only when the stream ends; the socket is then closed, which
				// ends the outer loop.
				BufferedReader br = new BufferedReader(new InputStreamReader(input));
				String line = null;
				while ((line = br.readLine()) != null) {
					handle(line);
				}
				socket.close();
			}
		} catch (IOException e) {
			System.err.println("An error occurred while receiving ? bytes of data.");
			System.err.println("Line: " + e.getStackTrace()[0].toString());
		}
		System.out.println("something went wrong...");
	}

	// Rebuilds the user list from a line of ':'-separated "client-minecraft" pairs; the first field is skipped.
	private void handle(String line) {
		if (line.startsWith("r"))
			line = line.substring(1);
		String[] users = line.split(":");
		// Filled as a local map and assigned only at the end, so a reader on another thread sees
		// either the old map or the complete new one.
		Map<String, String> connectedUsers = new HashMap<>();
		for (int i = 1; i < users.length; i++) {
			String user = users[i];
			if (user.contains("-")) {
				// For "r1:alice-Steve:bob" the fields after the first are "alice-Steve" and "bob";
				// only the first has a dash, so Steve maps to alice, and any text after a second
				// dash is dropped.
				String[] userMinecraft = user.split("-");
				if (userMinecraft.length < 2)
					continue;
				String clientUsername = userMinecraft[0];
				String minecraftUsername = userMinecraft[1];

				connectedUsers.put(minecraftUsername, clientUsername);
			}
		}
		this.connectedUsers = connectedUsers;
	}

	public void send(String data) {
		try {
			// A new writer wraps the shared stream on each call, and the flush pushes the line out
			// at once; errors are printed, not thrown.
			OutputStreamWriter writer = new OutputStreamWriter(output);
			BufferedWriter bw = new BufferedWriter(writer);
			bw.write(data);
			bw.newLine();
			bw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only while the socket is connected and open, with neither direction shut down.
	 */
	private boolean isConnected() {
		if (socket.isConnected() && !socket.isInputShutdown() && !socket.isOutputShutdown() && !socket.isClosed())
			return true;
		else
			return false;
	}
}
