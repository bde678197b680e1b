/*
 * Turns a craftable, specially named cauldron into a trashcan block for a Bukkit server. Placing
 * one records its world_x_y_z key and spawns an invisible marker armor stand above it that shows a
 * configurable label. Right-clicking it with an empty hand opens a fresh 54-slot inventory that
 * this class never keeps, so its contents are not stored anywhere here. The static key map is
 * written to trashcans.LOCS in config.yml by onDisable and read back by onEnable, which respawns
 * the stands. The /trash command opens a trashcan directly and changes the label and the inventory
 * title.
 */
package com.belvalor;

import com.belvalor.util.Messager;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{


	PluginDescriptionFile pdfFile = this.getDescription();
	
	public static Logger log = Bukkit.getLogger();	
	/**
	 * Keys of recorded trashcan blocks in world_x_y_z form; the values are always empty, so the
	 * map works as a set shared by place, break, click, load and save.
	 */
	static HashMap <String, String> locHashMap = new HashMap <> ();
	/**
	 * Spawn locations of the label stands, each the block corner shifted by (0.5, 1, 0.5); the
	 * values are always empty.
	 */
	static HashMap <Location, String> armorStandLocs = new HashMap <> (); 
	String Display = null;
	
	public boolean enabled = false;
	
	public static String prefix = Messager.color("&8[&bSimple&fTrashcan&8] &f");
	public static ConsoleCommandSender clogger = Bukkit.getServer().getConsoleSender();
	
	@Override
	public void onEnable(){
	    // Registers this object as listener so its @EventHandler methods receive block and
	    // interact events.
	    Bukkit.getServer().getPluginManager().registerEvents(this, this);
		Messager.msgConsole("&cThis plugin is Copyright (c) " + Calendar.getInstance().get(Calendar.YEAR) + " ExampleAuthor (Alex Sample). This plugin is licensed under the MPL v2.0. You can view a copy of it at: http://license.example/mpl");
		Messager.msgConsole("&aEnabling plugin");
		// Defaults are written first, so trashcans.Display is already set when createArmorStand
		// reads it during loading below.
		loadConfiguration();
		createCustomRecipes();
		File configFile = new File(this.getDataFolder(), "config.yml");
		if(configFile.exists()){
			loadTrashcansFromDatabase();
		}
	}
	@Override
	public void onDisable(){
		// Stands are removed on shutdown and respawned from the saved keys on enable; each stand
		// chunk is scanned for entities whose name matches the configured label, compared
		// case-insensitively after & is turned into §.
		for(Map.Entry<Location, String> locs : armorStandLocs.entrySet()){
			Location location = locs.getKey();
			
			for (Entity en : location.getChunk().getEntities()) {
				if(en.getCustomName() != null){
					String CurrentName = this.getConfig().getString("trashcans.Display").replace("&", "§");
					if(en.getCustomName().equalsIgnoreCase(CurrentName)){
						en.remove();
					}
				}
			}
		}
		
		// Writes every key in locHashMap as a child of trashcans.LOCS with an empty value, so the
		// saved list follows the in-memory set.
		getConfig().createSection("trashcans.LOCS", locHashMap);
		this.saveConfig();
	}
	
	//               Config              //
	private void loadConfiguration(){
		FileConfiguration config = this.getConfig();
		// addDefault with copyDefaults(true) adds only missing keys and keeps values already in
		// the file; saveConfig then writes them to disk.
		config.addDefault("Supported Text", "%player% -- $ color codes");
		config.addDefault("trashcans.Title", "&3Example Trash Title");
		config.addDefault("trashcans.Display", "&1[&CTrashcan&1]");
		
		config.options().copyDefaults(true);
		saveConfig();
	}
	//               Config              //
	

	private void loadTrashcansFromDatabase(){
		if(getConfig().contains("trashcans.LOCS")){
			int amount = 0;
			for(String loc: getConfig().getConfigurationSection("trashcans.LOCS").getKeys(false)){
				// A key that fails to load skips only itself and is not counted.
				try{
					World world;
					double x = 0, y = 0, z = 0;
					// Keys look like world_x_y_z as built on place and break; only the last three
					// "_" split it, so a world name that itself contains "_" stays whole.
					String[] locArray = loc.split("_(?=[^_]*(_[^_]*){0,2}$)");
					// If no world by that name is loaded, world is null and the calls below throw,
					// which the catch turns into a skipped key.
					world = this.getServer().getWorld(locArray[0]);
					// For the key my_world_10_64_-5 this gives x 10, y 64 and z -5; a part that is
					// not an integer throws NumberFormatException and the key is skipped.
					x = Integer.parseInt(locArray[1]);
					y = Integer.parseInt(locArray[2]);
					z = Integer.parseInt(locArray[3]);
					
					Location location = new Location(world, x, y, z);
							
					createArmorStand(location);

					// Restores the key so that click and break treat this block as a trashcan
					// again.
					locHashMap.put(loc, "");
					amount++;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			Messager.msgConsole("&bLoaded &4" + amount + " &bTrashcans!");
		}
	}
	/**
	 * The recipe puts an iron ingot in the centre of a cobblestone U and yields one cauldron item
	 * with this display name. The name is the only thing onBlockPlaceEvent checks to tell a
	 * trashcan from an ordinary cauldron.
	 */
	private void createCustomRecipes() {
		//Cauldron
		//Master Trashcan
		ItemStack trashcan = new ItemStack(Material.CAULDRON_ITEM, 1);
		ItemMeta tm = trashcan.getItemMeta();
		tm.setDisplayName("§C[§1Trashcan§C]");
		trashcan.setItemMeta(tm);
		
		ShapedRecipe craftTrash = new ShapedRecipe(trashcan);
		craftTrash.shape("A A", "ABA", "AAA");
		craftTrash.setIngredient('A', Material.COBBLESTONE);
		craftTrash.setIngredient('B', Material.IRON_INGOT);
		this.getServer().addRecipe(craftTrash); 
	}
	
	
	
    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent ev) {
        Player player = ev.getPlayer();
        
        //Trashcan
        if(player.getEquipment().getItemInMainHand().getType().equals(Material.CAULDRON_ITEM)){
        	if(player.getEquipment().getItemInMainHand().hasItemMeta()){
		        ItemMeta itemInHand = player.getEquipment().getItemInMainHand().getItemMeta();
		        Block block = ev.getBlock();
		        if("§C[§1Trashcan§C]".equalsIgnoreCase(itemInHand.getDisplayName())){
					if(player.hasPermission("trash.place")){
				        Location location = block.getLocation();
				        // Block 10,64,-5 in world "world" gives "world_10_64_-5"; onBlockBreak and
				        // onPlayerClick build the same format and loadTrashcansFromDatabase parses
				        // it.
				        String locStr = location.getWorld().getName()+ "_" +location.getBlockX()+ "_" +location.getBlockY()+ "_" +location.getBlockZ();
						locHashMap.put(locStr, "");
						createArmorStand(location);
					}else{
						Messager.noPermission(player);
						// Without trash.place the placement itself is cancelled, so no unrecorded
						// named cauldron is left behind.
						ev.setCancelled(true);
					}
			    }
        	}
        }
    }
    
    @EventHandler
    public void onBlockBreak(BlockBreakEvent ev){
    	Block block = ev.getBlock();
        Location location = block.getLocation();
        String locStr = location.getWorld().getName()+ "_" +location.getBlockX()+ "_" +location.getBlockY()+ "_" +location.getBlockZ();
        
        File configFile = new File(this.getDataFolder(), "config.yml");
        // Only recorded keys are handled; any other broken block is left to the server. The key is
        // removed from both the map and the config section at once.
        if(configFile.exists()){
	        if(locHashMap.containsKey(locStr)){
				
			    //Trying to remove from config.yml;
				locHashMap.remove(locStr);
				if(getConfig().getString("trashcans.LOCS." + locStr) != null){
					getConfig().getConfigurationSection("trashcans.LOCS").set(locStr, null);
				}
				// Shifts the location to the stand position above the block centre; the 0.5 search
				// box around it catches the stand, and the dropped item appears there as well.
				location.add(0.5 , 1 , 0.5);
				
				for (Entity en : location.getWorld().getNearbyEntities(location, 0.5, 0.5, 0.5)) {					
					if(en.getType().equals(EntityType.ARMOR_STAND)){
						en.remove();
						if(armorStandLocs.containsKey(en.getLocation())){
							armorStandLocs.remove(en.getLocation());
						}
					}
					
				}
				
		        
				//SPAWN ITEM
				ItemStack trashcan = new ItemStack(Material.CAULDRON_ITEM, 1);
				ItemMeta tm = trashcan.getItemMeta();
				tm.setDisplayName("§C[§1Trashcan§C]");	// color code supported names
				trashcan.setItemMeta(tm);	
				// In creative mode nothing is dropped; otherwise the block is cleared here and the
				// named item is dropped so it can be placed as a trashcan again.
				if(ev.getPlayer().getGameMode().equals(GameMode.CREATIVE)){
					//DO NOTHING!
				}else{
					block.setType(Material.AIR);
					block.getWorld().dropItemNaturally(location, trashcan);
				}
			}
        }
    }
    
	/**
	 * Shifts newLoc in place, for example block 10,64,-5 to 10.5,65,-4.5, so the caller's Location
	 * no longer points at the block. Any armor stand already within 0.5 is removed first, so
	 * reloading or placing again at one spot does not stack labels.
	 */
	private void createArmorStand(Location newLoc){
		newLoc.add(0.5 , 1 , 0.5);
		
		for (Entity en : newLoc.getWorld().getNearbyEntities(newLoc, 0.5, 0.5, 0.5)) {					
			if(en.getType().equals(EntityType.ARMOR_STAND)){
				en.remove();
				if(armorStandLocs.containsKey(en.getLocation())){
					armorStandLocs.remove(en.getLocation());
				}
			}
			
		}
		
		
		final ArmorStand armorStand = (ArmorStand) newLoc.getWorld().spawnEntity(newLoc, EntityType.ARMOR_STAND);
		armorStand.setVisible(false);
		// The label comes from Display when set, otherwise from trashcans.Display, with & codes
		// turned into §.
		if(Display != null)
		{
			armorStand.setCustomName(Display.replace("&", "§"));
		}
		else if(Display == null){
			armorStand.setCustomName(getConfig().getString("trashcans.Display").replace("&", "§"));
		}
		armorStand.setCustomNameVisible(true);
		// A marker stand with no gravity stays fixed above the block and only shows its name.
		armorStand.setMarker(true);
		armorStand.setGravity(false);
		armorStand.setCanPickupItems(false);
		
		armorStandLocs.put(newLoc, "");
	}
	
	 @EventHandler
	 public void onPlayerClick(PlayerInteractEvent ev){
		Player player = ev.getPlayer();
		Block block = ev.getClickedBlock();
		 // Only a right-click on a block with an empty main hand is handled.
		 if(ev.getAction().equals(Action.RIGHT_CLICK_BLOCK) && ( player.getEquipment().getItemInMainHand().getType().equals(Material.AIR) || player.getEquipment().getItemInMainHand().getType().equals(null) )){
			 Location location = block.getLocation();
			 String locStr = location.getWorld().getName()+ "_" +location.getBlockX()+ "_" +location.getBlockY()+ "_" +location.getBlockZ();
			 if (ev.getClickedBlock().getType() == Material.CAULDRON){
				if(locHashMap.containsKey(locStr)){
					OpenTrash(player);
				}
				// Cancelled for every cauldron clicked this way, recorded or not; only recorded
				// ones open a trashcan.
				ev.setCancelled(true);
			 }
		}
	 }
	 
	 /**
	  * The title is read from config on every call, with %player% replaced and & codes translated.
	  * A new inventory of 54 slots, six rows, is created each time and nothing here keeps a
	  * reference to it.
	  */
	 private void OpenTrash(Player player){
		 String username = player.getName();
		 
		String title = this.getConfig().getString("trashcans.Title"); 
		title = title.replace("%player%", username);
		title = ChatColor.translateAlternateColorCodes('&', title);
		Inventory trash = Bukkit.createInventory(player, 54, title);
		player.openInventory(trash);
	 }
	 
	 
	 /**
	  * Only players are handled, and the label is matched rather than the command name. Branches
	  * go by argument count: none shows help, one opens or lists settings, two shows usage, three
	  * or more store a new value. Returns true for any trash label and false for the console or
	  * other labels.
	  */
	 public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(sender instanceof Player){
			Player player = (Player) sender;
		
			if(label.equalsIgnoreCase("trash")){
				if(args.length == 0){
					Messager.msgPlayer("Help page", player);
					Messager.msgPlayerWithoutPrefix("{arg}open \n{arg}Settings", player);
				}
				
				if(args.length == 1){
					if(args[0].equalsIgnoreCase("open")){
						if(player.hasPermission("trash.use")){
							OpenTrash(player);
						}else{
							Messager.noPermission(player);
						}
					}else if(args[0].equalsIgnoreCase("settings")){
						if(player.hasPermission("trash.settings")){
							Messager.msgPlayer("Settings", player);
							Messager.msgPlayerWithoutPrefix("{arg}settings display \n{arg}settings title", player);
						}else{
							Messager.noPermission(player);
						}
					}else{Messager.unknownCommand(player);}
				}
				
				if(args.length == 2){
					if(args[0].equalsIgnoreCase("settings")){
						
						if(args[1].equalsIgnoreCase("display")){
							if(player.hasPermission("trash.settings")){
								Messager.msgPlayer("Settings-Proper usage", player);
								Messager.msgPlayerWithoutPrefix("{arg}settings display ExampleUsageName", player);
							}else{
								Messager.noPermission(player);
							}
						}else if(args[1].equalsIgnoreCase("title")){
							if(player.hasPermission("trash.settings")){
								Messager.msgPlayer("Settings-Proper usage", player);
								Messager.msgPlayerWithoutPrefix("{arg}settings title ExampleUsageName", player);
							}else{
								Messager.noPermission(player);
							}
						}else{Messager.unknownCommand(player);}
						
					}
				}

				if(args.length >= 3){
					if(args[0].equalsIgnoreCase("settings")){
						
						if(args[1].equalsIgnoreCase("display")){
							if(player.hasPermission("trash.settings")){

								//Set config, and all trashcans
								String newDisplayName = "";
								// Words are joined by single spaces.
								for(int i = 2; i < args.length; i++){
									// For args settings, display, &4My, Bin the result is "&4My
									// Bin".
									String arg = (i > 2 ? " " : "") + args[i];
									newDisplayName = newDisplayName + arg;
								}
								// Stored with raw & codes; each place that applies it converts
								// them to §.
								this.getConfig().set("trashcans.Display", newDisplayName);
								this.saveConfig();

								Messager.msgPlayer("Display name changed to : " + newDisplayName, player);
								
								
								
								// Renames every armor stand within 0.5 of each recorded stand
								// location at once, so existing labels change without a restart.
								for(Map.Entry<Location, String> locs : armorStandLocs.entrySet()){
									Location loc = locs.getKey();
									
									for (Entity en : loc.getWorld().getNearbyEntities(loc, 0.5, 0.5, 0.5)) {					
										if(en.getType().equals(EntityType.ARMOR_STAND)){
											en.setCustomName(newDisplayName.replace("&", "§"));
										}
									}
								}
								
								
							}else{
								Messager.noPermission(player);
							}
						}else if(args[1].equalsIgnoreCase("title")){
							if(player.hasPermission("trash.settings")){
								
								String newTitleName = "";
								for(int i = 2; i < args.length; i++){
									String arg = (i > 2 ? " " : "") + args[i];
									newTitleName = newTitleName + arg;
								}

								// OpenTrash reads this value on every call, so the new title
								// applies to the next inventory opened; inventories already open
								// keep their title.
								this.getConfig().set("trashcans.Title", newTitleName);
								this.saveConfig();
								Messager.msgPlayer("Title changed to : " + newTitleName, player);
							}else{
								Messager.noPermission(player);
							}
						}else{Messager.unknownCommand(player);}
						
					}
				} //END  IF
				return true;
			}//END TRASH CMD
		}//END INSTANCE
		 return false;
	}
}
