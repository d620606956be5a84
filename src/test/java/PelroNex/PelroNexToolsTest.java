package PelroNex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Tool.printed;
import static support.Tool.sortedLines;
import static support.Tool.write;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PelroNexToolsTest {

	static final String KEY_A = "AAAAACCCCCGGGGGTTTTT";
	static final String KEY_B = "CCCCCAAAAAGGGGGTTTTT";
	static final String[] GUIDES = {
			"chr1\t10\t33\t" + KEY_A + "AGG\t0\t+",
			"chr1\t50\t73\t" + KEY_A + "CGG\t0\t-",
			"chr2\t20\t43\t" + KEY_A + "AGG\t0\t+",
			"chr2\t80\t103\t" + KEY_B + "AGG\t0\t+" };
	static final List<String> GUIDES_COUNTED = List.of(
			"chr1\t10\t33\t" + KEY_A + "AGG\t3\t+",
			"chr1\t50\t73\t" + KEY_A + "CGG\t3\t-",
			"chr2\t20\t43\t" + KEY_A + "AGG\t3\t+",
			"chr2\t80\t103\t" + KEY_B + "AGG\t1\t+");

	@TempDir
	Path dir;

	String out() {
		return dir.resolve("out.bed").toString();
	}

	/** The lines of one contig or read, in the order the tool wrote them. */
	static List<String> linesOf(String file, String contig) throws Exception {
		return Files.readAllLines(Path.of(file)).stream().filter(l -> l.startsWith(contig + "\t")).collect(Collectors.toList());
	}

	@Test
	void candidateGuidesCountsLinesPerKeyAndKeysShortTargetsWhole() throws Exception {
		String in = write(dir.resolve("in.bed"), GUIDES[0], GUIDES[1], GUIDES[2], GUIDES[3], "chr3\t5\t20\tCCCCCAAAAAGGGGG\t0\t-",
				"chr4\t1\t24\tGGGGGAAAAACCCCCTTTTTAGG\t0\t-\textra");

		PelroNexEstimateOnTargetHitsCandidateGuides.main(new String[] { in, out(), "20" });

		assertEquals(GUIDES_COUNTED.size() + 2, sortedLines(out()).size());
		assertTrue(sortedLines(out()).containsAll(GUIDES_COUNTED));
		assertTrue(sortedLines(out()).contains("chr3\t5\t20\tCCCCCAAAAAGGGGG\t1\t-"));
		assertTrue(sortedLines(out()).contains("chr4\t1\t24\tGGGGGAAAAACCCCCTTTTTAGG\t1\t-"));
	}

	@Test
	void genomeGuidesCountsLinesPerKey() throws Exception {
		String in = write(dir.resolve("in.bed"), GUIDES);

		PelroNexEstimateOnTargetHitsGenomeGuides.main(new String[] { in, out(), "20" });

		assertEquals(GUIDES_COUNTED, sortedLines(out()));
	}

	@Test
	void genomeGuidesOnReadsSumsColumnFivePerKey() throws Exception {
		String in = write(dir.resolve("in.bed"),
				"read1\t10\t33\t" + KEY_A + "AGG\t3\t+",
				"read2\t50\t73\t" + KEY_A + "CGG\t5\t-",
				"read2\t80\t103\t" + KEY_B + "AGG\t2\t+",
				"read3\t5\t28\t" + KEY_A + "TGG");

		PelroNexEstimateOnTargetHitsGenomeGuidesOnReads.main(new String[] { in, out(), "20" });

		assertEquals(List.of(
				"read1\t10\t33\t" + KEY_A + "AGG\t8\t+",
				"read2\t50\t73\t" + KEY_A + "CGG\t8\t-",
				"read2\t80\t103\t" + KEY_B + "AGG\t2\t+",
				"read3\t5\t28\t" + KEY_A + "TGG\t8\t+"), sortedLines(out()));
	}

	@Test
	void getOnTargetHitsWritesEachKeyAndItsCountFromSixColumnLines() throws Exception {
		String in = write(dir.resolve("in.bed"), GUIDES[0], GUIDES[1], GUIDES[2], GUIDES[3], "chr3\t1\t24\t" + KEY_B + "TGG\t0");
		String out = dir.resolve("out.txt").toString();

		String console = printed(() -> PelroNexGetOnTargetHitsForGenomeGuides.main(new String[] { in, out, "NGG", "20" }));

		assertEquals(List.of(KEY_A + "\t3", KEY_B + "\t1"), sortedLines(out));
		assertTrue(console.contains("Warning: Line 5 does not have the required data"), console);
	}

	@Test
	void selectGuidesOnReadsKeepsTheGuidesWithMostHitsPerRead() throws Exception {
		String in = write(dir.resolve("in.bed"),
				"read1\t1\t24\tA1\t5\t+", "read1\t30\t53\tA2\t9\t-", "read1\t60\t83\tA3\t7\t+",
				"read2\t5\t28\tB1\t1\t+", "read2\t40\t63\tB2\t3\t-");

		PelroNexSelectGuidesOnReads.main(new String[] { in, out(), "2", "20" });

		assertEquals(List.of("read1\t30\t53\tA2\t9\t-", "read1\t60\t83\tA3\t7\t+"), linesOf(out(), "read1"));
		assertEquals(List.of("read2\t40\t63\tB2\t3\t-", "read2\t5\t28\tB1\t1\t+"), linesOf(out(), "read2"));
	}

	static final String DEPLETION = "chr1\t100\t350\tdep1\nchr2\t0\t100\tdep2";
	static final String[] SITES = {
			"chr1\t100\t123\tG1\t4\t+", "chr1\t130\t153\tG2\t7\t-", "chr1\t210\t233\tG4\t2\t+",
			"chr1\t305\t328\tG9\t5\t+", "chr2\t10\t33\tG6\t1\t+", "chr3\t5\t28\tG8\t3\t+" };

	@Test
	void filterGenomeGuidesByDistanceTilesWindowsOverEachDepletionInterval() throws Exception {
		String depletion = write(dir.resolve("depletion.bed"), DEPLETION);
		String guides = write(dir.resolve("guides.bed"), SITES);

		PelroNexFilterGenomeGuidesByDistance.main(new String[] { depletion, guides, out(), "100", "1" });

		assertEquals(List.of(SITES[1], SITES[2], SITES[3], SITES[4]), sortedLines(out()));
	}

	@Test
	void filterGenomeGuidesByDistanceTestAnchorsWindowsOnTheGuides() throws Exception {
		String depletion = write(dir.resolve("depletion.bed"), DEPLETION);
		String guides = write(dir.resolve("guides.bed"), SITES);

		PelroNexFilterGenomeGuidesByDistance_test.main(new String[] { depletion, guides, out(), "100", "1" });

		assertEquals(List.of(SITES[1], SITES[3], SITES[4], SITES[5]), sortedLines(out()));
	}

	@Test
	void filterGuidesByDistanceVersionAWritesTargetExactHitsAndMisHits() throws Exception {
		String depletion = write(dir.resolve("depletion.bed"), DEPLETION);
		String guides = write(dir.resolve("guides.bed"),
				"chr1\t100\t123\tG1/x/0\t4\t+", "chr1\t130\t153\tG2/x/2\t7\t-", "chr1\t210\t233\tG4/x/1\t2\t+",
				"chr2\t10\t33\tG6/x/3\t1\t+");

		PelroNexFilterGuidesByDistance_Version_A.main(new String[] { depletion, guides, out(), "100", "1" });

		assertEquals(List.of("chr1\t130\t153\tG2/7/2\t7.0\t-", "chr1\t210\t233\tG4/2/1\t2.0\t+", "chr2\t10\t33\tG6/1/3\t1.0\t+"),
				sortedLines(out()));
	}

	@Test
	void aGuideCrossingAWindowEdgeIsNotPicked() throws Exception {
		String depletion = write(dir.resolve("depletion.bed"), "chr1\t0\t200\tdep1");
		String guides = write(dir.resolve("guides.bed"), "chr1\t20\t43\tY\t1\t+", "chr1\t90\t113\tX\t9\t+", "chr1\t120\t143\tZ\t2\t+");
		String guidesA = write(dir.resolve("guidesA.bed"), "chr1\t20\t43\tY/x/0\t1\t+", "chr1\t90\t113\tX/x/0\t9\t+", "chr1\t120\t143\tZ/x/0\t2\t+");
		String outA = dir.resolve("outA.bed").toString();

		PelroNexFilterGenomeGuidesByDistance.main(new String[] { depletion, guides, out(), "100", "1" });
		PelroNexFilterGuidesByDistance_Version_A.main(new String[] { depletion, guidesA, outA, "100", "1" });

		assertEquals(List.of("chr1\t120\t143\tZ\t2\t+", "chr1\t20\t43\tY\t1\t+"), sortedLines(out()));
		assertEquals(List.of("chr1\t120\t143\tZ/2/0\t2.0\t+", "chr1\t20\t43\tY/1/0\t1.0\t+"), sortedLines(outA));
	}

	@Test
	void theTopNChoiceKeepsInputOrderOnTies() throws Exception {
		String reads = write(dir.resolve("reads.bed"), "read1\t1\t24\tA1\t3\t+", "read1\t30\t53\tA2\t5\t+", "read1\t60\t83\tA3\t5\t-");
		String depletion = write(dir.resolve("depletion.bed"), "chr1\t0\t100\tdep1");
		String guides = write(dir.resolve("guides.bed"), "chr1\t10\t33\tT1\t1\t+", "chr1\t40\t63\tT2\t4\t+", "chr1\t70\t93\tT3\t4\t-");
		String filtered = dir.resolve("filtered.bed").toString();

		PelroNexSelectGuidesOnReads.main(new String[] { reads, out(), "1", "20" });
		PelroNexFilterGenomeGuidesByDistance.main(new String[] { depletion, guides, filtered, "100", "1" });

		assertEquals(List.of("read1\t30\t53\tA2\t5\t+"), sortedLines(out()));
		assertEquals(List.of("chr1\t40\t63\tT2\t4\t+"), sortedLines(filtered));
	}

	@Test
	void aLineWithFewerThanFourColumnsIsIgnored() throws Exception {
		String in = write(dir.resolve("in.bed"), GUIDES[0], "chr1\t5\t28", GUIDES[3]);
		String candidates = dir.resolve("candidates.bed").toString();
		String genome = dir.resolve("genome.bed").toString();
		String selected = dir.resolve("selected.bed").toString();

		String console = printed(() -> PelroNexEstimateOnTargetHitsCandidateGuides.main(new String[] { in, candidates, "20" }))
				+ printed(() -> PelroNexEstimateOnTargetHitsGenomeGuides.main(new String[] { in, genome, "20" }))
				+ printed(() -> PelroNexSelectGuidesOnReads.main(new String[] { in, selected, "5", "20" }));

		List<String> kept = List.of("chr1\t10\t33\t" + KEY_A + "AGG\t1\t+", "chr2\t80\t103\t" + KEY_B + "AGG\t1\t+");
		assertEquals(kept, sortedLines(candidates));
		assertEquals(kept, sortedLines(genome));
		assertEquals(List.of(GUIDES[0], GUIDES[3]), sortedLines(selected));
		assertEquals(3, console.split("because it does not contain 4 or more columns", -1).length - 1, console);
	}

	@Test
	void aSeventhColumnKeepsTheStrandAndAFourColumnLineHasNoHits() throws Exception {
		String depletion = write(dir.resolve("depletion.bed"), "chr1\t0\t100\tdep1");
		String guides = write(dir.resolve("guides.bed"), "chr1\t10\t33\tT1\t4\t-\textra", "chr1\t50\t73\tT2");
		String guidesA = write(dir.resolve("guidesA.bed"), "chr1\t10\t33\tT1/x/0\t4\t-\textra", "chr1\t50\t73\tT2/x/1");
		List<String> both = List.of("chr1\t10\t33\tT1\t4\t-", "chr1\t50\t73\tT2\t0\t+");

		PelroNexSelectGuidesOnReads.main(new String[] { guides, out(), "2", "20" });
		assertEquals(both, sortedLines(out()));
		PelroNexEstimateOnTargetHitsGenomeGuidesOnReads.main(new String[] { guides, out(), "20" });
		assertEquals(both, sortedLines(out()));
		PelroNexFilterGenomeGuidesByDistance.main(new String[] { depletion, guides, out(), "100", "2" });
		assertEquals(both, sortedLines(out()));
		PelroNexFilterGenomeGuidesByDistance_test.main(new String[] { depletion, guides, out(), "100", "2" });
		assertEquals(both, sortedLines(out()));
		PelroNexFilterGuidesByDistance_Version_A.main(new String[] { depletion, guidesA, out(), "100", "2" });
		assertEquals(List.of("chr1\t10\t33\tT1/4/0\t4.0\t-", "chr1\t50\t73\tT2/0/1\t0.0\t+"), sortedLines(out()));
	}

	@Test
	void aWrongArgumentCountPrintsTheErrorAndWritesNoOutput() throws Exception {
		String in = write(dir.resolve("in.bed"), GUIDES);
		String[] args = { in, out() };
		List<support.Tool.Main> tools = List.of(
				() -> PelroNexEstimateOnTargetHitsCandidateGuides.main(args),
				() -> PelroNexEstimateOnTargetHitsGenomeGuides.main(args),
				() -> PelroNexEstimateOnTargetHitsGenomeGuidesOnReads.main(args),
				() -> PelroNexGetOnTargetHitsForGenomeGuides.main(args),
				() -> PelroNexSelectGuidesOnReads.main(args),
				() -> PelroNexFilterGenomeGuidesByDistance.main(args),
				() -> PelroNexFilterGenomeGuidesByDistance_test.main(args),
				() -> PelroNexFilterGuidesByDistance_Version_A.main(args));

		for (support.Tool.Main tool : tools) {
			String console = printed(tool);
			assertTrue(console.contains("ERROR"), console);
			assertFalse(Files.exists(Path.of(out())));
		}
	}
}
