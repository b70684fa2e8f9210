// Stand-in per la classe Bukkit di Bukkit: i mondi del server stand-in.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public final class Bukkit {

  private static final Map<String, World> WORLDS = new HashMap<String, World>();

  static {
    for (String name : new String[] {"world", "world_nether", "world_the_end"})
      WORLDS.put(name, new World(name));
  }

  private Bukkit() {
  }

  // null per un mondo che il server non ha.
  public static World getWorld(String name) {
    return WORLDS.get(name);
  }
}
