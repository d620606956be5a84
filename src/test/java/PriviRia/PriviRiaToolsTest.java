package PriviRia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.NcbiRows.GENE_INFO_HEADER;
import static support.NcbiRows.GFF;
import static support.NcbiRows.geneInfo;
import static support.Tool.printed;
import static support.Tool.sortedLines;
import static support.Tool.write;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * These tools write PriviRia.log, the BED and missed-*.txt into the working folder, so the gene
 * lists are written there, as a user runs them.
 */
class PriviRiaToolsTest {

	static final String TP53 = "TP53\tTP53\tENSG00000141510\tP53|LFS1\t7157\tSource: Symbol";
	static final String BRWS1 = "BRWS1\tACTB\tUnidentified\tBRWS1|PS1TP5BP1\t60\tSource: Synonym";
	static final String MISSG = "MISSG\tMISSG\tUnidentified\t-\t4\tSource: Symbol";

	@TempDir
	Path dir;
	String geneInfo;
	String gene2ensembl;

	@BeforeEach
	void writeReferences() throws Exception {
		geneInfo = write(dir.resolve("gene_info"), GENE_INFO_HEADER,
				geneInfo(7157, "TP53", "P53|LFS1", "protein-coding"),
				geneInfo(60, "ACTB", "BRWS1|PS1TP5BP1", "protein-coding"),
				geneInfo(4, "MISSG", "-", "protein-coding"));
		gene2ensembl = write(dir.resolve("gene2ensembl"),
				"#tax_id\tGeneID\tEnsembl_gene_identifier\tRNA_nucleotide_accession.version\tEnsembl_rna_identifier"
						+ "\tprotein_accession.version\tEnsembl_protein_identifier",
				"9606\t7157\tENSG00000141510\tNM_000546.6\tENST00000269305.9\tNP_000537.3\tENSP00000269305.4");
	}

	@Test
	void annotateBedNumbersIntervalsInFileOrderOnPlusAndFromTheLastOneBackOtherwise() throws Exception {
		String regions = write(dir.resolve("regions.bed"), "chr1\t10\t20", "chr1\t30\t40", "chr1\t50\t60");

		AnnotateBed.main(new String[] { regions, "+", "PLUS" });
		AnnotateBed.main(new String[] { regions, "-", "MINUS" });

		assertEquals(List.of("chr1\t10\t20\tPLUS_1", "chr1\t30\t40\tPLUS_2", "chr1\t50\t60\tPLUS_3"),
				Files.readAllLines(Path.of("PLUS_annotated.bed")));
		assertEquals(List.of("chr1\t10\t20\tMINUS_3", "chr1\t30\t40\tMINUS_2", "chr1\t50\t60\tMINUS_1"),
				Files.readAllLines(Path.of("MINUS_annotated.bed")));
	}

	@Test
	void getGeneInfoWritesEachQuerysMatches() throws Exception {
		String genes = write(dir.resolve("genes.txt"), "TP53", "BRWS1", "NOPE");

		GetGeneInfo.main(new String[] { geneInfo, gene2ensembl, genes });

		assertEquals(List.of(TP53, BRWS1), Files.readAllLines(Path.of(genes + ".info")));
	}

	@Test
	void getPseudoGeneWritesCdsIntervalsElseTheGeneAndTheMissedGenes() throws Exception {
		String gff = write(dir.resolve("ref.gff"), GFF);
		String genes = write(Path.of("pseudo-genes.txt"), "TP53", "BRWS1", "MISSG", "NOPE");

		String console = printed(() -> GetPseudoGeneFromParentGeneinGff.main(new String[] { geneInfo, gene2ensembl, genes, gff }));

		assertEquals(List.of(TP53, BRWS1, MISSG), Files.readAllLines(Path.of("PriviRia.log")));
		assertEquals(List.of("NC_17\t7661799\t7661900\tTP53_CDS_1", "NC_7\t5527147\t5563902\tACTB"), sortedLines("pseudo-genes.bed"));
		assertEquals(List.of("MISSG\tMISSG\t4\tUnidentified"), Files.readAllLines(Path.of("missed-pseudo-genes.txt")));
		assertTrue(console.contains("1/3 genes were missed"), console);
	}

	@Test
	void priviRia2FallsBackToTheFeatureAndCountsThatGeneAsFound() throws Exception {
		String gff = write(dir.resolve("ref.gff"), GFF);
		String genes = write(Path.of("privi2-genes.txt"), "TP53", "BRWS1", "MISSG", "NOPE");

		String console = printed(() -> PriviRia_2.main(new String[] { geneInfo, gene2ensembl, genes, gff, "gene", "exon" }));

		assertEquals(List.of(TP53, BRWS1, MISSG), Files.readAllLines(Path.of("PriviRia.log")));
		assertEquals(List.of("NC_17\t7661778\t7662000\t-\tTP53_exon_1", "NC_7\t5527147\t5563902\t-\tACTB"), sortedLines("privi2-genes.bed"));
		assertEquals(List.of("MISSG\tMISSG\t4\tUnidentified"), Files.readAllLines(Path.of("missed-privi2-genes.txt")));
		assertTrue(console.contains("1/3 genes were missed"), console);
	}

	@Test
	void aGeneIdAnywhereInTheDbxrefListMatchesAndAListInAFolderWithoutTxtKeepsItsOutputsBesideIt() throws Exception {
		String gff = write(dir.resolve("ref.gff"), "NC_17\tRefSeq\tCDS\t7661800\t7661900\t.\t-\t0\tID=cds-1;Dbxref=CCDS:CCDS1,GeneID:7157",
				"NC_2\tRefSeq\tCDS\t1\t50\t.\t+\t0\tID=cds-2;Dbxref=GeneID:71570", GFF[4].replace("GeneID:60,HGNC:132", "GeneID:60"));
		Path pseudo = dir.resolve("pseudo-list");
		Path privi2 = dir.resolve("privi2-list");
		write(pseudo, "TP53", "ACTB");
		write(privi2, "TP53", "ACTB");

		String console = printed(() -> GetPseudoGeneFromParentGeneinGff.main(new String[] { geneInfo, gene2ensembl, pseudo.toString(), gff }))
				+ printed(() -> PriviRia_2.main(new String[] { geneInfo, gene2ensembl, privi2.toString(), gff, "gene", "CDS" }));

		assertEquals(List.of("TP53", "ACTB"), Files.readAllLines(pseudo));
		assertEquals(List.of("NC_17\t7661799\t7661900\tTP53_CDS_1", "NC_7\t5527147\t5563902\tACTB"), sortedLines(pseudo + ".bed"));
		assertEquals(List.of("NC_17\t7661799\t7661900\t-\tTP53_CDS_1", "NC_7\t5527147\t5563902\t-\tACTB"), sortedLines(privi2 + ".bed"));
		assertEquals(List.of(), Files.readAllLines(dir.resolve("missed-privi2-list.txt")));
		assertEquals(2, console.split("0/2 genes were missed", -1).length - 1, console);
	}

	@Test
	void aSymbolHitComesBeforeSynonymsAndASynonymHitsEveryGeneListingIt() throws Exception {
		String info = write(dir.resolve("gene_info"), GENE_INFO_HEADER,
				geneInfo(7157, "TP53", "P53|LFS1", "protein-coding"),
				geneInfo(999, "P53", "-", "pseudo"),
				geneInfo(60, "ACTB", "BRWS1", "protein-coding"),
				geneInfo(71, "ACTG1", "brws1", "protein-coding"));
		String genes = write(dir.resolve("genes.txt"), "p53", "BRWS1");

		GetGeneInfo.main(new String[] { info, gene2ensembl, genes });

		assertEquals(List.of(
				"p53\tP53\tUnidentified\t-\t999\tSource: Symbol",
				"BRWS1\tACTB\tUnidentified\tBRWS1\t60\tSource: Synonym",
				"BRWS1\tACTG1\tUnidentified\tbrws1\t71\tSource: Synonym"), Files.readAllLines(Path.of(genes + ".info")));
	}

	@Test
	void aGffLineWithoutNineColumnsIsReportedAndSkipped() throws Exception {
		String gff = write(dir.resolve("ref.gff"), GFF[4], "NC_7\tRefSeq\texon\t5527148\t5527300\t.\t-\t.", GFF[5]);
		String genes = write(Path.of("gffcheck-genes.txt"), "ACTB");

		String console = printed(() -> PriviRia_2.main(new String[] { geneInfo, gene2ensembl, genes, gff, "gene", "exon" }))
				+ printed(() -> GetPseudoGeneFromParentGeneinGff.main(new String[] { geneInfo, gene2ensembl, genes, gff }));

		assertEquals(2, console.split("Error: Expected number of columns in the input file is 9.", -1).length - 1, console);
		assertEquals(List.of("NC_7\t5527147\t5563902\tACTB"), Files.readAllLines(Path.of("gffcheck-genes.bed")));
		assertTrue(console.contains("Number of unique features identified = 2"), console);
	}
}
