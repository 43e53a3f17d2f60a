/*
 * BungeeCord proxy plugin that runs the moderation system. On enable it keeps a static instance,
 * loads config.yml, connects the ban, moderator, report, mute and watch databases to the shared
 * SQL connection, and registers the commands, listeners and the plugin-message channel. Backend
 * servers send moderator actions over that channel as '/'-separated text. onPluginMessage checks
 * that the player is a moderator, runs the action, and for commands and report decisions replies
 * "open" to the player's server so the panel is shown again. It also keeps a five-minute report
 * cooldown per player.
 */
package ixririo.plugins.forine.ban;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.PluginMessageEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;
import net.md_5.bungee.event.EventHandler;

import ixririo.plugins.forine.ban.commands.AskCommand;
import ixririo.plugins.forine.ban.commands.ModCommand;
import ixririo.plugins.forine.ban.commands.ModerCommand;
import ixririo.plugins.forine.ban.commands.ban.BanCommand;
import ixririo.plugins.forine.ban.commands.ban.GBanCommand;
import ixririo.plugins.forine.ban.commands.ban.UnbanCommand;
import ixririo.plugins.forine.ban.commands.base.ModeratorCommand;
import ixririo.plugins.forine.ban.commands.kick.GKickCommand;
import ixririo.plugins.forine.ban.commands.kick.KickCommand;
import ixririo.plugins.forine.ban.commands.mute.MuteCommand;
import ixririo.plugins.forine.ban.commands.mute.UnmuteCommand;
import ixririo.plugins.forine.ban.data.globalBans.GlobalBansDatabase;
import ixririo.plugins.forine.ban.data.modeBans.ModeBansDatabase;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.data.moderators.ModeratorsDatabase;
import ixririo.plugins.forine.ban.data.mutes.MuteDatabase;
import ixririo.plugins.forine.ban.data.reports.Report;
import ixririo.plugins.forine.ban.data.reports.ReportPermissionsDatabase;
import ixririo.plugins.forine.ban.data.reports.ReportsDatabase;
import ixririo.plugins.forine.ban.data.watches.WatchesDatabase;
import ixririo.plugins.forine.ban.listeners.ChatListener;
import ixririo.plugins.forine.ban.listeners.LoginListener;
import ixririo.plugins.forine.ban.listeners.ServerConnectListener;
import ixririo.plugins.forine.ban.triggers.Triggers;
import ixririo.plugins.forine.sql.api.SQLConnectionAPI;

public class ForineBan extends Plugin implements Listener {

	/**
	 * Channel name shared with the backend plugin; both sides must use the same string for
	 * messages to reach each other.
	 */
	public static final String CHANNEL = "ForineAdmins";

	private static ForineBan instance;

	private Configuration config;
	private Triggers triggers;
	/**
	 * Suffix for ban messages, taken from the config key "append" with colour codes and newlines
	 * already converted.
	 */
	private String banMessageAppend;

	/**
	 * Last report time per player UUID in epoch milliseconds; read and written only under a lock
	 * on the map itself.
	 */
	private final Map<UUID, Long> reportedPlayers = new HashMap<>();

	@Override
	public void onEnable() {
		instance = this;

		// Loaded before anything is registered, so triggers and the ban suffix exist before any
		// command or listener is added.
		reloadConfig();

		PluginManager manager = BungeeCord.getInstance().getPluginManager();

		// Each database is connected with the connection SQLConnectionAPI passes to this callback.
		SQLConnectionAPI.waitForConnection(this, con -> {
			GlobalBansDatabase.connect(con);
			ModeBansDatabase.connect(con);
			ModeratorsDatabase.connect(con);
			ReportsDatabase.connect(con);
			MuteDatabase.connect(con);
			ReportPermissionsDatabase.connect(con);
			WatchesDatabase.connect(con);
		});

		manager.registerCommand(this, new ModerCommand());
		manager.registerCommand(this, new BanCommand());
		manager.registerCommand(this, new GBanCommand());
		manager.registerCommand(this, new UnbanCommand());
		manager.registerCommand(this, new MuteCommand());
		manager.registerCommand(this, new UnmuteCommand());
		manager.registerCommand(this, new KickCommand());
		manager.registerCommand(this, new GKickCommand());
		manager.registerCommand(this, new ModCommand());
		manager.registerCommand(this, new AskCommand());
		manager.registerListener(this, new ChatListener());
		manager.registerListener(this, new LoginListener());
		manager.registerListener(this, new ServerConnectListener());
		// The plugin registers itself so that onPluginMessage receives PluginMessageEvents.
		manager.registerListener(this, this);

		BungeeCord.getInstance().registerChannel(CHANNEL);
	}

	public void reloadConfig() {
		loadConfig();

		this.triggers = new Triggers(config);
		// '&' colour markers become the '§' codes the game renders, and the two-character text \n
		// becomes a real line break, so "&cBanned\nAppeal" turns into "§cBanned", a newline, then
		// "Appeal".
		this.banMessageAppend = config.getString("append").replace('&', '§').replace("\\n", "\n");
	}

	private void loadConfig() {
		// mkdir creates only the folder itself; if that fails, the plugin refuses to continue
		// rather than running without a config.
		if (!getDataFolder().exists())
			if (!getDataFolder().mkdir())
				throw new RuntimeException("Can't create data folder!");

		File file = new File(getDataFolder(), "config.yml");

		ConfigurationProvider provider = ConfigurationProvider.getProvider(YamlConfiguration.class);

		if (file.exists()) {
			try {
				config = provider.load(file);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		} else {
			// With no file on disk, the bundled default is loaded from the jar and written out. A
			// failed save is only printed, so the in-memory default is still used and the copy is
			// attempted again on the next load.
			config = provider.load(getResourceAsStream("config.yml"));

			try {
				provider.save(config, file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public Configuration getConfig() {
		return config;
	}

	@EventHandler
	public void onPluginMessage(PluginMessageEvent e) {
		if (!e.getTag().equals(CHANNEL))
			return;

		// Only messages whose receiver is a player are handled, meaning those a backend server
		// sends toward that player's connection.
		if (!(e.getReceiver() instanceof ProxiedPlayer))
			return;

		ProxiedPlayer player = (ProxiedPlayer) e.getReceiver();

		// Players without a moderator record are ignored silently.
		Moderator moderator = ModeratorsDatabase.get(player.getUniqueId());

		if (moderator == null)
			return;

		// The payload is decoded with the platform default charset and split on '/', so
		// "report-accept/12" gives ["report-accept", "12"], and the action name is always data[0].
		String[] data = new String(e.getData()).split("/");

		switch (data[0]) {
			case "command":
				System.out.println("Dispatching command to " + player.getName() + " '" + data[1] + "'");
				// Trimmed, then split on runs of spaces: " ban  Steve 1d" gives the command "ban"
				// and the args ["Steve", "1d"]. A bare command name gives an empty args array.
				String[] cmdWithArgs = data[1].trim().split(" +");
				String cmd = cmdWithArgs[0];
				String[] args = new String[cmdWithArgs.length - 1];

				System.arraycopy(cmdWithArgs, 1, args, 0, args.length);

				ModeratorCommand.COMMANDS.get(cmd).execute(player, args);
				// Sending "open" back makes the backend rebuild and reopen the moderator GUI. This
				// is skipped when the player is not currently on a server.
				Server server = player.getServer();
				if (server != null)
					server.sendData(CHANNEL, "open".getBytes());
				break;
			case "report-accept":
				// data[1] holds the report id; a non-numeric value makes parseInt throw
				// NumberFormatException out of the handler.
				int id = Integer.parseInt(data[1]);
				Report report = ReportsDatabase.getReport(id);
				if (report == null)
					player.sendMessage("§cНе найден репорт с id " + id);
				else
					ReportsDatabase.acceptReport(report, moderator);
				server = player.getServer();
				if (server != null)
					server.sendData(CHANNEL, "open".getBytes());
				break;
			case "report-decline":
				id = Integer.parseInt(data[1]);
				report = ReportsDatabase.getReport(id);
				if (report == null)
					player.sendMessage("§cНе найден репорт с id " + id);
				else
					ReportsDatabase.declineReport(report, moderator);
				server = player.getServer();
				if (server != null)
					server.sendData(CHANNEL, "open".getBytes());
				break;
			case "watch":
				// data[1] is the target player's name; WatchManager does its own checks, and no
				// "open" reply is sent for this action.
				WatchManager.tryWatchPlayer(player, data[1]);
				break;
		}
	}

	public boolean playerCanReport(ProxiedPlayer player) {
		synchronized (reportedPlayers) {
			Long time = reportedPlayers.get(player.getUniqueId());

			// The cooldown is 5 * 60 * 1000 = 300000 ms. For a report stored at 1000000, a new
			// report is allowed only once the clock passes 1300000; exactly 1300000 still returns
			// false.
			return time == null || time + 5 * 60 * 1000 < System.currentTimeMillis();
		}
	}

	public void rememberReportTimestamp(ProxiedPlayer player) {
		synchronized (reportedPlayers) {
			reportedPlayers.put(player.getUniqueId(), System.currentTimeMillis());
		}
	}

	/**
	 * Null until onEnable has run.
	 */
	public static ForineBan getInstance() {
		return instance;
	}

	public Triggers getTriggers() {
		return triggers;
	}

	public String getBanMessageAppend() {
		return banMessageAppend;
	}

}
