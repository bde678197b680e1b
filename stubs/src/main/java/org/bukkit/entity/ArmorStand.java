// Stand-in for the Bukkit API: an armor stand; nothing is drawn, so its looks keep nothing.
package org.bukkit.entity;

import org.bukkit.Location;

public class ArmorStand extends Entity {

	public ArmorStand(Location location) {
		super(EntityType.ARMOR_STAND, location, null);
	}

	public void setVisible(boolean visible) {
	}

	public void setMarker(boolean marker) {
	}

	public void setGravity(boolean gravity) {
	}

	public void setCanPickupItems(boolean pickup) {
	}
}
