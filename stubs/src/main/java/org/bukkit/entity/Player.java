/*
 * Stand-in for the Bukkit API of Spigot 1.13, which no registry serves: only the members that the
 * plug-in calls, plus what the stand-in server needs to run.
 */
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A player who logged in with the given permissions; everything the server does to them is
 * printed.
 */
public class Player extends OfflinePlayer implements CommandSender {

	private final Set<String> permissions;
	private Location location = new Location();
	private Inventory openInventory;
	private boolean kicked;

	public Player(Server server, String name, Collection<String> permissions) {
		super(server, name);
		this.permissions = new HashSet<>(permissions);
	}

	public void sendMessage(String message) {
		server.print(getName(), message);
	}

	public boolean hasPermission(String permission) {
		// Only the names given at join count: there are no operators, permission defaults or
		// wildcards, unlike Bukkit, where an operator holds permissions that default to op.
		return permissions.contains(permission);
	}

	public Server getServer() {
		return server;
	}

	public void kickPlayer(String message) {
		kicked = true;
		openInventory = null;
		server.remove(this);
		server.print(getName() + " kicked: " + message);
	}

	public boolean isKicked() {
		return kicked;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Player destination) {
		location = destination.getLocation();
		server.print(getName() + " teleported to " + destination.getName());
	}

	public void setGameMode(GameMode mode) {
		server.print(getName() + " game mode " + mode);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// The location, volume and pitch are ignored, and only the sound is printed.
		server.print(getName() + " hears " + sound);
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		server.print(getName() + " opens \"" + inventory.getName() + "\"");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				server.print("  " + slot + ": " + item + " \"" + item.getItemMeta().getDisplayName() + "\"");
			}
		}
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void closeInventory() {
		openInventory = null;
		server.print(getName() + " closes the inventory");
	}

	public Spigot spigot() {
		return new Spigot();
	}

	public class Spigot {

		/**
		 * Prints the component as its plain text, with the click of it and of its extras.
		 */
		public void sendMessage(BaseComponent component) {
			StringBuilder text = new StringBuilder(component.toPlainText());
			click(component, text);
			Player.this.sendMessage(text.toString());
		}

		private void click(BaseComponent component, StringBuilder text) {
			ClickEvent click = component.getClickEvent();
			if (click != null) {
				text.append(" [click: ").append(click.getValue()).append("]");
			}
			if (component.getExtra() != null) {
				for (BaseComponent extra : component.getExtra()) {
					click(extra, text);
				}
			}
		}
	}
}
