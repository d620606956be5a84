package fenleRix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Tool.printed;
import static support.Tool.write;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class convertToBedTest {

	@TempDir
	Path dir;

	@Test
	void writesATwoBaseIntervalPerHitNamedByGeneAndGuide() throws Exception {
		String in = write(dir.resolve("guides.txt"),
				"contig\ttarget\totCount\toffTargets",
				"TP53\tGATCGGGGGATTGAAAATCTCGG\t2\tGATC_2_0<chr1:1001^F|chr2:50^R>",
				"ACTB\tAAACGGGGGATTGAAAATCTCGG\t1\tAAAC_1_0<chr3:10^F>");
		String out = dir.resolve("guides.bed").toString();

		convertToBed.main(new String[] { in, out });

		assertEquals(List.of(
				"chr1\t1000\t1002\tTP53_GATCGGGGGATTGAAAATCTCGG",
				"chr2\t49\t51\tTP53_GATCGGGGGATTGAAAATCTCGG",
				"chr3\t9\t11\tACTB_AAACGGGGGATTGAAAATCTCGG"), Files.readAllLines(Path.of(out)));
	}

	@Test
	void rowWithTheWrongColumnCountIsReportedAndSkipped() throws Exception {
		String in = write(dir.resolve("guides.txt"),
				"TP53\tGATCGGGGGATTGAAAATCTCGG",
				"ACTB\tAAACGGGGGATTGAAAATCTCGG\t1\tAAAC_1_0<chr3:10^F>");
		String out = dir.resolve("guides.bed").toString();

		String console = printed(() -> convertToBed.main(new String[] { in, out }));

		assertTrue(console.contains("Not enough information to parse guide and offtarget data: TP53"), console);
		assertEquals(List.of("chr3\t9\t11\tACTB_AAACGGGGGATTGAAAATCTCGG"), Files.readAllLines(Path.of(out)));
	}
}
