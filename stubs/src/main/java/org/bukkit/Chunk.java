// Stand-in for the Bukkit API: a 16x16 column of a world.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class Chunk {

	private final World world;
	private final int x, z;

	Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public List<Entity> getEntities() {
		List<Entity> inside = new ArrayList<>();
		for (Entity entity : world.getEntities()) {
			Location at = entity.getLocation();
			if (at.getBlockX() >> 4 == x && at.getBlockZ() >> 4 == z) {
				inside.add(entity);
			}
		}
		return inside;
	}
}
