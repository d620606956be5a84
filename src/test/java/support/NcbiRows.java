package support;

/**
 * Small gene_info and GFF inputs shared by the GarriRel and PriviRia tests.
 */
public final class NcbiRows {

	public static final String GENE_INFO_HEADER = "#tax_id\tGeneID\tSymbol\tLocusTag\tSynonyms\tdbXrefs\tchromosome"
			+ "\tmap_location\tdescription\ttype_of_gene\tSymbol_from_nomenclature_authority"
			+ "\tFull_name_from_nomenclature_authority\tNomenclature_status\tOther_designations\tModification_date\tFeature_type";

	/** TP53 has gene, exon and CDS rows, ACTB a gene row only, MIR1 a gene row. */
	public static final String[] GFF = {
			"##gff-version 3",
			"NC_17\tRefSeq\tgene\t7661779\t7687538\t.\t-\t.\tID=gene-TP53;Dbxref=GeneID:7157,HGNC:11998;Name=TP53",
			"NC_17\tRefSeq\texon\t7661779\t7662000\t.\t-\t.\tID=exon-1;Dbxref=GeneID:7157,Genbank:NM_1;product=tumor protein p53;gbkey=mRNA",
			"NC_17\tRefSeq\tCDS\t7661800\t7661900\t.\t-\t0\tID=cds-1;Dbxref=GeneID:7157,Genbank:NP_1;Note=cds note;product=p53",
			"NC_7\tRefSeq\tgene\t5527148\t5563902\t.\t-\t.\tID=gene-ACTB;Dbxref=GeneID:60,HGNC:132;Name=ACTB",
			"NC_1\tRefSeq\tgene\t100\t200\t.\t+\t.\tID=gene-MIR1;Dbxref=GeneID:100;Name=MIR1" };

	public static String geneInfo(int geneId, String symbol, String synonyms, String type) {
		return String.join("\t", "9606", String.valueOf(geneId), symbol, "-", synonyms, "MIM:1", "17", "17p13", "desc",
				type, symbol, "name", "O", "other", "20240101", "-");
	}
}
