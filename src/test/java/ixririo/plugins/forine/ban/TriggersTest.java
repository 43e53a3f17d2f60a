/*
 * Tests how Trigger reads one configuration section (its mode, a time written as a number and a
 * unit letter, and a colour-coded message) and how Triggers looks up triggers by the id inside
 * each section and by mode. Bad times must fail while the Trigger is being built.
 */
package ixririo.plugins.forine.ban;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.md_5.bungee.config.Configuration;

import org.junit.jupiter.api.Test;

import ixririo.plugins.forine.ban.triggers.Trigger;
import ixririo.plugins.forine.ban.triggers.TriggerMode;
import ixririo.plugins.forine.ban.triggers.Triggers;

/**
 * The triggers' rules that bans and mutes rest on: their time, unit and message, and their mode.
 */
class TriggersTest {

	/**
	 * Every section gets the same message, and the Java literal holds a backslash followed by n
	 * rather than a line break, so the message check shows that Trigger makes a line break of
	 * them.
	 */
	private static Configuration section(String id, String mode, String time) {
		Configuration config = new Configuration();
		config.set("id", id);
		config.set("mode", mode);
		config.set("time", time);
		config.set("message", "&cBanned\\nAppeal");
		return config;
	}

	@Test
	void timeIsReadInItsUnit() {
		// A year counts as 365 days here: 2y gives 730 days in milliseconds, while
		// getTimeConfigValue keeps the 2 as written.
		Trigger year = new Trigger(section("long", "BAN", "2y"));
		assertEquals(TimeUnit.DAYS.toMillis(730), year.getTimeValue());
		assertEquals(2, year.getTimeConfigValue());
		// The unit word comes in three forms, for one year, a few years and many years.
		assertArrayEquals(new String[]{"год", "года", "лет"}, year.getTimeUnit());
		// The & colour prefix becomes §, and the backslash and n become a real line break.
		assertEquals("§cBanned\nAppeal", year.getMessage());

		// The letter n counts months at 30 days each, so 3n is 90 days; a mode written in lower
		// case is accepted too.
		assertEquals(TimeUnit.DAYS.toMillis(90), new Trigger(section("months", "mute", "3n")).getTimeValue());
		assertEquals(TimeUnit.MINUTES.toMillis(30), new Trigger(section("spam", "mute", "30m")).getTimeValue());

		// An unknown unit letter throws IllegalStateException, while a time with no digits before
		// the letter fails as it is parsed as a number.
		assertThrows(IllegalStateException.class, () -> new Trigger(section("bad", "ban", "5x")));
		assertThrows(NumberFormatException.class, () -> new Trigger(section("bad", "ban", "d")));
	}

	@Test
	void triggersAreFoundOnlyInTheirMode() {
		Configuration config = new Configuration();
		// The keys a and b are only where the sections sit; the lookups below go by the id inside
		// each section.
		config.set("triggers.a", section("cheats", "ban", "7d"));
		config.set("triggers.b", section("spam", "mute", "30m"));
		Triggers triggers = new Triggers(config);

		assertSame(TriggerMode.BAN, triggers.get("cheats", TriggerMode.BAN).getMode());
		// An id that belongs to another mode gives null, just as an unknown id does.
		assertNull(triggers.get("cheats", TriggerMode.MUTE));
		assertNull(triggers.get("nope", TriggerMode.BAN));
		// getIds lists the ids of one mode only, so cheats is left out.
		assertEquals(List.of("spam"), triggers.getIds(TriggerMode.MUTE));
	}

}
