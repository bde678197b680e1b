// Stand-in for the Bukkit server: its worlds, players and plug-ins, driven by console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;

public class Server {

	private final File blocksFile;
	private final File pluginsFolder;
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	public final List<ShapedRecipe> recipes = new ArrayList<>();

	/** Starts a server on the folder, with the blocks it saved when it last stopped there. */
	public Server(File folder) throws IOException {
		Bukkit.server = this;
		blocksFile = new File(folder, "blocks.txt");
		pluginsFolder = new File(folder, "plugins");
		// Only these three worlds exist, and a line naming any other world fails when block looks
		// it up.
		for (String name : new String[] {"world", "world_nether", "world_the_end"}) {
			worlds.put(name, new World(name));
		}
		if (blocksFile.exists()) {
			for (String line : Files.readAllLines(blocksFile.toPath())) {
				String[] word = line.split(" ");
				block(word, 0).setType(Material.valueOf(word[4]));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.line(line);
		}
		server.stop();
	}

	/** Loads and enables the plug-in in a jar or a classes folder, as its plugin.yml says. */
	public void load(File file) throws Exception {
		PluginClassLoader loader = new PluginClassLoader(file.toURI().toURL());
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8));
		String name = yml.getString("name");
		loader.description = new PluginDescriptionFile(name);
		loader.dataFolder = new File(pluginsFolder, name);
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.getString("main")).getDeclaredConstructor().newInstance();
		ConfigurationSection declared = yml.getConfigurationSection("commands");
		for (String label : declared == null ? new ArrayList<String>() : declared.getKeys(false)) {
			commands.put(label.toLowerCase(), new Command(plugin, declared.getString(label + ".usage")));
		}
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** Runs one console line; an error in it is printed and the console goes on. */
	public void line(String line) {
		try {
			String[] word = line.trim().split(" +");
			if (word[0].equals("stop")) {
				stop();
			} else if (word[0].equals("entities")) {
				for (World world : worlds.values()) {
					for (Entity entity : world.getEntities()) {
						System.out.println(entity);
					}
				}
			} else if (word[0].equals("block")) {
				System.out.println(block(word, 1).getType());
			} else {
				act(player(word[0]), word);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void act(Player player, String[] word) throws Exception {
		switch (word[1]) {
			case "op":
				player.op = true;
				break;
			case "perm":
				player.permissions.add(word[2]);
				break;
			case "mode":
				player.gameMode = GameMode.valueOf(word[2]);
				break;
			case "craft":
				player.getEquipment().setItemInMainHand(recipes.get(0).getResult());
				break;
			case "hold":
				player.getEquipment().setItemInMainHand(new ItemStack(Material.valueOf(word[2]), 1));
				break;
			case "place":
				Block placed = block(word, 2);
				Material held = player.getEquipment().getItemInMainHand().getType();
				// Handlers still see the block as air, since its type is set only after the event
				// passes. Bukkit places the block before the event and reverts it if the event is
				// cancelled.
				if (call(new BlockPlaceEvent(player, placed))) {
					placed.setType(held == Material.CAULDRON_ITEM ? Material.CAULDRON : held);
					if (player.getGameMode() != GameMode.CREATIVE) {
						player.getEquipment().setItemInMainHand(new ItemStack(Material.AIR, 1));
					}
				}
				break;
			case "click":
				call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block(word, 2)));
				break;
			case "break":
				Block broken = block(word, 2);
				// A break that passes only turns the block to air and drops nothing itself. In
				// Bukkit a survival break also drops the block's items, so any drop here comes
				// from a handler.
				if (call(new BlockBreakEvent(player, broken))) {
					broken.setType(Material.AIR);
				}
				break;
			default:
				Command command = commands.get(word[1].substring(1).toLowerCase());
				if (!word[1].startsWith("/") || command == null) {
					throw new IllegalArgumentException("Unknown line: " + String.join(" ", word));
				}
				command.execute(player, word[1].substring(1), Arrays.copyOfRange(word, 2, word.length));
		}
	}

	/** Calls the event's handlers; true when none cancelled it. */
	private boolean call(Event event) throws ReflectiveOperationException {
		pluginManager.callEvent(event);
		return !event.isCancelled();
	}

	private Block block(String[] word, int at) {
		return worlds.get(word[at]).getBlockAt(Integer.parseInt(word[at + 1]), Integer.parseInt(word[at + 2]), Integer.parseInt(word[at + 3]));
	}

	/** Disables the plug-ins and saves the worlds' blocks. */
	public void stop() throws IOException {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		// Only block types other than air are written, one "world x y z TYPE" line each, as the
		// constructor reads them back. Entities are not saved, unlike in Bukkit, so a new server
		// on this folder starts without them.
		StringBuilder saved = new StringBuilder();
		for (World world : worlds.values()) {
			for (Map.Entry<Location, Block> block : world.blocks.entrySet()) {
				if (block.getValue().getType() != Material.AIR) {
					Location at = block.getKey();
					saved.append(world.getName()).append(' ').append(at.getBlockX()).append(' ').append(at.getBlockY()).append(' ').append(at.getBlockZ()).append(' ').append(block.getValue().getType()).append('\n');
				}
			}
		}
		Files.write(blocksFile.toPath(), saved.toString().getBytes(StandardCharsets.UTF_8));
	}

	public Player player(String name) {
		return players.computeIfAbsent(name, Player::new);
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public boolean addRecipe(ShapedRecipe recipe) {
		return recipes.add(recipe);
	}
}
