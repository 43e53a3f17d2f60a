/*
 * Runs proxy-side moderator commands through HostRun scripts, each on its own fresh host and
 * database, and checks the text printed to each player and the console. Every script joins players
 * and makes at least one of them a moderator through the console before issuing commands.
 */
package ixririo.plugins.forine.ban;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The proxy's mod chat, reports, report permissions, watch mode and menu, run from the stand-in
 * host.
 */
class ModJobsTest {

	/**
	 * &a in the message becomes the §a color code, a non-moderator gets the no-permission reply,
	 * and /mod with no text prints the usage help.
	 */
	@Test
	void modChatReachesOnlyModerators() throws Exception {
		String output = HostRun.run("join Steve", "join Alex", "join Bob",
				"console: moder add Steve", "console: moder add Alex",
				"Steve: /mod hello &aall", "Bob: /mod hi", "Alex: /mod");

		assertTrue(output.contains("[Steve] §3[МодЧат] Steve §7> §b hello §aall"), output);
		assertTrue(output.contains("[Alex] §3[МодЧат] Steve §7> §b hello §aall"), output);
		assertFalse(output.contains("[Bob] §3[МодЧат]"), output);
		assertTrue(output.contains("[Bob] §cНет прав"), output);
		assertTrue(output.contains("[Alex] §6/mod\n  §e<сообщение> §7Написать в мод чат"), output);
	}

	/**
	 * An empty /ask is refused; of the two reports with text, only the first is stored, as the
	 * menu count of 1 shows.
	 */
	@Test
	void reportsAreStoredOnceInFiveMinutes() throws Exception {
		String output = HostRun.run("join Steve", "join Bob", "console: moder add Steve",
				"Bob: /ask", "Bob: /ask please help", "Bob: /report again", "wait 300", "Steve: /mod menu", "wait 1000");

		assertTrue(output.contains("[Bob] §cНапишите сообщение репорта"), output);
		assertTrue(output.contains("[Bob] §aРепорт успешно создан. §7Когда модератор ответит, вы получите уведомление"), output);
		assertTrue(output.contains("[Bob] §cОтправлять репорты можно только раз в 5 минут"), output);
		assertTrue(output.contains("NAME_TAG §eРепорты игроков | §7Всего: 1"), output);
	}

	/**
	 * A name that never played is rejected with uuid not found; setting false blocks Carl's next
	 * report and setting true allows it again.
	 */
	@Test
	void setCanReportStopsAndAllowsReports() throws Exception {
		String output = HostRun.run("join Steve", "join Carl", "console: moder add Steve",
				"Steve: /mod setCanReport Ghost false", "Steve: /mod setCanReport Carl false", "Carl: /ask one",
				"Steve: /mod setCanReport Carl true", "Carl: /ask two");

		assertTrue(output.contains("[Steve] §cЭтот игрок никогда не играл на сервере §7(uuid не найден)"), output);
		assertTrue(output.contains("[Steve] §aТеперь игрок Carl не может слать репорты\n[Carl] §cВозможность отправлять репорты для вас недоступна"), output);
		assertTrue(output.contains("[Steve] §aТеперь игрок Carl может слать репорты\n[Carl] §aРепорт успешно создан."), output);
	}

	/**
	 * Watch mode cannot be stopped before it starts and cannot be started twice. It ends by itself
	 * when Steve moves to the hub, and explicit stop is refused once it is over. moder info counts
	 * 2 teleports, one for each watch that connected Steve to bw-1.
	 */
	@Test
	void watchModeFollowsAPlayerUntilTheModeratorLeaves() throws Exception {
		String output = HostRun.run("join Steve", "join Bob", "console: moder add Steve", "connect Bob bw-1",
				"Steve: /mod watch Ghost", "Steve: /mod watch stop",
				"Steve: /mod watch Bob", "Steve: /mod watch Bob", "wait 1500",
				"connect Steve hub", "wait 500",
				"Steve: /mod watch Bob", "wait 1500", "Steve: /mod watch stop", "wait 1500",
				"Steve: /mod watch stop", "console: moder info Steve");

		assertTrue(output.contains("[Steve] §cИгрок Ghost не найден на сервере\n[Steve] §cВы не в режиме слежки"), output);
		assertTrue(output.contains("[Steve] §aПодключаю к серверу игрока...\n"
				+ "[Steve] §cВы уже находитесь в режиме слежки. Выйти можно через /mod watch stop\n[Steve] on bw-1\n"
				+ "[Steve] on hub\n[Steve] §eВы вышли из режима слежки"), output);
		assertTrue(output.contains("[Steve] §aВы вышли из режима слежки"), output);
		assertTrue(output.endsWith("[Steve] §cВы не в режиме слежки\n[console] §aМодератор Steve:\n"
				+ "    §7Забанил игроков: §a0\n    §7Замутил игроков: §a0\n    §7Кикнул игроков: §a0\n"
				+ "    §7Телепортировался: §a2\n    §7Ответил на репорты: §a0\n"), output);
	}

	/**
	 * The proxy only forwards "open" to the backend; the menu itself is built there.
	 */
	@Test
	void menuIsAskedOfTheBackend() throws Exception {
		String output = HostRun.run("join Steve", "console: moder add Steve", "Steve: /mod menu");

		assertTrue(output.contains("[Steve] to backend: open"), output);
	}

}
