// Stand-in for the Bukkit game server: enables the plug-in that plugin.yml names, then fires the console lines "login <name>" and "join <name>" as events.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// Runs no command: prints the line that the console would run.
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		System.out.println("Console runs: " + commandLine);
		return true;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		Bukkit.setServer(server);
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null;) {
			String[] words = line.split(" ");
			Player player = () -> words[1];
			if (words[0].equals("login")) {
				PlayerLoginEvent login = new PlayerLoginEvent(player);
				server.pluginManager.callEvent(login);
				System.out.println(login.getResult() + " " + login.getKickMessage());
			} else if (words[0].equals("join")) {
				server.pluginManager.callEvent(new PlayerJoinEvent(player));
			}
		}
	}
}
