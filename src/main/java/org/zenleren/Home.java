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
 * homes.txt, e per distinguere una singola home di un giocatore con tanto di str
 * ed ecc.
 */
public class Home {
  
  private String playerName;
  private String name;
  private Location location;

  // Costruttore.
  public Home(String playerName, String name, Location location) {
    this.playerName = playerName;
    this.name = name;
    this.location = location;
  }
  
  // Come il solito, il gruppo dei metodi get() e set().
  // get e set del Nome del giocatore.
  public String getPlayerName() {
    return playerName;
  }
  public void setPlayerName(String playerName) {
    this.playerName = playerName;
  }

  // get e set del Nome della Home.
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }

  // get e set della Location.
  public Location getLocation() {
    return location;
  }
  public void setLocation(Location location) {
    this.location = location;
  }
  
  /*
   * Le home si hanno con il comando /home.
   * Il comando /sethome imposta una home che può avere lo stesso nome
   * di un warp.
   * Ogni riga di homes.txt ha la forma giocatore/mondo/x/y/z/nome.
   */
  
  // Oggetto ArrayList<Home> contenente tutte le home (ridondanze includus).
  private static ArrayList<Home> listAllHomes() {
    
    // Each line of homes.txt splits on "/" into player, world, x, y, z, name. Names with "/" are
    // refused when written, which keeps the six fields in place.
    ArrayList<Home> homes = new ArrayList<Home>();
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader("./plugins/GazWarp/homes.txt"));
      
      for (String str; (str = reader.readLine()) != null;) {
        String[] home = str.split("/");
        // Bukkit.getWorld returns null for a world that is not loaded, and the Location then holds
        // a null world.
        homes.add(new Home(home[0], home[5], new Location(Bukkit.getWorld(home[1]),
            Double.parseDouble(home[2]),Double.parseDouble(home[3]),Double.parseDouble(home[4]))));
      }
      
      reader.close();
      
      // An empty file gives null, the same as a missing or unreadable file, so callers only test
      // for null.
      if (!homes.isEmpty()) {
        return homes;
      }
      
    } catch (IOException e) {
      return null;
    }  
    
    return null;
    
  }
  
  // ArrayList<Home> contenente tutte le home DI UNO SPECIFICO GIOCATORE.
  public static ArrayList<Home> listHomes(String playerName) {
    
    ArrayList<Home> homes = listAllHomes();
    if (homes == null)
      return null;
    
    homes.trimToSize();
    ArrayList<Home> availableHomes = new ArrayList<Home>(homes.size());
    
    // Player names compare case-insensitively.
    for (Home h : homes)
      if (h.getPlayerName().equalsIgnoreCase(playerName))
        availableHomes.add(h);
    
    // A player with no homes gets null, not an empty list.
    if (availableHomes.isEmpty()) {
      return null;
    } else {
      availableHomes.trimToSize();
      return availableHomes;
    }
    
  }

  // Location per una Home di un determinato giocatore.
  public static Location getHome(String name, String playerName) {
    
    ArrayList<Home> homes = listHomes(playerName);
    if (homes == null)
      return null;
    
    for (Home h : homes)
      if (h.getName().equalsIgnoreCase(name))
        return h.getLocation();
    
    return null;
    
  }
  
  // Imposta una nuova home per il Player "playerName" alla location "loc".
  public static boolean newHome(String playerName, String name, Location loc) {
    
    // A name the player already uses, in any letter case, is refused, as is one that would break
    // the "/" line format. Other players may use the same name.
    if (Home.getHome(name, playerName) == null && !name.contains("/")) {
      
      try {
        // Append mode keeps the existing homes. The file is created on the first write.
        BufferedWriter writer = new BufferedWriter(new FileWriter(
            "./plugins/GazWarp/homes.txt" , true));
        // A written line looks like "p1/world/10.5/64.0/-3.2/base".
        writer.write(playerName+"/"+loc.getWorld().getName()+"/"+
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
  
  // Cancella una home, specificando il nome e il Player correlato.
  public static boolean deleteHome(String name, String playerName) {
    
    ArrayList<Home> homes = listAllHomes();
    if (homes == null)
      return false;
    ArrayList<Home> newHomes = new ArrayList<Home>(homes.size());
    boolean found = false;
    
      // Every entry that matches both the name and the player is dropped, not only the first one.
      for (Home h : homes) {
        if (h.getName().equalsIgnoreCase(name) &&
            h.getPlayerName().equalsIgnoreCase(playerName)) {
          found = true;
        } else
          newHomes.add(h);
      }
    
    if (found) {
      try {
        // The remaining homes go to homes2.txt, which then replaces homes.txt by a delete and a
        // rename. If either step fails, the method returns false. Between the two steps, the data
        // exists only in homes2.txt.
        File newFile = new File("./plugins/GazWarp/homes2.txt");
        BufferedWriter writer = new BufferedWriter(new FileWriter(
            newFile, true));
        for (Home h : newHomes)
          writer.write(h.getPlayerName()+"/"+h.getLocation().getWorld().getName()+
              "/"+h.getLocation().getX()+"/"+h.getLocation().getY()+
              "/"+h.getLocation().getZ()+"/"+h.getName()+"\n");
        writer.close();

        File oldFile = new File("./plugins/GazWarp/homes.txt");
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
