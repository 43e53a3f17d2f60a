// Stand-in for the maker's games plug-in (not served): the network's hub.
package ixririo.plugins.forine.games.api.servers.impl;

import ixririo.plugins.forine.games.api.servers.ForineServer;

public class HubServer extends ForineServer {
}
