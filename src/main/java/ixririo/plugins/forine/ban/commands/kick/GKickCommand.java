/*
 * Disconnects an online player from the proxy and counts the kick for the moderator. The reason is
 * either built from the words after the first argument or a fixed default. The sender is told when
 * the target is offline.
 */
package ixririo.plugins.forine.ban.commands.kick;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;

import ixririo.plugins.forine.ban.commands.base.PlayerIdCommand;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.utils.Broadcaster;
import ixririo.plugins.forine.ban.utils.PlayerId;

public class GKickCommand extends PlayerIdCommand {

    public GKickCommand() {
        super("gkick");
    }

    @Override
    public void run(Moderator moder, PlayerId pid, CommandSender sender, String[] args) {
        String reason = "§cБольше так не делай";

        // Only args from index 1 onward form the reason. With a single argument the default reason
        // is kept.
        if (args.length > 1) {
            StringBuilder b = new StringBuilder();

            for (int i = 1; i < args.length; i++) {
                b.append(' ').append(args[i]);
            }

            // Each word gets a leading space, so dropping the first character trims only that
            // space: args {x, "spam", "again"} becomes "spam again".
            reason = b.substring(1);
        }

        if (kick(pid, reason)) {
            Broadcaster.broadcastUntriggeredAction(pid, "кикнут", sender);
            moder.incKicked();
        } else {
            sender.sendMessage("§cЭтот игрок оффлайн");
        }
    }

    /**
     * Returns false with no side effect when getPlayer yields null. run uses that result to decide
     * whether to broadcast and count.
     */
    public static boolean kick(PlayerId pid, String message) {
        ProxiedPlayer pp = pid.getPlayer();

        if (pp != null) {
            pp.disconnect(message);
            return true;
        }

        return false;
    }

}
