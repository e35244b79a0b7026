/*
 * Takes a player's next chat message as the value of a setting that player is waiting to enter,
 * hides it from chat, and saves it through MaintenanceBukkitAPI. Each static list holds the names
 * of players waiting to enter one setting, and every block below checks one list. Typing "quit" in
 * any letter case drops the name without saving anything. After a value is saved or the player
 * quits, the player goes back to a menu through StartupConfiguration.startup or
 * SecondConfigurationGUI.startup. PlayerLeave clears these lists when a player disconnects.
 */
package me.fenterex.mm.bukkit.listeners;

import java.util.ArrayList;
import java.util.List;

import me.fenterex.mm.Messages;
import me.fenterex.mm.bukkit.BukkitPlugin;
import me.fenterex.mm.bukkit.MaintenanceBukkitAPI;
import me.fenterex.mm.bukkit.maintenancemode.options.SecondConfigurationGUI;
import me.fenterex.mm.bukkit.utils.startup.StartupConfiguration;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * The lists are keyed by player name. A name stays listed until it is removed here or by
 * PlayerLeave, so an input the code refuses keeps the player waiting for another try.
 */
public class ChatListener implements Listener{
	public static ArrayList<String> maintenanceKickMessage = new ArrayList<String>();
	public static ArrayList<String> countdown = new ArrayList<String>();
	public static ArrayList<String> addWhitelist = new ArrayList<String>();
	public static ArrayList<String> removeWhitelist = new ArrayList<String>();
	public static ArrayList<String> protocolMessage = new ArrayList<String>();
	public static ArrayList<String> broadcastMessage = new ArrayList<String>();
	public static ArrayList<String> MOTD = new ArrayList<String>();
	public static ArrayList<String> SOUND = new ArrayList<String>();
	public static ArrayList<String> FINAL_SOUND = new ArrayList<String>();
	
    @EventHandler
    public void chat(AsyncPlayerChatEvent e){
    	
    	Player p = e.getPlayer();
    	
        String name = p.getName();
        String message = e.getMessage();
        
        // The blocks are separate ifs, not else-ifs, so a name listed in two lists would feed the
        // same message to both.
        if(countdown.contains(name)){
        	// Cancelling the event keeps the typed value out of public chat in every case,
        	// including refused input.
        	e.setCancelled(true);
        	// Because "quit" is tested first, the word itself can never be saved as a value.
        	if(message.equalsIgnoreCase("quit")){
                countdown.remove(name);
                StartupConfiguration.startup(p);
            }else
            if(isNumeric(p, message)){
              // The typed text goes through String.replace, which is literal, so characters such
              // as "$" or "\" show up as typed.
              p.sendMessage(Messages.CONFIG_SET_VALUE.replaceAll("%value%", "countdown").replace("%setvalue%", message));
              MaintenanceBukkitAPI.setCountdown(message);
              countdown.remove(name);
              StartupConfiguration.startup(p);
            }
        }
        
        if(protocolMessage.contains(name)){
        	e.setCancelled(true);
        	if(message.equalsIgnoreCase("quit")){
        		protocolMessage.remove(name);
        		StartupConfiguration.startup(p);
        	}else
            if(message.length() <= 16){
              p.sendMessage(Messages.CONFIG_SET_VALUE.replaceAll("%value%", "protocolMessage").replace("%setvalue%", message));
              MaintenanceBukkitAPI.setProtocolMessage(message);
              protocolMessage.remove(name);
              StartupConfiguration.startup(p);
            }else{
              p.sendMessage(Messages.prefix + Messages.colorizeMessage(" &bThe length of the &cprotocolMessage &bmust be lower than 16!"));
            }
        }
 
        
        if(broadcastMessage.contains(name)){
        	e.setCancelled(true);
        	if(message.equalsIgnoreCase("quit")){
        		broadcastMessage.remove(name);
        		StartupConfiguration.startup(p);
        	}else{
            p.sendMessage(Messages.CONFIG_SET_VALUE.replaceAll("%value%", "broadcastMessage").replace("%setvalue%", message));
            MaintenanceBukkitAPI.setBroadcastMessage(message);
            broadcastMessage.remove(name);
            StartupConfiguration.startup(p);
        	}
        }
 
        if(addWhitelist.contains(name)){
        	e.setCancelled(true);
        	if(message.equalsIgnoreCase("quit")){
        		addWhitelist.remove(name);
        		StartupConfiguration.startup(p);
        	}else{
            p.sendMessage(Messages.CONFIG_SET_VALUE.replaceAll("%value%", "addWhitelist").replace("%setvalue%", message));
            MaintenanceBukkitAPI.addWhitelist(message);
            addWhitelist.remove(name);
            StartupConfiguration.startup(p);
        	}
        }
        
        if(removeWhitelist.contains(name)){
        	e.setCancelled(true);
        	if(message.equalsIgnoreCase("quit")){
        		removeWhitelist.remove(name);
        		StartupConfiguration.startup(p);
        	}else{
            // The whitelist is read fresh from config each time, and List.contains compares
            // case-sensitively. "Steve" will not remove "steve".
            List<String> whitelist = BukkitPlugin.getInstance().getConfig().getStringList("MaintenanceMode.options.whitelist");
            if(whitelist.contains(message)){
              p.sendMessage(Messages.CONFIG_SET_VALUE.replaceAll("%value%", "removeWhitelist").replace("%setvalue%", message));
              MaintenanceBukkitAPI.removeWhitelist(message);
              removeWhitelist.remove(name);
              StartupConfiguration.startup(p);
            }else{
              p.sendMessage(Messages.prefix + Messages.colorizeMessage(" &cThe whitelist doesn't contain &a" + message + "&c!"));
            }
        	}
        }
        
        // This block and the three after it return the player to SecondConfigurationGUI instead of
        // the startup menu.
        if(maintenanceKickMessage.contains(name)){
        	e.setCancelled(true);
        	if(message.equalsIgnoreCase("quit")){
        		maintenanceKickMessage.remove(name);
        		SecondConfigurationGUI.startup(p);
        	}else{
            p.sendMessage(Messages.CONFIG_SET_VALUE.replaceAll("%value%", "maintenanceKickMessage").replace("%setvalue%", message));
            MaintenanceBukkitAPI.setMaintenanceKickMessage(message);
            maintenanceKickMessage.remove(name);
            SecondConfigurationGUI.startup(p);
        	}
        }
        if(MOTD.contains(name)){
        	e.setCancelled(true);
        	if(message.equalsIgnoreCase("quit")){
        		MOTD.remove(name);
        		SecondConfigurationGUI.startup(p);
        	}else{
        	p.sendMessage(Messages.CONFIG_SET_VALUE.replaceAll("%value%", "Server Motd").replace("%setvalue%", message));
        	MaintenanceBukkitAPI.setMaintenanceMOTD(message);
        	MOTD.remove(name);
            SecondConfigurationGUI.startup(p);
        	}
        }
        
        if(SOUND.contains(name)){
        	e.setCancelled(true);
        	if(message.equalsIgnoreCase("quit")){
        		SOUND.remove(name);
        		SecondConfigurationGUI.startup(p);
        	}else{
        	// The sound name is saved as typed, with no check that it names a real sound.
        	p.sendMessage(Messages.CONFIG_SET_VALUE.replaceAll("%value%", "Sound").replace("%setvalue%", message));
        	MaintenanceBukkitAPI.setMaintenanceSound(message);
        	SOUND.remove(name);
            SecondConfigurationGUI.startup(p);
        	}
        }
        if(FINAL_SOUND.contains(name)){
        	e.setCancelled(true);
        	if(message.equalsIgnoreCase("quit")){
        		FINAL_SOUND.remove(name);
        		SecondConfigurationGUI.startup(p);
        	}else{
        	p.sendMessage(Messages.CONFIG_SET_VALUE.replaceAll("%value%", "Final Sound").replace("%setvalue%", message));
        	MaintenanceBukkitAPI.setMaintenanceFinalSound(message);
        	FINAL_SOUND.remove(name);
            SecondConfigurationGUI.startup(p);
        	}
        }
    }
    
	/**
	 * Accepts whole numbers only, as Integer.parseInt does, such as "30" or "-5"; "2.5", "1e3" or
	 * "NaN" are refused. On failure this method sends NOT_AN_INTEGER to the player itself.
	 */
	private static boolean isNumeric(Player p, String input) {
		// Integer.parseInt also refuses values beyond the int range, such as "3000000000".
		try {
		   Integer.parseInt(input);
		   return true;
		}catch(NumberFormatException nfe)
		{
		  p.sendMessage(Messages.NOT_AN_INTEGER);
		}
		return false;
	}
}
