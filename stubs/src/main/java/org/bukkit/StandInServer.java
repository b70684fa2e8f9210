// Stand-in per un server Bukkit: carica il plugin da plugin.yml e gli passa i comandi scritti.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {

  private final PluginDescriptionFile description;
  private final JavaPlugin plugin;
  private final CommandSender console = new CommandSender(true);
  private final Map<String, Player> players = new HashMap<String, Player>();

  // Legge plugin.yml, crea la classe main e la abilita.
  public StandInServer() throws Exception {
    try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
      this.description = new PluginDescriptionFile(in);
    }
    this.plugin = (JavaPlugin) Class.forName(this.description.getMain())
        .getDeclaredConstructor().newInstance();
    this.plugin.init(this.description);
    this.plugin.onEnable();
  }

  public JavaPlugin getPlugin() {
    return this.plugin;
  }

  // Un giocatore entra la prima volta che viene nominato.
  public Player getPlayer(String name) {
    return this.players.computeIfAbsent(name, Player::new);
  }

  /*
   * Una riga scritta: "<giocatore>: /<comando> [args]" da un giocatore,
   * altrimenti dalla console ("op <giocatore>", "tp <giocatore> <x> <y> <z>" o un comando).
   * Restituisce chi l'ha scritta.
   */
  public CommandSender dispatch(String line) {
    CommandSender sender = this.console;
    int colon = line.indexOf(": /");
    if (colon > 0) {
      sender = this.getPlayer(line.substring(0, colon).trim());
      line = line.substring(colon + 3);
    }
    String[] words = line.trim().split("\\s+");
    String[] args = Arrays.copyOfRange(words, 1, words.length);
    String name = words[0].toLowerCase();
    // Unlike Bukkit, what onCommand returns is ignored: false never sends the plugin.yml usage
    // text, and aliases are not matched.
    if (sender == this.console && name.equals("op"))
      this.getPlayer(args[0]).setOp(true);
    else if (sender == this.console && name.equals("tp"))
      this.getPlayer(args[0]).teleport(new Location(Bukkit.getWorld("world"),
          Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3])));
    else if (this.description.getCommands().containsKey(name))
      this.plugin.onCommand(sender, new Command(name), words[0], args);
    else
      sender.sendMessage("Unknown command.");
    return sender;
  }

  public void stop() {
    this.plugin.onDisable();
  }

  // Ogni riga dello standard input è un comando, fino a "stop" o alla fine.
  public static void main(String[] args) throws Exception {
    System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
    StandInServer server = new StandInServer();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
      if (!line.isBlank())
        server.dispatch(line);
    server.stop();
  }
}
