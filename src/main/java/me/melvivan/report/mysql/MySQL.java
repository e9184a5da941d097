package me.melvivan.report.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.nortarex.report.main.Main;

import org.bukkit.Bukkit;

/**
 * The one connection to the database named under MySQL in config.yml. Without it the plug-in
 * keeps its reports in data.yml.
 */
public class MySQL {

	/**
	 * Shared by every caller; null means not connected, and getCon() then returns null.
	 */
	private static Connection con;

	/**
	 * A failed connection is printed and leaves isConnected() false.
	 */
	public static void connect() {
		String host = Main.getInstance().getConfig().getString("MySQL.Host");
		String port = Main.getInstance().getConfig().getString("MySQL.Port");
		String database = Main.getInstance().getConfig().getString("MySQL.Database");
		try {
			con = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database,
					Main.getInstance().getConfig().getString("MySQL.Username"), Main.getInstance().getConfig().getString("MySQL.Password"));
			Bukkit.getConsoleSender().sendMessage("§7[Report-System] §aMySQL-Verbindung hergestellt");
		} catch (SQLException e) {
			e.printStackTrace();
			Bukkit.getConsoleSender().sendMessage("§7[Report-System] §cMySQL-Verbindung fehlgeschlagen");
		}
	}

	public static void disconnect() {
		if (isConnected()) {
			try {
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Cleared even when close() threw, so isConnected() turns false either way.
			con = null;
		}
	}

	public static boolean isConnected() {
		return con != null;
	}

	/**
	 * ReportsTable as Methods uses it: the table fills in id, and ReportID with the insert time,
	 * by which the newest reports are listed first.
	 */
	public static void createTable() {
		// Without a connection this does nothing and no table is made.
		if (isConnected()) {
			try {
				con.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS ReportsTable (id INT NOT NULL AUTO_INCREMENT PRIMARY KEY, "
						+ "Reported VARCHAR(100), Reporter VARCHAR(100), Reason VARCHAR(100), ReportID TIMESTAMP(6) NOT NULL DEFAULT CURRENT_TIMESTAMP(6))");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public static Connection getCon() {
		return con;
	}
}
