/*
 * Stand-in for the Bukkit API of Spigot 1.13, which no registry serves: only the members that the
 * plug-in calls, plus what the stand-in server needs to run.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

	private String name;
	private ClassLoader loader;
	private YamlConfiguration config;

	/**
	 * Called by the server before onEnable, with the name from plugin.yml and the loader that
	 * holds the plug-in's resources.
	 */
	public final void init(String pluginName, ClassLoader pluginLoader) {
		name = pluginName;
		loader = pluginLoader;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/**
	 * plugins/<name>/config.yml, with the plug-in's config.yml resource as its defaults.
	 */
	public YamlConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile());
		InputStream defaults = loader.getResourceAsStream("config.yml");
		if (defaults != null) {
			config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public PluginCommand getCommand(String command) {
		return Bukkit.getServer().getPluginCommand(command);
	}

	private File configFile() {
		return new File("plugins/" + name + "/config.yml");
	}
}
