// Stand-in for the Bukkit API: the entity types the plug-in meets.
package org.bukkit.entity;

public enum EntityType {
	ARMOR_STAND, DROPPED_ITEM
}
