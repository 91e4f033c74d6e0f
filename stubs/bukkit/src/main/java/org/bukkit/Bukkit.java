// Stand-in for Bukkit's static entry point: hands calls on to the server stand-in.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
	private static Server server;
	private static final CommandSender console = new CommandSender() {};

	public static Server getServer() {
		return server;
	}

	/**
	 * This stub allows replacement at any time; Bukkit throws once a server is already set.
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static CommandSender getConsoleSender() {
		return console;
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}
}
