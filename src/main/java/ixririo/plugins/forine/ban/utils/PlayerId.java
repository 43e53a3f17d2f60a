package ixririo.plugins.forine.ban.utils;

import java.util.UUID;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * A player named in a command, by UUID or by name; the other one is null.
 */
public class PlayerId {

	private final UUID id;
	private final String name;

	public PlayerId(UUID id, String name) {
		this.id = id;
		this.name = name;
	}

	public UUID getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The online player with this UUID, else with this name, else null.
	 */
	public ProxiedPlayer getPlayer() {
		ProxiedPlayer player = id != null ? BungeeCord.getInstance().getPlayer(id) : null;

		return player == null && name != null ? BungeeCord.getInstance().getPlayer(name) : player;
	}

}
