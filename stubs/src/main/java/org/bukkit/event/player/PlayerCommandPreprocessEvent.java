/*
 * Stand-in for the Bukkit API of Spigot 1.13, which no registry serves: only the members that the
 * plug-in calls, plus what the stand-in server needs to run.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Fired when a player types a command, before it runs; a cancelled command does not run.
 */
public class PlayerCommandPreprocessEvent extends PlayerEvent {

	private final String message;
	private boolean cancelled;

	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
