/*
 * When a player disconnects, removes that player's name from every ChatListener list of pending
 * input. Without this, a player who rejoins would still be waiting, and their first chat message
 * would be taken as a setting value.
 */
package me.fenterex.mm.bukkit.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerLeave implements Listener{

	@EventHandler
    public void leave(PlayerQuitEvent e){
        Player p = e.getPlayer();
        
        // The contains checks only guard the removal. ArrayList.remove drops just the first
        // matching entry, so a name listed twice in one list would keep one copy.
        if(ChatListener.addWhitelist.contains(p.getName())){
        	ChatListener.addWhitelist.remove(p.getName());
        }
        if(ChatListener.broadcastMessage.contains(p.getName())){
        	ChatListener.broadcastMessage.remove(p.getName());
        }
        if(ChatListener.countdown.contains(p.getName())){
        	ChatListener.countdown.remove(p.getName());
        }
        if(ChatListener.FINAL_SOUND.contains(p.getName())){
        	ChatListener.FINAL_SOUND.remove(p.getName());
        }
        if(ChatListener.maintenanceKickMessage.contains(p.getName())){
        	ChatListener.maintenanceKickMessage.remove(p.getName());
        }
        if(ChatListener.MOTD.contains(p.getName())){
        	ChatListener.MOTD.remove(p.getName());
        }
        if(ChatListener.protocolMessage.contains(p.getName())){
        	ChatListener.protocolMessage.remove(p.getName());
        }
        if(ChatListener.removeWhitelist.contains(p.getName())){
        	ChatListener.removeWhitelist.remove(p.getName());
        }
        if(ChatListener.SOUND.contains(p.getName())){
        	ChatListener.SOUND.remove(p.getName());
        }
        
    }
}
