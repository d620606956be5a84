package support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs a tool's main as a user does and gives back what it printed; writes and reads the small
 * tab-separated files the tests hand it.
 */
public final class Tool {

	public interface Main {
		void run() throws Exception;
	}

	public static String printed(Main main) throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			main.run();
		} finally {
			System.setOut(console);
		}
		return buffer.toString();
	}

	public static String write(Path file, String... lines) throws IOException {
		Files.write(file, List.of(lines));
		return file.toString();
	}

	/** The file's lines, sorted, since most tools write in HashMap order. */
	public static List<String> sortedLines(String file) throws IOException {
		List<String> lines = new ArrayList<>(Files.readAllLines(Path.of(file)));
		Collections.sort(lines);
		return lines;
	}
}
