/*
 * Turns specially named cauldrons into trash bins. A crafted cauldron item carries a fixed
 * coloured name. Placing it records the block as a world_x_y_z key in locHashMap and spawns an
 * invisible, named armor stand above it as a floating label. Right-clicking a recorded cauldron
 * opens a fresh 54-slot inventory that nothing keeps afterwards. Breaking it removes the key and
 * the label, and outside creative mode drops the named item again. The keys persist through the
 * trashcans.LOCS section of config.yml, and the /trash command toggles a Status flag, opens a bin
 * without a block and edits the bin title or label text.
 */
package com.belvalor;

import java.io.File;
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

public class stc extends JavaPlugin implements Listener {
	
    /**
     * Read once when the plugin object is built; the command messages use its name as a header.
     */
    PluginDescriptionFile pdfFile = this.getDescription();
    public static Logger log = Bukkit.getLogger();
    
    /**
     * Keys are registered trashcan blocks as world_x_y_z strings. The shown code only stores "" as
     * the value, and onDisable writes this whole map into config.yml.
     */
    static HashMap<String,String> locHashMap = new HashMap<String,String>();
    /**
     * Keys are label positions, i.e. the block location shifted by (0.5, 1, 0.5), as left by
     * createArmorStand.
     */
    static HashMap<Location,String> armorStandLocs = new HashMap<Location,String>();
    
    /**
     * Stays null until "/trash change openmessage" runs. While it is non-null, new labels use it
     * instead of the configured DisplayName.
     */
    String Display = null;
    String prefix = "&1[&5TrashCan&1]&f";
    
    @Override
    public void onEnable(){
    	
        // The plugin registers itself, so the @EventHandler methods below receive place, break and
        // click events.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        loadConfiguration();
        createCustomRecipes();
		File configFile = new File(this.getDataFolder(), "config.yml");
		// Trashcans are restored only when config.yml is on disk, and only after loadConfiguration
		// has filled in the defaults.
		if(configFile.exists()){
		loadTrashcansFromDatabase();
		}        
  
    }
    
    
    public void onDisable(){
		// Labels are removed at shutdown and respawned by loadTrashcansFromDatabase on the next
		// enable, so stale stands do not pile up.
		for(Map.Entry<Location,String> locs : armorStandLocs.entrySet() ){
			Location location = locs.getKey();
			
    	  		// Scans every entity in the chunk, not just the label spot. Any entity whose name
    	  		// matches the configured DisplayName ignoring case is removed.
    	  		for (Entity en : location.getChunk().getEntities()) {
    	  			if (en.getCustomName() != null){	
    	  			String CurrentName = getConfig().getString("trashcans.DisplayName").replace("&", "§");					
    	  				if(en.getCustomName().equalsIgnoreCase(CurrentName)){
		  					en.remove();
    	  				}
    	  			}
    	  		}	
		}
		// Stores each key with an empty value under trashcans.LOCS, which is the form
		// loadTrashcansFromDatabase reads back.
		getConfig().createSection("trashcans.LOCS", locHashMap);
		this.saveConfig();
		
    }
    
    
    private void loadConfiguration(){
        FileConfiguration config = getConfig();
        config.addDefault("Supported Text", "%player% -- $ color codes");
        config.addDefault("trashcans.OpenMessage", "&4Opening trashcan");
        config.addDefault("trashcans.TrashTitle", "&3Example Trash Title");
        config.addDefault("trashcans.DisplayName", "&1[&CTrashcan&1]");
        config.addDefault("trashcans.settings", "");
        config.addDefault("trashcans.settings.AllowInteraction", true);
        config.addDefault("trashcans.settings.AllowTrashcanPlacement", true);
        // copyDefaults writes any missing key into the live config so that saveConfig puts it on
        // disk; existing values stay as they are.
        config.options().copyDefaults(true);
        this.saveConfig();
    }
    
    
    private void loadTrashcansFromDatabase(){
		if (getConfig().contains("trashcans.LOCS")) {
			int amount = 0;
			// keys have the form world_x_y_z; only the last three "_" split it, and a key that fails skips only itself
			for (String loc : getConfig().getConfigurationSection	("trashcans.LOCS").getKeys(false)) {
				try {
				double x = 0.00D, y = 0.00D, z = 0.00D;
				// Splits only at underscores followed by at most two more. For example,
				// "my_world_10_64_-5" yields "my_world", "10", "64" and "-5", so world names
				// containing underscores survive.
				String[] locArray = loc.split("_(?=[^_]*(_[^_]*){0,2}$)");
				World world = this.getServer().getWorld(locArray[0]);
				x = Integer.parseInt(locArray[1]);
				y = Integer.parseInt(locArray[2]);
				z = Integer.parseInt(locArray[3]);
				Location location = new Location(world, x, y, z);
				// createArmorStand shifts this Location object itself. The key is re-added to
				// locHashMap from the original string.
				createArmorStand(location);
				locHashMap.put(loc,"");	
				amount++;
				} catch (Exception e){
					e.printStackTrace();
				}
			}
			
			log.info("Loaded "+ amount +" Trashcans!");
		}		
    	
    }
    
    
    private void createCustomRecipes(){
    	    ItemStack trashcan = new ItemStack(Material.CAULDRON_ITEM,1);
	        ItemMeta tm = trashcan.getItemMeta();
	        
	        // The name is matched ignoring case in onBlockPlaceEvent and reused for the drop in
	        // onBlockBreak, so a broken trashcan can be placed again as one.
	        tm.setDisplayName("§C[§1Trashcan§C]");
	        trashcan.setItemMeta(tm);
	        
	        ShapedRecipe craftTrash = new ShapedRecipe(trashcan);
	        // Cobblestone forms a U with an iron ingot in the middle and no ingredient in the top
	        // centre, giving one named cauldron.
	        craftTrash.shape("A A", "ABA", "AAA");
	        craftTrash.setIngredient('A', Material.COBBLESTONE);
	        craftTrash.setIngredient('B', Material.IRON_INGOT);
	        getServer().addRecipe(craftTrash);
    }
    
    
    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent ev) {
        Player player = ev.getPlayer();
        

    	   // Items without meta have no custom name, so they are skipped before the name check.
    	   if (player.getEquipment().getItemInMainHand().hasItemMeta() ){
    		   ItemMeta itemInHand = player.getEquipment().getItemInMainHand().getItemMeta();
               Block block = ev.getBlock();
        	  if ("§C[§1Trashcan§C]".equalsIgnoreCase(itemInHand.getDisplayName())){
  				// Placement goes ahead if the config allows it or the player has the bypass
  				// permission. Otherwise the block placement itself is cancelled.
  				if(getConfig().getBoolean("trashcans.settings.AllowTrashcanPlacement") || player.hasPermission("trashcans.settings.AllowTrashcanPlacement.BYPASS")){
  	               Location location = block.getLocation();
     	           // Same key format as loadTrashcansFromDatabase, built from block coordinates so
     	           // it matches on later clicks and breaks.
     	           String locStr = location.getWorld().getName() + "_" + location.getBlockX() + "_" + location.getBlockY() + "_" + location.getBlockZ();
     	                locHashMap.put(locStr,"");
 		                createArmorStand(location);        	   
  				}else {	
  		            player.sendMessage(ChatColor.RED + "The placement of trashcans is disabled");
  		            ev.setCancelled(true);
  		            }
        	  }
        	}      	
    }
    
    
    @EventHandler
    public void onBlockBreak(BlockBreakEvent ev) {
    	Block block = ev.getBlock();
		String locStr;
    	Location location = block.getLocation();
    	   		
        locStr = location.getWorld().getName() + "_" + location.getBlockX() + "_" + location.getBlockY() + "_" + location.getBlockZ();
        
	  	File configFile = new File(this.getDataFolder(), "config.yml");
		// Acts only when the broken block is a registered trashcan; other blocks break normally.
		if(configFile.exists()){
			if (locHashMap.containsKey(locStr)) {
			locHashMap.remove(locStr);
				// Also clears the entry from the in-memory config. Otherwise onDisable's
				// createSection would only add keys, and a deleted trashcan could linger there.
				if(getConfig().getString("trashcans.LOCS."+locStr) != null){
					getConfig().getConfigurationSection("trashcans.LOCS").set(locStr,  null);
				}
			// Moves to the label position so the search box below finds the stand that
			// createArmorStand spawned.
			location.add(.5, 1, .5);

			for (Entity en : location.getWorld().getNearbyEntities(location, .5D, .5D, .5D)) {
			if (en.getType().equals(EntityType.ARMOR_STAND)) {
			en.remove();
				 if(armorStandLocs.containsKey(en.getLocation())){
				 armorStandLocs.remove(en.getLocation());
				 }
			    }
			}
			ItemStack trashcan = new ItemStack(Material.CAULDRON_ITEM,1);
	        ItemMeta tm = trashcan.getItemMeta();	        
	        tm.setDisplayName("§C[§1Trashcan§C]");
	        trashcan.setItemMeta(tm);
		        
	  	  // In creative mode the block just breaks with no drop. Otherwise it becomes air and the
	  	  // named cauldron drops one block above the block centre.
	  	  if(!ev.getPlayer().getGameMode().equals(GameMode.CREATIVE)){
	  		block.setType(Material.AIR);	
	  		block.getWorld().dropItemNaturally(location,trashcan);
	  	   }
			}
		}
    }
    
    private void createArmorStand(Location newLoc){
		// Mutates the caller's Location: block corner to the centre of the block above, where the
		// label floats.
		newLoc.add(.5, 1, 0.5);
		// Removes any armor stand already in the half-block box, so reloading or re-placing does
		// not stack labels.
		for(Entity en : newLoc.getWorld().getNearbyEntities(newLoc, 0.5, 0.5, 0.5)) {
		if(en.getType().equals(EntityType.ARMOR_STAND)) {
		en.remove();
			if(armorStandLocs.containsKey(en.getLocation())) {
			armorStandLocs.remove(en.getLocation());
			}
		}
		}
		ArmorStand armorStand = (ArmorStand)newLoc.getWorld().spawnEntity(newLoc, EntityType.ARMOR_STAND);
		armorStand.setVisible(false);
		
        if(Display != null){ armorStand.setCustomName(Display); }
		else if(Display == null) { armorStand.setCustomName(getConfig().getString("trashcans.DisplayName").replace("&", "§")); }
		
		armorStand.setCustomNameVisible(true);
		// As a marker the stand has no hitbox, so it does not block clicks on the cauldron
		// beneath.
		armorStand.setMarker(true);
		armorStand.setGravity(false);
		armorStand.setCanPickupItems(false);
		armorStandLocs.put(newLoc,"");
    }
    
    
    @EventHandler
    public void onPlayerClick(PlayerInteractEvent ev){
    	Player player = ev.getPlayer();
    	Block block = ev.getClickedBlock();
    	
    	// getClickedBlock is only used in this branch, where a block was clicked.
    	if(ev.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
			Location location = block.getLocation();
			String  locStr = location.getWorld().getName() + "_" + location.getBlockX() + "_" + location.getBlockY() + "_" + location.getBlockZ();
			if (ev.getClickedBlock().getType() == Material.CAULDRON){
				if(locHashMap.containsKey(locStr)){
					// Interaction needs the config flag or the bypass permission, and then
					// trashcan.Interact as well.
					if(getConfig().getBoolean("trashcans.settings.AllowInteraction") || player.hasPermission("trashcan.AllowInteraction.BYPASS")){
					if(player.hasPermission("trashcan.Interact")){ 
						// A new inventory is created on every click and is not stored, so anything
						// put in it is not kept by this class.
						Inventory trash = Bukkit.createInventory(player, 54, getConfig().getString("trashcans.TrashTitle").replace("&", "§"));
						player.openInventory(trash);
					} else {
		                player.sendMessage(ChatColor.RED + "You do not have permission to use trashcan");
					}
					} else {
                        player.sendMessage(ChatColor.RED + "Trashcan interaction is turned off");
					}
					// Cancelled for any right-click on a registered cauldron, even when it is
					// refused, so normal cauldron use is blocked there.
					ev.setCancelled(true);
				}
			}
    	}
    	
    }
    
    
    private void openTrashCan(Player player){
		 String	mainTitle = ChatColor.BLACK + "[" + ChatColor.DARK_BLUE + pdfFile.getName() + ChatColor.BLACK + "]";
		 String	name = player.getName();
		 // Reads the top-level keys tcOpenMessage, Status and TcTitle with "" as the default, not
		 // the trashcans.* keys used by the block-based bins.
		 String	tcOpenMessage = getConfig().getString("tcOpenMessage", "");
		 String Status = getConfig().getString("Status", "");
		 tcOpenMessage = tcOpenMessage.replace("%player%", name);
		 tcOpenMessage = ChatColor.translateAlternateColorCodes('&', tcOpenMessage );								 
		 String	TcTitle = getConfig().getString("TcTitle", "");
		 TcTitle = TcTitle.replace("%player%", name);
		 TcTitle = ChatColor.translateAlternateColorCodes('&', TcTitle);

		// The bin opens only when Status equals "on" ignoring case; the open message is skipped
		// when it is empty.
		if(Status.equalsIgnoreCase("on")){
			if ( tcOpenMessage.length() > 0 ) player.sendMessage(tcOpenMessage);
			Inventory trash = Bukkit.createInventory(player, 54, TcTitle);
			player.openInventory(trash);
		}
		else player.sendMessage(mainTitle + ChatColor.AQUA + " Trash is not enabled");
    }
    
    private void trashHandleHelp(Player player, String commands, String category){
		String mainTitle = ChatColor.BLACK + "[" + ChatColor.DARK_BLUE + pdfFile.getName() + ChatColor.BLACK + "]";
  		player.sendMessage(mainTitle + ChatColor.AQUA + category);
		// Each "-" separated part becomes a line. "open-change-on-off" gives four lines, and ""
		// gives one bare "/trash " line.
		for (String command : commands.split("-")){
			player.sendMessage(ChatColor.AQUA + "  /trash " + command);
		}
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if ((sender instanceof Player)){
            String mainTitle = ChatColor.BLACK + "[" + ChatColor.DARK_BLUE + pdfFile.getName() + ChatColor.BLACK + "]";
            Player player = (Player)sender;
            if ((label.equalsIgnoreCase("trash"))||(label.equalsIgnoreCase("trashcan"))){
            	// Read once before any change, so the on/off checks below see the value from
            	// before this command.
            	String Status = getConfig().getString("Status", "");
            	if(args.length == 0){
            		trashHandleHelp(player, "open-change-on-off", "Help Page");
            	}
                if (args.length == 1){
                    if (args[0].equalsIgnoreCase("open")) openTrashCan(player);
                    if (args[0].equalsIgnoreCase("change")) trashHandleHelp(player, "change-change title-change openmessage", "Change Information");

					// Only on and off need trash.status. The open and change subcommands above
					// work for any player.
					if(player.hasPermission("trash.status")){
							if(args[0].equalsIgnoreCase("on")){
								// Uses contains, so a Status of "off" or "" does not count as on.
								if (Status.contains("on")){
									trashHandleHelp(player, "off", "Trashcan is already enabled");
								} else {
									trashHandleHelp(player,"","Turning TrashCan on");
									getConfig().set("Status", "on");
									this.saveConfig();
								}
							}
							if(args[0].equalsIgnoreCase("off")){
								if (Status.contains("off")) {
									trashHandleHelp(player, "on", "Trashcan is already disabled");
								} else {
									trashHandleHelp(player, "", "Turning Trashcan off");
									getConfig().set("Status", "off");
									this.saveConfig();
								}
							}
					}
                }

				if (args.length == 2){
					if(args[0].equalsIgnoreCase("change")){
	                    if (args[1].equalsIgnoreCase("title")) {
	                    	player.sendMessage(mainTitle + ChatColor.AQUA + " " +  args[1] + " set to blank");
	                		getConfig().set("TcTitle","");
						    this.saveConfig();
	                    }
	                    if (args[1].equalsIgnoreCase("openmessage")){
	                    	player.sendMessage(mainTitle + ChatColor.AQUA + " " +  args[1] + " set to blank");
	            			// Blanks the label text used for new stands. Existing labels keep
	            			// their names, since only the three-argument form renames them.
	            			Display = "";
	            			getConfig().set("trashcans.DisplayName","");               			
	     				    this.saveConfig();
	                    }
					}
				}
				
				if (args.length >= 3){
					if(args[0].equalsIgnoreCase("change")){
	                    String newValue = "";                              
	                    // Joins every word from the third argument on, each followed by a space.
	                    // For example, "/trash change title &aMy Bin" stores "&aMy Bin " with a
	                    // trailing space.
	                    for (int i = 2; i < args.length; i++) {
	                        String arg = args[i] + " ";
	                        newValue += arg;
	                    }

                        if (args[1].equalsIgnoreCase("title")) {
                        	player.sendMessage(mainTitle + ChatColor.AQUA + " " +  args[1] + " updated: " + newValue );
                    		// Stored with & codes untouched; openTrashCan translates them when the
                    		// bin opens.
                    		getConfig().set("TcTitle",newValue);
    					    this.saveConfig();
                        }

                        if (args[1].equalsIgnoreCase("openmessage")){
        		        	// Renames every armor stand within half a block of each recorded label
        		        	// position, replacing & with § directly.
        		        	for(Location loc : armorStandLocs.keySet()) {
        	  		       		for (Entity en : loc.getWorld().getNearbyEntities(loc, 0.5D, 0.5D, 0.5D)) {
        	  		       			if (en.getType().equals(EntityType.ARMOR_STAND)) {
        		           				en.setCustomName(newValue.replace("&", "§"));  	  		  						
        	  		       			} 
        	  		       		}
        		        	}            			
            					// Display keeps the text before colour translation, while the
            					// config gets the translated form.
            					Display = newValue;
                        	newValue = ChatColor.translateAlternateColorCodes('&', newValue );             			
            				player.sendMessage(mainTitle + ChatColor.AQUA + " " +  args[1] + " updated: " + newValue);
            				getConfig().set("trashcans.DisplayName",newValue);
            				this.saveConfig();            				
                        }
						
					}
				}	
				// Any trash or trashcan label from a player counts as handled. Other senders or
				// labels return false.
				return true;
            }
        }
        return false;
    }
}
