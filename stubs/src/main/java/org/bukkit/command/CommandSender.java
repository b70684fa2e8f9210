// Stand-in per CommandSender di Bukkit: qui la console, e la base di Player.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {

  // I messaggi ricevuti, in ordine, perché un test li possa leggere.
  private final List<String> messages = new ArrayList<String>();
  protected boolean op;

  public CommandSender(boolean op) {
    this.op = op;
  }

  // La console si chiama CONSOLE; Player ne ha il nome del giocatore.
  public String getName() {
    return "CONSOLE";
  }

  public void sendMessage(String message) {
    this.messages.add(message);
    System.out.println(this.prefix() + message);
  }

  protected String prefix() {
    return "";
  }

  public List<String> getMessages() {
    return this.messages;
  }

  // Come Bukkit per un permesso che nessun plugin.yml dichiara: sì solo agli op.
  public boolean hasPermission(String permission) {
    return this.op;
  }

  public boolean isOp() {
    return this.op;
  }
}
