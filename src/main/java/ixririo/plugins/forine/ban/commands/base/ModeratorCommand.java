/*
 * Forms the root of the moderator command chain. Each constructed command registers its name and
 * every alias in the shared COMMANDS map. On execution, it only proceeds to the subclass's run
 * once the sender resolves to a Moderator.
 */
package ixririo.plugins.forine.ban.commands.base;

import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.plugin.Command;

import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.utils.CommandUtils;

public abstract class ModeratorCommand extends Command {
	
	/**
	 * Keys are names and aliases. A later command that uses the same key replaces the earlier
	 * entry.
	 */
	public static final Map<String, ModeratorCommand> COMMANDS = new HashMap<>();
	
	public ModeratorCommand(String name, String... aliases) {
		// No permission string is given, so whether the sender may run the command is decided by
		// checkModer in execute.
		super(name, null, aliases);
		
		COMMANDS.put(name, this);
		
		for (String alias : aliases)
			COMMANDS.put(alias, this);
	}
	
	@Override
	public final void execute(CommandSender sender, String[] args) {
		Moderator moderator;
		
		// A null result ends the command here without any further message from this class.
		if ((moderator = CommandUtils.checkModer(sender)) == null)
			return;
		
		run(moderator, sender, args);
	}
	
	public abstract void run(Moderator moderator, CommandSender sender, String[] args);

}
