// Stand-in for the Bukkit API: who is sent messages; the stand-in prints them and keeps them.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

public class CommandSender {

	private final String name;
	public final List<String> messages = new ArrayList<>();

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println((name == null ? "" : "[" + name + "] ") + ChatColor.stripColor(message));
	}
}
