/*
 * Plays a scripted first-start welcome for one player. An immediate sound and welcome message come
 * first, then delayed tasks at 25 and 75 ticks bring more messages, sounds and a lightning effect.
 * At 175 ticks the StartupConfiguration menu opens. Sound names are chosen per version family
 * because 1.8 and 1.9 to 1.11 use different Sound constant names.
 */
package me.fenterex.mm.bukkit.utils.startup;

import me.fenterex.mm.Messages;
import me.fenterex.mm.bukkit.BukkitPlugin;
import me.fenterex.mm.bukkit.utils.VersionManager;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class Startup
{
  Player p;

  public Startup(Player player)
  {
    this.p = player;
  }

  public void firstStartup() {
    // On versions matching neither check no sound plays, so Sound.valueOf is only reached with a
    // name from the matching family.
    if (VersionManager.isMC18()) {
      p.playSound(p.getLocation(), Sound.valueOf("ORB_PICKUP"), 1.0F, 1.0F);
    }
    if (VersionManager.isMC19Older()) {
      p.playSound(p.getLocation(), Sound.valueOf("ENTITY_EXPERIENCE_ORB_PICKUP"), 1.0F, 1.0F);
    }
    p.sendMessage(Messages.WELCOME_TO_MM);
    Bukkit.getScheduler().scheduleSyncDelayedTask(BukkitPlugin.getInstance(), new Runnable()
    {
      public void run()
      {
        p.sendMessage(Messages.CREATED_BY_FENTEREX);
        if (VersionManager.isMC18()) {
          p.playSound(p.getLocation(), Sound.valueOf("FIREWORK_LAUNCH"), 1.0F, 1.0F);
        }
        if (VersionManager.isMC19Older())
          p.playSound(p.getLocation(), Sound.valueOf("ENTITY_FIREWORK_LAUNCH"), 1.0F, 1.0F);
      }
    }
    , 25L);
    Bukkit.getScheduler().scheduleSyncDelayedTask(BukkitPlugin.getInstance(), new Runnable()
    {
      public void run()
      {
        p.sendMessage(Messages.CONFGUI_WILL_OPEN);
        // strikeLightningEffect shows lightning without damage or fire.
        p.getWorld().strikeLightningEffect(p.getLocation());
        if (VersionManager.isMC18()) {
          p.playSound(p.getLocation(), Sound.valueOf("FIREWORK_BLAST"), 1.0F, 1.0F);
        }
        if (VersionManager.isMC19Older())
          p.playSound(p.getLocation(), Sound.valueOf("ENTITY_FIREWORK_BLAST"), 1.0F, 1.0F);
      }
    }
    , 75L);
    Bukkit.getScheduler().scheduleSyncDelayedTask(BukkitPlugin.getInstance(), new Runnable()
    {
      public void run()
      {
        StartupConfiguration.startup(p);
      }
    }
    , 175L);
  }
}
