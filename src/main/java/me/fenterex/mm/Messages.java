/*
 * Builds the plugin's chat strings once, when the class loads, by translating '&' color codes
 * through colorizeMessage. Most messages prepend the shared prefix, while the kick message is read
 * from the plugin config instead.
 */
package me.fenterex.mm;

import java.util.ArrayList;
import java.util.List;

import me.fenterex.mm.bukkit.BukkitPlugin;

import net.md_5.bungee.api.ChatColor;

public class Messages {
	
	/**
	 * Declared first because static fields initialize in order, and the messages below would
	 * otherwise see the prefix still null.
	 */
	public static final String prefix = colorizeMessage("&6&lMaintenanceMode &e|");
	
	public static final String MAINTENANCE_DISABLED = colorizeMessage(prefix + " &aMaintenanceMode has been succesfully &cdisabled.");
	
	public static final String MAINTENANCE_BEING_ENABLED = colorizeMessage(prefix + " &cMaintenanceMode is currently being &aenabled&c. &cThe &acountdown &chas started.");
	
	public static final String MAINTENANCE_CANCELED = colorizeMessage(prefix + " &aMaintenanceMode has been succesfully &ecancelled. &aThe &ccountdown &ahas stopped.");
	
	public static final String WELCOME_TO_MM = colorizeMessage(prefix + " &aWelcome to MaintenanceMode!");
	
	public static final String CREATED_BY_FENTEREX = colorizeMessage(prefix + " &aCreated by &cSampleDev&a! &cGo ahead and give me a follow on &4SpigotMC&a!");
	
	public static final String CONFGUI_WILL_OPEN = colorizeMessage(prefix + " &aA &cconfiguration &aGUI will open in a bit!");
	
	public static final String CONFIG_SET_VALUE = colorizeMessage(prefix + " &cSet configuration value &a%value% &cto: &a%setvalue%");
	
	public static final String NOT_AN_INTEGER = colorizeMessage(prefix + " &cThe current configuration value is an Integer, not a String!");
	
	/**
	 * Read from the config when Messages first loads, so the plugin instance and its config must
	 * exist by then. A missing key makes getString return null and the class fails to initialize,
	 * and later config edits do not reach this value.
	 */
	public static final String KICK_MESSAGE = colorizeMessage(BukkitPlugin.getInstance().getConfig().getString("MaintenanceMode.options.maintenancekickmessage").replaceAll("%newline%", "\n"));
	
	/**
	 * An '&' followed by a valid code character becomes the section sign, so "&aHi" turns into
	 * "§aHi"; any other '&' is left as is.
	 */
	public static String colorizeMessage(String message){
		return ChatColor.translateAlternateColorCodes('&', message);	
	}
	
	/**
	 * Returns a new list in the same order, leaving the input untouched; an empty list gives an
	 * empty one.
	 */
	public static List<String> colorizeList(List<String> msg){
		List<String> newmsg = new ArrayList<String>();
		for (String s:msg){
			newmsg.add(colorizeMessage(s));
		}
		return newmsg;
	}

}
