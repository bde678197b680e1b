// Stand-in for the Bukkit API: a command that a plug-in's plugin.yml declares.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command {

	private final JavaPlugin plugin;
	private final String usage;

	public Command(JavaPlugin plugin, String usage) {
		this.plugin = plugin;
		this.usage = usage;
	}

	public void execute(CommandSender sender, String label, String[] args) {
		if (!plugin.onCommand(sender, this, label, args)) {
			sender.sendMessage(usage == null ? "/" + label : usage.replace("<command>", label));
		}
	}
}
