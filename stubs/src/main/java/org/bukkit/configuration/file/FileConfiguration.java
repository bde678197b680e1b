// Stand-in for the Bukkit API: a plug-in's config.yml, handed on to the served YAML configuration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bspfsystems.yamlconfiguration.configuration.InvalidConfigurationException;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;

public class FileConfiguration {

	private final YamlConfiguration yaml = new YamlConfiguration();

	public void load(File file) throws IOException, InvalidConfigurationException {
		yaml.load(file);
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		yaml.save(file);
	}

	/**
	 * Returns the configuration itself, where Bukkit returns a separate options object; only
	 * copyDefaults is offered.
	 */
	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean value) {
		yaml.getOptions().setCopyDefaults(value);
		return this;
	}

	public void addDefault(String path, Object value) {
		yaml.addDefault(path, value);
	}

	public String getString(String path) {
		return yaml.getString(path);
	}

	public String getString(String path, String def) {
		return yaml.getString(path, def);
	}

	public boolean getBoolean(String path) {
		return yaml.getBoolean(path);
	}

	public boolean contains(String path) {
		return yaml.contains(path);
	}

	public void set(String path, Object value) {
		yaml.set(path, value);
	}

	public ConfigurationSection createSection(String path, Map<?, ?> map) {
		return yaml.createSection(path, map);
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return yaml.getConfigurationSection(path);
	}
}
