// Stand-in per JavaPlugin di Bukkit: la base di un plugin, creata dal server stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

  private PluginDescriptionFile description;
  private Logger logger;
  private FileConfiguration config;

  // Il server consegna al plugin appena creato il suo plugin.yml.
  public final void init(PluginDescriptionFile description) {
    this.description = description;
    // Bukkit's plugin logger prefixes each message with the plugin name; this plain logger does
    // not.
    this.logger = Logger.getLogger(description.getName());
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }

  public PluginDescriptionFile getDescription() {
    return this.description;
  }

  public Logger getLogger() {
    return this.logger;
  }

  private File configFile() {
    return new File("plugins/" + this.description.getName(), "config.yml");
  }

  private InputStream jarConfig() {
    return this.getClass().getClassLoader().getResourceAsStream("config.yml");
  }

  // Copia il config.yml del jar in plugins/<nome>/, se non c'è ancora.
  public void saveDefaultConfig() {
    File file = this.configFile();
    if (file.exists())
      return;
    file.getParentFile().mkdirs();
    try (InputStream in = this.jarConfig()) {
      Files.copy(in, file.toPath());
    } catch (IOException e) {
      this.logger.severe("Could not save " + file + ": " + e.getMessage());
    }
  }

  // Carica plugins/<nome>/config.yml una volta, con il config.yml del jar per default.
  public FileConfiguration getConfig() {
    if (this.config != null)
      return this.config;
    FileConfiguration defaults = new FileConfiguration(null);
    this.config = new FileConfiguration(defaults);
    try (InputStream in = this.jarConfig()) {
      defaults.load(in);
      if (this.configFile().exists())
        this.config.load(this.configFile().getPath());
    } catch (IOException e) {
      this.logger.severe("Could not load " + this.configFile() + ": " + e.getMessage());
    }
    return this.config;
  }
}
