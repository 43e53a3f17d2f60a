package ixririo.plugins.forine.ban.triggers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.md_5.bungee.config.Configuration;

public class Triggers {

	private final Map<String, Trigger> triggers = new HashMap<>();

	public Triggers(Configuration config) {
		Configuration triggers = config.getSection("triggers");

		for (String key : triggers.getKeys()) {
			Trigger trigger = new Trigger(triggers.getSection(key));

			// Keyed by the "id" value, not the section key. A repeated id replaces the earlier
			// trigger.
			this.triggers.put(trigger.getId(), trigger);
		}
	}

	/**
	 * Возвращает триггер с указанным id и режимом или {@code null}, если такого триггера нет.
	 */
	public Trigger get(String id, TriggerMode mode) {
		Trigger trigger = triggers.get(id);

		// An id that exists only under the other mode also gives null.
		return trigger != null && trigger.getMode() == mode ? trigger : null;
	}

	/**
	 * Возвращает список id всех триггеров для заданного режима.
	 *
	 * @param mode режим, список id для которого требуется получить.
	 * @return Список id всех триггеров для заданного режима.
	 */
	public List<String> getIds(TriggerMode mode) {
		// The order follows HashMap iteration and is not defined.
		return triggers.values().stream()
				.filter(t -> t.getMode() == mode).map(Trigger::getId)
				.collect(Collectors.toList());
	}

}
