/*
 * Stand-in for the Bukkit API of Spigot 1.13, which no registry serves: only the members that the
 * plug-in calls, plus what the stand-in server needs to run.
 */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private final int amount;
	private final short damage;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.damage = damage;
	}

	public Material getType() {
		return type;
	}

	/**
	 * This returns the stored meta itself, while Bukkit returns a copy.
	 */
	public ItemMeta getItemMeta() {
		return meta;
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta;
		return true;
	}

	@Override
	public String toString() {
		return amount + " x " + type + (damage != 0 ? ":" + damage : "");
	}
}
