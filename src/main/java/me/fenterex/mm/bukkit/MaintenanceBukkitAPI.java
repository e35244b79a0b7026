/*
 * Exposes static controls for the maintenance feature and keeps most of its state in the plugin
 * config under MaintenanceMode keys; each setter writes one key and saves the file at once.
 * Turning maintenance on goes through enableMaintenanceMode, which only starts CountdownManager's
 * countdown, while setMaintenanceMode writes the flag directly and kicks non-whitelisted players.
 * The two static flags are filled by the check methods when those are called, and overrideSLP does
 * nothing until checkForSLP has found ServerListPlus. The debug methods print a fixed report of
 * JVM and OS properties, either to the console or to a player's hover text.
 */
package me.fenterex.mm.bukkit;

import java.util.Collections;
import java.util.List;

import me.fenterex.mm.Messages;
import me.fenterex.mm.bukkit.utils.CountdownManager;
import me.fenterex.mm.bukkit.utils.ServerStates;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class MaintenanceBukkitAPI {
	
	/**
	 * Set only by checkForProtocolLib and stays false until that runs.
	 */
	public static boolean protocolLib = false;
	/**
	 * Set by checkForSLP and read by overrideSLP to decide whether to send slp commands.
	 */
	public static boolean slp = false;
	
	/*
	To get if MaintenanceMode is enabled or not.
	True = enabled, False = disabled.
	 */
	public static boolean isEnabled(){
		// getBoolean yields false when the key is missing, so an absent setting counts as
		// disabled.
		if (BukkitPlugin.getInstance().getConfig().getBoolean("MaintenanceMode.options.enabled"))
			return true;
		return false;
	}
	
	/*
	To enable MaintenanceMode by starting the countdown.
	 */
	public static void enableMaintenanceMode() {
		CountdownManager.runCountdown();
	}
	
	/*
	To set MaintenanceMode.
	True = enabled, False = disabled.
	 */
	public static void setMaintenanceMode(Boolean enabled) {
		BukkitPlugin.getInstance().getConfig().set("MaintenanceMode.options.enabled", enabled);
		BukkitPlugin.getInstance().saveConfig();
		// The argument is unboxed here, so null would throw after the key has already been cleared
		// and saved.
		if (enabled) {
			// Matching is by exact, case-sensitive name through List.contains, so a whitelist
			// entry must match the player's name as spelled.
			List<String> whitelistedPlayers = BukkitPlugin.getInstance().getConfig().getStringList("MaintenanceMode.options.whitelist");
			// Broadcast before the kick loop, so players about to be disconnected also receive it.
			BukkitPlugin.getInstance().getServer().broadcastMessage(Messages.prefix + Messages.colorizeMessage(" &aMaintenanceMode has now been enabled! All non-whitelisted players have been disconnected."));
	        for (Player pl : Bukkit.getOnlinePlayers()) {
	            if (whitelistedPlayers.contains(pl.getName())) {
	                continue;
	            }         
	          // The kick text is read fresh from the config for each player, with %newline% turned
	          // into a line break and '&' codes translated, so edits take effect without a
	          // restart.
	          pl.kickPlayer(Messages.colorizeMessage(BukkitPlugin.getInstance().getConfig().getString("MaintenanceMode.options.maintenancekickmessage").replaceAll("%newline%", "\n")));   		
	        }
		}
		if (!enabled){
			// Only the disable path updates ServerStates; enabling here leaves the state as it
			// was.
			ServerStates.setState(ServerStates.OUT_MAINTENANCE_MODE);
		}
	}
	
	/*
	To set the countdown of MaintenanceMode.
	 */
	public static void setCountdown(String seconds) {
		// Non-numeric input such as "abc" throws NumberFormatException before anything is stored,
		// while "30" is saved as the integer 30.
		int countdown = Integer.valueOf(seconds);
		BukkitPlugin.getInstance().getConfig().set("MaintenanceMode.options.countdown", countdown);
		BukkitPlugin.getInstance().saveConfig();
	}
	
	/*
	To print the debug message to the console.
	Integer token - Token of the debug message.
	 */
	public static void debugConsole(Integer token){
		// The token is only echoed into the report. The listed JVM properties are standard ones
		// the runtime always defines, so the toString calls do not meet null.
		System.out.print(" ________________________________________________________");
		System.out.print("|                 MaintenanceMode Debug                  |");
		System.out.print("|                  Debug Token #" + token);
		System.out.print("|--------------------------------------------------------|");
		System.out.print("|> Java Class Path < | " + System.getProperty("java.class.path").toString());
		System.out.print("|> Java Home Path < | " + System.getProperty("java.home").toString());
		System.out.print("|> Java Vendor < | " + System.getProperty("java.vendor").toString());
		System.out.print("|> Java Version < | " + System.getProperty("java.version").toString());
	    System.out.print("|> OS Name < | " + System.getProperty("os.name").toString());
	    System.out.print("|> OS Version < | " + System.getProperty("os.version").toString());
		System.out.print("|> Maintenance Ver < | " + "2.1");
		System.out.print("|--------------------------------------------------------|");
		System.out.print("|                 Please take a screenshot               |");
		System.out.print("|              of this debug and post on the             |");
		System.out.print("|                MaintenanceMode forum page              |");
		System.out.print("|________________________________________________________|");
	}
	
	/*
	To send the debug message in-game.
	Player p - Player to show the message.
	Integer token - Token of the debug message.
	 */
	public static void debugInGame(Player p, Integer token) {
		// Builds one chat line from four styled parts. Only the trailing " here" part carries a
		// hover, which shows the same report as debugConsole, colored with section-sign codes.
		TextComponent pluginName = new TextComponent("MaintenanceMode ");
		pluginName.setColor(ChatColor.GOLD);
		pluginName.setBold(true);
		TextComponent separator = new TextComponent("| ");
		separator.setColor(ChatColor.YELLOW);
		TextComponent text = new TextComponent("A complete debug has been done. Please check the console for more information or hover");
		text.setColor(ChatColor.RED);
		TextComponent here = new TextComponent(" here");
		here.setColor(ChatColor.GOLD);
		here.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§b________________________________________________________\n" + 
		"§b|                 §cMaintenanceMode Debug                  \n" + 
		"§b|                  §cDebug Token #" + token + "\n" +
		"§b|--------------------------------------------------------" + "\n" +
		"§b|> Java Class Path < | §c" + System.getProperty("java.class.path").toString()  + "\n" +
		"§b|> Java Home Path < | §c" + System.getProperty("java.home").toString()  + "\n" +
		"§b|> Java Vendor < | §c" + System.getProperty("java.vendor").toString()  + "\n" +
		"§b|> Java Version < | §c" + System.getProperty("java.version").toString() + "\n" +
		"§b|> OS Name < | §c" + System.getProperty("os.name").toString() + "\n" +
		"§b|> OS Version < | §c" + System.getProperty("os.version").toString() + "\n" +
		"§b|> Maintenance Ver < | " + "§c2.1" + "\n" +
		"§b|--------------------------------------------------------" + "\n" +
		"§b|                 §cPlease take a screenshot               " + "\n" + 
		"§b|              §cof this debug and post on the             " + "\n" + 
		"§b|                §cMaintenanceMode forum page              " + "\n" +
		"§b________________________________________________________").create()));
		// An empty root holds the parts as extras, which display in the order they are added.
		TextComponent all = new TextComponent("");
		all.addExtra(pluginName);
		all.addExtra(separator);
		all.addExtra(text);
		all.addExtra(here);
		// Sent through the Spigot chat API so the hover event is kept.
		p.spigot().sendMessage(all);
	}
	
	/*
	To check if ProtocolLib is found on the server.
	 */
	public static void checkForProtocolLib(){
		// getPlugin returns null when no plugin by that name is loaded; only presence is checked,
		// not whether it is enabled.
		if (BukkitPlugin.getInstance().getServer().getPluginManager().getPlugin("ProtocolLib") == null){
			protocolLib = false;
			System.out.print("ProtocolLib was not found! Setting version protocols feature will NOT be enabled!");
		} else{
			protocolLib = true;
			System.out.print("ProtocolLib was found! Hooking into MaintenanceMode..");
		}
	}
	
	/*
	To check if SLP is found on the server.
	 */
	public static void checkForSLP(){
		// Same presence test as checkForProtocolLib, with the result recorded in slp.
		if (BukkitPlugin.getInstance().getServer().getPluginManager().getPlugin("ServerListPlus") == null){
			slp = false;
			System.out.print("ServerListPlus was not found! Not overriding it!");

		} else{
			slp = true;
			System.out.print("ServerListPlus was found! Overriding methods...");
		}
	}
	
	/*
	To set MaintenanceMode custom ProtocolLib message.
	 */
	public static void setProtocolMessage(String message){
		// Stores the text as given; no color translation happens here.
		BukkitPlugin.getInstance().getConfig().set("MaintenanceMode.options.protocolMessage", message);
		BukkitPlugin.getInstance().saveConfig();
	}
	
	/*
	To set MaintenanceMode custom broadcast message.
	 */
	public static void setBroadcastMessage(String message){
		BukkitPlugin.getInstance().getConfig().set("MaintenanceMode.options.broadcastMessage", message);
		BukkitPlugin.getInstance().saveConfig();
	}
	
	/*
	To add a whitelisted player.
	 */
	public static void addWhitelist(String player){
		List<String> newWhitelist = BukkitPlugin.getInstance().getConfig().getStringList("MaintenanceMode.options.whitelist");
		// Appends without checking for an existing entry, so a name can end up listed twice;
		// removeWhitelist clears every copy.
		newWhitelist.add(player);
		// Writing the list back with set is what puts the change into the config before saving.
		BukkitPlugin.getInstance().getConfig().set("MaintenanceMode.options.whitelist", newWhitelist);
		BukkitPlugin.getInstance().saveConfig();
	}
	
	/*
	To remove a whitelisted player.
	 */
	public static void removeWhitelist(String player){
		List<String> newWhitelist = BukkitPlugin.getInstance().getConfig().getStringList("MaintenanceMode.options.whitelist");
		// Every matching entry is removed, so a name added twice is no longer whitelisted.
		newWhitelist.removeAll(Collections.singleton(player));
		BukkitPlugin.getInstance().getConfig().set("MaintenanceMode.options.whitelist", newWhitelist);
		BukkitPlugin.getInstance().saveConfig();
	}
	
	/*
	To set the Maintenance Kick Message
	 */
	public static void setMaintenanceKickMessage(String message){
		// Affects setMaintenanceMode, which reads this key on each kick, but not
		// Messages.KICK_MESSAGE once that has loaded.
		BukkitPlugin.getInstance().getConfig().set("MaintenanceMode.options.maintenancekickmessage", message);
		BukkitPlugin.getInstance().saveConfig();
	}
	
	/*
	To set the Server List Message
	 */
	public static void setMaintenanceMOTD(String message){
		BukkitPlugin.getInstance().getConfig().set("MaintenanceMode.options.motd", message);
		BukkitPlugin.getInstance().saveConfig();
	}
	
	/*
	To set the Maintenance Sound
	 */
	public static void setMaintenanceSound(String sound){
		// The sound name is stored unchecked; nothing here validates it.
		BukkitPlugin.getInstance().getConfig().set("MaintenanceMode.misc.sound", sound);
		BukkitPlugin.getInstance().saveConfig();
	}
	
	/*
	To set the Maintenance Final Sound
	 */
	public static void setMaintenanceFinalSound(String sound){
		BukkitPlugin.getInstance().getConfig().set("MaintenanceMode.misc.finalsound", sound);
		BukkitPlugin.getInstance().saveConfig();
	}
	
	/*
	To override SLP when enabled in the config.
	True disables SLP (MaintenanceMode on), False enables SLP again (MaintenanceMode off).
	 */

	public static void overrideSLP(Boolean enabled){
		// Acts only when ServerListPlus was detected and MaintenanceMode.misc.overrideslp is true.
		// For example, enabled true runs "slp disable" as the console, and enabled false runs "slp
		// enable".
		if (slp){
			if (enabled && BukkitPlugin.getInstance().getConfig().getBoolean("MaintenanceMode.misc.overrideslp")){
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "slp disable");
			}
			if (!enabled && BukkitPlugin.getInstance().getConfig().getBoolean("MaintenanceMode.misc.overrideslp")){
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "slp enable");
			}
		}
	}
}
