// Stand-in for the Bukkit API: the chat colours the plug-in names, and its colour code helpers.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), AQUA('b'), RED('c');

	private static final String CODES = "[0-9a-fk-orA-FK-OR]";
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		// Keeps the code letter's case; Bukkit lowercases it.
		return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=" + CODES + ")", "§");
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("§" + CODES, "");
	}
}
