package brivoVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Tool.printed;
import static support.Tool.write;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tool writes one BED file per guide into the working folder, as a user runs it.
 */
class convertBrivoVioPerGuideTest {

	static final String HEADER = "ref_index\tref_name\tstart\tend\treverse\tinterval_name\ttarget\tpam\tcut_position\tgc"
			+ "\tmax_homopolymer_a\tmax_homopolymer_t\tmax_homopolymer\tmax_dinucleotide_repeat\tworst_structure_seq"
			+ "\tworst_structure_dbn\tworst_structure_delta_g\ton_target_efficiency\tnum_on_target_hits\ton_target_hits"
			+ "\tnum_off_target_hits\toff_target_hits\tpass_filter\tis_valid\tscore";

	@TempDir
	Path dir;

	static String guide(String target, int start, String onTargetHits) {
		return String.join("\t", "0", "chr20", String.valueOf(start), String.valueOf(start + 23), "false", "exon1",
				target, "CGG", String.valueOf(start + 17), "0.65", "1", "1", "2", "1", "GGCC", "((..))", "-1.5", "0.6",
				"2", onTargetHits, "0", "", "true", "true", "0.9");
	}

	@Test
	void writesA23BaseIntervalPerHitWithMinusHitsStartingThreeBasesUpstream() throws Exception {
		String in = write(dir.resolve("guides.tsv"), HEADER,
				guide("AGGCGAGCGCCGAGGGAGGC", 100, "chr20,+28422097,71.00,AGGCGAGCGCCGAGGGAGGCCGG:chr21,-500,3.00,AGGCGAGCGCCGAGGGAGGCCGG"),
				guide("TTTCGAGCGCCGAGGGAGGC", 200, "chr22,+40,71.00,TTTCGAGCGCCGAGGGAGGCCGG"));

		convertBrivoVioPerGuide.main(new String[] { in });

		String first = "AGGCGAGCGCCGAGGGAGGC_CGG_chr20_100_123.bed";
		String second = "TTTCGAGCGCCGAGGGAGGC_CGG_chr20_200_223.bed";
		assertEquals(List.of("chr20\t28422097\t28422120\t" + first, "chr21\t497\t520\t" + first),
				Files.readAllLines(Path.of(first)));
		assertEquals(List.of("chr22\t40\t63\t" + second), Files.readAllLines(Path.of(second)));
	}

	@Test
	void rowWithTheWrongColumnCountIsReportedAndSkipped() throws Exception {
		String in = write(dir.resolve("guides.tsv"), HEADER, "0\tchr20\t300\t323",
				guide("CCCCGAGCGCCGAGGGAGGC", 400, "chr9,+7,71.00,CCCCGAGCGCCGAGGGAGGCCGG"));

		String console = printed(() -> convertBrivoVioPerGuide.main(new String[] { in }));

		assertTrue(console.contains("Warning: Row 1 is not tab delimited!"), console);
		assertTrue(console.contains("Number of guide-RNAs copied into list = 1"), console);
		assertEquals(1, Files.readAllLines(Path.of("CCCCGAGCGCCGAGGGAGGC_CGG_chr20_400_423.bed")).size());
	}
}
