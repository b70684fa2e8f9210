// Stand-in per la classe World di Bukkit: un mondo è solo il suo nome.
package org.bukkit;

public class World {

  private final String name;

  World(String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }
}
