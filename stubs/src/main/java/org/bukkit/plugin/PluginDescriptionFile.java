// Stand-in for the Bukkit API: what a plug-in's plugin.yml says of it.
package org.bukkit.plugin;

public class PluginDescriptionFile {

	private final String name;

	public PluginDescriptionFile(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
