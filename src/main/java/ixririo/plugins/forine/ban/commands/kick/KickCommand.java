/*
 * Sends an online player back to the hub server instead of disconnecting them. The action is
 * announced and counted on the same kicked counter the disconnecting command uses. Each case that
 * can't be handled gets its own message to the sender: offline, switching servers, or already in
 * the hub.
 */
package ixririo.plugins.forine.ban.commands.kick;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;

import ixririo.plugins.forine.ban.commands.base.PlayerIdCommand;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.utils.Broadcaster;
import ixririo.plugins.forine.ban.utils.PlayerId;
import ixririo.plugins.forine.games.api.ForineGamesAPI;
import ixririo.plugins.forine.games.api.servers.ForineServer;
import ixririo.plugins.forine.games.api.servers.impl.HubServer;

public class KickCommand extends PlayerIdCommand {

    public KickCommand() {
        super("kick");
    }

    @Override
    public void run(Moderator moder, PlayerId pid, CommandSender sender, String[] args) {
        ProxiedPlayer pp = pid.getPlayer();

        if (pp != null) {
            // getServer is null while the player is between servers. This check must precede
            // getInfo, or that call would throw a NullPointerException.
            if (pp.getServer() != null) {
                ForineServer server = ForineGamesAPI.getServer(pp.getServer().getInfo());

                // Players already on a HubServer are neither moved nor counted, so repeated use
                // does not inflate the moderator's statistics.
                if (!(server instanceof HubServer)) {
                    ForineGamesAPI.connectToHub(pp);
                    Broadcaster.broadcastUntriggeredAction(pid, "кикнут в хаб", sender);
                    moder.incKicked();
                } else {
                    sender.sendMessage("§cЭтот игрок уже в хабе");
                }
            } else {
                sender.sendMessage("§cЭтот игрок сейчас переключается между серверами");
            }
        } else {
            sender.sendMessage("§cЭтот игрок оффлайн");
        }
    }

}
