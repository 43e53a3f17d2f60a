/*
 * Drives the moderator menu through HostRun scripts and asserts on the printed text. Each
 * inventory dump is a title line followed by one line per item with its slot, material and display
 * text. Every script starts with Steve and Bob joined and Steve made a moderator, and it ends with
 * a one-second wait so that late output is printed before the input is closed. Clicks give the
 * slot number, and what they open or send depends on the inventory that is open at that moment.
 */
package ixririo.plugins.forine.ban;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The moderator's chest GUI on the backend, from /mod menu to each button, run from the stand-in
 * host. Slots: reports 10, bans 12, mutes 14, watch 16; in a dialog, no 11 and yes 15.
 */
class GuiJobsTest {

	/**
	 * The title line printed whenever Steve's moderator menu opens.
	 */
	private static final String MENU = "[Steve] inventory \"Меню модератора\"\n";

	/**
	 * Three setup lines come before the script and a trailing wait comes after it, so every test
	 * begins with the same two players and one moderator.
	 */
	private static String run(String... script) throws Exception {
		List<String> lines = new ArrayList<>(List.of("join Steve", "join Bob", "console: moder add Steve"));
		lines.addAll(List.of(script));
		lines.add("wait 1000");
		return HostRun.run(lines.toArray(new String[0]));
	}

	@Test
	void menuShowsTheCountsToModeratorsOnly() throws Exception {
		// A non-moderator's /mod menu only prints the no-permission message; for Steve, the ban
		// count of 2 adds Bob's bedwars ban to Carl's global ban.
		String output = run("join Carl", "Bob: /ask help", "Steve: /ban Bob cheats bedwars", "Steve: /gban Carl grief",
				"Steve: /mute Bob spam", "console: mute Carl spam", "Bob: /mod menu", "Steve: /mod menu");

		assertTrue(output.contains("[Bob] §cНет прав"), output);
		assertFalse(output.contains("[Bob] inventory"), output);
		assertTrue(output.contains(MENU
				+ "  10 NAME_TAG §eРепорты игроков | §7Всего: 1\n"
				+ "  12 RAW_FISH:3 §eЗабаненые игроки | §7Всего: 2\n"
				+ "  14 PUMPKIN §eЗамученые игроки | §7Всего: 1\n"
				+ "  16 COMPASS §eРежим слежки\n"), output);
	}

	@Test
	void reportsAreAcceptedOrDeclined() throws Exception {
		// Click 10 opens the reports list, slot 1 picks Carl's report (id 2) and 11 declines it;
		// then 10, slot 0 (Bob's, id 1) and 15 accept it, which replaces the report count in slot
		// 10 with the accepted report and its close instructions.
		String output = run("join Carl", "Bob: /ask help", "Carl: /ask me too", "Steve: /mod menu", "wait 1000",
				"click Steve 10", "click Steve 1", "click Steve 11", "wait 1000",
				"click Steve 10", "click Steve 0", "click Steve 15");

		assertTrue(output.contains("[Steve] inventory \"Репорты\"\n"
				+ "  0 SKULL_ITEM:3 §eРепорт игрока Bob | §7> §fhelp \n"
				+ "  1 SKULL_ITEM:3 §eРепорт игрока Carl | §7> §fme too \n"), output);
		assertTrue(output.contains("[Steve] inventory \"Что делать с репортом?\"\n"
				+ "  11 STAINED_CLAY:14 §cУдалить\n  15 STAINED_CLAY:5 §aПринять\n"), output);
		assertTrue(output.contains("[Steve] to proxy: report-decline/2\n"), output);
		assertTrue(output.contains(MENU + "  10 NAME_TAG §eРепорты игроков | §7Всего: 1\n"), output);
		assertTrue(output.contains("[Steve] to proxy: report-accept/1\n"), output);
		assertTrue(output.endsWith(MENU + "  10 SKULL_ITEM:3 §eРепорт игрока Bob | §7> §fhelp  | §7Чтобы закрыть репорт, "
				+ "| §7напишите причину через | §7/mod close <причина>\n"
				+ "  12 RAW_FISH:3 §eЗабаненые игроки | §7Всего: 0\n"
				+ "  14 PUMPKIN §eЗамученые игроки | §7Всего: 0\n"
				+ "  16 COMPASS §eРежим слежки\n"), output);
	}

	@Test
	void closeAnswersTheAcceptedReport() throws Exception {
		// Closing before any report is accepted is refused; after the accept, the close text goes
		// to Bob and moder info counts one answered report.
		String output = run("Bob: /ask help", "Steve: /mod close nothing yet", "Steve: /mod menu", "wait 1000",
				"click Steve 10", "click Steve 0", "click Steve 15", "wait 500",
				"Steve: /mod close all done", "console: moder info Steve");

		assertTrue(output.contains("[Steve] §cУ вас нет принятого репорта"), output);
		assertTrue(output.contains("[Bob] §aМодератор Steve ответил на ваш репорт:\n§f > all done \n"
				+ "[Steve] §aРепорт закрыт, игроку отправлено уведомление"), output);
		assertTrue(output.contains("§7Ответил на репорты: §a1"), output);
	}

	/**
	 * 28 mode bans plus Carl's global ban make 29 entries, and the first page holds 27 of them
	 * with the global ban in slot 0. The path 33, 29, 29, 33 goes forward, back, clicks 29 on the
	 * first page where no back arrow is shown, then goes forward again. On the second page, slot 0
	 * is player26 and slot 1 is player27, whose unban leaves a total of 27 after Carl's ban is
	 * lifted too.
	 */
	@Test
	void bansArePagedAndLifted() throws Exception {
		List<String> script = new ArrayList<>();
		for (int i = 0; i < 28; i++)
			script.add("Steve: /ban Player" + i + " cheats bedwars");
		script.addAll(List.of("Steve: /gban Carl grief", "Steve: /mod menu", "wait 1000",
				"click Steve 12", "click Steve 33", "click Steve 29", "click Steve 29", "click Steve 33",
				"click Steve 1", "click Steve 15", "wait 1000", "click Steve 12", "click Steve 0", "click Steve 15"));

		String output = run(script.toArray(new String[0]));

		assertTrue(output.contains("  12 RAW_FISH:3 §eЗабаненые игроки | §7Всего: 29\n"), output);
		assertTrue(output.contains("  0 SKULL_ITEM:3 §ecarl | §7Причина: §fgrief | §7Истекает через: §f29 дней 23 часа  "
				+ "| §7Кликни, чтобы разбанить | §cГлобальный бан\n"), output);
		assertTrue(output.contains("  31 ENDER_PEARL §eВ главное меню\n  33 ARROW §eВпёред\n"), output);
		assertTrue(output.contains("[Steve] inventory \"Баны\"\n  0 SKULL_ITEM:3 §eplayer26 | §7Причина: §fcheats "
				+ "| §7Истекает через: §f6 дней 23 часа  | §7Кликни, чтобы разбанить | §7Режим: §fbedwars\n"
				+ "  1 SKULL_ITEM:3 §eplayer27"), output);
		assertTrue(output.contains("  29 ARROW §eНазад\n  31 ENDER_PEARL §eВ главное меню\n"), output);
		assertTrue(output.contains("[Steve] to proxy: command/unban player27 bedwars\n"), output);
		assertTrue(output.contains("§7Игрок §cplayer27 §7разбанен на BedWars"), output);
		assertTrue(output.contains("[Steve] to proxy: command/unban carl\n"), output);
		assertTrue(output.contains("§7Игрок §ccarl §7разбанен на всём сервере"), output);
		assertTrue(output.endsWith("  12 RAW_FISH:3 §eЗабаненые игроки | §7Всего: 27\n"
				+ "  14 PUMPKIN §eЗамученые игроки | §7Всего: 0\n  16 COMPASS §eРежим слежки\n"), output);
	}

	/**
	 * Slot 14 opens the mutes and slot 15 confirms the unmute, after which Bob's chat is
	 * delivered; either player may receive that line first.
	 */
	@Test
	void mutesAreLifted() throws Exception {
		String output = run("Steve: /mute Bob spam", "Steve: /mod menu", "wait 1000",
				"click Steve 14", "click Steve 0", "click Steve 15", "wait 1000", "Bob: hello");

		assertTrue(output.contains("[Steve] inventory \"Муты\"\n  0 SKULL_ITEM:3 §e"), output);
		assertTrue(output.contains("| §7Причина: §fspam | §7Истекает через: §f29 минут"), output);
		assertTrue(output.contains("[Steve] inventory \"Размутить?\"\n  11 STAINED_CLAY:14 §cОтмена\n  15 STAINED_CLAY:5 §aРазмутить\n"), output);
		assertTrue(output.contains("[Steve] to proxy: command/unmute "), output);
		assertTrue(output.contains("§7Игрок §cbob §7размучен"), output);
		assertTrue(output.contains("[Steve] <Bob> hello"), output);
		assertTrue(output.contains("  14 PUMPKIN §eЗамученые игроки | §7Всего: 0\n  16 COMPASS §eРежим слежки\n[Steve] <Bob> hello")
				|| output.contains("  14 PUMPKIN §eЗамученые игроки | §7Всего: 0\n  16 COMPASS §eРежим слежки\n[Bob] <Bob> hello"), output);
	}

	/**
	 * 28 reports and 28 mutes are created for i from 10 to 37, and the same forward-back path
	 * lands on the second page, whose slot 0 holds the 28th entry: report id 28 and player37.
	 */
	@Test
	void reportsAndMutesPageBackToTheFirstPage() throws Exception {
		List<String> script = new ArrayList<>();
		for (int i = 10; i < 38; i++)
			script.addAll(List.of("join R" + i, "R" + i + ": /ask help", "Steve: /mute Player" + i + " spam"));
		script.addAll(List.of("Steve: /mod menu", "wait 1000",
				"click Steve 10", "click Steve 33", "click Steve 29", "click Steve 29", "click Steve 33", "click Steve 0",
				"click Steve 15", "wait 1000", "click Steve 14", "click Steve 33", "click Steve 29", "click Steve 29",
				"click Steve 33", "click Steve 0", "click Steve 15"));

		String output = run(script.toArray(new String[0]));

		assertTrue(output.contains("[Steve] to proxy: report-accept/28\n"), output);
		assertTrue(output.contains("[Steve] to proxy: command/unmute player37\n"), output);
	}

	@Test
	void watchReadsTheNickFromChat() throws Exception {
		// Slot 16 closes the menu and asks for a nick in chat. An invalid nick reopens the menu
		// with an error, and a valid one sends watch/Bob and moves Steve to Bob's server. The
		// typed lines never appear as chat.
		String output = run("connect Bob bw-1", "Steve: /mod menu", "wait 1000",
				"click Steve 16", "Steve: bad nick!", "click Steve 16", "Steve: Bob", "wait 1500");

		assertTrue(output.contains("[Steve] inventory closed\n[Steve] §eВведите ник игрока, за которым надо следить\n"
				+ "[Steve] §cВы ввели неверный ник\n" + MENU), output);
		assertTrue(output.contains("[Steve] to proxy: watch/Bob\n[Steve] §aПодключаю к серверу игрока...\n"), output);
		assertTrue(output.endsWith("[Steve] on bw-1\n"), output);
		assertFalse(output.contains("<Steve>"), output);
	}

}
