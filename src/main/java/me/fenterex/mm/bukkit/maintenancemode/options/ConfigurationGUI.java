/*
 * Lays out the first configuration page for a player and acts on clicks in it. startup opens a
 * ChestGUI whose INIT branch fills fixed slots and whose CLICK branch matches the clicked item's
 * colour-stripped name. Most buttons close the menu and add the player's name to one of the
 * ChatListener collections, with a prompt to type a value in chat. The rest reload the config,
 * move to SecondConfigurationGUI, or return to the main menu in GUIHandler.
 */
package me.fenterex.mm.bukkit.maintenancemode.options;

import java.util.Arrays;

import me.fenterex.mm.Messages;
import me.fenterex.mm.bukkit.BukkitPlugin;
import me.fenterex.mm.bukkit.MaintenanceBukkitAPI;
import me.fenterex.mm.bukkit.gui.ChestGUI;
import me.fenterex.mm.bukkit.gui.GUICallback;
import me.fenterex.mm.bukkit.listeners.ChatListener;
import me.fenterex.mm.bukkit.maintenancemode.GUIHandler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ConfigurationGUI {

	public static void startup(final Player p) {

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
					gui.i.setItem(
							8,
							BukkitPlugin.getItemCreator().createItem(
									Material.LEVER,
									1,
									0,
									"&6Next Page",
									Arrays.asList("&7Go to the next page by clicking here!")));
					gui.i.setItem(
							10,
							BukkitPlugin.getItemCreator().createItem(
									Material.NETHER_STAR,
									1,
									0,
									"&aCountdown Integer",
									Arrays.asList("&7Set the countdown integer by clicking here!")));
					gui.i.setItem(
							12,
							BukkitPlugin.getItemCreator().createItem(
									Material.ARROW,
									1,
									0,
									"&dBroadcast Message",
									Arrays.asList("&7Set the broadcast message by clicking here!")));
					// The protocol message button depends on MaintenanceBukkitAPI.protocolLib at
					// the moment the page is built. When it is false, slot 14 holds "Unavailable
					// Protocol Message", whose stripped name fails the whole-name test for
					// "Protocol Message", so clicking it does nothing.
					if (MaintenanceBukkitAPI.protocolLib)
						gui.i.setItem(
								14,
								BukkitPlugin.getItemCreator().createItem(
										Material.DEAD_BUSH,
										1,
										0,
										"&eProtocol Message",
										Arrays.asList("&7Set the protocol message by clicking here!")));
					else
						gui.i.setItem(
								14,
								BukkitPlugin.getItemCreator().createItem(
										Material.REDSTONE_BLOCK,
										1,
										0,
										"&4Unavailable Protocol Message",
										Arrays.asList("&7Protocol Message will not work without &cProtocolLib!",
												"&7Install it so it works!")));
					gui.i.setItem(
							16,
							BukkitPlugin.getItemCreator().createItem(
									Material.GOLDEN_APPLE,
									1,
									0,
									"&aAdd Whitelist",
									Arrays.asList("&7Add people to whitelist by clicking here!")));
					gui.i.setItem(
							22,
							BukkitPlugin.getItemCreator().createItem(
									Material.APPLE,
									1,
									0,
									"&cRemove Whitelist",
									Arrays.asList("&7Remove people from whitelist by clicking here!")));
					gui.i.setItem(
							26,
							BukkitPlugin.getItemCreator().createItem(
									Material.BARRIER,
									1,
									0,
									"&cDone",
									Arrays.asList("&7Done configuring? Click here to quit the configuration menu!")));
				}
				if (callback == CallbackType.CLICK) {
					// Each label below is compared with equalsIgnoreCase against the whole name,
					// so no click can run two branches. A button renamed in INIT without changing
					// its test here stops doing anything.
					String d = ChatColor.stripColor(item.getItemMeta().getDisplayName());
					if (d.equalsIgnoreCase("Reload Configuration")) {
						// The config is reloaded at once. The two delayed tasks only report it
						// after 50 ticks (about 2.5 s at 20 ticks per second) and reopen this page
						// after 75 ticks (about 3.75 s), which rebuilds every slot.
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

								ConfigurationGUI.startup(p);
							}
						}, 75L);
					}
					if (d.equalsIgnoreCase("Next Page")) {
						p.closeInventory();
						SecondConfigurationGUI.startup(p);
					}
					if (d.equalsIgnoreCase("Countdown Integer")) {
						// The player's name, not the Player object, is stored, and it is added
						// before the menu closes. The player then gives the value in chat as the
						// prompt asks.
						ChatListener.countdown.add(p.getName());
						p.closeInventory();
						p.sendMessage(Messages.prefix
								+ Messages.colorizeMessage(" &aType in chat an integer for &cCOUNTDOWN&a!"));
					}
					if (d.equalsIgnoreCase("Broadcast Message")) {
						ChatListener.broadcastMessage.add(p.getName());
						p.closeInventory();
						p.sendMessage(Messages.prefix
								+ Messages.colorizeMessage(" &aType in chat a string for &cBROADCAST MESSAGE&a!"));
					}
					if (d.equalsIgnoreCase("Protocol Message")) {
						// This branch can only be reached when protocolLib was true at the time
						// the page was built.
						ChatListener.protocolMessage.add(p.getName());
						p.closeInventory();
						p.sendMessage(Messages.prefix
								+ Messages.colorizeMessage(" &aType in chat a string for &cPROTOCOL MESSAGE&a!"));
					}
					if (d.equalsIgnoreCase("Add Whitelist")) {
						ChatListener.addWhitelist.add(p.getName());
						p.closeInventory();
						p.sendMessage(Messages.prefix
								+ Messages.colorizeMessage(" &aType in chat a string for &cADD TO WHITELIST&a!"));
					}
					if (d.equalsIgnoreCase("Remove Whitelist")) {
						ChatListener.removeWhitelist.add(p.getName());
						p.closeInventory();
						p.sendMessage(Messages.prefix
								+ Messages.colorizeMessage(" &aType in chat a string for &cREMOVE FROM WHITELIST&a!"));
					}
					// Done returns to the main menu, which builds nothing for a player who has
					// gone offline.
					if (d.equalsIgnoreCase("Done")) {
						p.closeInventory();
						GUIHandler.openGUI(p);
					}
				}
			}

			@Override
			public void onSecond(ChestGUI gui) {
			}
		});
	}
}
