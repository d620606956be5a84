package GarriRel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.NcbiRows.GENE_INFO_HEADER;
import static support.NcbiRows.GFF;
import static support.NcbiRows.geneInfo;
import static support.Tool.printed;
import static support.Tool.sortedLines;
import static support.Tool.write;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GarriRelToolsTest {

	static final String GUIDE = "GGACGTACGTACGTACGTAC";
	static final String REF = "lib_g1_" + GUIDE;

	@TempDir
	Path dir;

	static String samRead(String name, String cigar, String seq) {
		return String.join("\t", name, "0", REF, "1", "60", cigar, "*", "0", "0", seq, "*");
	}

	/** A per-base depth file of the given length, depth 4 over the first half and 8 over the rest. */
	String depthFile(int bases) throws Exception {
		List<String> lines = new ArrayList<>();
		for (int base = 1; base <= bases; base++)
			lines.add("chr1\t1000\t" + (1000 + bases) + "\t" + base + "\t" + (base <= bases / 2 ? 4 : 8));
		return write(dir.resolve("depth.txt"), lines.toArray(new String[0]));
	}

	/** The lines of the given bins, numbered from 1. */
	static List<String> bins(String file, int... bins) throws Exception {
		List<String> lines = Files.readAllLines(Path.of(file));
		return Arrays.stream(bins).mapToObj(bin -> lines.get(bin - 1)).collect(Collectors.toList());
	}

	@Test
	void fixBedIntervalNamesDropsDuplicateNamesIgnoringCase() throws Exception {
		String in = write(dir.resolve("in.bed"), "@comment", "chr1\t10\t20\ttp53,TP53,ACTB", "chr2\t5\t9\tX");
		String out = dir.resolve("out.bed").toString();

		FixBedIntervalNames.main(new String[] { in, out, ",", ";" });

		assertEquals(List.of("chr1\t10\t20\tACTB;tp53", "chr2\t5\t9\tX"), Files.readAllLines(Path.of(out)));
	}

	@Test
	void getGuideCountFromReadAlignmentCountsOnceEachReadCarryingTheGuide() throws Exception {
		String other = "TTTTTTTTTTTTTTTTTTTTTTTTT";
		String in = write(dir.resolve("reads.sam"), "@HD\tVN:1.0",
				samRead("r1", "25M", GUIDE + "TTTTT"), samRead("r2", "2S23M", "AA" + GUIDE + "TTT"),
				samRead("r3", "20M", GUIDE), samRead("r4", "25M", other), samRead("r5", "2S23M", other),
				samRead("r6", "20M", "*"));
		String out = dir.resolve("counts.txt").toString();

		GetGuideCountFromReadAlignment.main(new String[] { in, out });

		assertEquals(List.of("Guide\tReads_with_exact_match\tReads_with_mismatches", GUIDE + "\t3\t6"),
				Files.readAllLines(Path.of(out)));
	}

	@Test
	void getGuideCountFromReadAlignment2CountsAReadMatchingExactlyAsAnExactMatch() throws Exception {
		String in = write(dir.resolve("reads.sam"), "@HD\tVN:1.0",
				samRead("r1", "20M", GUIDE), samRead("r2", "25M", GUIDE + "TTTTT"),
				samRead("r3", "2S23M", "AA" + GUIDE + "TTT"), samRead("r4", "20M", GUIDE.substring(0, 19) + "A"),
				samRead("r5", "20M", "*"));
		String out = dir.resolve("counts.txt").toString();

		GetGuideCountFromReadAlignment_2.main(new String[] { in, out });

		assertEquals(List.of("Guide\tReads_with_exact_match\tReads_with_mismatches", GUIDE + "\t3\t4"),
				Files.readAllLines(Path.of(out)));
	}

	@Test
	void getIntervalsForFeatureTypePrintsTheGeneIntervalsOfGenesOfThatType() throws Exception {
		String gff = write(dir.resolve("ref.gff"), GFF);
		String info = write(dir.resolve("gene_info"), GENE_INFO_HEADER, geneInfo(7157, "TP53", "-", "protein-coding"),
				geneInfo(60, "ACTB", "-", "protein-coding"), geneInfo(100, "MIR1", "-", "ncRNA"));

		String console = printed(() -> GetIntervalsForFeatureType.main(new String[] { gff, info, "protein-coding" }));

		List<String> intervals = console.lines().filter(l -> l.startsWith("NC_")).sorted().collect(Collectors.toList());
		assertEquals(List.of("NC_17\t7661779\t7687538\tTP53", "NC_7\t5527148\t5563902\tACTB"), intervals);
	}

	@Test
	void getIntervalsHitByGuidesPrintsEachGuidesChromosomesAndOrganismCounts() throws Exception {
		String in = write(dir.resolve("hits.bed"), "contig\tstart\tstop\tname\tscore\tstrand",
				"CP014715.1\t1\t24\tg12_1\t0\t+", "CP014716.1\t1\t24\tg12_2\t0\t+", "NC_001133.9\t5\t28\tg12_3\t0\t-",
				"CP061012.1\t1\t24\tg7_1\t0\t+");

		String console = printed(() -> GetIntervalsHitByGuides.main(new String[] { in }));

		assertTrue(console.contains("g12\tCP014715.1,CP014716.1,NC_001133.9,\t2\t1\t0"), console);
		assertTrue(console.contains("g7\tCP061012.1,\t0\t0\t1"), console);
	}

	@Test
	void getProductTypeFromGffWritesTheProductOfEachFeatureOfThatType() throws Exception {
		String gff = write(dir.resolve("ref.gff"), GFF);
		String out = dir.resolve("products.txt").toString();

		GetProductTypeFromGff.main(new String[] { gff, out, "cds" });

		assertEquals(List.of("NC_17\t7661800\t7661900\tCDS_GeneID:7157,Genbank:NP_1;cdsnote;p53"), Files.readAllLines(Path.of(out)));
	}

	@Test
	void summarizeOrganismCoverageSumsReadsPerMappedChromosome() throws Exception {
		String coverage = write(dir.resolve("genomecov.txt"), "NC_1\t0\t100\t5\t10\t100\t0.1", "nc_1\t100\t200\t7\t10\t100\t0.1",
				"NC_2\t0\t100\t3\t10\t100\t0.1", "NC_9\t0\t100\t50\t10\t100\t0.1");
		String map = write(dir.resolve("map.txt"), "NC_1\thuman", "NC_2\tmouse");

		String console = printed(() -> SummarizeOrganismCoverage.main(new String[] { coverage, map }));

		assertTrue(console.endsWith("NC_1\thuman\t12" + System.lineSeparator() + "NC_2\tmouse\t3" + System.lineSeparator()), console);
	}

	@Test
	void bedToBodyCoverageAveragesRawDepthOver100Bins() throws Exception {
		String in = depthFile(200);

		bedToBodyCoverage.main(new String[] { in, "reads" });

		String out = dir.resolve("depth_body_coverage.txt").toString();
		assertEquals(100, Files.readAllLines(Path.of(out)).size());
		assertEquals(List.of("1.0\t4.0", "50.0\t4.0", "51.0\t6.666666666666667", "100.0\t8.0"), bins(out, 1, 50, 51, 100));
	}

	@Test
	void bedToBodyCoverageV2AveragesRawDepthWithTheIntervalsItIsGiven() throws Exception {
		String in = depthFile(200);
		String intervals = write(dir.resolve("intervals.bed"), "contig\tstart\tstop", "chr1\t1000\t1200");

		bedToBodyCoverage_V2.main(new String[] { in, "raw", intervals });

		String out = dir.resolve("depth_body_coverage.txt").toString();
		assertEquals(100, Files.readAllLines(Path.of(out)).size());
		assertEquals(List.of("1.0\t4.0", "51.0\t6.666666666666667", "100.0\t8.0"), bins(out, 1, 51, 100));
	}

	@Test
	void coverageModeDividesByTheMaximumAndFewerThan100BasesAreRefused() throws Exception {
		String in = depthFile(200);
		String out = dir.resolve("depth_body_coverage.txt").toString();

		bedToBodyCoverage.main(new String[] { in, "coverage" });
		assertEquals(List.of("1.0\t0.5", "51.0\t0.8333333333333334", "100.0\t1.0"), bins(out, 1, 51, 100));
		Files.delete(Path.of(out));
		bedToBodyCoverage_V2.main(new String[] { in, "Coverage" });
		assertEquals(List.of("1.0\t0.5", "51.0\t0.8333333333333334", "100.0\t1.0"), bins(out, 1, 51, 100));
		Files.delete(Path.of(out));

		String shortFile = depthFile(99);
		String console = printed(() -> bedToBodyCoverage.main(new String[] { shortFile, "coverage" }))
				+ printed(() -> bedToBodyCoverage_V2.main(new String[] { shortFile, "reads", shortFile }));

		assertEquals(2, console.split("The length of the interval is < 100 \\(99\\)", -1).length - 1, console);
		assertFalse(Files.exists(Path.of(out)));
	}

	@Test
	void anInputNotEndingInTxtIsKeptAndTheOutputIsNamedAfterIt() throws Exception {
		String in = Files.move(Path.of(depthFile(200)), dir.resolve("depth.cov")).toString();
		String intervals = write(dir.resolve("intervals.bed"), "chr1\t1000\t1200");
		String out = in + "_body_coverage.txt";

		bedToBodyCoverage.main(new String[] { in, "coverage" });
		assertEquals(100, Files.readAllLines(Path.of(out)).size());
		Files.delete(Path.of(out));
		bedToBodyCoverage_V2.main(new String[] { in, "reads", intervals });

		assertEquals(100, Files.readAllLines(Path.of(out)).size());
		assertEquals(200, Files.readAllLines(Path.of(in)).size());
	}

	@Test
	void consolidateCrisFlashBedMovesGuidesToGenomicCoordinatesAndRefusesAnExistingOutput() throws Exception {
		String in = write(dir.resolve("in.bed"), "gene1-chr5-1000-2000\t15\t38\tACGTACGTACGTACGTACGTAGG\t0\t+",
				"gene2-chr6-500-900\t1\t24\tTTTTACGTACGTACGTACGTAGG\t0\t-");
		String out = dir.resolve("out.bed").toString();
		List<String> expected = List.of("chr5\t1015\t1038\tACGTACGTACGTACGTACGTAGG", "chr6\t501\t524\tTTTTACGTACGTACGTACGTAGG");

		consolidateCrisFlashBed.main(new String[] { in, out });
		assertEquals(expected, Files.readAllLines(Path.of(out)));

		String console = printed(() -> consolidateCrisFlashBed.main(new String[] { in, out }));

		assertTrue(console.contains("Error: The output BED file you specified already exists"), console);
		assertEquals(expected, Files.readAllLines(Path.of(out)));
	}

	@Test
	void rowsWithTheWrongColumnCountAreReportedAndSkipped() throws Exception {
		String hits = write(dir.resolve("hits.bed"), "CP014715.1\t1\t24\tg12_1", "CP014716.1\t1\t24\tg12_2\t0\t+");
		String gff = write(dir.resolve("ref.gff"), GFF[3], "NC_17\tRefSeq\tCDS\t1\t2");
		String products = dir.resolve("products.txt").toString();
		String depth = depthFile(100);
		Files.write(Path.of(depth), List.of("chr1\t1000\t1100\t101"), StandardOpenOption.APPEND);

		String console = printed(() -> GetIntervalsHitByGuides.main(new String[] { hits }))
				+ printed(() -> GetProductTypeFromGff.main(new String[] { gff, products, "CDS" }))
				+ printed(() -> bedToBodyCoverage.main(new String[] { depth, "reads" }));

		assertTrue(console.contains("Warning from method ReadGuideList: Row 0 is not tab delimited!"), console);
		assertTrue(console.contains("g12\tCP014716.1,\t1\t0\t0"), console);
		assertTrue(console.contains("Error: Expected number of columns in the input file is 9."), console);
		assertEquals(1, sortedLines(products).size());
		assertTrue(console.contains("Warning from method ReadPerBaseFile: Row 100 may some issues!"), console);
		assertTrue(console.contains("100 bases identified"), console);
	}
}
