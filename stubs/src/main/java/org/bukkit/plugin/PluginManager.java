/*
 * Stand-in for the Bukkit API of Spigot 1.13, which no registry serves: only the members that the
 * plug-in calls, plus what the stand-in server needs to run.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Server server;
	private final List<Listener> listeners = new ArrayList<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	/**
	 * Calls every @EventHandler method that takes this event, in the order of registration. An
	 * exception that a handler throws is printed, and the other handlers still run.
	 */
	public void callEvent(Object event) {
		for (Listener listener : listeners) {
			// Only public handlers run here, while Bukkit also runs non-public ones that the
			// listener class declares.
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						server.error(e.getCause());
					} catch (IllegalAccessException e) {
						server.error(e);
					}
				}
			}
		}
	}

	/**
	 * Drops the listeners of a disabled plug-in.
	 */
	public void clear() {
		listeners.clear();
	}
}
