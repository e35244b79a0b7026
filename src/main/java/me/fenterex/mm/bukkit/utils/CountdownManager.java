/*
 * Runs the timed switch into maintenance mode. runCountdown reloads the configured number of
 * seconds, marks the server as enabling maintenance and starts a repeating task that fires every
 * 20 ticks after a 20-tick delay. Each run lowers the shared countdown and broadcasts when it
 * reaches one of the configured announce seconds. At zero it plays the final sound, enables
 * maintenance and the SLP override, and cancels itself through the stored task handle.
 */
package me.fenterex.mm.bukkit.utils;

import java.util.List;

import me.fenterex.mm.bukkit.BukkitPlugin;
import me.fenterex.mm.bukkit.MaintenanceBukkitAPI;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class CountdownManager
{
  public static int countdown = BukkitPlugin.getInstance().getConfig().getInt("MaintenanceMode.options.countdown");
  public static BukkitTask count;

  private static void playSound() {
    if (BukkitPlugin.getInstance().getConfig().getBoolean("MaintenanceMode.misc.soundenabled")) {
      for (Player pl : Bukkit.getOnlinePlayers()) {
        pl.playSound(pl.getLocation(), Sound.valueOf(BukkitPlugin.getInstance().getConfig().getString("MaintenanceMode.misc.sound")), 1.0F, 1.0F);
      }
    }
  }

  private static void playFinalSound() {
    if (BukkitPlugin.getInstance().getConfig().getBoolean("MaintenanceMode.misc.finalsoundenabled"))
      for (Player pl : Bukkit.getOnlinePlayers())
        pl.playSound(pl.getLocation(), Sound.valueOf(BukkitPlugin.getInstance().getConfig().getString("MaintenanceMode.misc.finalsound")), 1.0F, 1.0F);
  }

  public static void runCountdown()
  {
    // Reset at the start of every call, so a second countdown starts from the configured value
    // rather than from where an earlier run stopped.
    countdown = BukkitPlugin.getInstance().getConfig().getInt("MaintenanceMode.options.countdown");

    ServerStates.setState(ServerStates.ENABLING_MAINTENANCE_MODE);

    final List<String> announceList = BukkitPlugin.getInstance().getConfig().getStringList("MaintenanceMode.options.announce");
    count = Bukkit.getServer().getScheduler().runTaskTimer(BukkitPlugin.getInstance(), new Runnable()
    {
      public void run()
      {
        // If the state is changed elsewhere, later runs do nothing, but the task stays scheduled.
        if (ServerStates.getState() == ServerStates.ENABLING_MAINTENANCE_MODE) {
          countdown -= 1;

          for (String entry : announceList) {
            // A non-numeric entry makes Integer.valueOf throw. Example: countdown 10 and announce
            // ["5"] broadcasts after the fifth run, with %seconds% replaced by 5.
            int seconds = Integer.valueOf(entry);

            if (countdown == seconds) {
              playSound();
              BukkitPlugin.getInstance().getServer().broadcastMessage(BukkitPlugin.getInstance().getConfig().getString("MaintenanceMode.options.broadcastMessage").replace('&', '§').replaceAll("%seconds%", entry));
            }
          }

          if (countdown <= 0) {
            playFinalSound();
            ServerStates.setState(ServerStates.IN_MAINTENANCE_MODE);
            MaintenanceBukkitAPI.setMaintenanceMode(true);
            MaintenanceBukkitAPI.overrideSLP(true);
            countdown = BukkitPlugin.getInstance().getConfig().getInt("MaintenanceMode.options.countdown");
            Bukkit.getScheduler().cancelTask(count.getTaskId());
          }
        }
      }
    }
    , 20L, 20L);
  }
}
