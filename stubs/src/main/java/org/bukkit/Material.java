// Stand-in for the Bukkit API: the materials of the 1.12 era that the plug-in names.
package org.bukkit;

public enum Material {
	AIR, CAULDRON, CAULDRON_ITEM, COBBLESTONE, IRON_INGOT
}
