/*
 * Keeps a line-based socket link to a relay: one thread reads reply lines and rebuilds the
 * Minecraft-to-client user map, while a second thread sends a name announcement and a list request
 * every five seconds. The constructor starts both threads, and Listener reads connectedUsers
 * during logins.
 */
package de.evdanix.antiprelife.bungee;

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
	 * Keys are Minecraft names and values client names; handle replaces the map whole rather than
	 * editing it.
	 */
	public volatile Map<String, String> connectedUsers = new HashMap<>();

	public Connection() {
		try {
			socket = new Socket("relay.example",1616);
			
			receive = new Thread(this);
			receive.start();
			output = socket.getOutputStream();
			input = socket.getInputStream();
			
			// Every 5 seconds announce this server and request the user list
			new Thread(() -> {
				// Sleeps before each send, so the first request goes out five seconds after
				// connecting; the loop ends once the socket closes or half-shuts.
				while(isConnected()) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {}
					
					send("mservername"+AntiPreLife.getRandomID());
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
				if (input != null) {
					BufferedReader br = new BufferedReader(new InputStreamReader(input));

					String line = null;
					// readLine returns null at end of stream, which ends this loop; the socket is
					// then closed, which ends the outer loop.
					while ((line = br.readLine()) != null) {
						
						handle(line);
						
					}
					socket.close();

				}
			}
		} catch (IOException e) {
			System.err.println("An error occurred while receiving ? bytes of data.");
			System.err.println("Line: " + e.getStackTrace()[0].toString());
		}
		System.out.println("something went wrong...");
	}
	
	// Line format: [r]<header>:client-minecraft:client-minecraft:...
	private void handle(String line) {
		// An optional leading r is dropped before parsing.
		if(line.startsWith("r")) {
			line = line.substring(1);
		}
		
		String[] users = line.split(":"); 
		Map<String, String> connectedUsers = new HashMap<>();
		// Index 0 is the header and is skipped. Example: "rsrv:alice-Steve:bob" maps Steve to
		// alice, and bob has no dash so it is ignored.
		for (int i = 1; i < users.length; i++) {
			String user = users[i];
			
			if(user.contains("-")) {
				String[] userMinecraft = user.split("-");
				if(userMinecraft.length < 2) {
					continue;
				}
				String clientUsername = userMinecraft[0];
				String minecraftUsername = userMinecraft[1];
				connectedUsers.put(minecraftUsername, clientUsername);
			}
			
		}
		// One volatile write swaps in the finished map, so a login check never sees it half-built.
		this.connectedUsers = connectedUsers;
	}

	public void send(String data) {
		try {
			// Each message ends with a newline, matching the reader's one-line-per-message format;
			// failures are only printed.
			OutputStreamWriter writer = new OutputStreamWriter(output);
			BufferedWriter bw = new BufferedWriter(writer);
			bw.write(data);
			bw.newLine();
			bw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isConnected() {
		if (socket.isConnected() && !socket.isInputShutdown() && !socket.isOutputShutdown() && !socket.isClosed()) {
			return true;
		}
		return false;
	}

}
