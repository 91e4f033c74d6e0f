/*
 * Tests the Bukkit side against a relay played on loopback port 1616, kept open for all tests.
 * enable swaps in a Server that records dispatched console commands, runs Main.onEnable, checks
 * the "userver" handshake, sends one list line and waits for Steve. Login and join events then
 * show who is kicked and which punishment runs. All tests share the config file and Main.con, and
 * stopRelay closes whichever socket Main.con holds last.
 */
package de.evdanix.antiprelife.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MainTest {
	static final Path CONFIG = Path.of("plugins/AntiPreLife/config.yml");
	/**
	 * A fresh list per test, since JUnit makes a new instance for each test method.
	 */
	final List<String> commands = new ArrayList<>();
	static ServerSocket relay;

	@BeforeAll
	static void startRelay() throws Exception {
		relay = new ServerSocket(1616, 50, InetAddress.getLoopbackAddress());
	}

	@AfterAll
	static void stopRelay() throws Exception {
		Main.con.socket.close();
		relay.close();
	}

	// Enables Main on a server that records its console commands, then plays the relay.
	Socket enable(String relayLine) throws Exception {
		Bukkit.setServer(new Server() {
			public boolean dispatchCommand(CommandSender sender, String commandLine) {
				// ArrayList.add returns true, so every dispatch reports success.
				return commands.add(commandLine);
			}
		});
		new Main().onEnable();
		Socket socket = relay.accept();
		assertTrue(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine().matches("userver\\d{9}"));
		new PrintWriter(socket.getOutputStream(), true).println(relayLine);
		// Waits up to 100 × 50 ms for the receive thread to store the list.
		for (int i = 0; i < 100 && !Main.con.connectedUsers.containsKey("Steve"); i++)
			Thread.sleep(50);
		return socket;
	}

	static <T extends Event> T call(T event) throws Exception {
		Bukkit.getServer().getPluginManager().callEvent(event);
		return event;
	}

	@Test
	void refusesAndPunishesListedNames() throws Exception {
		// With no file, init must write the default punishment, which is checked below.
		Files.deleteIfExists(CONFIG);
		Socket socket = enable("rheader:abc-:abc-Steve");
		assertTrue(Files.readString(CONFIG).contains("punishment: ban %player% PreLife Client"));

		PlayerLoginEvent steve = call(new PlayerLoginEvent(() -> "Steve"));
		assertEquals(PlayerLoginEvent.Result.KICK_OTHER, steve.getResult());
		// Exact text, including the § colour code and the line break.
		assertEquals("§cConnection Denied! \nReason: PreLife Client!", steve.getKickMessage());
		assertEquals(PlayerLoginEvent.Result.ALLOWED, call(new PlayerLoginEvent(() -> "Bob")).getResult());

		call(new PlayerJoinEvent(() -> "Steve"));
		call(new PlayerJoinEvent(() -> "Bob"));
		// Only the listed player's join dispatches the punishment, with %player% replaced by the
		// name.
		assertEquals(List.of("ban Steve PreLife Client"), commands);
		socket.close();
		Main.con.receive.join(5000);
		assertFalse(Main.con.receive.isAlive());
	}

	@Test
	void keepsAnEditedPunishment() throws Exception {
		Files.createDirectories(CONFIG.getParent());
		// Written before enable, so init finds a punishment and keeps it.
		Files.writeString(CONFIG, "punishment: kick %player% edited\n");
		enable("r:abc-Steve");
		call(new PlayerJoinEvent(() -> "Steve"));
		assertEquals(List.of("kick Steve edited"), commands);
	}

	@Test
	void randomIdsHaveNineDigitsFromZeroToEightNoneLikeTheOneBefore() {
		for (int i = 0; i < 1000; i++) {
			String id = Main.getRandomID();
			assertTrue(id.matches("[1-8][0-8]{8}"), id);
			for (int j = 1; j < 9; j++)
				assertNotEquals(id.charAt(j - 1), id.charAt(j), id);
		}
	}
}
