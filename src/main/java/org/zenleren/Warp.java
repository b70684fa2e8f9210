package org.zenleren;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/*
 * Lo scopo di questa classe è gestire e fornire tutti i metodi per gestire le
 * warps.txt, e per distinguere un singolo warp di un coordinato con tanto di str
 * ed ecc.
 */
public class Warp {
  
  private Location location;
  private String name;
  
  // Costruttore.
  public Warp(String name, Location location) {
    
    this.name = name;
    this.location = location;
    
  }
  
  // Come il solito, il gruppo dei metodi get() e set().
  // get e set della Location.
  public Location getLocation() {
    
    return location;
    
  }
  
  public void setLocation(Location location) {
    
    this.location = location;
    
  }
  
  // get e set del Nome.
  public String getName() {
    
    return name;
    
  }
  
  public void setName(String name) {
    
    this.name = name;
    
  }
  
  /*
   * I warp si hanno con il comando /warp.
   * Il comando /setwarp imposta un warp solamente; ovvero la location è solo
   * un'appendice del warp stesso. Individualmente l'entità di un warp corrisponde
   * esclusivamente al proprio nome.
   * Ogni riga di warps.txt ha la forma mondo/x/y/z/nome.
   */
  


  // ArrayList<Warp> contenente tutti i warps.
  public static ArrayList<Warp> listWarps() {
    
    ArrayList<Warp> warps = new ArrayList<Warp>();
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader("./plugins/GazWarp/warps.txt"));
      
      // Each line of warps.txt splits on "/" into world, x, y, z, name.
      for (String str; (str = reader.readLine()) != null;) {
        String[] warp = str.split("/");
        warps.add(new Warp(warp[4], new Location(Bukkit.getWorld(warp[0]),
            Double.parseDouble(warp[1]),Double.parseDouble(warp[2]),Double.parseDouble(warp[3]))));
      }
      
      reader.close();
      
      // An empty file gives null, the same as a missing or unreadable one.
      if (!warps.isEmpty())
        return warps;
      
    } catch (IOException e) {
      return null;
    } 
    
    return null;
    
  }
  
  // getWarp ottiene un warp dalla lista, e restituisce la sua location.
  public static Location getWarp(String name) {
    
    ArrayList<Warp> warps = listWarps();
    if (warps == null)
      return null;
    
    // The comparison ignores case and the first match wins.
    for (Warp w : warps)
      if (w.getName().equalsIgnoreCase(name))
        return w.getLocation();
    
    return null;
    
  }
  
  // Imposta un nuovo warp alla location "loc".
  public static boolean newWarp(Location loc, String name) {
    
    // Warp names are shared by all players. An existing name is refused, and so is a name
    // containing "/", which would shift the fields.
    if (Warp.getWarp(name) == null && !name.contains("/")) {
      
      try {
        // Append mode keeps the existing warps.
        BufferedWriter writer = new BufferedWriter(new FileWriter(
            "./plugins/GazWarp/warps.txt" , true));
        // A written line looks like "world/100.0/64.0/-20.5/spawn".
        writer.write(loc.getWorld().getName()+"/"+
                     loc.getX()+"/"+loc.getY()+"/"+loc.getZ()+"/"+
                     name+"\n");
        writer.close();
        return true;
      } catch (IOException e) {
        return false;
      }
      
    } else
      return false;
    
  }
  
  // Cancella un warp, specificando semplicemente il nome.
  public static boolean deleteWarp(String name) {
    
    ArrayList<Warp> warps = listWarps();
    if (warps == null)
      return false;
    
    boolean found = false;
    
      // Only the first matching warp is removed. The break right after remove stops the for-each
      // before it touches the changed list, which would throw ConcurrentModificationException.
      for (Warp warp : warps) {
        if (warp.getName().equalsIgnoreCase(name)) {
          warps.remove(warp);
          found = true;
          break;
        }
      }
    
    if (found) {

      try {
        // The new list is written to warps2.txt, which replaces warps.txt by a delete and a
        // rename. If either step fails, the method returns false.
        File newFile = new File("./plugins/GazWarp/warps2.txt");
        BufferedWriter writer = new BufferedWriter(new FileWriter(
            newFile, true));
        for (Warp w : warps)
          writer.write(w.getLocation().getWorld().getName()+"/"+
              w.getLocation().getX()+"/"+w.getLocation().getY()+
              "/"+w.getLocation().getZ()+"/"+w.getName()+"\n");
        writer.close();

        File oldFile = new File("./plugins/GazWarp/warps.txt");
        if (!oldFile.delete())
          return false;
        if (!newFile.renameTo(oldFile))
          return false;
        else
          return true;
        
      } catch (IOException FAIL) {
        return false;
      }
      
    } else
      return false;
    
  }
  
}
