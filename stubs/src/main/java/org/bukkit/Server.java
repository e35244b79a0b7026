// Stand-in for the Bukkit 1.8.8 API (stubs/): only what the plug-in calls, with the real signature.
package org.bukkit;

import java.io.File;
import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.CachedServerIcon;

/**
 * Declares only the server methods the plug-in calls; the real Bukkit Server interface declares
 * many more, so code calling any other Server method will not compile against this stub.
 */
public interface Server {
	Collection<? extends Player> getOnlinePlayers();

	int broadcastMessage(String message);

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	ConsoleCommandSender getConsoleSender();

	CachedServerIcon loadServerIcon(File file) throws IllegalArgumentException, Exception;

	Inventory createInventory(InventoryHolder owner, int size, String title);
}
