// Stand-in per PluginDescriptionFile di Bukkit: quel che dice plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

  private final Map<String, Object> yml;

  public PluginDescriptionFile(InputStream in) {
    this.yml = new Yaml().load(in);
  }

  /**
   * Returns the text "null" when the key is missing, whereas Bukkit refuses a plugin.yml that
   * lacks its name.
   */
  public String getName() {
    return String.valueOf(this.yml.get("name"));
  }

  public String getMain() {
    return String.valueOf(this.yml.get("main"));
  }

  public String getVersion() {
    return String.valueOf(this.yml.get("version"));
  }

  @SuppressWarnings("unchecked")
  public Map<String, Object> getCommands() {
    return (Map<String, Object>) this.yml.get("commands");
  }
}
