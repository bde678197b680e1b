// Stand-in for the Bukkit API: a player, made by the stand-in's console the first time a line names them.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {

	public final Set<String> permissions = new HashSet<>();
	public boolean op;
	public GameMode gameMode = GameMode.SURVIVAL;
	private final EntityEquipment equipment = new EntityEquipment();
	private Inventory openInventory;

	public Player(String name) {
		super(name);
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public EntityEquipment getEquipment() {
		return equipment;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	/**
	 * Null until something is opened; Bukkit instead gives a view of the player's own inventory.
	 */
	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		System.out.println("[" + getName() + "] opens \"" + ChatColor.stripColor(inventory.getTitle()) + "\" (" + inventory.getSize() + " slots)");
	}
}
