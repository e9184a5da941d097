/*
 * Stand-in for the Bukkit API of Spigot 1.13, which no registry serves: only the members that the
 * plug-in calls, plus what the stand-in server needs to run.
 */
package org.bukkit;

public class OfflinePlayer {

	protected final Server server;
	private final String name;

	public OfflinePlayer(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * True while the server's own ban list holds this name.
	 */
	public boolean isBanned() {
		return server.isBanned(name);
	}
}
