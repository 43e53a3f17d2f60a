// Stand-in for the maker's games plug-in (not served): a server that runs one game mode.
package ixririo.plugins.forine.games.api.servers;

import ixririo.plugins.forine.games.api.modes.GameMode;

public abstract class GameServer extends ForineServer {

    private final GameMode mode;

    protected GameServer(GameMode mode) {
        this.mode = mode;
    }

    public GameMode getMode() {
        return mode;
    }

}
