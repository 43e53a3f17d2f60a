package ixririo.plugins.forine.ban;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in host started as a user starts it, from the built jars, in a work folder of its own
 * and on a fresh database: lines are typed in and what it prints is collected.
 */
public class HostRun implements AutoCloseable {

	private final TestDatabase database = new TestDatabase();
	private final StringBuffer output = new StringBuffer();
	private final Process process;
	private final Writer input;
	private final Thread reader;

	public HostRun(Path work) throws IOException {
		process = new ProcessBuilder("java", "-Dforine.sql.url=" + database.url, "-jar",
				Paths.get("target/ForineBan-host.jar").toAbsolutePath().toString())
				.directory(work.toFile())
				.redirectError(work.resolve("stderr.txt").toFile())
				.start();
		input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);

		reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null; )
					output.append(line).append('\n');
			} catch (IOException ignored) {
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * Runs a whole script in a new work folder and returns what the host printed.
	 */
	public static String run(String... script) throws Exception {
		try (HostRun host = new HostRun(Files.createTempDirectory("host"))) {
			host.send(script);
			return host.finish();
		}
	}

	public void send(String... lines) throws IOException {
		for (String line : lines)
			input.write(line + "\n");

		input.flush();
	}

	/**
	 * Waits until the host has printed the text.
	 */
	public void await(String text) throws InterruptedException {
		for (int i = 0; i < 300 && output.indexOf(text) < 0; i++)
			Thread.sleep(100);

		if (output.indexOf(text) < 0)
			fail("The host did not print '" + text + "':\n" + output);
	}

	/**
	 * Ends the input and waits for the host to stop.
	 */
	public String finish() throws Exception {
		input.close();

		if (!process.waitFor(60, TimeUnit.SECONDS))
			fail("The host did not stop:\n" + output);

		reader.join();
		return output.toString();
	}

	@Override
	public void close() throws Exception {
		process.destroyForcibly().waitFor();
		database.close();
	}

}
