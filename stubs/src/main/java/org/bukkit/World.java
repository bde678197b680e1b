// Stand-in for the Bukkit API: a world's blocks and entities, kept in memory.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class World {

	private final String name;
	private final List<Entity> entities = new ArrayList<>();
	final Map<Location, Block> blocks = new HashMap<>();

	World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(new Location(this, x, y, z), Block::new);
	}

	public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
		List<Entity> near = new ArrayList<>();
		for (Entity entity : entities) {
			Location at = entity.getLocation();
			// Tests only the entity's position against the half sizes, where Bukkit tests its
			// bounding box.
			if (Math.abs(at.x - location.x) <= x && Math.abs(at.y - location.y) <= y && Math.abs(at.z - location.z) <= z) {
				near.add(entity);
			}
		}
		return near;
	}

	public Entity spawnEntity(Location location, EntityType type) {
		Entity entity = type == EntityType.ARMOR_STAND ? new ArmorStand(location) : new Entity(type, location, null);
		entities.add(entity);
		return entity;
	}

	public Entity dropItemNaturally(Location location, ItemStack item) {
		// Drops at the exact point given, without Bukkit's small random offset.
		Entity entity = new Entity(EntityType.DROPPED_ITEM, location, item);
		entities.add(entity);
		return entity;
	}
}
