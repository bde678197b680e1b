// Stand-in for the Bukkit API: a point in a world.
package org.bukkit;

import java.util.Objects;

public class Location {

	private final World world;
	/**
	 * No yaw or pitch, which Bukkit's Location also keeps and compares.
	 */
	double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public Chunk getChunk() {
		return new Chunk(world, getBlockX() >> 4, getBlockZ() >> 4);
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Location)) {
			return false;
		}
		Location that = (Location) other;
		return world == that.world && x == that.x && y == that.y && z == that.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world, x, y, z);
	}

	@Override
	public String toString() {
		return world.getName() + " " + x + " " + y + " " + z;
	}
}
