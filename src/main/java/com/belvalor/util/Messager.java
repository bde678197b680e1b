/*
 * Static helpers that turn '&' color codes into chat colors and send messages to players, command
 * senders or the console, adding Main.prefix everywhere except msgPlayerWithoutPrefix.
 */
package com.belvalor.util;

import com.belvalor.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Messager {
	
	public static String color(String uncolored) {
		return ChatColor.translateAlternateColorCodes('&', uncolored);
	}
	
	public static void msgConsole(String msg) {
		// When Main.clogger is null, this falls back to Main.log with colors stripped and no
		// prefix.
		if (Main.clogger != null) {
			Main.clogger.sendMessage(Main.prefix + color(msg));
		} else {
			Main.log.info(ChatColor.stripColor(color(msg)));
		}
	}
	
	
	public static void unknownCommand(Player player) {
		player.sendMessage(Main.prefix + color("&cUnknown Command"));
	}
	
	public static void noPermission(Player player) {
		player.sendMessage(Main.prefix + color("&cYou do not have permission to do that!"));
	}
	
	
	public static void msgPlayer(String msg, Player player) {
		player.sendMessage(Main.prefix + color(msg));
	}
	
	public static void msgPlayerWithoutPrefix(String msg, Player player) {
		// This runs before color(), so the inserted &a is translated too: "{arg}help" shows as
		// green "/trash help".
		msg = msg.replace("{arg}", "&a/trash ");
		player.sendMessage(color(msg));
	}
	
	public static void msgSender(String msg, CommandSender sender) {
		sender.sendMessage(Main.prefix + color(msg));
	}
}
