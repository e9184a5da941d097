/*
 * Stand-in for the Bukkit API of Spigot 1.13, which no registry serves: only the members that the
 * plug-in calls, plus what the stand-in server needs to run.
 */
package org.bukkit;

/**
 * A place in the world; the stand-in has no world, so a location is only where a player stands.
 */
public class Location {
}
