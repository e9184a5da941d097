/*
 * Lets players with reports.see or report.* ask for the report list that Methods reads from MySQL;
 * without a connection it only sends an error.
 */
package me.nortarex.report.commands;

import me.melvivan.report.mysql.Methods;
import me.melvivan.report.mysql.MySQL;
import me.nortarex.report.main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CMD_Reports implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
if(!(sender instanceof Player)) {
	sender.sendMessage("Du musst ein Spieler sein!");
	return true;
}
Player p = (Player) sender;


// Without either permission the command is answered with true and nothing else, so no usage text
// appears.
if(p.hasPermission("reports.see") || p.hasPermission("report.*")) {
	
	// The list comes only from MySQL, so reports saved to data.yml while disconnected do not
	// appear here.
	if(MySQL.isConnected()) {
		
			// Any argument makes the command print its usage instead of the list.
			if(args.length == 0) {
				Methods.getReportList(p);
			} else {
				p.sendMessage(Main.Prefix + "§c/reports");
			}
		} else {
			p.sendMessage(Main.Fehler + "§3MySQL ist nicht verbunden");
		}
	}
return true;
	}
}
