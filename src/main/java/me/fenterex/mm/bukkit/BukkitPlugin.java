package me.fenterex.mm.bukkit;

import me.fenterex.mm.Messages;
import me.fenterex.mm.bukkit.gui.ItemCreator;
import me.fenterex.mm.bukkit.listeners.ChatListener;
import me.fenterex.mm.bukkit.listeners.MaintenanceLoginEvent;
import me.fenterex.mm.bukkit.listeners.PlayerLeave;
import me.fenterex.mm.bukkit.listeners.PlayerPingMaintenance;
import me.fenterex.mm.bukkit.maintenancemode.GUIHandler;
import me.fenterex.mm.bukkit.utils.DownloaderUtils;
import me.fenterex.mm.bukkit.utils.ServerStates;
import me.fenterex.mm.bukkit.utils.startup.Startup;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitPlugin extends JavaPlugin {

	private static BukkitPlugin instance;
	private static ItemCreator itemCreator = new ItemCreator();

	public static BukkitPlugin getInstance() {
		return instance;
	}

	public static ItemCreator getItemCreator() {
		return itemCreator;
	}

	/**
	 * The config is written first, since Messages and CountdownManager read it when they load. A
	 * server that was in maintenance mode before a restart stays in it.
	 */
	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		if (getConfig().getBoolean("MaintenanceMode.options.enabled"))
			ServerStates.setState(ServerStates.IN_MAINTENANCE_MODE);
		else
			ServerStates.setState(ServerStates.OUT_MAINTENANCE_MODE);
		MaintenanceBukkitAPI.checkForProtocolLib();
		MaintenanceBukkitAPI.checkForSLP();
		if (getConfig().getBoolean("MaintenanceMode.misc.server-icon"))
			new DownloaderUtils().downloadServerIcon();
		getServer().getPluginManager().registerEvents(new ChatListener(), this);
		getServer().getPluginManager().registerEvents(new PlayerLeave(), this);
		getServer().getPluginManager().registerEvents(new MaintenanceLoginEvent(), this);
		getServer().getPluginManager().registerEvents(new PlayerPingMaintenance(), this);
	}

	/**
	 * /maintenance greets a player on the first start and opens the startup configuration, and
	 * opens the management menu after that.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(Messages.prefix + Messages.colorizeMessage(" &cOnly players can use this command!"));
			return true;
		}
		Player p = (Player) sender;
		if (getConfig().getBoolean("MaintenanceMode.firststartup"))
			new Startup(p).firstStartup();
		else
			GUIHandler.openGUI(p);
		return true;
	}
}
