package me.nortarex.report;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The stand-in server started with the plug-in as a server owner starts it: a fresh
 * plugins/Report-System/ in the working directory holding the given config.yml, and the plug-in
 * loaded through its plugin.yml by a class loader of its own, so that each test starts it anew.
 */
public class TestServer {

	/**
	 * Relative to the working directory, as a server keeps its plug-in folders.
	 */
	public static final File FOLDER = new File("plugins/Report-System");

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final URLClassLoader loader;
	private final Server server;
	private int mark;

	public TestServer(String... config) throws Exception {
		FOLDER.mkdirs();
		// Files left by an earlier test (data.yml, bans.yml) would leak into this one; only files
		// are removed, not subfolders.
		for (File file : FOLDER.listFiles()) {
			file.delete();
		}
		Files.write(new File(FOLDER, "config.yml").toPath(), Arrays.asList(config));
		// Refusing every me. class here makes the plug-in load only from the URLClassLoader below,
		// with fresh statics in every test.
		ClassLoader withoutPlugin = new ClassLoader(TestServer.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (name.startsWith("me.")) {
					throw new ClassNotFoundException(name);
				}
				return super.loadClass(name, resolve);
			}
		};
		// The folder holding plugin.yml, the root of the plug-in's classes.
		URL classes = new URL(TestServer.class.getClassLoader().getResource("plugin.yml"), ".");
		loader = new URLClassLoader(new URL[] { classes }, withoutPlugin);
		server = new Server(new PrintStream(out, true, "UTF-8"), loader);
		server.enable();
	}

	/**
	 * Runs the console lines and returns what the server printed since the last call.
	 */
	public String run(String... lines) throws Exception {
		for (String line : lines) {
			server.handle(line);
		}
		String printed = out.toString("UTF-8");
		// mark is the length of the output already returned, so each call gives only the new part.
		String since = printed.substring(mark);
		mark = printed.length();
		return since;
	}

	public Class<?> pluginClass(String name) throws ClassNotFoundException {
		return loader.loadClass(name);
	}

	public static YamlConfiguration yaml(String name) {
		// Read from disk on every call, so it shows what the plug-in last saved.
		return YamlConfiguration.loadConfiguration(new File(FOLDER, name));
	}
}
