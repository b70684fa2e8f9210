/*
 * A Bukkit plugin that, on enable, creates its folder, writes and loads config.yml, and then
 * routes nine commands to the static Warp and Home helpers, which keep their entries in text
 * files. Almost every reply comes from the config's messages section, so any key that is missing
 * produces a null message. Most commands check their guards in a fixed order: console sender, then
 * permission or op, then argument count. The warps and delwarp commands skip the player check, so
 * the console can use them. The config field set in onEnable is read by both onDisable and
 * onCommand, so onEnable must run first.
 */
package org.zenleren;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/*
 * Program principale di GazWarp.
 */

public class GazWarp extends JavaPlugin {
  
  /**
   * Assigned only in onEnable and null until then; every message lookup goes through it.
   */
  private FileConfiguration config;
  
  public void onEnable() {
    //Creo l'omonima cartella in plugins, come prima cosa.
    new File("./plugins/GazWarp").mkdir();
    /*Salvo il default della configurazione, ovvero aggiungo il file config.yml nella
     * cartella del plugin (se non è già presente).
     */
    this.saveDefaultConfig();
    // getConfig returns the plugin's own configuration object, which already holds the defaults
    // saved just above.
    this.config = this.getConfig(); //Carico il file di configurazione.
    // Finito? Ora verifico che tutto sia a posto.
    try {
      // Re-reads the file from disk into the same object; a failure is logged and the stack trace
      // printed, but startup carries on with whatever getConfig had already loaded.
      this.config.load("./plugins/GazWarp/config.yml");
    } catch (Exception e) {
      this.getLogger().severe(e.getMessage());
      e.printStackTrace();
    }
    if (this.config == null)
      this.getLogger().warning("Config is null. That is bad.");
    // Ora che abbiamo tutto testato (e forse funzionante) procediamo.
    String msg = this.config.getString("messages.onenable");
    // A missing messages.onenable key is the only sign of a damaged file noticed here; nothing is
    // reloaded.
    if (msg != null)
      this.getLogger().info(msg);
    else
      this.getLogger().info("Damaged config.yml file, using default.");
    
  }
  
  public void onDisable() {
    // Relies on config having been set in onEnable.
    this.getLogger().info(this.config.getString("messages.ondisable"));
  }
  
  /**
   * Returns true for every command it recognizes, even after a guard message, so Bukkit shows its
   * own usage text only for unknown names (the false branch).
   */
  public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
    if (command.getName().equalsIgnoreCase("gwcredits")) {
      // Without permission or op nothing is sent, but the command still returns true.
      if (sender.hasPermission("gazwarp.credits") || sender.isOp())
      sender.sendMessage("GazWarp v"+this.getDescription().getVersion()+" by Mario Bianchi.");
      return true;
    } else if (command.getName().equalsIgnoreCase("warp")) {
      if (!(sender instanceof Player))
        sender.sendMessage(this.config.getString("messages.notaplayer"));
      else if (!sender.hasPermission("gazwarp.warps.warp") && !sender.isOp())
        sender.sendMessage(this.config.getString("messages.noperm"));
      else if (args.length != 1)
        sender.sendMessage(this.config.getString("messages.warpusage"));
      else {
        Player player = (Player) sender;
        // Null when warps.txt is missing or empty or when no name matches case-insensitively, so
        // all three cases share the warperror reply.
        Location loc = Warp.getWarp(args[0]);
        if (loc == null)
          sender.sendMessage(this.config.getString("messages.warperror"));
        else {
          player.teleport(loc);
          sender.sendMessage(this.config.getString("messages.warpsuccess"));
        }
      }
      return true;
    } else if (command.getName().equalsIgnoreCase("setwarp")) {
      if (!(sender instanceof Player))
        sender.sendMessage(this.config.getString("messages.notaplayer"));
      else if (!sender.hasPermission("gazwarp.warps.setwarp") && !sender.isOp())
        sender.sendMessage(this.config.getString("messages.noperm"));
      else if (args.length != 1)
        sender.sendMessage(this.config.getString("messages.setwarpusage"));
      else {
        Player player = (Player) sender;
        // False when the name already exists (case-insensitive), contains "/" (the field separator
        // in the file) or the append fails.
        if (Warp.newWarp(player.getLocation(), args[0]))
          sender.sendMessage(this.config.getString("messages.setwarpsuccess"));
        else
          sender.sendMessage(this.config.getString("messages.setwarperror"));
      }
      return true;
    } else if (command.getName().equalsIgnoreCase("warps")) {
      if (!sender.hasPermission("gazwarp.warps.listwarps") && !sender.isOp())
        sender.sendMessage(this.config.getString("messages.noperm"));
      else {
        // listWarps returns null rather than an empty list when there are no entries, which is why
        // only null is tested.
        ArrayList<Warp> warps = Warp.listWarps();
        if (warps == null)
          sender.sendMessage(this.config.getString("messages.nowarps"));
        else {
          // The 30 is just a starting capacity. Each name is followed by a space, and trim removes
          // the last one, e.g. "a", "b" gives "a b " and then "a b".
          StringBuilder sb = new StringBuilder(30);
          for (Warp warp : warps)
            sb.append(warp.getName()+" ");
          
          sender.sendMessage("Warps: "+sb.toString().trim());
        }
      }
      return true;
    } else if (command.getName().equalsIgnoreCase("delwarp")) {
      if (!sender.hasPermission("gazwarp.warps.delwarp") && !sender.isOp())
        sender.sendMessage(this.config.getString("messages.noperm"));
      else if (args.length != 1)
        sender.sendMessage(this.config.getString("messages.delwarpusage"));
      else {
        // deleteWarp removes the first matching name, writes the rest to a second file, then
        // deletes and replaces the original; a failure at any step returns false.
        if (Warp.deleteWarp(args[0]))
          sender.sendMessage(this.config.getString("messages.delwarpsuccess"));
        else
          sender.sendMessage(this.config.getString("messages.delwarperror"));
      }
      return true;
    } else if (command.getName().equalsIgnoreCase("home")) {
      if (!(sender instanceof Player))
        sender.sendMessage(this.config.getString("messages.notaplayer"));
      else if (!sender.hasPermission("gazwarp.homes.home") && !sender.isOp())
        sender.sendMessage(this.config.getString("messages.noperm"));
      else if (args.length == 0) {
        Player player = (Player) sender;
        // With no argument, the home named "basic" is used, which is the same name that sethome
        // with no argument saves.
        Location loc = Home.getHome("basic", player.getName());
        if (loc == null)
          sender.sendMessage(this.config.getString("messages.homeerror"));
        else {
          player.teleport(loc);
          sender.sendMessage(this.config.getString("messages.homesuccess"));
        }
      } else if (args.length != 1)
        sender.sendMessage(this.config.getString("messages.homeusage"));
      else {
        Player player = (Player) sender;
        Location loc = Home.getHome(args[0], player.getName());
        if (loc == null)
          sender.sendMessage(this.config.getString("messages.homeerror"));
        else {
          player.teleport(loc);
          sender.sendMessage(this.config.getString("messages.homesuccess"));
        }
      }
      return true;
    } else if (command.getName().equalsIgnoreCase("sethome")) {
      if (!(sender instanceof Player))
        sender.sendMessage(this.config.getString("messages.notaplayer"));
      else if (!sender.hasPermission("gazwarp.homes.sethome") && !sender.isOp())
        sender.sendMessage(this.config.getString("messages.noperm"));
      else {
        Player player = (Player) sender;
        if (args.length == 0) {
          // The default home gets its own success message, sethomebasic, distinct from
          // sethomesuccess for named homes.
          if (Home.newHome(player.getName(), "basic", player.getLocation()))
            sender.sendMessage(this.config.getString("messages.sethomebasic"));
          else
            sender.sendMessage(this.config.getString("messages.sethomeerror"));
        } else if (args.length != 1)
          sender.sendMessage(this.config.getString("messages.sethomeusage"));
        else {
          // newHome rejects a name the player already uses (case-insensitive) or one containing
          // "/"; other players may reuse the same name.
          if (Home.newHome(player.getName(), args[0], player.getLocation()))
            sender.sendMessage(this.config.getString("messages.sethomesuccess"));
          else
            sender.sendMessage(this.config.getString("messages.sethomeerror"));
        }
      }
      return true;
    } else if (command.getName().equalsIgnoreCase("homes")) {
      if (!(sender instanceof Player))
        sender.sendMessage(this.config.getString("messages.notaplayer"));
      else if (!sender.hasPermission("gazwarp.homes.listhomes") && !sender.isOp())
        sender.sendMessage(this.config.getString("messages.noperm"));
      else {
        // Filters all homes by a case-insensitive match on the sender's name; null covers both a
        // missing file and a player with no homes.
        ArrayList<Home> homes = Home.listHomes(sender.getName());
        if (homes == null)
          sender.sendMessage(this.config.getString("messages.nohomes"));
        else {
          StringBuilder sb = new StringBuilder(30);
          for (Home home : homes)
            sb.append(home.getName()+" ");
          
          sender.sendMessage("Homes: "+sb.toString().trim());
        }
      }
      return true;
    } else if (command.getName().equalsIgnoreCase("delhome")) {
      if (!(sender instanceof Player))
        sender.sendMessage(this.config.getString("messages.notaplayer"));
      else if (!sender.hasPermission("gazwarp.homes.delhome") && !sender.isOp())
        sender.sendMessage(this.config.getString("messages.noperm"));
      else if (args.length != 1)
        sender.sendMessage(this.config.getString("messages.delhomeusage"));
      else {
        // deleteHome drops every entry matching both home name and player, so duplicates in the
        // file are all removed together.
        if (Home.deleteHome(args[0], sender.getName()))
          sender.sendMessage(this.config.getString("messages.delhomesuccess"));
        else
          sender.sendMessage(this.config.getString("messages.delhomeerror"));
      }
      return true;
    } else
      return false;
  }
}
