/*
 * Handles clicks in a two-page report menu and cancels every click inside it, so its items can't
 * be taken. Each page is recognised by its configured title and carries the target's name in a
 * skull's display name, which the handler reads back to find the target. Clicking a reason stores
 * a report, either in data.yml plus counters in the main config or through the MySQL methods when
 * connected, then alerts each player in CMD_ReportInv.login with a clickable /claimreport line.
 * The arrows rebuild the other page with the skull moved, so the name travels between pages.
 */
package me.nortarex.report.listeners;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.melvivan.report.mysql.Methods;
import me.melvivan.report.mysql.MySQL;
import me.nortarex.report.commands.CMD_ReportInv;
import me.nortarex.report.main.Data;
import me.nortarex.report.main.Main;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class Listener_ReportInv implements Listener{

	/**
	 * Holds the page-one inventory most recently rebuilt from page two. It is overwritten by each
	 * such click, whoever makes it, and is only used to open the page just built.
	 */
	public Inventory reportinv;
	/**
	 * Holds the page-two inventory most recently built. It is overwritten by every next-page click
	 * in the same way.
	 */
	public  Inventory reportinv2;
	
	@EventHandler
	public void onInv(InventoryClickEvent e){
		// Both reason lists are read on each click, so the menu layout and matching follow the
		// config as it is loaded at that moment.
		List<String> reasons = Main.getInstance().getConfig().getStringList("Report-Reasons");
		List<String> reasons2 = Main.getInstance().getConfig().getStringList("Report-Reasons2");
		// The autokick threshold, compared below with the target's stored report count. A missing
		// key gives 0.
		int Kick = Main.getInstance().getConfig().getInt("Autokick");
		// data.yml is loaded on every click, even in unrelated inventories, because the file and
		// its YAML view are only needed in the store branches below.
		File file = new File("plugins//Report-System//data.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		Player p = (Player) e.getWhoClicked();
			// Matches page one by its colour-translated title, ignoring case. Page two's title is
			// the same name plus a suffix, so it never matches here.
			if(e.getInventory().getName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ReportInventory.Name")))){
				// Cancelling happens before the null check, so clicks on empty slots can't move
				// items either.
				e.setCancelled(true);
				if(e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null){
					return;
				}
				// Page one keeps the target's skull in slot 45. If the target has gone offline,
				// Bukkit.getPlayer gives null and no reason click below is handled.
				String name = e.getInventory().getItem(45).getItemMeta().getDisplayName();
				Player target = Bukkit.getPlayer(name);
				// The per-target count is read from the main config under "<name>.Reports" and
				// raised by one with each report stored in data.yml.
				int Reports = Main.getInstance().getConfig().getInt(name + ".Reports");
				
				for(int i = 0; i < reasons.size(); i++){
					// A reason item is matched by its "§e" prefix plus the reason text, ignoring
					// case, as the pages build them; a target who has left can't be reported.
					if(target != null && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§e" + reasons.get(i))){
								// Without a MySQL connection, the report goes to data.yml and the
								// main config instead.
								if(!MySQL.isConnected()){
									
									// The count is checked before it is raised, so with Autokick 3
									// the first three stored reports (counts 0, 1, 2) don't kick
									// and the fourth (count 3) does. The kick happens before the
									// report is saved.
									if(Reports >= Kick){
										String line2 = Main.getInstance().getConfig().getString("Messages.autokick2");	
										line2 = line2.replace("%reason%", reasons.get(i));
										line2 = line2.replace("%arrow%", "»");
										target.kickPlayer(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.autokick1") + "\n" + "\n" + ChatColor.translateAlternateColorCodes('&', line2)));
									}
										
										
											// The key is "<reason>-<target>", so a second report
											// of the same target for the same reason replaces the
											// earlier reporter.
											cfg.set(reasons.get(i) + "-" + target.getName() + ".Reported-by", p.getName());
											 
											 // If saving fails, the handler returns before the
											 // counters and the alerts, so the report leaves no
											 // other trace.
											 try {
									            cfg.save(file);
									        } catch (IOException ex) {
									            ex.printStackTrace();
									            p.sendMessage(Main.Fehler + "§cDer Report konnte nicht gespeichert werden!");
									            return;
									        }
											 
											 List<String> openreports = Main.getInstance().getConfig().getStringList("OpenReports.Names");
											 // Names are appended without a duplicate check, so a
											 // target reported twice is listed twice.
											 openreports.add(target.getName());
											 Main.getInstance().getConfig().set("OpenReports.Names", openreports);
											 // Only this file branch raises the count. The MySQL
											 // branch below neither counts nor autokicks.
											 Main.getInstance().getConfig().set(target.getName() + ".Reports", Reports + 1);
											 Main.getInstance().saveConfig();
											 
											 p.sendMessage(Main.Prefix + "§aReport erstellt! Danke für deine Mithilfe");
											 p.closeInventory();
											 
											 // Only players in the login set get the alert.
											 for(Player all : Bukkit.getOnlinePlayers()){
													if(CMD_ReportInv.login.contains(all)){

														all.sendMessage(Main.Prefix + "§7Der Spieler §a" + p.getName() + " §7hat den Spieler §c" + target.getName() + " §7reportet");
														all.sendMessage(Main.Prefix + "§7Grund §8» §e" + reasons.get(i));
														all.sendMessage("");
														
														TextComponent tc = new TextComponent();
														tc.setText("§8» §eKlicke zum Teleportieren");
														// Clicking the line runs /claimreport with the
														// target first and then the reporter.
														tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,"/claimreport " + target.getName() + " " + p.getName()));
											  			tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Klicke zum Teleportieren").create()));
											  
											  			all.spigot().sendMessage(tc);
													}
												}
								}else{
											// Stores target, reporter and reason through the MySQL
											// methods. The target is still added to the
											// open-reports list in the config.
											Methods.setReport(target.getName(), p.getName(), reasons.get(i));
										 
											List<String> openreports = Main.getInstance().getConfig().getStringList("OpenReports.Names");
											 openreports.add(target.getName());
											 Main.getInstance().getConfig().set("OpenReports.Names", openreports);
											 Main.getInstance().saveConfig();
										 
											 p.sendMessage(Main.Prefix + "§aReport erstellt! Danke für deine Mithilfe");
											 p.closeInventory();
											 
											 for(Player all : Bukkit.getOnlinePlayers()){
													if(CMD_ReportInv.login.contains(all)){
														
														all.sendMessage(Main.Prefix + "§7Der Spieler §a" + p.getName() + " §7hat den Spieler §c" + target.getName() + " §7reportet");
														all.sendMessage(Main.Prefix + "§7Grund §8» §e" + reasons.get(i));
														all.sendMessage("");
														
														TextComponent tc = new TextComponent();
														tc.setText("§8» §eKlicke zum Teleportieren");
														tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,"/claimreport " + target.getName() + " " + p.getName()));
											  			tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Klicke zum Teleportieren").create()));
											  
											  			all.spigot().sendMessage(tc);
													}	
												}
										}
									 
								}
							}
						// This check runs after the reason loop for every click on page one,
						// matching the configured next-page name.
						if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ReportInventory.NextPageName")))){
							// A second page is offered only when page one's list has exactly 45
							// reasons. With 44 or 46 entries the player gets the noextrapage
							// message instead.
							if(reasons.size() == 45){
								reportinv2 = p.getServer().createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ReportInventory.Name") + " §8- §72"));
								for(int i = 0; i < reasons2.size(); i++){
									reportinv2.setItem(i, Data.buildstack(Material.PAPER, 1, 0, "§e" + reasons2.get(i)));
								}
								
								// On page two the skull moves to slot 53, because slot 45 holds
								// the previous-page arrow. Its display name carries the target's
								// name over.
								reportinv2.setItem(53, Data.buildstack(Material.LEGACY_SKULL_ITEM, 1, 3, name));
								reportinv2.setItem(49, Data.buildstack(Material.BARRIER, 1, 0, ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ReportInventory.CancelReportName"))));
								reportinv2.setItem(45, Data.buildstack(Material.ARROW, 1, 0, ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ReportInventory.PreviousPageName"))));
								
								p.openInventory(reportinv2);
							}else{
								p.sendMessage(Main.Fehler + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.noextrapage")));
							}
						}
							// Cancel is recognised by material rather than name, so any barrier
							// item on this page closes the menu.
							if(e.getCurrentItem().getType() == Material.BARRIER){
								p.closeInventory();
								p.sendMessage(Main.Prefix + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.canceled-report")));
							}
							
						}
					
			if(e.getInventory().getName().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ReportInventory.Name") + " §8- §72"))){
				e.setCancelled(true);
				if(e.getCurrentItem() == null || e.getCurrentItem().getItemMeta() == null){
					return;
				}
				// On the second page the player skull sits in slot 53
				String name = e.getInventory().getItem(53).getItemMeta().getDisplayName();
				Player target = Bukkit.getPlayer(name);
				// Read under the skull's name, as on page one.
				int Reports = Main.getInstance().getConfig().getInt(name + ".Reports");
				
				// Page-two reasons are handled like page one's, using Report-Reasons2 and the
				// slot-53 skull.
				for(int i = 0; i < reasons2.size(); i++){
				
					// A reason on page two must match a Report-Reasons2 entry with the "§e"
					// prefix.
					if(target != null && e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§e" + reasons2.get(i))){
						if(!MySQL.isConnected()){	
						
							if(Reports >= Kick){
								String line2 = Main.getInstance().getConfig().getString("Messages.autokick2");	
								line2 = line2.replace("%reason%", reasons2.get(i));
								line2 = line2.replace("%arrow%", "»");
								target.kickPlayer(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.autokick1") + "\n" + "\n" + ChatColor.translateAlternateColorCodes('&', line2)));
							}
							
								// Page-two reports use the same "<reason>-<target>" key, so equal
								// reason texts on both pages share one entry.
								cfg.set(reasons2.get(i) + "-" + target.getName() + ".Reported-by", p.getName());
							
								 try {
						            // On failure the handler returns before the config and alerts,
						            // as on page one.
						            cfg.save(file);
						        } catch (IOException ex) {
						            ex.printStackTrace();
						            p.sendMessage(Main.Fehler + "§cDer Report konnte nicht gespeichert werden!");
						            return;
						        }
										
								 List<String> openreports = Main.getInstance().getConfig().getStringList("OpenReports.Names");
								 openreports.add(target.getName());
								 Main.getInstance().getConfig().set("OpenReports.Names", openreports);
								 // The count rises by one, as on page one. A kick triggered above
								 // doesn't stop the save.
								 Main.getInstance().getConfig().set(target.getName() + ".Reports", Reports + 1);
								 Main.getInstance().saveConfig();
									
								 p.sendMessage(Main.Prefix + "§aReport erstellt! Danke für deine Mithilfe");
								 p.closeInventory();
								 
								 for(Player all : Bukkit.getOnlinePlayers()){
										if(CMD_ReportInv.login.contains(all)){

											all.sendMessage(Main.Prefix + "§7Der Spieler §a" + p.getName() + " §7hat den Spieler §c" + target.getName() + " §7reportet");
											all.sendMessage(Main.Prefix + "§7Grund §8» §e" + reasons2.get(i));
											all.sendMessage("");
											
											TextComponent tc = new TextComponent();
											tc.setText("§8» §eKlicke zum Teleportieren");
											tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,"/claimreport " + target.getName() + " " + p.getName()));
								  			tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Klicke zum Teleportieren").create()));
								  
								  			all.spigot().sendMessage(tc);
										}
									}
						
						}else{
								// The MySQL path for page two, with no count increase and no
								// autokick.
								Methods.setReport(target.getName(), p.getName(), reasons2.get(i));
									 
								List<String> openreports = Main.getInstance().getConfig().getStringList("OpenReports.Names");
								openreports.add(target.getName());
								Main.getInstance().getConfig().set("OpenReports.Names", openreports);
								Main.getInstance().saveConfig();
									 
								p.sendMessage(Main.Prefix + "§aReport erstellt! Danke für deine Mithilfe");
								p.closeInventory();
									 
								for(Player all : Bukkit.getOnlinePlayers()){
									if(CMD_ReportInv.login.contains(all)){
											
										all.sendMessage(Main.Prefix + "§7Der Spieler §a" + p.getName() + " §7hat den Spieler §c" + target.getName() + " §7reportet");
										all.sendMessage(Main.Prefix + "§7Grund §8» §e" +reasons2.get(i));
										all.sendMessage("");
											
										TextComponent tc = new TextComponent();
										tc.setText("§8» §eKlicke zum Teleportieren");
										tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,"/claimreport " + target.getName() + " " + p.getName()));
											  	tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Klicke zum Teleportieren").create()));
											  
											  	all.spigot().sendMessage(tc);
										}	
									}
							}
						}	
					}
						
						// As on page one, any barrier item cancels the report.
						if(e.getCurrentItem().getType() == Material.BARRIER){
							p.closeInventory();
							p.sendMessage(Main.Prefix + ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("Messages.canceled-report")));
						}
						// Any arrow on page two leads back to page one. It is rebuilt with the
						// skull in slot 45 again, which is where the page-one handler reads the
						// name.
						if(e.getCurrentItem().getType() == Material.ARROW){
							reportinv = p.getServer().createInventory(null, 54, ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ReportInventory.Name")));
							
							// Reasons fill slots from 0 upward, and the fixed items then overwrite
							// slots 45, 49 and 53.
							for(int j = 0; j < reasons.size(); j++){
								reportinv.setItem(j, Data.buildstack(Material.PAPER, 1, 0, "§e" + reasons.get(j)));
							}
							
							reportinv.setItem(45, Data.buildstack(Material.LEGACY_SKULL_ITEM, 1, 3, name));
							reportinv.setItem(49, Data.buildstack(Material.BARRIER, 1, 0, ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ReportInventory.CancelReportName"))));
							// The next-page arrow goes in slot 53, where page two keeps its skull.
							reportinv.setItem(53, Data.buildstack(Material.ARROW, 1, 0, ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("ReportInventory.NextPageName"))));
							p.openInventory(reportinv);
						}
				}
			}
}
