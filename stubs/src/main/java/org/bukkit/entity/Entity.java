// Stand-in for the Bukkit API: an entity in a world; a dropped item is one holding its item.
package org.bukkit.entity;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Entity {

	private final EntityType type;
	private final Location location;
	private final ItemStack item;
	private String customName;

	public Entity(EntityType type, Location location, ItemStack item) {
		this.type = type;
		this.location = location.clone();
		this.item = item;
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location.clone();
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	/**
	 * Keeps nothing, so unlike in Bukkit the flag cannot be read back.
	 */
	public void setCustomNameVisible(boolean flag) {
	}

	public void remove() {
		location.getWorld().getEntities().remove(this);
	}

	@Override
	public String toString() {
		String name = customName == null && item != null ? item.getItemMeta().getDisplayName() : customName;
		return type + " \"" + ChatColor.stripColor(name) + "\" " + location;
	}
}
