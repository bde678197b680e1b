package com.belvalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each job driven through the stand-in server's console lines, with the plug-in loaded from target/classes. */
public class TrashcanTest {

	/**
	 * Display name of the crafted item. It keeps its § codes because the test compares it
	 * unstripped.
	 */
	private static final String TRASHCAN = "§C[§1Trashcan§C]";
	/**
	 * The default label name: the config's "&1[&CTrashcan&1]" with each & turned into §.
	 */
	private static final String LABEL = "§1[§CTrashcan§1]";

	/**
	 * A new empty folder for each test, deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Replaced by every call to start, so after a restart the helpers read the new server.
	 */
	private Server server;

	@Before
	public void start() throws Exception {
		// Creating the server also makes it the one that Bukkit.getServer returns, and it reads
		// blocks.txt if an earlier server saved one in this folder.
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
	}

	/**
	 * Server.line prints and swallows any exception, so a bad line makes a test fail only through
	 * its asserts.
	 */
	private void lines(String... lines) {
		for (String line : lines) {
			server.line(line);
		}
	}

	/**
	 * Every message sent to the player, with colour codes kept. Asking for a player who has not
	 * been named yet creates them.
	 */
	private List<String> said(String player) {
		return server.player(player).messages;
	}

	private boolean said(String player, String text) {
		return shows(said(player), text);
	}

	/**
	 * Colour codes are stripped before the substring test, so a reply sent as "§aBin bag" matches
	 * "Bin bag".
	 */
	private static boolean shows(List<String> messages, String text) {
		return messages.stream().map(ChatColor::stripColor).anyMatch(message -> message.contains(text));
	}

	/**
	 * Null until a handler opens an inventory for the player; each open replaces the last one.
	 */
	private Inventory opened(String player) {
		return server.player(player).getOpenInventory();
	}

	private List<Entity> entities(String world) {
		return server.getWorld(world).getEntities();
	}

	/**
	 * Reads the file from disk on every call, so it shows only what the plug-in has saved.
	 */
	private YamlConfiguration config() {
		return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/SimpleTrashcan/config.yml"));
	}

	@Test
	public void startSavesTheDefaultsAndRegistersTheRecipe() {
		List<String> console = server.getConsoleSender().messages;
		assertTrue(shows(console, "This plugin is Copyright (c) "));
		assertTrue(shows(console, "Enabling plugin"));
		assertEquals("%player% -- $ color codes", config().getString("Supported Text"));
		assertEquals("&3Example Trash Title", config().getString("trashcans.Title"));
		assertEquals("&1[&CTrashcan&1]", config().getString("trashcans.Display"));
		// Exactly one recipe, which the craft line reads as recipes.get(0).
		assertEquals(1, server.recipes.size());
	}

	@Test
	public void craftGivesOneNamedCauldron() {
		ShapedRecipe recipe = server.recipes.get(0);
		assertArrayEquals(new String[] {"A A", "ABA", "AAA"}, recipe.getShape());
		assertEquals(Material.COBBLESTONE, recipe.getIngredientMap().get('A'));
		assertEquals(Material.IRON_INGOT, recipe.getIngredientMap().get('B'));
		// The craft line does not match the recipe; the console puts the recipe's result straight
		// into alice's main hand.
		lines("alice craft");
		ItemStack held = server.player("alice").getEquipment().getItemInMainHand();
		assertEquals(Material.CAULDRON_ITEM, held.getType());
		assertEquals(1, held.getAmount());
		assertEquals(TRASHCAN, held.getItemMeta().getDisplayName());
	}

	@Test
	public void placeLabelsATrashcanOnlyWithPermission() {
		// trash.place alone is enough for alice; bob is given no permission at all.
		lines("alice perm trash.place", "alice craft", "alice place world 1 64 1");
		assertEquals(Material.CAULDRON, server.getWorld("world").getBlockAt(1, 64, 1).getType());
		assertEquals(1, entities("world").size());
		assertEquals(LABEL, entities("world").get(0).getCustomName());
		// The label sits half a block in on x and z and one block up: block 1 64 1 gives 1.5 65.0
		// 1.5.
		assertEquals("world 1.5 65.0 1.5", entities("world").get(0).getLocation().toString());

		lines("bob craft", "bob place world 3 64 3");
		assertTrue(said("bob", "You do not have permission to do that!"));
		assertEquals(Material.AIR, server.getWorld("world").getBlockAt(3, 64, 3).getType());
		assertEquals(1, entities("world").size());
	}

	@Test
	public void emptyHandedClickOpensATrashcanOnly() {
		lines("alice op", "alice craft", "alice place world 1 64 1", "alice hold CAULDRON_ITEM", "alice click world 1 64 1");
		// Holding the cauldron item, the click opens nothing.
		assertNull(opened("alice"));
		lines("alice hold AIR", "alice click world 1 64 1");
		assertEquals(54, opened("alice").getSize());
		assertEquals("§3Example Trash Title", opened("alice").getTitle());

		// bob holds a plain cauldron item without the crafted name, so the block gets no label and
		// clicking it opens nothing.
		lines("bob op", "bob hold CAULDRON_ITEM", "bob place world 3 64 3", "bob click world 3 64 3");
		assertEquals(Material.CAULDRON, server.getWorld("world").getBlockAt(3, 64, 3).getType());
		assertEquals(1, entities("world").size());
		assertNull(opened("bob"));
	}

	@Test
	public void breakRemovesTheLabelAndDropsTheTrashcanOutsideCreative() {
		lines("alice op", "alice craft", "alice place world 1 64 1", "alice break world 1 64 1");
		assertEquals(Material.AIR, server.getWorld("world").getBlockAt(1, 64, 1).getType());
		// In survival the single entity left is the drop, so the label was removed.
		assertEquals(1, entities("world").size());
		Entity drop = entities("world").get(0);
		assertEquals(EntityType.DROPPED_ITEM, drop.getType());
		// An entity's text is its type, its stripped name, then its location; a drop without a
		// custom name shows its item's display name.
		assertTrue(drop.toString().startsWith("DROPPED_ITEM \"[Trashcan]\""));

		// In creative the placed item stays in hand, and the break adds no drop and removes the
		// second label.
		lines("alice mode CREATIVE", "alice craft", "alice place world 2 64 2", "alice break world 2 64 2");
		assertEquals(Material.AIR, server.getWorld("world").getBlockAt(2, 64, 2).getType());
		assertEquals(Arrays.asList(drop), entities("world"));
	}

	@Test
	public void trashCommandAnswersEachWordAndPermission() {
		lines("alice /trash");
		assertTrue(said("alice", "Help page"));
		// With no permissions, these four lines give exactly two refusals and two unknown-command
		// replies, and nothing opens.
		lines("alice /trash open", "alice /trash settings", "alice /trash rubbish", "alice /trash settings colour");
		assertNull(opened("alice"));
		assertEquals(2, said("alice").stream().filter(message -> message.contains("You do not have permission")).count());
		assertEquals(2, said("alice").stream().filter(message -> message.contains("Unknown Command")).count());

		lines("bob perm trash.use", "bob perm trash.settings", "bob /trash open", "bob /trash settings");
		assertEquals(54, opened("bob").getSize());
		assertTrue(said("bob", "Settings"));
		assertTrue(said("bob", "/trash settings display \n"));
		// The usage text from plugin.yml is absent, so both commands were answered by the plug-in
		// itself.
		assertFalse(said("bob", "/trash [open|settings]"));
	}

	@Test
	public void displaySettingRelabelsEveryTrashcan() {
		// One trashcan in each of two worlds shows that the relabel reaches every world.
		lines("alice op", "alice craft", "alice place world 1 64 1", "alice craft", "alice place world_nether 5 64 5");
		// The line splits into the words "&aBin" and "bag", and the plug-in rejoins them with one
		// space. The config keeps the & code, the labels get "§aBin bag", and the reply reads "Bin
		// bag" once stripped.
		lines("alice /trash settings display &aBin bag");
		assertEquals("&aBin bag", config().getString("trashcans.Display"));
		assertTrue(said("alice", "Display name changed to : Bin bag"));
		assertEquals("§aBin bag", entities("world").get(0).getCustomName());
		assertEquals("§aBin bag", entities("world_nether").get(0).getCustomName());

		lines("alice /trash settings display");
		assertTrue(said("alice", "Settings-Proper usage"));
		assertTrue(said("alice", "/trash settings display ExampleUsageName"));
	}

	@Test
	public void titleSettingIsShownByTheNextOpen() {
		// %player% stays as written in the stored title and in the reply; it is filled in only
		// when an inventory opens, giving "alice's trash" below.
		lines("alice op", "alice /trash settings title &a%player%'s trash");
		assertEquals("&a%player%'s trash", config().getString("trashcans.Title"));
		assertTrue(said("alice", "Title changed to : %player%'s trash"));
		assertFalse(said("alice", "/trash [open|settings]"));
		lines("alice /trash open");
		assertEquals("§aalice's trash", opened("alice").getTitle());

		lines("alice /trash settings title");
		assertTrue(said("alice", "/trash settings title ExampleUsageName"));
	}

	@Test
	public void restartBringsBackTheTrashcansOfEveryWorld() throws Exception {
		// stop disables the plug-in, which removes both labels, and writes the two cauldrons to
		// blocks.txt.
		lines("alice op", "alice craft", "alice place world 1 64 1", "alice craft", "alice place world_nether 5 64 5", "stop");
		assertTrue(entities("world").isEmpty());
		assertTrue(entities("world_nether").isEmpty());
		// Each placed trashcan is stored as its own key under trashcans.LOCS.
		assertEquals(2, config().getConfigurationSection("trashcans.LOCS").getKeys(false).size());

		// The new server reads the cauldrons back from blocks.txt, and the reloaded plug-in
		// respawns a label for each stored key.
		start();
		assertTrue(shows(server.getConsoleSender().messages, "Loaded 2 Trashcans!"));
		assertEquals(LABEL, entities("world").get(0).getCustomName());
		assertEquals(LABEL, entities("world_nether").get(0).getCustomName());
		lines("alice click world_nether 5 64 5");
		assertEquals(54, opened("alice").getSize());
		// bob has no permissions and an empty hand, yet the click still opens the restored
		// trashcan.
		lines("bob click world 1 64 1");
		assertEquals(54, opened("bob").getSize());
	}

	@Test
	public void aKeyThatFailsToLoadSkipsOnlyItself() throws Exception {
		lines("alice op", "alice craft", "alice place world 1 64 1", "stop");
		YamlConfiguration config = config();
		// Two bad keys: one names an unknown world, the other has a coordinate that is not a
		// number.
		config.set("trashcans.LOCS.nowhere_1_64_1", "");
		config.set("trashcans.LOCS.world_one_64_1", "");
		config.save(new File(folder.getRoot(), "plugins/SimpleTrashcan/config.yml"));

		start();
		// Only the key saved from the real trashcan loads, and its label is the one entity in
		// world.
		assertTrue(shows(server.getConsoleSender().messages, "Loaded 1 Trashcans!"));
		assertEquals(1, entities("world").size());
	}
}
