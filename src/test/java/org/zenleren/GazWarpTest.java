/*
 * Drives the GazWarp plugin by feeding StandInServer typed lines, either as a player ("Steve:
 * /setwarp a") or as the console ("op Steve", "tp Steve 10 70 -5"). Each test gets a freshly
 * enabled server with no stored warps or homes. It then checks the reply a sender got, where a
 * player stands, or the lines in warps.txt and homes.txt. Expected replies are read from the
 * plugin's own config, so editing message texts does not break the assertions.
 */
package org.zenleren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/*
 * Ogni lavoro di GazWarp, attraverso il server stand-in come lo usa un giocatore.
 * La cartella di lavoro è target/server.
 */
class GazWarpTest {

  /**
   * A relative path, resolved against the working directory; the plugin keeps config.yml,
   * warps.txt and homes.txt here.
   */
  private static final File DIR = new File("plugins/GazWarp");
  private StandInServer server;

  @BeforeEach
  void start() throws Exception {
    // Deleting the stored data before the server is built makes every test start empty; config.yml
    // is kept.
    new File(DIR, "warps.txt").delete();
    new File(DIR, "homes.txt").delete();
    this.server = new StandInServer();
  }

  // L'ultima risposta a chi ha scritto la riga.
  private String type(String line) {
    // A sender's messages pile up across all its dispatches, so the last entry is the reply to
    // this line; a line with no reply at all would make get(-1) throw.
    List<String> messages = this.server.dispatch(line).getMessages();
    return messages.get(messages.size() - 1);
  }

  private String message(String key) {
    return this.server.getPlugin().getConfig().getString("messages." + key);
  }

  private String where(String player) {
    Location loc = this.server.getPlayer(player).getLocation();
    // Coordinates are doubles, so a player at the join point reads "world 0.0 64.0 0.0".
    return loc.getWorld().getName() + " " + loc.getX() + " " + loc.getY() + " " + loc.getZ();
  }

  private List<String> lines(String file) throws IOException {
    File f = new File(DIR, file);
    return f.exists() ? Files.readAllLines(f.toPath()) : List.of();
  }

  @Test
  void enableKeepsConfigAndLogsDisable() throws Exception {
    // With config.yml gone, enabling the next server must write it again, as the assertion below
    // checks.
    new File(DIR, "config.yml").delete();
    List<String> logged = new ArrayList<String>();
    // The handler is attached only after start() built its server, so it records just the second
    // server's enable and disable messages.
    Logger logger = Logger.getLogger("GazWarp");
    Handler handler = new Handler() {
      public void publish(LogRecord record) {
        logged.add(record.getMessage());
      }
      public void flush() {
      }
      public void close() {
      }
    };
    logger.addHandler(handler);
    try {
      StandInServer started = new StandInServer();
      assertTrue(new File(DIR, "config.yml").exists());
      started.stop();
    } finally {
      // Loggers are shared across the JVM, so the handler is removed even on failure, or it would
      // keep collecting records in later tests.
      logger.removeHandler(handler);
    }
    assertEquals(List.of(message("onenable"), message("ondisable")), logged);
  }

  @Test
  void creditsGiveVersionFromPluginYml() {
    assertEquals("GazWarp v1.0 by Mario Bianchi.", type("gwcredits"));
  }

  @Test
  void setWarpThenWarpToEach() {
    // Without op the player gets only the noperm reply.
    this.server.dispatch("op Steve");
    assertEquals(message("setwarpsuccess"), type("Steve: /setwarp spawn"));
    this.server.dispatch("tp Steve 10 70 -5");
    assertEquals(message("setwarpsuccess"), type("Steve: /setwarp Mine"));
    // Warp names ignore case: SPAWN finds spawn, and mine finds the warp saved as Mine.
    assertEquals(message("warpsuccess"), type("Steve: /warp SPAWN"));
    assertEquals("world 0.0 64.0 0.0", where("Steve"));
    this.server.dispatch("Steve: /warp mine");
    assertEquals("world 10.0 70.0 -5.0", where("Steve"));
  }

  @Test
  void warpsListedInOrderSet() {
    this.server.dispatch("op Steve");
    this.server.dispatch("Steve: /setwarp zeta");
    this.server.dispatch("Steve: /setwarp alpha");
    // Warps are listed in the order they were set, not sorted: zeta comes before alpha.
    assertEquals("Warps: zeta alpha", type("Steve: /warps"));
  }

  @Test
  void delWarpRemovesOnlyThatOne() throws IOException {
    this.server.dispatch("op Steve");
    this.server.dispatch("Steve: /setwarp a");
    this.server.dispatch("Steve: /setwarp b");
    // Deleting A removes warp a; the file then keeps only b, one warp per line as
    // world/x/y/z/name.
    assertEquals(message("delwarpsuccess"), type("Steve: /delwarp A"));
    assertEquals("Warps: b", type("Steve: /warps"));
    assertEquals(List.of("world/0.0/64.0/0.0/b"), lines("warps.txt"));
    this.server.dispatch("Steve: /delwarp b");
    assertEquals(message("nowarps"), type("Steve: /warps"));
  }

  @Test
  void setHomeBasicOrNamedThenHome() {
    this.server.dispatch("op Steve");
    // Without a name the home is saved as basic, which /homes lists and a bare /home returns to.
    assertEquals(message("sethomebasic"), type("Steve: /sethome"));
    this.server.dispatch("tp Steve 5 60 5");
    assertEquals(message("sethomesuccess"), type("Steve: /sethome base"));
    this.server.dispatch("tp Steve 100 80 100");
    assertEquals(message("homesuccess"), type("Steve: /home"));
    assertEquals("world 0.0 64.0 0.0", where("Steve"));
    this.server.dispatch("Steve: /home base");
    assertEquals("world 5.0 60.0 5.0", where("Steve"));
  }

  @Test
  void homesListsOnlyOwnHomes() {
    this.server.dispatch("op Steve");
    this.server.dispatch("op Alex");
    this.server.dispatch("Steve: /sethome");
    this.server.dispatch("Alex: /sethome cave");
    this.server.dispatch("Steve: /sethome base");
    // Each player sees only their own homes, in the order they were set.
    assertEquals("Homes: basic base", type("Steve: /homes"));
    assertEquals("Homes: cave", type("Alex: /homes"));
  }

  @Test
  void delHomeLeavesOtherPlayersHome() throws IOException {
    this.server.dispatch("op Steve");
    this.server.dispatch("op Alex");
    this.server.dispatch("Steve: /sethome base");
    this.server.dispatch("Alex: /sethome base");
    assertEquals(message("delhomesuccess"), type("Steve: /delhome base"));
    // Homes are stored as owner/world/x/y/z/name, so both players can own a home called base, and
    // deleting Steve's leaves Alex's line.
    assertEquals(List.of("Alex/world/0.0/64.0/0.0/base"), lines("homes.txt"));
  }

  @Test
  void consoleIsNotAPlayer() {
    // Lines without "Name: /" come from the console; the third argument names the failing command
    // in the report.
    for (String command : List.of("warp a", "setwarp a", "home", "sethome", "homes", "delhome a"))
      assertEquals(message("notaplayer"), type(command), command);
  }

  @Test
  void noPermissionForNonOpWritesNothing() {
    for (String command : List.of("warp a", "setwarp a", "warps", "delwarp a",
        "home", "sethome", "homes", "delhome a"))
      assertEquals(message("noperm"), type("Alex: /" + command), command);
    assertFalse(new File(DIR, "warps.txt").exists());
    assertFalse(new File(DIR, "homes.txt").exists());
  }

  @Test
  void wrongNumberOfWordsGivesUsage() {
    this.server.dispatch("op Steve");
    // Missing names for warp, delwarp and delhome, and two names for setwarp, home and sethome,
    // each give that command's usage text.
    assertEquals(message("warpusage"), type("Steve: /warp"));
    assertEquals(message("setwarpusage"), type("Steve: /setwarp a b"));
    assertEquals(message("delwarpusage"), type("Steve: /delwarp"));
    assertEquals(message("homeusage"), type("Steve: /home a b"));
    assertEquals(message("sethomeusage"), type("Steve: /sethome a b"));
    assertEquals(message("delhomeusage"), type("Steve: /delhome"));
  }

  @Test
  void missingWarpOrHomeGivesError() {
    this.server.dispatch("op Steve");
    this.server.dispatch("Steve: /setwarp spawn");
    this.server.dispatch("Steve: /sethome base");
    assertEquals(message("warperror"), type("Steve: /warp nope"));
    assertEquals(message("delwarperror"), type("Steve: /delwarp nope"));
    assertEquals(message("homeerror"), type("Steve: /home nope"));
    // Steve has only the named home base, so a bare /home, which looks for basic, fails too.
    assertEquals(message("homeerror"), type("Steve: /home"));
    assertEquals(message("delhomeerror"), type("Steve: /delhome nope"));
  }

  @Test
  void takenOrSlashNameIsRefused() throws IOException {
    this.server.dispatch("op Steve");
    this.server.dispatch("Steve: /setwarp spawn");
    this.server.dispatch("Steve: /sethome");
    // SPAWN clashes with spawn because names ignore case; a name containing /, the field separator
    // in the stored lines, is refused as well.
    assertEquals(message("setwarperror"), type("Steve: /setwarp SPAWN"));
    assertEquals(message("setwarperror"), type("Steve: /setwarp a/b"));
    assertEquals(message("sethomeerror"), type("Steve: /sethome"));
    assertEquals(message("sethomeerror"), type("Steve: /sethome a/b"));
    // Refused commands leave both files exactly as the first warp and home wrote them.
    assertEquals(List.of("world/0.0/64.0/0.0/spawn"), lines("warps.txt"));
    assertEquals(List.of("Steve/world/0.0/64.0/0.0/basic"), lines("homes.txt"));
  }
}
