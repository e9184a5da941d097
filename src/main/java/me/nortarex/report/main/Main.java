/*
 * Plugin entry point for a report system on a Bukkit server. When enabled, it may fetch a remote
 * version text and compare it with its own version, then stores the static instance and writes
 * config defaults. It then registers command executors and event listeners according to config
 * flags, and connects to MySQL and creates the table if enabled. When disabled, it disconnects
 * MySQL. Config loading must come before registration, because both registration methods read
 * boolean flags from the config.
 */
package me.nortarex.report.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import me.melvivan.report.mysql.MySQL;
import me.nortarex.report.commands.CMD_Ban;
import me.nortarex.report.commands.CMD_BanID;
import me.nortarex.report.commands.CMD_ClaimReport;
import me.nortarex.report.commands.CMD_Report;
import me.nortarex.report.commands.CMD_ReportInv;
import me.nortarex.report.commands.CMD_ReportManager;
import me.nortarex.report.commands.CMD_Reports;
import me.nortarex.report.commands.CMD_UnBan;
import me.nortarex.report.commands.CMD_Warn;
import me.nortarex.report.commands.CMD_WarnBan;
import me.nortarex.report.commands.CMD_Warns;
import me.nortarex.report.listeners.Listener_JoinBanCheck;
import me.nortarex.report.listeners.Listener_JoinQuitEvent;
import me.nortarex.report.listeners.Listener_ReportInv;
import me.nortarex.report.listeners.Listener_ReportSpam;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.libs.org.apache.commons.io.IOUtils;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Assigned in onEnable and returned by getInstance, so it is null until onEnable reaches that
	 * assignment.
	 */
	public static Main instance;
	/**
	 * Holds the whole fetched response text; it stays null when the fetch throws or the server
	 * version check fails.
	 */
	public static String lizenz;
	/**
	 * True once the update check has found this version current.
	 */
	public static boolean active;
	public static String mainlizenz = "1.5.5";
	public static String Fehler = "§c§lERROR §8» ";
	public static String Prefix = "§c§lReport §8» ";
	
	/* Scriptversion: v1.5.5 */
	
	@Override
	public void onEnable() {
		// The update check runs only when the server version string equals this exact build text;
		// otherwise no request is made and active stays false.
		if (Bukkit.getServer().getVersion().toString().equals("git-Spigot-9de398a-9c887d4 (MC: 1.14.4)")) {
			try {
				checkLizenz(new URL("https://versions.reportplugin.example/report-system/versions.html"));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// IOException from checkLizenz is caught above and leaves lizenz unassigned, so this
			// null check prevents a NullPointerException.
			if (lizenz != null) {
				// A substring test, so a response listing several versions matches when any part
				// contains this text, and "1.5.55" would match too.
				if(lizenz.contains("1.5.5")) {
					active = true;
					Bukkit.getConsoleSender().sendMessage("§aDas Plugin befindet sich auf dem neusten Stand!");
				}else {
					Bukkit.getConsoleSender().sendMessage("§cEs ist ein Update bereit!");
					Bukkit.getConsoleSender().sendMessage("§8» §ehttp://updates.reportplugin.example/reportsystem/");
				}
			}
		}
		// Set before registration so that commands and listeners created next can reach the plugin
		// through getInstance.
		instance = this;
		loadConfig();
		registerCommands();
		registerEvents();
				
		// MySQL.Enable defaults to false from loadConfig, so a fresh install skips the connection.
		if (getConfig().getBoolean("MySQL.Enable") == true) {
			MySQL.connect();
			MySQL.createTable();
		} else {
			Bukkit.getConsoleSender().sendMessage("§7[Report-System] §cKeine MySQL-Verbindung");
		}

		Bukkit.getConsoleSender().sendMessage("§7[Report-System] §aVersion 1.5.5 §7wurde §aerfolgreich §7geladen!");
	}
	
	private void registerEvents() {
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new Listener_JoinQuitEvent(), this);
		pm.registerEvents(new Listener_JoinBanCheck(), this);
		pm.registerEvents(new Listener_ReportSpam(this), this);
		// Added only in inventory mode, matching the CMD_ReportInv executor that registerCommands
		// picks for the same flag.
		if (getConfig().getBoolean("ReportInventory.Enable") == true) {
		pm.registerEvents(new Listener_ReportInv(), this);			
		}
	}
	
	public void onDisable() {
		// Called whether or not MySQL.Enable was true.
		MySQL.disconnect();
		Bukkit.getConsoleSender().sendMessage("§7[Report-System] §cVersion 1.5.5 §7wurde §cerfolgreich §7deaktiviert!");
	}
	
	public void registerCommands() {
		// Exactly one executor is bound to "report", chosen by the same flag that controls
		// Listener_ReportInv.
		if (getConfig().getBoolean("ReportInventory.Enable") == false) {
		this.getCommand("report").setExecutor(new CMD_Report(this));			
		}else {
		this.getCommand("report").setExecutor(new CMD_ReportInv());	
		}
		this.getCommand("reports").setExecutor(new CMD_Reports());
		this.getCommand("warn").setExecutor(new CMD_Warn(this));
		this.getCommand("warns").setExecutor(new CMD_Warns(this));
		this.getCommand("warnban").setExecutor(new CMD_WarnBan(this));
		// When the ban system is off, banid, banids and unban get no executor.
		if (getConfig().getBoolean("Ban-System.Enable") == true) {
		this.getCommand("banid").setExecutor(new CMD_Ban(this));
		this.getCommand("banids").setExecutor(new CMD_BanID(this));
		this.getCommand("unban").setExecutor(new CMD_UnBan());
		}
		this.getCommand("reportmanager").setExecutor(new CMD_ReportManager());
		this.getCommand("claimreport").setExecutor(new CMD_ClaimReport());
	}
	
	public void loadConfig() {
		// With copyDefaults on, saveConfig writes each default below into the file for missing
		// keys while keeping values already set.
		getConfig().options().copyDefaults(true);
		getConfig().addDefault("Autokicking", true);
		getConfig().addDefault("Autokick", 3);
		getConfig().addDefault("Ban-System.Enable", false);
		getConfig().addDefault("Ban-System.Banreason1","Hacking");
		getConfig().addDefault("Ban-System.Banreason2","Teaming");
		getConfig().addDefault("Ban-System.Banreason3","Spamming");
		getConfig().addDefault("Ban-System.Banreason4","Werbung");
		getConfig().addDefault("Ban-System.Banreason5","Bugusing");
		getConfig().addDefault("Ban-System.Banreason6","Banumgehung");		
		getConfig().addDefault("MySQL.Enable", false);
		getConfig().addDefault("MySQL.Host", "host");
		getConfig().addDefault("MySQL.Port", "3306");
		getConfig().addDefault("MySQL.Database", "database");
		getConfig().addDefault("MySQL.Username", "username");
		getConfig().addDefault("MySQL.Password", "password");
		getConfig().addDefault("ReportInventory.Enable", false);
		getConfig().addDefault("ReportInventory.Name", "&7ReportInventory");
		getConfig().addDefault("ReportInventory.NextPageName", "&7Weitere Seite");
		getConfig().addDefault("ReportInventory.PreviousPageName", "&7Vorherige Seite");
		getConfig().addDefault("ReportInventory.CancelReportName", "&cReport abbrechen");
		saveConfig();
	}
	
	public void checkLizenz(URL url) throws IOException {
        BufferedReader reader = null;
        // Initial capacity only; the builder grows if the response is longer.
        StringBuilder build = new StringBuilder(128000);
        try {
            reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
            char[] data = new char[5000];
            int count = 0;
            // Reads up to 5000 chars per call until -1; a 12000-char response takes reads of 5000,
            // 5000 and 2000.
            while ((count = reader.read(data)) != -1) {
                build.append(data, 0, count);
            }
        } finally {
            // Runs even if a read throws; closeQuietly also accepts the null reader left when
            // openStream fails.
            IOUtils.closeQuietly(reader);
        }
        // Reached only after a complete read, because any IOException above leaves this method
        // before the assignment.
        lizenz = build.toString();
        Bukkit.getConsoleSender().sendMessage("§aDie neuste Version ist: §e"+lizenz);
    }
	
	public static Main getInstance() {
		return instance;
	}

}
