// Stand-in per Player di Bukkit: un giocatore collegato al server stand-in.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

  private final String name;
  // Chi entra nel server compare in world, a 0 64 0.
  private Location location = new Location(Bukkit.getWorld("world"), 0, 64, 0);

  public Player(String name) {
    super(false);
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  protected String prefix() {
    return "[" + this.name + "] ";
  }

  public void setOp(boolean op) {
    this.op = op;
  }

  public Location getLocation() {
    return this.location;
  }

  /**
   * Bukkit's teleport returns a boolean; this one returns nothing.
   */
  public void teleport(Location location) {
    this.location = location;
    System.out.println(this.name + " is now at " + location.getWorld().getName() + " "
        + location.getX() + " " + location.getY() + " " + location.getZ());
  }
}
