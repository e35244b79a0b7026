// Stand-in for the Bukkit 1.8.8 API (stubs/): only what the plug-in calls, with the real signature.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * The real Bukkit Player extends further interfaces besides CommandSender, such as OfflinePlayer
 * and HumanEntity, which supply getLocation, getWorld and much more; this stub declares only those
 * few methods directly.
 */
public interface Player extends CommandSender {
	Location getLocation();

	World getWorld();

	void playSound(Location location, Sound sound, float volume, float pitch);

	InventoryView openInventory(Inventory inventory);

	void closeInventory();

	boolean isOnline();

	void kickPlayer(String message);

	Player.Spigot spigot();

	public class Spigot {
		public void sendMessage(BaseComponent component) {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}
}
