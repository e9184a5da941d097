/*
 * Stand-in for the Bukkit API of Spigot 1.13, which no registry serves: only the members that the
 * plug-in calls, plus what the stand-in server needs to run.
 */
package org.bukkit;

import java.util.Date;
import java.util.Set;

/**
 * The server's list of banned names, the same one that the server's ban line fills.
 */
public class BanList {

	public enum Type {
		NAME
	}

	private final Set<String> names;

	BanList(Set<String> names) {
		this.names = names;
	}

	/**
	 * Keeps only the name, unlike Bukkit.
	 */
	public void addBan(String target, String reason, Date expires, String source) {
		names.add(target.toLowerCase());
	}
}
