/*
 * Builds the main management chest menu for a player and acts on clicks in it. openGUI passes an
 * anonymous GUICallback to a new ChestGUI: the INIT branch lays out three buttons, choosing the
 * one in slot 13 from the maintenance state, and the CLICK branch maps the clicked item's name to
 * an action. The actions switch maintenance mode through MaintenanceBukkitAPI, cancel a pending
 * enable shared with ServerStates and CountdownManager, start debug output, or hand the player to
 * ConfigurationGUI, whose Done button leads back here.
 */
package me.fenterex.mm.bukkit.maintenancemode;

import java.util.Arrays;
import java.util.Random;

import me.fenterex.mm.Messages;
import me.fenterex.mm.bukkit.BukkitPlugin;
import me.fenterex.mm.bukkit.MaintenanceBukkitAPI;
import me.fenterex.mm.bukkit.gui.ChestGUI;
import me.fenterex.mm.bukkit.gui.GUICallback;
import me.fenterex.mm.bukkit.maintenancemode.options.ConfigurationGUI;
import me.fenterex.mm.bukkit.utils.CountdownManager;
import me.fenterex.mm.bukkit.utils.ServerStates;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GUIHandler {

	public static void openGUI(final Player p) {

		// A player who is offline gets no menu, and the call does nothing.
		if (p.isOnline()) {

			new ChestGUI(p, 27, "MaintenanceMode | Management", false, new GUICallback() {

				@Override
				public void callback(ChestGUI gui, CallbackType callback, ItemStack item) {

					if (callback == CallbackType.INIT) {

						// Exactly one of three buttons goes in slot 13. The config flag is checked
						// first, so when it is true the disable button (red clay, data 14) shows
						// even while ServerStates reports enabling. Otherwise the cancel button
						// (yellow, data 4) shows during ENABLING_MAINTENANCE_MODE, and the enable
						// button (lime, data 5) shows in any other state.
						if (BukkitPlugin.getInstance().getConfig().getBoolean("MaintenanceMode.options.enabled"))
							gui.i.setItem(
									13,
									BukkitPlugin.getItemCreator().createItem(
											Material.STAINED_CLAY,
											1,
											14,
											"&4Disable MaintenanceMode",
											Arrays.asList("&7MaintenanceMode is currently &aenabled.",
													"&7Click this block to disable it.")));
						else if (ServerStates.getState() == ServerStates.ENABLING_MAINTENANCE_MODE)
							gui.i.setItem(
									13,
									BukkitPlugin.getItemCreator().createItem(
											Material.STAINED_CLAY,
											1,
											4,
											"&eCancel MaintenanceMode",
											Arrays.asList("&7MaintenanceMode is currently being &aenabled.",
													"&7Click this block to cancel the enabling.")));
						else
							gui.i.setItem(
									13,
									BukkitPlugin.getItemCreator().createItem(
											Material.STAINED_CLAY,
											1,
											5,
											"&aEnable MaintenanceMode",
											Arrays.asList("&7MaintenanceMode is currently &4disabled.",
													"&7Click this block to enable it.")));
						gui.i.setItem(
								10,
								BukkitPlugin.getItemCreator().createItem(
										Material.PAPER,
										1,
										0,
										"&3&lConfiguration Options",
										Arrays.asList("&7Click this paper to enter the configuration options for MaintenanceMode. Currently only reloads the plugin!")));
						gui.i.setItem(
								16,
								BukkitPlugin.getItemCreator().createItem(
										Material.HOPPER,
										1,
										0,
										"&3&lHelp/Debug Options",
										Arrays.asList("&7Click this hopper to get help for MaintenanceMode or enable debugging.")));
					}
					if (callback == CallbackType.CLICK)  {

						// Buttons are told apart only by display name, with colour codes stripped
						// and case ignored. Each label tested below must stay equal to the name
						// given in INIT once its colour codes are gone.
						String d = ChatColor.stripColor(item.getItemMeta().getDisplayName());
						if (d.equalsIgnoreCase("Disable MaintenanceMode")) {
							MaintenanceBukkitAPI.setMaintenanceMode(false);
							MaintenanceBukkitAPI.overrideSLP(false);
							p.sendMessage(Messages.MAINTENANCE_DISABLED);
							p.closeInventory();
						}
						if (d.equalsIgnoreCase("Enable MaintenanceMode")) {
							// The player is told the mode is being enabled, not that it is
							// enabled. While ServerStates reports ENABLING_MAINTENANCE_MODE,
							// reopening this menu shows the cancel button.
							MaintenanceBukkitAPI.enableMaintenanceMode();
							p.sendMessage(Messages.MAINTENANCE_BEING_ENABLED);
							p.closeInventory();
						}
						if (d.equalsIgnoreCase("Cancel MaintenanceMode")) {
							// The state is reset first. Then the task held by
							// CountdownManager.count is cancelled, and CountdownManager.countdown
							// is restored from the config so a later enable starts from the
							// configured value again.
							ServerStates.setState(ServerStates.OUT_MAINTENANCE_MODE);
							Bukkit.getServer().getScheduler().cancelTask(CountdownManager.count.getTaskId());
							p.sendMessage(Messages.MAINTENANCE_CANCELED);
							CountdownManager.countdown = BukkitPlugin.getInstance().getConfig().getInt("MaintenanceMode.options.countdown");
							p.closeInventory();
						}
						if (d.equalsIgnoreCase("Help/Debug Options")) {

							Random ran = new Random();
							// nextInt(9901) returns 0 to 9900, so the token runs from 1 to 9901.
							// The same value goes to both the console and the in-game debug
							// output.
							int token = ran.nextInt(9901) + 1;
							MaintenanceBukkitAPI.debugConsole(token);
							MaintenanceBukkitAPI.debugInGame(p, token);
							p.closeInventory();
						}
						if (d.equalsIgnoreCase("Configuration Options")) {

							p.closeInventory();
							ConfigurationGUI.startup(p);
						}
					}
				}

				@Override
				public void onSecond(ChestGUI gui) {
				}
			});
		}

	}
}
