/*
 * Holds one process-wide maintenance state in a static field shared by every caller; it is null
 * until setState is first called.
 */
package me.fenterex.mm.bukkit.utils;

public enum ServerStates
{
  IN_MAINTENANCE_MODE, OUT_MAINTENANCE_MODE, ENABLING_MAINTENANCE_MODE;

  private static ServerStates state;

  public static void setState(ServerStates state)
  {
    ServerStates.state = state;
  }

  public static boolean isState(ServerStates state) {
    if (ServerStates.state == state) {
      return true;
    }
    return false;
  }

  public static ServerStates getState()
  {
    return state;
  }
}
