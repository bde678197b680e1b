// Stand-in for the Bukkit server: loads a plug-in's own classes before asking its parent, so its statics start fresh on each load.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.PluginDescriptionFile;

public class PluginClassLoader extends URLClassLoader {

	public PluginDescriptionFile description;
	public File dataFolder;

	public PluginClassLoader(URL url) {
		super(new URL[] {url}, PluginClassLoader.class.getClassLoader());
	}

	@Override
	protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		Class<?> loaded = findLoadedClass(name);
		if (loaded != null) {
			return loaded;
		}
		try {
			return findClass(name);
		} catch (ClassNotFoundException e) {
			return super.loadClass(name, resolve);
		}
	}
}
