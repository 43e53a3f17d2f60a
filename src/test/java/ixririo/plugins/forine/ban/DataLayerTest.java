/*
 * Checks each database class against one fresh database that the whole class shares. A typical
 * test saves rows, empties the class's static cache by reflection as a proxy restart would, and
 * calls connect so the cache is refilled from the table before lookups are asserted. Rows are
 * never cleaned up between tests, so a count such as the single report row assumes no other test
 * writes reports. The moderator cache is connected once before any test, while each other database
 * class is connected inside its own test.
 */
package ixririo.plugins.forine.ban;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.config.Configuration;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ixririo.plugins.commons.db.SQLConnection;
import ixririo.plugins.forine.ban.data.globalBans.GlobalBan;
import ixririo.plugins.forine.ban.data.globalBans.GlobalBansDatabase;
import ixririo.plugins.forine.ban.data.modeBans.ModeBan;
import ixririo.plugins.forine.ban.data.modeBans.ModeBansDatabase;
import ixririo.plugins.forine.ban.data.moderators.Moderator;
import ixririo.plugins.forine.ban.data.moderators.ModeratorsDatabase;
import ixririo.plugins.forine.ban.data.mutes.Mute;
import ixririo.plugins.forine.ban.data.mutes.MuteDatabase;
import ixririo.plugins.forine.ban.data.reports.Report;
import ixririo.plugins.forine.ban.data.reports.ReportState;
import ixririo.plugins.forine.ban.data.reports.ReportsDatabase;
import ixririo.plugins.forine.ban.triggers.Trigger;
import ixririo.plugins.forine.games.api.ForineGamesAPI;
import ixririo.plugins.forine.games.api.modes.GameMode;

/**
 * The data layer's own rules, through the project's database classes against a fresh database.
 */
class DataLayerTest {

	/**
	 * One database for the whole class, closed only in drop after every test has run.
	 */
	private static final TestDatabase database = new TestDatabase();
	private static final SQLConnection connection = new SQLConnection(database.url);

	/**
	 * Random per run, so rows keyed by these UUIDs cannot collide with rows from earlier runs.
	 */
	private static final UUID STEVE = UUID.randomUUID();
	private static final UUID ALEX = UUID.randomUUID();

	private static Moderator moder;

	@BeforeAll
	static void connect() {
		ModeratorsDatabase.connect(connection);
		moder = new Moderator(UUID.randomUUID(), "Moder");
	}

	@AfterAll
	static void drop() throws Exception {
		database.close();
	}

	/**
	 * The trigger id is the mode followed by the time, so ("ban", "7d") gives "ban7d", which is
	 * what getTriggerId is later expected to return.
	 */
	private static Trigger trigger(String mode, String time) {
		Configuration config = new Configuration();
		config.set("id", mode + time);
		config.set("mode", mode);
		config.set("time", time);
		config.set("message", "&cmessage");
		return new Trigger(config);
	}

	/**
	 * Empties a database class's cache, as a restart of the proxy does, before connect reloads it.
	 */
	private static void restart(Class<?> type, String cache) throws Exception {
		// getDeclaredField sees only fields declared on that class itself, and get(null) works
		// only because the cache is a static Map.
		java.lang.reflect.Field field = type.getDeclaredField(cache);
		field.setAccessible(true);
		((Map<?, ?>) field.get(null)).clear();
	}

	private static String column(String sql) throws Exception {
		try (Statement statement = connection.getConnection().createStatement();
			 ResultSet set = statement.executeQuery(sql)) {
			// Returns the first column of the first row, or null when no row matches; the
			// moderator test polls on that null.
			return set.next() ? set.getString(1) : null;
		}
	}

	@Test
	void globalBansAreFoundByUuidAndNameAndSurviveAReload() throws Exception {
		GlobalBansDatabase.connect(connection);
		// One ban by UUID only, one by name only, and one with a 0s term that is expected to be
		// absent after the reload.
		GlobalBansDatabase.addSync(new GlobalBan(moder, null, STEVE, trigger("ban", "7d")));
		GlobalBansDatabase.addSync(new GlobalBan(moder, "Griefer", null, trigger("ban", "1h")));
		GlobalBansDatabase.addSync(new GlobalBan(moder, "Gone", null, trigger("ban", "0s")));

		restart(GlobalBansDatabase.class, "bans");
		GlobalBansDatabase.connect(connection);

		GlobalBan ban = GlobalBansDatabase.get(STEVE, "Steve");
		assertEquals("ban7d", ban.getTriggerId());
		assertEquals(moder.getUuid(), ban.getModerId());
		// Name lookup ignores case: "gRIEFER" finds the ban saved as "Griefer" even though ALEX's
		// UUID matches nothing.
		assertNotNull(GlobalBansDatabase.get(ALEX, "gRIEFER"));
		assertNull(GlobalBansDatabase.get(ALEX, "Alex"));
		assertNull(GlobalBansDatabase.get(null, "Gone"));

		// Reloading after removeSync shows that the row was deleted from the table, not just from
		// the cache.
		GlobalBansDatabase.removeSync(ban);
		restart(GlobalBansDatabase.class, "bans");
		GlobalBansDatabase.connect(connection);
		assertNull(GlobalBansDatabase.get(STEVE, "Steve"));
	}

	@Test
	void modeBansHoldPerModeAndSurviveAReload() throws Exception {
		GameMode bedwars = ForineGamesAPI.findGame("bedwars");
		GameMode skywars = ForineGamesAPI.findGame("skywars");

		ModeBansDatabase.connect(connection);
		ModeBansDatabase.addSync(new ModeBan(moder, "Steve", null, trigger("ban", "7d"), bedwars));
		ModeBansDatabase.addSync(new ModeBan(moder, null, ALEX, trigger("ban", "0s"), skywars));

		restart(ModeBansDatabase.class, "bans");
		ModeBansDatabase.connect(connection);

		// The ban was saved by name "Steve" and is found with "STEVE", and the player id comes
		// back lowercased as "steve".
		ModeBan ban = ModeBansDatabase.get(STEVE, "STEVE", bedwars);
		assertEquals("steve", ban.getPlayerId());
		assertEquals("bedwars", ban.getModeId());
		// Bans are kept per mode, so Steve's bedwars ban does not count on skywars.
		assertNull(ModeBansDatabase.get(STEVE, "Steve", skywars));
		assertEquals(1, ModeBansDatabase.getAll(null, "steve").size());
		// ALEX's 0s skywars ban is expected to be gone after the reload.
		assertNull(ModeBansDatabase.get(ALEX, null, skywars));
	}

	@Test
	void mutesAreFoundByUuidAndNameAndSurviveAReload() throws Exception {
		MuteDatabase.connect(connection);
		MuteDatabase.addSync(new Mute(moder, "Steve", STEVE, trigger("mute", "30m")));
		MuteDatabase.addSync(new Mute(moder, "Spammer", null, trigger("mute", "30m")));
		// More mutes than one page of BanDataUtils.loadAll, which reads the table 30 rows at a time.
		for (int i = 0; i < 30; i++)
			MuteDatabase.addSync(new Mute(moder, "Player" + i, null, trigger("mute", "30m")));

		restart(MuteDatabase.class, "mutes");
		MuteDatabase.connect(connection);

		// Every one of the 30 generated names must be found, including those read after the first
		// page.
		for (int i = 0; i < 30; i++)
			assertNotNull(MuteDatabase.get(null, "player" + i));

		// A null name still finds the mute stored with STEVE's UUID.
		assertNotNull(MuteDatabase.get(STEVE, null));
		// ALEX's UUID matches nothing, so the lookup falls back to "SPAMMER", which matches
		// case-insensitively.
		Mute mute = MuteDatabase.get(ALEX, "SPAMMER");
		assertEquals("spammer", mute.getPlayerId());

		MuteDatabase.removeSync(mute);
		// The removal is visible at once, without a reload.
		assertNull(MuteDatabase.get(null, "spammer"));
	}

	@Test
	void aReportRowGoesThroughCreateAcceptAndClose() throws Exception {
		ReportsDatabase.connect(connection);

		// The trailing space in "help " is expected to survive the round trip unchanged.
		Report report = new Report(STEVE, "Steve");
		report.setState(ReportState.WAITING_MODER);
		report.setMessage("help ");
		ReportsDatabase.createReport(report);

		// The id is assigned by the database, so it is read back through SQL; selecting by uuid
		// finds one row only because no other test saves reports.
		int id = Integer.parseInt(column("SELECT `id` FROM `reports` WHERE `uuid`='" + STEVE + "'"));
		Report stored = ReportsDatabase.getReport(id);
		assertEquals("help ", stored.getMessage());

		// Accepting writes ACCEPTED_WAITING_COMMENT to the row and makes this same instance the
		// moderator's active report.
		ReportsDatabase.acceptReport(stored, moder);
		assertEquals("ACCEPTED_WAITING_COMMENT", column("SELECT `state` FROM `reports` WHERE `id`=" + id));
		assertSame(stored, ReportsDatabase.getActiveReport(moder));

		// Closing writes the state, the comment and the moderator's UUID to the row; afterwards
		// getReport returns null while the row itself stays, as the count of 1 shows.
		ReportsDatabase.closeReport(stored, "done");
		assertEquals("CLOSED_COMPLETED", column("SELECT `state` FROM `reports` WHERE `id`=" + id));
		assertEquals("done", column("SELECT `moderComment` FROM `reports` WHERE `id`=" + id));
		assertEquals(moder.getUuid().toString(), column("SELECT `moderId` FROM `reports` WHERE `id`=" + id));
		assertNull(ReportsDatabase.getReport(id));
		assertEquals("1", column("SELECT COUNT(*) FROM `reports`"));
	}

	@Test
	void aModeratorIsSavedFoundAfterAReloadAndRemoved() throws Exception {
		// The save is asynchronous, so the loop polls for the row up to 50 times 100 ms, about 5
		// seconds.
		ModeratorsDatabase.saveAsync(new Moderator(STEVE, "Steve"));

		for (int i = 0; i < 50 && column("SELECT `name` FROM `moders` WHERE `uuid`='" + STEVE + "'") == null; i++)
			Thread.sleep(100);

		// A moderator saved without any bans reloads with a banned count of 0.
		ModeratorsDatabase.reload();
		Moderator found = ModeratorsDatabase.get(STEVE);
		assertEquals("Steve", found.getName());
		assertEquals(0, found.getBanned());
		assertNotNull(ModeratorsDatabase.CONSOLE);

		// removeSync clears both the cache and the row, as the second reload confirms.
		ModeratorsDatabase.removeSync(found);
		assertNull(ModeratorsDatabase.get(STEVE));
		ModeratorsDatabase.reload();
		assertNull(ModeratorsDatabase.get(STEVE));
	}

}
