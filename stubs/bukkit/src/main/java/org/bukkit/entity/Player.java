// Stand-in for Bukkit's player: only the name.
package org.bukkit.entity;

public interface Player {
	String getName();
}
