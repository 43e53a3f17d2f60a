/*
 * Mutes a player under a trigger, which supplies the message and duration. It first looks up an
 * existing mute by id and name. If one is found, it names that mute's moderator to the sender and
 * stores nothing. Otherwise it stores a new mute, broadcasts it and counts it for the moderator.
 */
package ixririo.plugins.forine.ban.commands.mute;

import net.md_5.bungee.api.CommandSender;

import ixririo.plugins.forine.ban.commands.base.TriggeredCommand;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.data.moderators.ModeratorsDatabase;
import ixririo.plugins.forine.ban.data.mutes.Mute;
import ixririo.plugins.forine.ban.data.mutes.MuteDatabase;
import ixririo.plugins.forine.ban.triggers.Trigger;
import ixririo.plugins.forine.ban.triggers.TriggerMode;
import ixririo.plugins.forine.ban.utils.Broadcaster;
import ixririo.plugins.forine.ban.utils.PlayerId;

public class MuteCommand extends TriggeredCommand {

    public MuteCommand() {
        super("mute", TriggerMode.MUTE);
    }

    @Override
    public void run(Moderator moder, PlayerId pid, Trigger trigger, CommandSender sender, String[] args) {
        Mute existingMute = MuteDatabase.get(pid.getId(), pid.getName());

        if (existingMute != null) {
            // The existing mute's moderator is resolved by UUID, so the sender sees who issued the
            // original mute.
            sender.sendMessage("§cИгрок уже замучен модератором §f" + ModeratorsDatabase.getName(existingMute.getModerId()));
        } else {
            Mute mute = new Mute(moder, pid.getName(), pid.getId(), trigger);

            // The mute is stored before the broadcast and the counter update, so those two steps
            // follow the stored mute.
            MuteDatabase.addSync(mute);
            Broadcaster.broadcastAction(pid, "замучен", trigger, sender);
            moder.incMuted();
        }
    }

}
