/*
 * While the server is in maintenance mode, refuses a login from any player whose exact name is not
 * on the configured whitelist. The kick text comes from config, with each %newline% turned into a
 * line break and colour codes applied.
 */
package me.fenterex.mm.bukkit.listeners;

import java.util.List;

import me.fenterex.mm.Messages;
import me.fenterex.mm.bukkit.BukkitPlugin;
import me.fenterex.mm.bukkit.utils.ServerStates;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class MaintenanceLoginEvent implements Listener{

	@EventHandler
  public void onPlayerLogin(PlayerLoginEvent e){
    if(ServerStates.getState() == ServerStates.IN_MAINTENANCE_MODE){
    	List<String> whitelistedPlayers = BukkitPlugin.getInstance().getConfig().getStringList("MaintenanceMode.options.whitelist");
    	// Matching is case-sensitive and compares names only.
    	if(whitelistedPlayers.contains(e.getPlayer().getName()))return;
    
      // KICK_WHITELIST makes the refusal happen at login, before the player joins the world.
      e.disallow(PlayerLoginEvent.Result.KICK_WHITELIST, Messages.colorizeMessage(BukkitPlugin.getInstance().getConfig().getString("MaintenanceMode.options.maintenancekickmessage").replaceAll("%newline%", "\n")));
    }
  }
}
