/*
 * Stand-in for the Bukkit API of Spigot 1.13, which no registry serves: only the members that the
 * plug-in calls, plus what the stand-in server needs to run.
 */
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	private static Server server;

	private Bukkit() {
	}

	/**
	 * Replaces any earlier server, unlike Bukkit, which throws once one is set.
	 */
	public static void setServer(Server running) {
		server = running;
	}

	public static Server getServer() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static BanList getBanList(BanList.Type type) {
		return server.getBanList(type);
	}

	public static void reload() {
		server.reload();
	}
}
