/*
 * Holds one row that links a numeric taxonomy ID and gene ID to gene, RNA and protein identifiers
 * in another naming scheme. Its public fields are read and written directly by the getters and
 * setters, and a constructor sets all seven fields in declaration order.
 */
package PriviRia;

public class Gene2Ensembl {
	
	public int taxID;
	public int GeneID;
	public String Ensembl_gene_identifier;
	public String RNA_nucleotide_accession_version;
	public String Ensembl_rna_identifier;
	public String protein_accession_version;
	public String Ensembl_protein_identifier;
	
	/**
	 * Setters for capitalised fields assign without "this." and rely on the parameter differing in
	 * case. Renaming a parameter to match its field exactly would make the line assign the
	 * parameter to itself.
	 */
	public int getTaxID() {
		return taxID;
	}
	public void setTaxID(int taxID) {
		this.taxID = taxID;
	}
	public int getGeneID() {
		return GeneID;
	}
	public void setGeneID(int geneID) {
		GeneID = geneID;
	}
	public String getEnsembl_gene_identifier() {
		return Ensembl_gene_identifier;
	}
	public void setEnsembl_gene_identifier(String ensembl_gene_identifier) {
		Ensembl_gene_identifier = ensembl_gene_identifier;
	}
	public String getRNA_nucleotide_accession_version() {
		return RNA_nucleotide_accession_version;
	}
	public void setRNA_nucleotide_accession_version(String rNA_nucleotide_accession_version) {
		RNA_nucleotide_accession_version = rNA_nucleotide_accession_version;
	}
	public String getEnsembl_rna_identifier() {
		return Ensembl_rna_identifier;
	}
	public void setEnsembl_rna_identifier(String ensembl_rna_identifier) {
		Ensembl_rna_identifier = ensembl_rna_identifier;
	}
	public String getProtein_accession_version() {
		return protein_accession_version;
	}
	public void setProtein_accession_version(String protein_accession_version) {
		this.protein_accession_version = protein_accession_version;
	}
	public String getEnsembl_protein_identifier() {
		return Ensembl_protein_identifier;
	}
	public void setEnsembl_protein_identifier(String ensembl_protein_identifier) {
		Ensembl_protein_identifier = ensembl_protein_identifier;
	}
		
	/**
	 * Arguments follow field order, two ints then five strings; swapping two string arguments
	 * compiles without error and silently stores the values in the wrong fields.
	 */
	public Gene2Ensembl(int taxID, int geneID, String ensembl_gene_identifier, String rNA_nucleotide_accession_version,
			String ensembl_rna_identifier, String protein_accession_version, String ensembl_protein_identifier) {
		super();
		this.taxID = taxID;
		GeneID = geneID;
		Ensembl_gene_identifier = ensembl_gene_identifier;
		RNA_nucleotide_accession_version = rNA_nucleotide_accession_version;
		Ensembl_rna_identifier = ensembl_rna_identifier;
		this.protein_accession_version = protein_accession_version;
		Ensembl_protein_identifier = ensembl_protein_identifier;
	}
	
	
}
