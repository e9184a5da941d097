/*
 * Lets holders of report.reportmanager add or remove report reasons in the plugin config. New
 * reasons go to Report-Reasons until it holds 45 entries, then to Report-Reasons2. Removal looks
 * in the first list, then in the second, and each change writes the list back and saves the config
 * at once.
 */
package me.nortarex.report.commands;

import java.util.List;

import me.nortarex.report.main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_ReportManager implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			
			Player p = (Player) sender;
			
			// Only this exact node is checked here; unlike the report commands, report.* does not
			// grant access.
			if(p.hasPermission("report.reportmanager")) {
			
				if(args.length == 2) {
					if(args[0].equalsIgnoreCase("addreason")) {
						
List<String> reasons = Main.getInstance().getConfig().getStringList("Report-Reasons");
List<String> reasons2 = Main.getInstance().getConfig().getStringList("Report-Reasons2");
String r = args[1];


						// A reason already in Report-Reasons is refused, but Report-Reasons2 is
						// checked only once the first list is full.
						if(!reasons.contains(r)) {
							// 45 entries fill slots 0 to 44 of the report menu, the rows above its
							// control row.
							if(reasons.size() < 45) {
								reasons.add(r);
								Main.getInstance().getConfig().set("Report-Reasons", reasons);
								Main.getInstance().saveConfig();
								p.sendMessage(Main.Prefix + "§7Der Grund §e" + r + "§7 wurde §aerfolgreich §7hinzugefügt");
							} else {
								if(reasons2.contains(r)) {
									p.sendMessage(Main.Fehler + "§cDieser Grund ist schon vorhanden");
								} else {
								reasons2.add(r);
								Main.getInstance().getConfig().set("Report-Reasons2", reasons2);
								Main.getInstance().saveConfig();
								p.sendMessage(Main.Prefix + "§7Der Grund §e" + r + "§7 wurde §aerfolgreich §7hinzugefügt");
								}
							}
						} else {
p.sendMessage(Main.Fehler + "§cDieser Grund ist schon vorhanden");
						}
						
			} else if(args[0].equalsIgnoreCase("removereason")) {
				List<String> reasons = Main.getInstance().getConfig().getStringList("Report-Reasons");
				List<String> reasons2 = Main.getInstance().getConfig().getStringList("Report-Reasons2");
				String r = args[1];
				
				// List.contains and remove compare with equals, so matching is case-sensitive, and
				// remove drops only the first occurrence.
				if(reasons.contains(r)) {
					reasons.remove(r);
					Main.getInstance().getConfig().set("Report-Reasons", reasons);
					Main.getInstance().saveConfig();
					p.sendMessage(Main.Prefix + "§7Der Grund wurde §aerfolgreich §7entfernt");
				} else if(reasons2.contains(r)) {
					reasons2.remove(r);
					Main.getInstance().getConfig().set("Report-Reasons2", reasons2);
					Main.getInstance().saveConfig();
					p.sendMessage(Main.Prefix + "§7Der Grund wurde §aerfolgreich §7entfernt");
				} else {
					p.sendMessage(Main.Fehler + "§cDieser Grund existiert nicht");
				}
			}
				} else {
					// Any argument count other than two, or an unknown first word, gets this usage
					// line.
					p.sendMessage(Main.Fehler + "§c/reportmanager <addreason | removereason> <Reason>");
				}
				
			} else {
			p.sendMessage(Main.Fehler + "§cKeine Rechte §8| §ereport.reportmanager");
			}			
						} else {
sender.sendMessage("Du musst ein Spieler sein");
}
return true;
	}
}
