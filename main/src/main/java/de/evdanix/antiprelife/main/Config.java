/*
 * Holds plugins/AntiPreLife/config.yml, relative to the working directory, in a static
 * YamlConfiguration; getconfig returns null until init has loaded it.
 */
package de.evdanix.antiprelife.main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class Config {
	private static File file = new File("plugins/AntiPreLife", "config.yml");
	private static YamlConfiguration config;

	// Writes the default punishment unless the file has one.
	public void init() {
		config = YamlConfiguration.loadConfiguration(file);
		if (config.getString("punishment") == null) {
			config.set("punishment", "ban %player% PreLife Client");
			try {
				config.save(file);
			} catch (IOException e) {
				// A failed save only prints the trace; the default stays in memory.
				e.printStackTrace();
			}
		}
	}

	public static YamlConfiguration getconfig() {
		return config;
	}
}
