/*
 * Plugin entry point: creates the shared Connection that Listener reads and registers Listener for
 * logins; also builds random IDs for Connection's status messages.
 */
package de.evdanix.antiprelife.bungee;

import java.util.Random;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;

public class AntiPreLife extends Plugin {
		
	public static Connection con;
	
    public void onEnable() {
        con = new Connection();
        ProxyServer.getInstance().getPluginManager().registerListener(this, new Listener());
    }

    // Nine digits from 0-8, no digit equal to the one before it
    public static String getRandomID(){
		String id = "";
		// Starts at 0, so the first digit is never 0.
		int lastrandom = 0;
		for(int i = 0; i < 9; i++) {
			Random r = new Random();
			int rand = r.nextInt(9);
			while (rand == lastrandom) {
				rand = r.nextInt(9);
			}
			lastrandom = rand;
			id = id+rand;
		}
		return id;
	}
}
