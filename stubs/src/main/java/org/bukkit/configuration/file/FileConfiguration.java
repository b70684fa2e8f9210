// Stand-in per FileConfiguration di Bukkit: un file YAML letto con snakeyaml.
package org.bukkit.configuration.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

  private final FileConfiguration defaults;
  private Object root;

  // defaults: dove cercare ciò che il file non ha (il config.yml del jar), o null.
  public FileConfiguration(FileConfiguration defaults) {
    this.defaults = defaults;
  }

  public void load(String file) throws IOException {
    try (InputStream in = new FileInputStream(file)) {
      this.load(in);
    }
  }

  public void load(InputStream in) {
    this.root = new Yaml().load(in);
  }

  // Segue il percorso puntato, come "messages.noperm".
  public String getString(String path) {
    Object value = this.root;
    for (String key : path.split("\\."))
      value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    if (value == null)
      return this.defaults == null ? null : this.defaults.getString(path);
    return value.toString();
  }
}
