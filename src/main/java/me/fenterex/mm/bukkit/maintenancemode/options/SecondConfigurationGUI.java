/*
 * Lays out the second configuration page and acts on clicks in it, following the same pattern as
 * ConfigurationGUI: INIT fills fixed slots, and CLICK matches the clicked item's colour-stripped
 * name. Previous Page goes back to ConfigurationGUI, and this page has no Done button. The kick
 * message, MOTD and two sound buttons close the menu and add the player's name to a ChatListener
 * collection, with a chat prompt.
 */
package me.fenterex.mm.bukkit.maintenancemode.options;

import java.util.Arrays;

import me.fenterex.mm.Messages;
import me.fenterex.mm.bukkit.BukkitPlugin;
import me.fenterex.mm.bukkit.gui.ChestGUI;
import me.fenterex.mm.bukkit.gui.GUICallback;
import me.fenterex.mm.bukkit.listeners.ChatListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SecondConfigurationGUI {

	public static void startup(final Player p) {

		// Both configuration pages share this title, so the title cannot show which page is open.
		new ChestGUI(p, 27, "MaintenanceMode | Configuration", false, new GUICallback() {

			@Override
			public void callback(ChestGUI gui, CallbackType callback, ItemStack item) {
				if (callback == CallbackType.INIT) {
					gui.i.setItem(
							4,
							BukkitPlugin.getItemCreator().createItem(
									Material.ANVIL,
									1,
									0,
									"&5Reload Configuration",
									Arrays.asList("&7Reload the configuration by clicking here!")));
					// Previous Page sits in slot 0, mirroring Next Page in slot 8 on the first
					// page.
					gui.i.setItem(
							0,
							BukkitPlugin.getItemCreator().createItem(
									Material.LEVER,
									1,
									0,
									"&6Previous Page",
									Arrays.asList("&7Go to the previous page by clicking here!")));
					gui.i.setItem(
							10,
							BukkitPlugin.getItemCreator().createItem(
									Material.ACTIVATOR_RAIL,
									1,
									0,
									"&aMaintenance Kick Message",
									Arrays.asList("&7Set the kick message by clicking here!")));
					gui.i.setItem(
							12,
							BukkitPlugin.getItemCreator().createItem(
									Material.PAPER,
									1,
									0,
									"&dServer MOTD",
									Arrays.asList("&7Set the server's MOTD message by clicking here!")));
					gui.i.setItem(
							14,
							BukkitPlugin.getItemCreator().createItem(
									Material.IRON_BARDING,
									1,
									0,
									"&eCOMING SOON",
									Arrays.asList("&7This feature is coming soon! Check the plugin page for updates!")));
					gui.i.setItem(
							16,
							BukkitPlugin.getItemCreator().createItem(
									Material.GOLDEN_APPLE,
									1,
									0,
									"&aSound",
									Arrays.asList("&7Set the countdown sound by clicking here!")));
					gui.i.setItem(
							22,
							BukkitPlugin.getItemCreator().createItem(
									Material.APPLE,
									1,
									0,
									"&cFinal Sound",
									Arrays.asList("&7Set the final countdown sound by clicking here!")));
				}
				if (callback == CallbackType.CLICK) {
					String d = ChatColor.stripColor(item.getItemMeta().getDisplayName());
					// This is the same reload flow as the first page, except that the task after
					// 75 ticks reopens this second page.
					if (d.equalsIgnoreCase("Reload Configuration")) {
						BukkitPlugin.getInstance().reloadConfig();
						p.closeInventory();
						p.sendMessage(Messages.prefix + Messages.colorizeMessage(" &cReloading the plugin..."));
						Bukkit.getScheduler().scheduleSyncDelayedTask(BukkitPlugin.getInstance(), new Runnable() {

							public void run() {

								p.sendMessage(Messages.prefix + Messages.colorizeMessage(" &aPlugin reloaded!"));
							}
						}, 50L);
						Bukkit.getScheduler().scheduleSyncDelayedTask(BukkitPlugin.getInstance(), new Runnable() {

							public void run() {

								SecondConfigurationGUI.startup(p);
							}
						}, 75L);
					}
					if (d.equalsIgnoreCase("Previous Page")) {
						p.closeInventory();
						ConfigurationGUI.startup(p);
					}
					if (d.equalsIgnoreCase("Maintenance Kick Message")) {
						// Each prompt button adds the player's name before closing the menu, as on
						// the first page, so the entry is in place before the player can type.
						ChatListener.maintenanceKickMessage.add(p.getName());
						p.closeInventory();
						p.sendMessage(Messages.prefix
								+ Messages.colorizeMessage(" &aType in chat a String for &cMAINTENANCE KICK MESSAGE&a!"));
					}
					if (d.equalsIgnoreCase("Server MOTD")) {
						ChatListener.MOTD.add(p.getName());
						p.closeInventory();
						p.sendMessage(Messages.prefix
								+ Messages.colorizeMessage(" &aType in chat a String for &cSERVER MOTD&a!"));
					}
					if (d.equalsIgnoreCase("COMING SOON")) {
						// strikeLightningEffect only shows lightning, with no damage or fire. The
						// page is then closed and rebuilt, so the button has no lasting effect.
						p.getWorld().strikeLightningEffect(p.getLocation());
						p.closeInventory();
						SecondConfigurationGUI.startup(p);
					}
					// "Sound" and "Final Sound" are tested as whole names, so clicking Final Sound
					// does not also add the player to SOUND.
					if (d.equalsIgnoreCase("Sound")) {
						ChatListener.SOUND.add(p.getName());
						p.closeInventory();
						p.sendMessage(Messages.prefix + Messages.colorizeMessage(" &aType in chat a Sound Enum for &cSOUND&a!"));
					}
					if (d.equalsIgnoreCase("Final Sound")) {
						ChatListener.FINAL_SOUND.add(p.getName());
						p.closeInventory();
						p.sendMessage(Messages.prefix + Messages.colorizeMessage(" &aType in chat a Sound Enum for &cFINAL SOUND&a!"));
					}
				}
			}

			@Override
			public void onSecond(ChestGUI gui) {
			}
		});
	}
}
