package me.nortarex.report.main;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the items of the report menu.
 */
public class Data {

	/**
	 * An item of that material, amount and data value, named with the given text; the menu finds
	 * its items by that name.
	 */
	public static ItemStack buildstack(Material material, int amount, int data, String name) {
		// The data value is cast to short, so it must lie in -32768..32767 or it wraps.
		ItemStack item = new ItemStack(material, amount, (short) data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}
}
