/*
 * A Bukkit plugin that refuses or punishes players whose names appear in the relay's user map.
 * onEnable loads the config, opens the shared Connection, announces this server with a random ID
 * and then registers itself for login and join events.
 */
package de.evdanix.antiprelife.main;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	/**
	 * Set once in onEnable, before the listeners are registered, and read by both event handlers.
	 */
	public static Connection con;

	public void onEnable() {
		getLogger().info("Thanks for Downloading Anti-PreLife!");
		new Config().init();
		con = new Connection();
		con.send("userver" + getRandomID());
		getServer().getPluginManager().registerEvents(this, this);
	}

	@EventHandler
	public void onLogin(PlayerLoginEvent e) {
		Player p = e.getPlayer();
		System.out.println("Checking " + p.getName());
		// The map's keys are Minecraft names, so a match refuses the login with a kick message.
		if (con.connectedUsers.containsKey(p.getName())) {
			System.out.println(p.getName() + " is a PreLife User!");

			e.disallow(PlayerLoginEvent.Result.KICK_OTHER, "§cConnection Denied! \nReason: PreLife Client!");
		} else {
			System.out.println(p.getName() + " isnt a PreLife User!");
		}
	}
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		System.out.println("Checking " + p.getName());
		// A player refused at login never reaches join, so this console command runs only for
		// names added to the map after the login check.
		if (con.connectedUsers.containsKey(p.getName())) {
			System.out.println(p.getName() + " is a PreLife User!");
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), Config.getconfig().getString("punishment").replace("%player%", p.getName()));
		} else {
			System.out.println(p.getName() + " isnt a PreLife User!");
		}
	}

	// Nine digits from 0-8, no digit equal to the one before it (the first is never 0).
	public static String getRandomID() {
		String id = "";
		int lastrandom = 0;
		for (int i = 0; i < 9; i++) {
			// A new Random is made for each digit; nextInt(9) gives 0 to 8, and the inner loop
			// draws again until the digit differs from the previous one.
			Random r = new Random();
			int rand = r.nextInt(9);
			while (rand == lastrandom) {
				rand = r.nextInt(9);
			}
			lastrandom = rand;
			id += rand;
		}
		return id;
	}
}
