/*
 * Stand-in for the Spigot server, which no registry serves: a console program that loads the
 * plug-in through its plugin.yml and plays the lines that players and the console type.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PrintStream out;
	private final ClassLoader loader;
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final Set<String> banned = new HashSet<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("console", message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};
	private JavaPlugin plugin;

	/**
	 * A server that prints to out and loads the plug-in whose plugin.yml the loader holds.
	 */
	public Server(PrintStream out, ClassLoader loader) {
		this.out = out;
		this.loader = loader;
		Bukkit.setServer(this);
	}

	/**
	 * Starts with the plug-in jar in plugins/ of the working directory and reads standard input.
	 */
	public static void main(String[] args) throws Exception {
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null || jars.length == 0) {
			System.out.println("No plug-in jar in plugins/");
			return;
		}
		URL[] urls = new URL[jars.length];
		for (int i = 0; i < jars.length; i++) {
			urls[i] = jars[i].toURI().toURL();
		}
		Server server = new Server(System.out, new URLClassLoader(urls, Server.class.getClassLoader()));
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
		} while (server.handle(line == null ? "stop" : line));
	}

	public void enable() throws Exception {
		Map<?, ?> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			// Aliases in plugin.yml are not registered here, unlike Bukkit, so only the command's
			// own name dispatches.
			commands.put(name.toString().toLowerCase(), new PluginCommand());
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"), loader);
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
		pluginManager.clear();
		commands.clear();
	}

	/**
	 * Runs one console line; returns false once the server has stopped.
	 */
	public boolean handle(String line) {
		String[] words = line.trim().split(" +");
		switch (words[0]) {
		case "stop":
			disable();
			return false;
		case "join":
			join(new Player(this, words[1], Arrays.asList(words).subList(2, words.length)));
			break;
		case "ban":
			banned.add(words[1].toLowerCase());
			break;
		case "quit":
			if (online(words[1]) != null) {
				online.remove(words[1].toLowerCase());
				out.println("* " + words[1] + " left");
			}
			break;
		case "click":
			click(online(words[1]), Integer.parseInt(words[2]));
			break;
		default:
			if (words[0].startsWith("/")) {
				dispatch(console, line.trim());
			} else if (words.length > 1 && words[1].startsWith("/")) {
				command(online(words[0]), line.trim().substring(words[0].length()).trim());
			} else {
				out.println("* unknown line: " + line);
			}
		}
		return true;
	}

	private Player online(String name) {
		Player player = online.get(name.toLowerCase());
		if (player == null) {
			out.println("* " + name + " is not online");
		}
		return player;
	}

	private void click(Player player, int slot) {
		if (player != null && player.getOpenInventory() == null) {
			out.println("* " + player.getName() + " has no inventory open");
		} else if (player != null) {
			pluginManager.callEvent(new InventoryClickEvent(player, player.getOpenInventory(), slot));
		}
	}

	private void command(Player player, String message) {
		if (player != null) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				dispatch(player, message);
			}
		}
	}

	private void join(Player player) {
		boolean isBanned = player.isBanned();
		PlayerLoginEvent event = new PlayerLoginEvent(player, isBanned ? "You are banned from this server!" : "");
		pluginManager.callEvent(event);
		// A banned player is always refused here, because the event has no result that a listener
		// could set to allow them; unlike Bukkit, listeners can only change the kick message.
		if (isBanned) {
			player.kickPlayer(event.getKickMessage());
		} else if (!player.isKicked()) {
			online.put(player.getName().toLowerCase(), player);
			out.println("* " + player.getName() + " joined");
			pluginManager.callEvent(new PlayerJoinEvent(player));
		}
	}

	private void dispatch(CommandSender sender, String message) {
		String[] words = message.substring(1).split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null || command.getExecutor() == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			// The boolean that onCommand returns is ignored, whereas Bukkit sends the command's
			// usage text when it is false.
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable e) {
			error(e);
		}
	}

	/**
	 * Prints a message that a player or the console receives, without its colour codes.
	 */
	public void print(String receiver, String message) {
		out.println("[" + receiver + "] " + net.md_5.bungee.api.ChatColor.stripColor(message));
	}

	/**
	 * Prints what happens to a player: a kick, a teleport, a sound, an inventory.
	 */
	public void print(String event) {
		out.println("* " + net.md_5.bungee.api.ChatColor.stripColor(event));
	}

	/**
	 * Called by Player.kickPlayer: the player is no longer online.
	 */
	public void remove(Player player) {
		online.values().remove(player);
	}

	public String getVersion() {
		// Fixed text, not read from any running server.
		return "Stand-in server (MC: 1.13.2)";
	}

	public Inventory createInventory(Object owner, int size, String title) {
		// The owner is ignored and the size is not checked, whereas Bukkit rejects a size that is
		// not a multiple of 9.
		return new Inventory(size, title);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Prints an exception that a command or a listener threw; the server goes on.
	 */
	public void error(Throwable e) {
		e.printStackTrace(out);
	}

	public Player getPlayer(String name) {
		// Only an exact, case-insensitive name matches, unlike Bukkit's getPlayer, which also
		// finds an online player whose name starts with the given text.
		return online.get(name.toLowerCase());
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayer(name);
		return player != null ? player : new OfflinePlayer(this, name);
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(online.values());
	}

	public boolean isBanned(String name) {
		return banned.contains(name.toLowerCase());
	}

	public BanList getBanList(BanList.Type type) {
		// The type is ignored, so every type gives this one set of names.
		return new BanList(banned);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * Disables the plug-in and enables a new instance of it, with its commands and listeners
	 * registered anew.
	 */
	public void reload() {
		disable();
		try {
			enable();
		} catch (Exception e) {
			error(e);
		}
	}
}
