/*
 * Blocks a proxy login when the trimmed player name is a key in the relay connection's current
 * user map, and sets a kick reason.
 */
package de.evdanix.antiprelife.bungee;

import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.event.EventHandler;

public class Listener implements net.md_5.bungee.api.plugin.Listener {
	
	@EventHandler
	public void onLogin(LoginEvent e) 
	{
      String Username = e.getConnection().getName().trim();
      System.out.println("Testing User "+Username);

      // Exact, case-sensitive key match.
      if(AntiPreLife.con.connectedUsers.containsKey(Username))
      {
    	  e.setCancelled(true);
       	  e.setCancelReason("§cConnection Blocked! \nReason: PreLife Client!");
       	  System.out.println(Username+" is using PreLife");
      }
	}
}
