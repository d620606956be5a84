package CyleNex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Tool.printed;
import static support.Tool.sortedLines;
import static support.Tool.write;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CyleNexToolsTest {

	static final String HEADER = "contig\tstart\tstop\ttarget\tcontext\toverflow\torientation\totCount\toffTargets";
	static final String WRITTEN_HEADER = "contig\tstart\tstop\ttarget\tcontext\toverflow\torientation\tscore\totCount";
	static final String A = "GATCGGGGGATTGAAAATCTCGG";
	static final String A_OTHER_PAM = "GATCGGGGGATTGAAAATCTAGG";
	static final String C = "TTTTGGGGGATTGAAAATCTAGG";
	static final String D = "CCCCGGGGGATTGAAAATCTAGG";

	static final String ROW_A = row("chr1", 100, A, 2, A + "_2_0<chr1:100^F|chr2:500^R>,GATCGGGGGATTGAAAATCTTGG_1_1<chr3:7^f>");
	static final String ROW_A_OTHER_PAM = row("chr1", 200, A_OTHER_PAM, 1, A_OTHER_PAM + "_1_0<chr1:200^R>");
	static final String ROW_C = row("chr2", 300, C, 1, C + "_1_0<chr2:300^r>");
	static final String ROW_D = row("chr3", 400, D, 1, D + "_1_0<chr3:400^F>");

	@TempDir
	Path dir;

	static String row(String contig, int start, String target, int otCount, String offTargets) {
		return String.join("\t", contig, String.valueOf(start), String.valueOf(start + 23), target,
				"TAAATA" + target + "GCACTA", "OK", "F", String.valueOf(otCount), offTargets);
	}

	@Test
	void removeDuplicateTargetsCollapsesTargetsThatDifferOnlyAfterBase20() throws Exception {
		String in = write(dir.resolve("discover.txt"), HEADER, ROW_A, ROW_A_OTHER_PAM, ROW_C);
		String out = dir.resolve("unique.txt").toString();

		RemoveDuplicateTargets.main(new String[] { in, out });

		assertEquals(List.of(ROW_A, ROW_C, WRITTEN_HEADER), sortedLines(out));
	}

	@Test
	void removeGuidesByTargetSequenceMatchesListEntriesWithOrWithoutPam() throws Exception {
		String in = write(dir.resolve("discover.txt"), HEADER, ROW_A, ROW_A_OTHER_PAM, ROW_C, ROW_D);
		String remove = write(dir.resolve("remove.txt"), A, C.substring(0, 20));
		String out = dir.resolve("kept.txt").toString();

		String console = printed(() -> RemoveGuidesByGuideTargetSequence.main(new String[] { in, out, remove }));

		assertEquals(List.of(ROW_D, HEADER), sortedLines(out));
		assertTrue(console.contains("Number of guide-RNAs removed = 3"), console);
	}

	static final List<String> HIT_ROWS = List.of(
			"chr1\t100\t123\t" + A + "_" + A + "_0\t100\t+",
			"chr2\t500\t523\t" + A + "_" + A + "_0\t100\t-",
			"chr3\t7\t30\t" + A + "_GATCGGGGGATTGAAAATCTTGG_1\t100\t+",
			"chr2\t300\t323\t" + C + "_" + C + "_0\t100\t-");

	@Test
	void convertTargetHitsToBedFFWritesOneRowPerLocusWithStrandFromROrF() throws Exception {
		String in = write(dir.resolve("discover.txt"), HEADER, ROW_A, ROW_C);
		String out = dir.resolve("hits.bed").toString();

		convertTargetHitsToBedFF.main(new String[] { in, out });

		assertEquals(HIT_ROWS, Files.readAllLines(Path.of(out)));
	}

	@Test
	void convertTargetHitsToBedFF2WritesEachGuidesLociAsItReadsThem() throws Exception {
		String in = write(dir.resolve("discover.txt"), HEADER, ROW_A, ROW_C);
		String out = dir.resolve("hits.bed").toString();

		convertTargetHitsToBedFF2.main(new String[] { in, out });

		assertEquals(HIT_ROWS, Files.readAllLines(Path.of(out)));
	}

	@Test
	void convertTargetHitsToBedFF3WritesOneSetPer20merAndRefusesAnExistingOutput() throws Exception {
		String in = write(dir.resolve("discover.txt"), HEADER, ROW_A, ROW_A_OTHER_PAM, ROW_C);
		String out = dir.resolve("hits.bed").toString();

		convertTargetHitsToBedFF3.main(new String[] { in, out });

		List<String> expected = List.of(
				"chr1\t100\t123\t" + A + "_" + A + "_0\t2\t+",
				"chr2\t500\t523\t" + A + "_" + A + "_0\t2\t-",
				"chr3\t7\t30\t" + A + "_GATCGGGGGATTGAAAATCTTGG_1\t2\t+",
				"chr2\t300\t323\t" + C + "_" + C + "_0\t1\t-");
		assertEquals(expected, Files.readAllLines(Path.of(out)));

		String console = printed(() -> convertTargetHitsToBedFF3.main(new String[] { in, out }));

		assertTrue(console.contains("ERROR: The output BED file " + out + " provided already exists!"), console);
		assertEquals(expected, Files.readAllLines(Path.of(out)));
	}

	@Test
	void rowsWithTheWrongColumnCountAreReportedAndSkipped() throws Exception {
		String in = write(dir.resolve("discover.txt"), HEADER, ROW_C, "chr9\t1\t24\tACGT", ROW_D);
		String unique = dir.resolve("unique.txt").toString();
		String hits = dir.resolve("hits.bed").toString();

		String console = printed(() -> RemoveDuplicateTargets.main(new String[] { in, unique }))
				+ printed(() -> convertTargetHitsToBedFF.main(new String[] { in, hits }));

		assertEquals(List.of(ROW_C, ROW_D, WRITTEN_HEADER), sortedLines(unique));
		assertEquals(List.of("chr2\t300\t323\t" + C + "_" + C + "_0\t100\t-", "chr3\t400\t423\t" + D + "_" + D + "_0\t100\t+"),
				Files.readAllLines(Path.of(hits)));
		assertEquals(2, console.split("is not tab delimited!", -1).length - 1, console);
	}
}
