/*
 * Tests the BungeeCord side by playing the relay on loopback port 1616: it checks the plugin's
 * handshake, pushes name lists and asks the registered Listener through LoginEvents which names
 * are refused. connectedUsers fills on the receive thread of AntiPreLife.con, so each check polls
 * first.
 */
package de.evdanix.antiprelife.bungee;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;

class AntiPreLifeTest {
	static PluginManager plugins;

	/**
	 * Fires a LoginEvent for the name and returns whether the listener cancelled it; a cancel with
	 * any other reason fails the test.
	 */
	static boolean listed(String name) {
		PendingConnection connection = mock(PendingConnection.class);
		when(connection.getName()).thenReturn(name);
		LoginEvent login = plugins.callEvent(new LoginEvent(connection, (result, error) -> {}));
		assertTrue(!login.isCancelled() || login.getCancelReason().endsWith("Reason: PreLife Client!"));
		return login.isCancelled();
	}

	/**
	 * Polls up to 100 × 50 ms, about five seconds; a timeout fails nothing here, only the next
	 * assertion.
	 */
	static void await(boolean listed, String name) throws InterruptedException {
		for (int i = 0; i < 100 && AntiPreLife.con.connectedUsers.containsKey(name) != listed; i++)
			Thread.sleep(50);
	}

	@Test
	void refusesTheNamesOfTheRelaysLatestList() throws Exception {
		ProxyServer proxy = mock(ProxyServer.class);
		when(proxy.getLogger()).thenReturn(Logger.getLogger("proxy"));
		plugins = new PluginManager(proxy);
		plugins.registerListener(mock(Plugin.class), new Listener());
		try (ServerSocket relay = new ServerSocket(1616, 50, InetAddress.getLoopbackAddress())) {
			AntiPreLife.con = new Connection();
			Socket socket = relay.accept();
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			assertTrue(in.readLine().matches("mservername\\d{9}"));
			assertEquals("r", in.readLine());

			// The test expects the first field after "r" to be skipped, so Alex, inside it, stays
			// unlisted while abc-Steve lists Steve.
			out.println("rabc-Alex:abc-:abc-Steve:x");
			await(true, "Steve");
			assertTrue(listed("Steve"));
			assertFalse(listed("Alex"));
			assertFalse(listed("Bob"));

			// A new line replaces the whole list: Steve drops out and Bob comes in.
			out.println("r:def-Bob");
			await(false, "Steve");
			assertTrue(listed("Bob"));
			assertFalse(listed("Steve"));
			// Closing the relay's end must end the receive thread within five seconds.
			socket.close();
			AntiPreLife.con.receive.join(5000);
			assertFalse(AntiPreLife.con.receive.isAlive());
		}
	}

	@Test
	void randomIdsHaveNineDigitsFromZeroToEightNoneLikeTheOneBefore() {
		for (int i = 0; i < 1000; i++) {
			String id = AntiPreLife.getRandomID();
			assertTrue(id.matches("[1-8][0-8]{8}"), id);
			for (int j = 1; j < 9; j++)
				assertNotEquals(id.charAt(j - 1), id.charAt(j), id);
		}
	}
}
