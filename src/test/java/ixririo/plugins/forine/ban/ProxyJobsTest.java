package ixririo.plugins.forine.ban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The proxy's ban, mute and kick jobs, run from the stand-in host.
 */
class ProxyJobsTest {

	/**
	 * The broadcast prefix; each test appends the player's name and the expected wording.
	 */
	private static final String BROADCAST = "§6[Модерация] §7Игрок §c";

	/**
	 * The first host only starts and stops, which writes the default config file; an edit made
	 * before the second start is read at startup, and a later edit is applied only after moder
	 * reload.
	 */
	@Test
	void configIsSavedReadOnTheNextStartAndReloaded(@TempDir Path work) throws Exception {
		Path config = work.resolve("work/proxy/plugins/ForineBan/config.yml");

		try (HostRun host = new HostRun(work)) {
			host.finish();
		}
		String saved = Files.readString(config, StandardCharsets.UTF_8);
		assertTrue(saved.contains("cheats"), saved);
		Files.writeString(config, saved.replace("Модерация", "Правка"), StandardCharsets.UTF_8);

		try (HostRun host = new HostRun(work)) {
			host.send("join Steve", "join Alex", "console: moder add Steve", "Steve: /mute Alex spam");
			host.await("§6[Правка] §7Игрок §cAlex §7замучен");

			Files.writeString(config, saved.replace("Модерация", "Вторая правка"), StandardCharsets.UTF_8);
			host.send("console: moder reload Steve", "Steve: /unmute Alex");
			// finish closes the input and waits for the host to stop, so both reload messages are
			// already in the output.
			String output = host.finish();

			assertTrue(output.contains("[console] §aConfig reloaded"), output);
			assertTrue(output.contains("§6[Вторая правка] §7Игрок §cAlex §7размучен"), output);
		}
	}

	/**
	 * Each command checks one more rule: a missing argument, an invalid nick, a protected nick, a
	 * valid 32-digit UUID with no reason, then a full command. The last one shows the UUID
	 * rewritten in its dashed 8-4-4-4-12 form.
	 */
	@Test
	void playersAreNamedByUuidOrByAValidNick() throws Exception {
		String output = HostRun.run("join Steve", "console: moder add Steve",
				"Steve: /gban", "Steve: /gban bad-nick! cheats", "Steve: /gban CreatorNick cheats",
				"Steve: /gban 0123456789abcdef0123456789abcdef", "Steve: /gban 0123456789abcdef0123456789abcdef cheats");

		assertTrue(output.contains("[Steve] §cУкажите ник или uuid игрока первым аргументом"), output);
		assertTrue(output.contains("[Steve] §cВы не ввели ни верный uuid"), output);
		assertTrue(output.contains("[Steve] §4CRITICAL ERROR: §cThe Creator cannot be banned."), output);
		assertTrue(output.contains("[Steve] §cУкажите причину бана/мута вторым аргументом"), output);
		assertTrue(output.contains("§7Игрок §cс uuid 01234567-89ab-cdef-0123-456789abcdef §7забанен"), output);
	}

	/**
	 * A new moderator shows zero counters, an unknown name cannot be added, and Steve is refused
	 * /moder even as a moderator; removing Steve a second time reports that he is not in the
	 * table.
	 */
	@Test
	void moderatorsAreAddedShownAndRemoved() throws Exception {
		String output = HostRun.run("join Steve",
				"console: moder add Steve", "console: moder info Steve",
				"console: moder add Ghost", "Steve: /moder remove Steve",
				"console: moder remove Steve", "console: moder info Steve");

		assertTrue(output.contains("[console] §aМодератор 'Steve' добавлен в БД"), output);
		assertTrue(output.contains("§7Забанил игроков: §a0\n    §7Замутил игроков: §a0"), output);
		assertTrue(output.contains("[console] §cЭтот игрок никогда не играл на сервере §7(uuid не найден)"), output);
		assertTrue(output.contains("[Steve] §cНет прав"), output);
		assertTrue(output.contains("[console] §aМодератор 'Steve' удалён из БД"), output);
		assertTrue(output.contains("[console] §c'Steve' отсутствует в БД модераторов"), output);
	}

	/**
	 * An unknown reason lists the available ones in either order. The global ban is broadcast to
	 * the moderator but not to Bob and disconnects Alex, a second ban is refused, and Alex's next
	 * login is refused with a 7-day term.
	 */
	@Test
	void gbanDisconnectsAndRefusesTheNextLogin() throws Exception {
		String output = HostRun.run("join Steve", "join Alex", "join Bob", "console: moder add Steve",
				"Steve: /gban Alex nope", "Steve: /gban Alex cheats", "Steve: /gban Alex cheats", "join Alex");

		assertTrue(output.contains("§7Доступные причины: §f[cheats, grief]") || output.contains("§f[grief, cheats]"), output);
		assertTrue(output.contains("[Steve] " + BROADCAST + "Alex §7забанен §7по причине §fcheats §7модератором §fSteve"), output);
		assertFalse(output.contains("[Bob] " + BROADCAST), output);
		assertTrue(output.contains("[Alex] disconnected: §cВы забанены за использование читов"), output);
		assertTrue(output.contains("[Steve] §cИгрок уже забанен модератором §fSteve"), output);
		assertTrue(output.contains("[Alex] refused: §f§cВы забанены за использование читов\n§7Срок бана: §f7 дней"), output);
	}

	/**
	 * After Steve is removed as a moderator, his bans and mute still block new ones, and the
	 * refusal names him by UUID instead of by name.
	 */
	@Test
	void aRemovedModeratorsPunishmentsAreStillReported() throws Exception {
		String output = HostRun.run("join Steve", "join Alex", "join Bob", "console: moder add Steve", "connect Bob bw-1",
				"Steve: /gban Alex cheats", "Steve: /ban Bob cheats bedwars", "Steve: /mute Bob spam", "wait 500", "console: moder remove Steve",
				"console: gban Alex cheats", "console: ban Alex cheats bedwars", "console: ban Bob cheats bedwars", "console: mute Bob spam");

		String steve = " модератором §f5627dd98-e6be-3c21-b8a8-e92344183641\n";
		assertTrue(output.contains("[console] §cИгрок уже забанен" + steve), output);
		assertTrue(output.contains("[console] §cИгрок уже забанен на всём сервере" + steve), output);
		assertTrue(output.contains("[console] §cИгрок уже забанен на этом режиме" + steve), output);
		assertTrue(output.contains("[console] §cИгрок уже замучен" + steve), output);
	}

	/**
	 * An unknown mode lists the known modes. A bedwars ban sends Bob from bw-1 to the hub and
	 * blocks bw-2 but not sw-1, and a ban without a mode applies to the mode of the server the
	 * moderator is on.
	 */
	@Test
	void banClosesOneModesArenas() throws Exception {
		String output = HostRun.run("join Steve", "join Bob", "console: moder add Steve", "connect Bob bw-1",
				"Steve: /ban Bob cheats nomode", "Steve: /ban Bob cheats bedwars",
				"connect Bob bw-2", "connect Bob sw-1",
				"connect Steve sw-1", "Steve: /ban Bob grief", "connect Bob sw-1");

		assertTrue(output.contains("[Steve] §cРежим 'nomode' не найден. §7Доступные режимы: §f[bedwars, skywars]"), output);
		assertTrue(output.contains(BROADCAST + "Bob §7забанен на BedWars §7по причине §fcheats §7модератором §fSteve\n[Bob] on hub\n"
				+ "[Bob] §7[§6F§cAC§7] §cВы забанены на этом режиме: §cВы забанены за использование читов\n[Bob] on sw-1"), output);
		assertTrue(output.contains(BROADCAST + "Bob §7забанен на SkyWars §7по причине §fgrief"), output);
		assertTrue(output.endsWith("[Bob] on hub\n[Bob] §7[§6F§cAC§7] §cВы забанены на этом режиме: §cВы забанены за гриферство\n"), output);
	}

	/**
	 * Unban with a mode lifts only that mode. Without a mode it lifts every ban the player has:
	 * Bob's remaining skywars ban, then both Alex's global ban and his bedwars ban, before Alex
	 * joins again. A third unban of Bob finds nothing to lift.
	 */
	@Test
	void unbanLiftsOneModeOrEverything() throws Exception {
		String output = HostRun.run("join Steve", "join Alex", "join Bob", "console: moder add Steve",
				"Steve: /ban Bob cheats bedwars", "Steve: /ban Bob grief skywars",
				"Steve: /ban Alex cheats bedwars", "Steve: /gban Alex cheats",
				"Steve: /unban Bob bedwars", "connect Bob bw-1", "connect Bob sw-1",
				"Steve: /unban Bob", "connect Bob sw-1", "Steve: /unban Bob",
				"Steve: /unban Alex", "join Alex");

		assertTrue(output.contains(BROADCAST + "Bob §7разбанен на BedWars §7модератором §fSteve\n[Bob] on bw-1\n[Bob] §7[§6F§cAC§7]"), output);
		assertTrue(output.contains(BROADCAST + "Bob §7разбанен на SkyWars §7модератором §fSteve\n[Bob] on sw-1\n[Steve] §cИгрок не был забанен"), output);
		assertTrue(output.contains(BROADCAST + "Alex §7разбанен на всём сервере"), output);
		assertTrue(output.endsWith(BROADCAST + "Alex §7разбанен на BedWars §7модератором §fSteve\n[Alex] on hub\n"), output);
	}

	/**
	 * A muted player's chat is blocked, but commands such as /ask still work; muting again is
	 * refused.
	 */
	@Test
	void muteBlocksChatButNotCommands() throws Exception {
		String output = HostRun.run("join Steve", "join Bob", "console: moder add Steve",
				"Steve: /mute Bob spam", "Bob: hello", "Bob: /ask help", "Steve: /mute Bob spam");

		assertTrue(output.contains(BROADCAST + "Bob §7замучен §7по причине §fspam"), output);
		assertTrue(output.contains("[Bob] §cВы замучены за спам"), output);
		assertFalse(output.contains("<Bob> hello"), output);
		assertTrue(output.contains("[Bob] §aРепорт успешно создан."), output);
		assertTrue(output.contains("[Steve] §cИгрок уже замучен модератором §fSteve"), output);
	}

	@Test
	void unmuteLetsChatFlowAgain() throws Exception {
		String output = HostRun.run("join Steve", "join Bob", "console: moder add Steve",
				"Steve: /mute Bob spam", "Steve: /unmute Bob", "Bob: hello", "Steve: /unmute Bob");

		assertTrue(output.contains(BROADCAST + "Bob §7размучен §7модератором §fSteve"), output);
		assertTrue(output.contains("[Steve] <Bob> hello\n[Bob] <Bob> hello") || output.contains("[Bob] <Bob> hello\n[Steve] <Bob> hello"), output);
		assertTrue(output.contains("[Steve] §cЭтот игрок не был замучен"), output);
	}

	@Test
	void kickMovesToTheHubAndGkickDisconnects() throws Exception {
		String output = HostRun.run("join Steve", "join Bob", "console: moder add Steve", "connect Bob bw-1",
				"Steve: /kick Bob", "Steve: /kick Bob", "Steve: /gkick Bob some words", "Steve: /gkick Bob",
				"console: moder info Steve");

		assertTrue(output.contains("[Bob] on hub\n[Steve] " + BROADCAST + "Bob §7кикнут в хаб"), output);
		assertTrue(output.contains("[Steve] §cЭтот игрок уже в хабе"), output);
		assertTrue(output.contains("[Bob] disconnected: some words\n[Steve] " + BROADCAST + "Bob §7кикнут §7модератором"), output);
		assertTrue(output.contains("[Steve] §cЭтот игрок оффлайн"), output);
		// Splitting with limit -1 gives one more piece than there are matches, so this asserts
		// that the kick count of 2 appears exactly once.
		assertEquals(1, output.split("Кикнул игроков: §a2", -1).length - 1, output);
	}

}
