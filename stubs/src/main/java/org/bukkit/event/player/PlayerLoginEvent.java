/*
 * Stand-in for the Bukkit API of Spigot 1.13, which no registry serves: only the members that the
 * plug-in calls, plus what the stand-in server needs to run.
 */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Fired while the player logs in, before they are online; a player on the server's ban list is
 * then refused with the kick message.
 */
public class PlayerLoginEvent extends PlayerEvent {

	private String kickMessage;

	public PlayerLoginEvent(Player player, String kickMessage) {
		super(player);
		this.kickMessage = kickMessage;
	}

	public String getKickMessage() {
		return kickMessage;
	}

	public void setKickMessage(String kickMessage) {
		this.kickMessage = kickMessage;
	}
}
