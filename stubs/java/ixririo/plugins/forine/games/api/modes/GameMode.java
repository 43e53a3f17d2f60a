// Stand-in for the maker's games plug-in (not served): a game mode of the network.
package ixririo.plugins.forine.games.api.modes;

public class GameMode {

    private final String id;
    private final String name;

    public GameMode(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
