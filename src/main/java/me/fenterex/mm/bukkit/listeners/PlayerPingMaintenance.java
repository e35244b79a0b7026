/*
 * While the server is in maintenance mode, changes server-list ping replies. It sets the MOTD from
 * config with %newline% turned into line breaks, and can also set the icon from server-icon.png in
 * the plugin's data folder. When ProtocolLib is available, the first maintenance ping also
 * registers a packet listener. That listener rewrites the version fields of status packets to show
 * the configured protocolMessage. Once registered, handlePing runs for every status packet it
 * receives, because it does not check the server state.
 */
package me.fenterex.mm.bukkit.listeners;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerOptions;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.WrappedServerPing;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import me.fenterex.mm.Messages;
import me.fenterex.mm.bukkit.BukkitPlugin;
import me.fenterex.mm.bukkit.MaintenanceBukkitAPI;
import me.fenterex.mm.bukkit.utils.ServerStates;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class PlayerPingMaintenance implements Listener{
	
	/**
	 * This flag is shared by every instance, so the packet listener is added at most once per
	 * loaded class.
	 */
	private static final AtomicBoolean pingListenerRegistered = new AtomicBoolean(false);
	
	@EventHandler
	public void playerPing(ServerListPingEvent e){
		
		if(ServerStates.getState() == ServerStates.IN_MAINTENANCE_MODE){

			e.setMotd(Messages.colorizeMessage(BukkitPlugin.getInstance().getConfig().getString("MaintenanceMode.options.motd").replaceAll("%newline%", "\n")));
			
			// If the icon fails to load, the error is printed and the ping still goes out with the
			// maintenance MOTD.
			if(BukkitPlugin.getInstance().getConfig().getBoolean("MaintenanceMode.misc.server-icon")){
				  try {
				        e.setServerIcon(Bukkit.loadServerIcon(new File(BukkitPlugin.getInstance().getDataFolder().toString() + File.separator + "server-icon.png")));
				      }catch (Exception ex) {
				        ex.printStackTrace();
				      }
			}
			
		      // The protocolLib flag is checked first, so ProtocolLibHook is never touched when
		      // the flag is false. compareAndSet lets only one of several concurrent pings
		      // register the listener.
		      if (MaintenanceBukkitAPI.protocolLib && pingListenerRegistered.compareAndSet(false, true)) {
		          ProtocolLibHook.addPingListener(this);
		          }
		}
	}

	/**
	 * A class of its own, loaded only once ProtocolLib is found, so that this listener also loads
	 * on a server without ProtocolLib.
	 */
	private static class ProtocolLibHook {
		static void addPingListener(final PlayerPingMaintenance listener) {
		          ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(BukkitPlugin.getInstance(), ListenerPriority.NORMAL, Arrays.asList(PacketType.Status.Server.OUT_SERVER_INFO), ListenerOptions.ASYNC)
		          {
		          public void onPacketSending(PacketEvent event)
		          {
		          // read(0) takes the packet's server-ping field. handlePing edits that wrapper
		          // directly.
		          listener.handlePing(event.getPacket().getServerPings().read(0));
		          }
		           });
		}
	}
	private void handlePing(WrappedServerPing ping){
		// A client whose protocol number differs from this value shows the version name in the
		// server list instead of treating the server as compatible.
		ping.setVersionProtocol(999);
		ping.setVersionName(BukkitPlugin.getInstance().getConfig().getString("MaintenanceMode.options.protocolMessage"));
	}

}
