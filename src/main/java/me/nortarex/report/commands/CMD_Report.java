/*
 * Handles the report command for players: one argument toggles staff state (login, logout,
 * autologin) or reloads the config, and two arguments file a report on an online player for a
 * listed reason. Staff state lives in the static login list, which CMD_ReportInv shares, and only
 * players in that list receive report notices with a clickable claim line. When MySQL is
 * connected, a report is stored through Methods. Otherwise it goes to data.yml, and a per-player
 * report count in the plugin config can trigger an automatic kick. Both paths append the target to
 * OpenReports.Names in the config and save it.
 */
package me.nortarex.report.commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.melvivan.report.mysql.Methods;
import me.melvivan.report.mysql.MySQL;
import me.nortarex.report.main.Main;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CMD_Report implements CommandExecutor {

	/**
	 * Set by the constructor and used only to read the target's report count and the Autokick
	 * threshold.
	 */
	private Main plugin;
	
	public CMD_Report(Main main) {
		plugin = main;
	}
	
	/**
	 * The static list of staff who receive report notices; because it is a list and not a set, the
	 * contains check before add is what keeps a player from being entered twice.
	 */
	public static ArrayList<Player> login = new ArrayList<Player>();
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Both YAML files are reread from disk on every command; a file that does not exist yet
		// loads as an empty configuration.
		File file = new File("plugins//Report-System//data.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		
		File file2 = new File("plugins//Report-System//autologin.yml");
		YamlConfiguration cfg2 = YamlConfiguration.loadConfiguration(file2);

	if(!(sender instanceof Player)) {
		sender.sendMessage("Du musst ein Spieler sein!");
		return true;
	}
	Player p = (Player) sender;
	
// A single argument that matches none of the four words below gets no reply at all.
if(args.length == 1) {
	
if(args[0].equalsIgnoreCase("login")) {

	// Either the specific node or the report.* wildcard grants access; each subcommand here uses
	// the same two-node check.
	if(!p.hasPermission("report.login") && !p.hasPermission("report.*")) {
	p.sendMessage(Main.Prefix + "§cDieser Befehl ist nicht verfügbar!");
	} else {
		
		if(login.contains(p)) {
			p.sendMessage(Main.Prefix + "§cDu bist bereits eingeloggt!");
		} else {
			login.add(p);
			p.sendMessage(Main.Prefix + "§7Du hast dich §aerfolgreich eingeloggt§7!");
		}
		
	}
	
} else if(args[0].equalsIgnoreCase("logout")) {

	if(!p.hasPermission("report.logout") && !p.hasPermission("report.*")) {
	p.sendMessage(Main.Prefix + "§cDieser Befehl ist nicht verfügbar!");
	} else {
		
		if(!login.contains(p)) {
			p.sendMessage(Main.Prefix + "§7Du bist §cnicht §7eingeloggt! §eBenutze /report login");
		} else {
			login.remove(p);
			p.sendMessage(Main.Prefix + "§cErfolgreich ausgeloggt!");
		}
		
	}
} else if(args[0].equalsIgnoreCase("autologin")) {
		
	if(!p.hasPermission("report.autologin") && !p.hasPermission("report.*")) {
	p.sendMessage(Main.Fehler + "§cDieser Befehl ist nicht verfügbar!");
	} else {
		
		// Keyed by player name; a missing entry reads as false, so a player's first toggle turns
		// autologin on.
		boolean autologin = cfg2.getBoolean(p.getName() + ".autologin");
		if(autologin) {
			cfg2.set(p.getName() + ".autologin", false);
			try {
				cfg2.save(file2);
			} catch (IOException e) {
				e.printStackTrace();
				p.sendMessage(Main.Fehler + "§cAutologin konnte nicht gespeichert werden!");
				// Returning here keeps the success message from being sent when the file could not
				// be written; the flipped value stays only in cfg2, which is discarded.
				return true;
			}
			p.sendMessage(Main.Prefix + "§7Du hast §aerfolgreich §eAutologin §cdeaktiviert!");
		} else if(autologin == false) {
			cfg2.set(p.getName() + ".autologin", true);
			try {
				cfg2.save(file2);
			} catch (IOException e) {
				e.printStackTrace();
				p.sendMessage(Main.Fehler + "§cAutologin konnte nicht gespeichert werden!");
				return true;
			}
			p.sendMessage(Main.Prefix + "§7Du hast §aerfolgreich §eAutologin §aaktiviert!");
		}
		
	}
	
} else if(args[0].equalsIgnoreCase("reload")) {
	
if(!p.hasPermission("report.reload") && !p.hasPermission("report.*")) {
p.sendMessage(Main.Fehler + "§cDieser Befehl ist nicht verfügbar!");
} else {
// Rereads config.yml, so changed reason lists, messages and the Autokick value take effect from
// the next command on.
Main.getInstance().reloadConfig();
p.sendMessage(Main.Prefix + "§7Die Config wurde §aerfolgreich §7neugeladen");
}
}
	
} else if(args.length == 2) {
	
	Player target = Bukkit.getPlayer(args[0]);
	// only online players can be reported
	if(target == null) {
		// An unknown or offline name ends the command here without any message to the sender.
		return true;
	}
	// getInt gives 0 for a missing key, so a first report sees Reports = 0; with Autokick at 3,
	// reports one to three find 0, 1 and 2 and do not kick, and the fourth finds 3 and kicks.
	int Reports = plugin.getConfig().getInt(target.getName() + ".Reports");
	int Kick = plugin.getConfig().getInt("Autokick");
			
			List<String> reasons = Main.getInstance().getConfig().getStringList("Report-Reasons");
			List<String> reasons2 = Main.getInstance().getConfig().getStringList("Report-Reasons2");
				String r = args[1];

				// A reason from either list is accepted, but the usage text below lists only
				// Report-Reasons.
				if(!reasons.contains(r) && !reasons2.contains(r)) {
					p.sendMessage(Main.Fehler + "§c/report <Spieler> <Grund>");
					p.sendMessage(Main.Fehler + "§cGründe §8»");
					for(int i = 0; i < reasons.size(); i++) {
						p.sendMessage(Main.Prefix + "§e" + reasons.get(i));
					}
					return true;
				}
				
				if(!MySQL.isConnected()) {
					
					// The comparison uses the count before this report is added, and the kick
					// comes before the save, so a kicked target is still recorded.
					if(Reports >= Kick) {
						String line2;
								
						line2 = Main.getInstance().getConfig().getString("Messages.autokick2");
						
						// Placeholders are replaced before the color codes are translated, so a
						// reason's own & codes are translated too.
						line2 = line2.replace("%reason%", r);
						line2 = line2.replace("%arrow%", "»");
						target.kickPlayer(ChatColor.translateAlternateColorCodes('&', (Main.getInstance().getConfig().getString("Messages.autokick1"))+ "\n" + "\n" + ChatColor.translateAlternateColorCodes('&', line2)));
					}
					
// There is one key per reason and target name, so a later report with the same reason on the same
// target replaces the stored reporter.
cfg.set(r+"-"+target.getName()+".Reported-by", p.getName());
try {
	cfg.save(file);
} catch (IOException e) {
	e.printStackTrace();
	p.sendMessage(Main.Fehler + "§cDer Report konnte nicht gespeichert werden!");
	return true;
}

// Names are appended without a duplicate check, so a player reported twice appears twice in
// OpenReports.Names.
List<String> openreports = Main.getInstance().getConfig().getStringList("OpenReports.Names");
openreports.add(target.getName());
Main.getInstance().getConfig().set("OpenReports.Names", openreports);
// Stores the count that the next report reads as Reports.
Main.getInstance().getConfig().set(target.getName() + ".Reports", Reports + 1);
Main.getInstance().saveConfig();

p.sendMessage(Main.Prefix + "§aReport erstellt! Danke für deine Mithilfe");
							
					for(Player all : Bukkit.getOnlinePlayers()) {
						
						// Only players in the login list get the notice and the clickable claim
						// line.
						if(login.contains(all)) {
										
	all.sendMessage(Main.Prefix + "§7Der Spieler §a" + p.getName() + " §7hat den Spieler §c" + target.getName() + " §7reportet");
	all.sendMessage(Main.Prefix + "§7Grund §8» §e" + r);
		all.sendMessage(""); 
			TextComponent tc = new TextComponent();
					tc.setText("§8» §eKlicke zum Teleportieren");
			// The click runs /claimreport with the target name first and the reporter name second.
			tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/claimreport " + target.getName() + " " + p.getName()));
			tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Klicke zum Teleportieren").create()));
		all.spigot().sendMessage(tc);
		
				}
			}
				// Returning here means the MySQL code below runs only while a connection exists.
				return true;
			}

				// With MySQL connected, this path stores the report there instead of data.yml.
				Methods.setReport(target.getName(), p.getName(), r);

				
// Unlike the file path, this path stores no report count and runs no auto-kick check.
List<String> openreports = Main.getInstance().getConfig().getStringList("OpenReports.Names");
openreports.add(target.getName());
Main.getInstance().getConfig().set("OpenReports.Names", openreports);
Main.getInstance().saveConfig();

	p.sendMessage(Main.Prefix + "§aReport erstellt! Danke für deine Mithilfe");
	for(Player all : Bukkit.getOnlinePlayers()) {
		
				if(login.contains(all)) {
								
all.sendMessage(Main.Prefix + "§7Der Spieler §a" + p.getName() + " §7hat den Spieler §c" + target.getName() + " §7reportet");
all.sendMessage(Main.Prefix + "§7Grund §8» §e" + r);

all.sendMessage(""); 
	TextComponent tc = new TextComponent();
			tc.setText("§8» §eKlicke zum Teleportieren");
	tc.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/claimreport " + target.getName() + " " + p.getName()));
	tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§7Klicke zum Teleportieren").create()));
all.spigot().sendMessage(tc);

		}
	}
	return true;
				
} else {
	// Any argument count other than one or two ends up here and prints the usage text with the
	// first reason list.
	p.sendMessage(Main.Fehler + "§c/report <Spieler> <Grund>");
	p.sendMessage(Main.Fehler + "§cGründe §8»");
	List<String> reasons = Main.getInstance().getConfig().getStringList("Report-Reasons");
	for(int i = 0; i < reasons.size(); i++) {
		p.sendMessage(Main.Prefix + "§e" + reasons.get(i));
	}

}
return true;
	}
}
