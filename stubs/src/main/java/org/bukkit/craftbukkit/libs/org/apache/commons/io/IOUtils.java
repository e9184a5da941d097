/*
 * Stand-in for the commons-io copy that the Spigot server bundles: hands on to commons-io itself.
 */
package org.bukkit.craftbukkit.libs.org.apache.commons.io;

import java.io.Reader;

public final class IOUtils {

	private IOUtils() {
	}

	public static void closeQuietly(Reader input) {
		org.apache.commons.io.IOUtils.closeQuietly(input);
	}
}
