// Stand-in for the Bukkit API: a player breaks a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class BlockBreakEvent extends Event {

	public BlockBreakEvent(Player player, Block block) {
		super(player, block);
	}
}
