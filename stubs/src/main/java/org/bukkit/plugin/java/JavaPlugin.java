// Stand-in for the Bukkit API: the main class of a plug-in, created by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {

	private final PluginDescriptionFile description;
	private final File dataFolder;
	private FileConfiguration config;

	public JavaPlugin() {
		PluginClassLoader loader = (PluginClassLoader) getClass().getClassLoader();
		description = loader.description;
		dataFolder = loader.dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/**
	 * Unlike Bukkit, this stub reads only the data folder's config.yml and applies no defaults
	 * from the jar's bundled config.yml.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			File file = new File(dataFolder, "config.yml");
			if (file.exists()) {
				try {
					config.load(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
