// Stand-in for the maker's games plug-in (not served): a server of the network that it knows.
package ixririo.plugins.forine.games.api.servers;

public abstract class ForineServer {
}
