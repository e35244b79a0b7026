/*
 * Tells which server version family is running by matching the last segment of the server
 * implementation's package name against fixed lists.
 */
package me.fenterex.mm.bukkit.utils;

import me.fenterex.mm.bukkit.BukkitPlugin;

import org.bukkit.Server;

public class VersionManager
{
  // Last segment of the server implementation's package, e.g. "v1_8_R3"
  private static String getVersion()
  {
    Server server = BukkitPlugin.getInstance().getServer();
    String packageName = server.getClass().getPackage().getName();
    return packageName.substring(packageName.lastIndexOf('.') + 1);
  }

  public static boolean isMC18()
  {
    if ((getVersion().equalsIgnoreCase("v1_8_R1")) || (getVersion().equalsIgnoreCase("v1_8_R2")) || (getVersion().equalsIgnoreCase("v1_8_R3"))) {
      return true;
    }
    return false;
  }

  /**
   * Matches the 1.9 through 1.11 package names; on any version outside 1.8 to 1.11, both checks
   * return false.
   */
  public static boolean isMC19Older()
  {
    if ((getVersion().equalsIgnoreCase("v1_9_R1")) || (getVersion().equalsIgnoreCase("v1_9_R2")) || (getVersion().equalsIgnoreCase("v1_10_R1")) || (getVersion().equalsIgnoreCase("v1_11_R1"))) {
      return true;
    }
    return false;
  }
}
