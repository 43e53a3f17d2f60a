/*
 * Removes a player's mute if MuteDatabase finds one for the given id or name. The removal is
 * broadcast without a trigger.
 */
package ixririo.plugins.forine.ban.commands.mute;

import net.md_5.bungee.api.CommandSender;

import ixririo.plugins.forine.ban.commands.base.PlayerIdCommand;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.data.mutes.Mute;
import ixririo.plugins.forine.ban.data.mutes.MuteDatabase;
import ixririo.plugins.forine.ban.utils.Broadcaster;
import ixririo.plugins.forine.ban.utils.PlayerId;

public class UnmuteCommand extends PlayerIdCommand {

    public UnmuteCommand() {
        super("unmute");
    }

    @Override
    public void run(Moderator moder, PlayerId pid, CommandSender sender, String[] args) {
        Mute mute = MuteDatabase.get(pid.getId(), pid.getName());

        if (mute != null) {
            // Unlike muting, no moderator counter is changed here. Only the stored entry is
            // removed and the action announced.
            MuteDatabase.removeSync(mute);
            Broadcaster.broadcastUntriggeredAction(pid, "размучен", sender);
        } else {
            sender.sendMessage("§cЭтот игрок не был замучен");
        }
    }

}
