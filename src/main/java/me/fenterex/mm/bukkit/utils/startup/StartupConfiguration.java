/*
 * Builds the first-start configuration menu as a 27-slot chest GUI. Its callback fills the slots
 * on INIT and dispatches clicks by the clicked item's colour-stripped display name. Every button
 * closes the menu. Five of them add the player's name to one of ChatListener's pending-input sets
 * and prompt for a value in chat. Done opens the main GUI and saves firststartup as false, while
 * Reload and Next Page hand over to other configuration menus.
 */
package me.fenterex.mm.bukkit.utils.startup;

import java.util.Arrays;

import me.fenterex.mm.Messages;
import me.fenterex.mm.bukkit.BukkitPlugin;
import me.fenterex.mm.bukkit.MaintenanceBukkitAPI;
import me.fenterex.mm.bukkit.gui.ChestGUI;
import me.fenterex.mm.bukkit.gui.GUICallback;
import me.fenterex.mm.bukkit.listeners.ChatListener;
import me.fenterex.mm.bukkit.maintenancemode.GUIHandler;
import me.fenterex.mm.bukkit.maintenancemode.options.ConfigurationGUI;
import me.fenterex.mm.bukkit.maintenancemode.options.SecondConfigurationGUI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StartupConfiguration
{
  public static void startup(final Player p)
  {
    new ChestGUI(p, 27, "MaintenanceMode | Configuration", false, new GUICallback()
    {
      public void callback(ChestGUI gui, CallbackType callback, ItemStack item)
      {
        // Slots 0 to 26 form three rows of nine; for example, slot 22 is the middle of the bottom
        // row and slot 26 is its last slot.
        if (callback == CallbackType.INIT) {
          gui.i.setItem(4, BukkitPlugin.getItemCreator().createItem(Material.ANVIL, 1, 0, "&5Reload Configuration", Arrays.asList("&7Reload the configuration by clicking here!")));
          gui.i.setItem(8, BukkitPlugin.getItemCreator().createItem(Material.LEVER, 1, 0, "&6Next Page", Arrays.asList("&7Go to the next page by clicking here!")));
          gui.i.setItem(10, BukkitPlugin.getItemCreator().createItem(Material.NETHER_STAR, 1, 0, "&aCountdown Integer", Arrays.asList("&7Set the countdown integer by clicking here!")));
          gui.i.setItem(12, BukkitPlugin.getItemCreator().createItem(Material.ARROW, 1, 0, "&dBroadcast Message", Arrays.asList("&7Set the broadcast message by clicking here!")));

          // Without ProtocolLib, slot 14 holds a different button whose name strips to
          // "Unavailable Protocol Message". That name matches no click branch below, so clicking
          // it does nothing.
          if (MaintenanceBukkitAPI.protocolLib) {
            gui.i.setItem(14, BukkitPlugin.getItemCreator().createItem(Material.DEAD_BUSH, 1, 0, "&eProtocol Message", Arrays.asList("&7Set the protocol message by clicking here!")));
          }
          else {
            gui.i.setItem(14, BukkitPlugin.getItemCreator().createItem(Material.REDSTONE_BLOCK, 1, 0, "&4Unavailable Protocol Message", Arrays.asList("&7Protocol Message will not work without &cProtocolLib!", "&7Install it so it works!")));
          }

          gui.i.setItem(16, BukkitPlugin.getItemCreator().createItem(Material.GOLDEN_APPLE, 1, 0, "&aAdd Whitelist", Arrays.asList("&7Add people to whitelist by clicking here!")));
          gui.i.setItem(22, BukkitPlugin.getItemCreator().createItem(Material.APPLE, 1, 0, "&cRemove Whitelist", Arrays.asList("&7Remove people from whitelist by clicking here!")));
          gui.i.setItem(26, BukkitPlugin.getItemCreator().createItem(Material.BARRIER, 1, 0, "&cDone", Arrays.asList("&7Done configuring? Click here to quit the configuration menu!")));
        }
        if (callback == CallbackType.CLICK) {
          // Colour codes are removed first, so the "&5"-style prefixes set above do not affect
          // matching, and case is ignored.
          String d = ChatColor.stripColor(item.getItemMeta().getDisplayName());

          if (d.equalsIgnoreCase("Reload Configuration")) {
            // The config is reloaded at once; the two delayed tasks only pace the feedback,
            // sending "reloaded" after 50 ticks and opening the main configuration menu after 100
            // ticks.
            BukkitPlugin.getInstance().reloadConfig();
            p.closeInventory();
            p.sendMessage(Messages.prefix + Messages.colorizeMessage(" &cReloading the plugin..."));

            Bukkit.getScheduler().scheduleSyncDelayedTask(BukkitPlugin.getInstance(), new Runnable()
            {
              public void run() {
                p.sendMessage(Messages.prefix + Messages.colorizeMessage(" &aPlugin reloaded!"));
              }
            }
            , 50L);
            Bukkit.getScheduler().scheduleSyncDelayedTask(BukkitPlugin.getInstance(), new Runnable()
            {
              public void run()
              {
                ConfigurationGUI.startup(p);
              }
            }
            , 100L);
          }

          // The current menu is closed before the second one opens, so only one chest GUI is shown
          // at a time.
          if (d.equalsIgnoreCase("Next Page")) {
            p.closeInventory();
            SecondConfigurationGUI.startup(p);
          }

          if (d.equalsIgnoreCase("Countdown Integer")) {
            // This branch and the next four share one pattern: the name goes into a ChatListener
            // set keyed by player name, the menu closes so the player can type, and a prompt names
            // the expected value.
            ChatListener.countdown.add(p.getName());
            p.closeInventory();
            p.sendMessage(Messages.prefix + Messages.colorizeMessage(" &aType in chat an integer for &cCOUNTDOWN&a!"));
          }

          if (d.equalsIgnoreCase("Broadcast Message")) {
            ChatListener.broadcastMessage.add(p.getName());
            p.closeInventory();
            p.sendMessage(Messages.prefix + Messages.colorizeMessage(" &aType in chat a string for &cBROADCAST MESSAGE&a!"));
          }

          if (d.equalsIgnoreCase("Protocol Message")) {
            ChatListener.protocolMessage.add(p.getName());
            p.closeInventory();
            p.sendMessage(Messages.prefix + Messages.colorizeMessage(" &aType in chat a string for &cPROTOCOL MESSAGE&a!"));
          }

          if (d.equalsIgnoreCase("Add Whitelist")) {
            ChatListener.addWhitelist.add(p.getName());
            p.closeInventory();
            p.sendMessage(Messages.prefix + Messages.colorizeMessage(" &aType in chat a string for &cADD TO WHITELIST&a!"));
          }

          if (d.equalsIgnoreCase("Remove Whitelist")) {
            ChatListener.removeWhitelist.add(p.getName());
            p.closeInventory();
            p.sendMessage(Messages.prefix + Messages.colorizeMessage(" &aType in chat a string for &cREMOVE FROM WHITELIST&a!"));
          }

          // Saving after setting firststartup to false writes the flag to the config file; without
          // saveConfig the change would exist only in memory.
          if (d.equalsIgnoreCase("Done")) {
            p.closeInventory();
            GUIHandler.openGUI(p);
            BukkitPlugin.getInstance().getConfig().set("MaintenanceMode.firststartup", false);
            BukkitPlugin.getInstance().saveConfig();
          }
        }
      }

      public void onSecond(ChestGUI gui)
      {
      }
    });
  }
}
