/*
 * Builds one immutable punishment rule from a config section: the mode name is upper-cased and
 * mapped to TriggerMode, and the time string is split into a number and a trailing unit letter.
 * The number is turned into milliseconds, and the letter picks the three Russian plural forms of
 * the unit. The message gets § color codes and real line breaks. Everything is parsed once in the
 * constructor, and the getters only return the stored results.
 */
package ixririo.plugins.forine.ban.triggers;

import java.util.concurrent.TimeUnit;

import net.md_5.bungee.config.Configuration;

public class Trigger {

	private final String id;

	private final TriggerMode mode;

	/**
	 * Единица измерения времени. Например, {"минута", "минуты", "минут"}.
	 */
	private final String[] timeUnit;

	/**
	 * Исходное значение времени, считанное из конфига.
	 */
	private final int timeConfigValue;

	/**
	 * Время мута/бана в миллисекундах.
	 */
	private final long timeValue;

	/**
	 * Сообщение, выводимое игроку. Основные цвета выставлены через &, для перехода на новую
	 * строку используется \n.
	 */
	private final String message;

	public Trigger(Configuration config) {
		id = config.getString("id");

		// Upper-casing makes the mode name case-insensitive; a name that is neither BAN nor MUTE
		// makes valueOf throw IllegalArgumentException.
		mode = TriggerMode.valueOf(config.getString("mode").toUpperCase());

		String time = config.getString("time");

		// Everything before the last character must be an int, so "90m" gives 90, while "m" or
		// "1.5h" throws NumberFormatException.
		timeConfigValue = Integer.parseInt(time.substring(0, time.length() - 1));

		long timeValue = timeConfigValue;

		String tu;

		// The last character picks the unit; any letter not listed, including upper case, ends in
		// IllegalStateException.
		switch (time.charAt(time.length() - 1)) {
			case 's':
				tu = "секунда/секунды/секунд";
				timeValue = TimeUnit.SECONDS.toMillis(timeValue);
				break;

			case 'm':
				tu = "минута/минуты/минут";
				timeValue = TimeUnit.MINUTES.toMillis(timeValue);
				break;

			case 'h':
				tu = "час/часа/часов";
				timeValue = TimeUnit.HOURS.toMillis(timeValue);
				break;

			case 'd':
				tu = "день/дня/дней";
				timeValue = TimeUnit.DAYS.toMillis(timeValue);
				break;

			case 'n':
				tu = "месяц/месяца/месяцев";
				// A month counts as 30 days, so "2n" gives 60 days, or 5,184,000,000 ms; a year
				// likewise counts as 365 days.
				timeValue = TimeUnit.DAYS.toMillis(timeValue * 30);
				break;

			case 'y':
				tu = "год/года/лет";
				timeValue = TimeUnit.DAYS.toMillis(timeValue * 365);
				break;

			default:
				throw new IllegalStateException("Invalid time format " + time);
		}

		// Splitting on '/' keeps the forms in the written order: singular, then the two plural
		// forms.
		timeUnit = tu.split("/");

		this.timeValue = timeValue;

		message = config.getString("message")
				.replace('&', '§').replace("\\n", "\n");
	}

	public String getId() {
		return id;
	}

	public TriggerMode getMode() {
		return mode;
	}

	public String[] getTimeUnit() {
		return timeUnit;
	}

	public int getTimeConfigValue() {
		return timeConfigValue;
	}

	public long getTimeValue() {
		return timeValue;
	}

	public String getMessage() {
		return message;
	}

}
