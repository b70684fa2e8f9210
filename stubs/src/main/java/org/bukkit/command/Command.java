// Stand-in per la classe Command di Bukkit: un comando dichiarato in plugin.yml.
package org.bukkit.command;

public class Command {

  private final String name;

  public Command(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }
}
