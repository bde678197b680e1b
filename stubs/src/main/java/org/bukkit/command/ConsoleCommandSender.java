// Stand-in for the Bukkit API: the server console, whose messages are printed without a name.
package org.bukkit.command;

public class ConsoleCommandSender extends CommandSender {

	public ConsoleCommandSender() {
		super(null);
	}
}
