/*
 * Fetches a server icon PNG from a fixed web address into the plugin's data folder, but only when
 * no server-icon.png is there yet.
 */
package me.fenterex.mm.bukkit.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import me.fenterex.mm.bukkit.BukkitPlugin;

public class DownloaderUtils
{
  public void downloadServerIcon()
  {
    File f = new File(BukkitPlugin.getInstance().getDataFolder().toString() + File.separator + "server-icon.png");
    if (!f.exists()) {
      String website = "http://icons.example/mm/server-icon.png";
      URL url = null;
      try {
        url = new URL(website);
      } catch (MalformedURLException e1) {
        e1.printStackTrace();
      }
      // The target name is the text after the last slash of the address, so the written file has
      // the same name the existence check above looks for.
      String fileName = website.substring(website.lastIndexOf('/') + 1, website.length());
      Path targetPath = new File(BukkitPlugin.getInstance().getDataFolder().toString() + File.separator + fileName).toPath();
      // try-with-resources closes the stream; IO errors are printed and not rethrown.
      try (InputStream in = url.openStream())
      {
        Files.copy(in, targetPath, StandardCopyOption.REPLACE_EXISTING);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
