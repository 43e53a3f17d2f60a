// Stand-in for the maker's games plug-in (not served): an arena of a game mode.
package ixririo.plugins.forine.games.api.servers.impl;

import ixririo.plugins.forine.games.api.modes.GameMode;
import ixririo.plugins.forine.games.api.servers.GameServer;

public class ArenaServer extends GameServer {

    public ArenaServer(GameMode mode) {
        super(mode);
    }

}
