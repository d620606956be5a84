/*
 * Holds one gene record of sixteen fields: two integer identifiers followed by fourteen text
 * columns such as symbol, synonyms, cross-references, chromosome, map location, description and
 * gene type. Every field is public and has a plain getter and setter. The constructor assigns all
 * sixteen in declaration order, and nothing here validates or parses the values.
 */
package PriviRia;

public class GeneInfo {
	
	
	public int taxID;
	public int GeneID;
	public String Symbol;
	public String LocusTag;
	/**
	 * Synonyms and dbXrefs are each kept as one string; any list packed inside them is not split
	 * by this class.
	 */
	public String Synonyms;
	public String dbXrefs;
	public String chromosome;
	public String map_location;
	public String description;
	public String type_of_gene;
	public String Symbol_from_nomenclature_authority;
	public String Full_name_from_nomenclature_authority;
	public String Nomenclature_status;
	public String Other_designations;
	/**
	 * Modification_date is stored as text, not as a parsed date, so comparing two records compares
	 * strings.
	 */
	public String Modification_date;
	public String Feature_type;
	
	

	/**
	 * Takes sixteen arguments in field order: two ints, then fourteen strings. Because every
	 * string argument has the same type, a swap compiles without error and lands values in the
	 * wrong fields.
	 */
	public GeneInfo(int taxID, int geneID, String symbol, String locusTag, String synonyms, String dbXrefs,
			String chromosome, String map_location, String description, String type_of_gene,
			String symbol_from_nomenclature_authority, String full_name_from_nomenclature_authority,
			String nomenclature_status, String other_designations, String modification_date, String feature_type) {
		super();
		this.taxID = taxID;
		// Assignments without "this." depend on the parameter names differing in case from the
		// fields. If a parameter were renamed to match its field exactly, the line would assign
		// the parameter to itself and leave the field unset.
		GeneID = geneID;
		Symbol = symbol;
		LocusTag = locusTag;
		Synonyms = synonyms;
		this.dbXrefs = dbXrefs;
		this.chromosome = chromosome;
		this.map_location = map_location;
		this.description = description;
		this.type_of_gene = type_of_gene;
		Symbol_from_nomenclature_authority = symbol_from_nomenclature_authority;
		Full_name_from_nomenclature_authority = full_name_from_nomenclature_authority;
		Nomenclature_status = nomenclature_status;
		Other_designations = other_designations;
		Modification_date = modification_date;
		Feature_type = feature_type;
	}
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
	public String getSymbol() {
		return Symbol;
	}
	public void setSymbol(String symbol) {
		Symbol = symbol;
	}
	public String getLocusTag() {
		return LocusTag;
	}
	public void setLocusTag(String locusTag) {
		LocusTag = locusTag;
	}
	public String getSynonyms() {
		return Synonyms;
	}
	public void setSynonyms(String synonyms) {
		Synonyms = synonyms;
	}
	public String getDbXrefs() {
		return dbXrefs;
	}
	public void setDbXrefs(String dbXrefs) {
		this.dbXrefs = dbXrefs;
	}
	public String getChromosome() {
		return chromosome;
	}
	public void setChromosome(String chromosome) {
		this.chromosome = chromosome;
	}
	public String getMap_location() {
		return map_location;
	}
	public void setMap_location(String map_location) {
		this.map_location = map_location;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getType_of_gene() {
		return type_of_gene;
	}
	public void setType_of_gene(String type_of_gene) {
		this.type_of_gene = type_of_gene;
	}
	public String getSymbol_from_nomenclature_authority() {
		return Symbol_from_nomenclature_authority;
	}
	public void setSymbol_from_nomenclature_authority(String symbol_from_nomenclature_authority) {
		Symbol_from_nomenclature_authority = symbol_from_nomenclature_authority;
	}
	public String getFull_name_from_nomenclature_authority() {
		return Full_name_from_nomenclature_authority;
	}
	public void setFull_name_from_nomenclature_authority(String full_name_from_nomenclature_authority) {
		Full_name_from_nomenclature_authority = full_name_from_nomenclature_authority;
	}
	public String getNomenclature_status() {
		return Nomenclature_status;
	}
	public void setNomenclature_status(String nomenclature_status) {
		Nomenclature_status = nomenclature_status;
	}
	public String getOther_designations() {
		return Other_designations;
	}
	public void setOther_designations(String other_designations) {
		Other_designations = other_designations;
	}
	public String getModification_date() {
		return Modification_date;
	}
	public void setModification_date(String modification_date) {
		Modification_date = modification_date;
	}
	public String getFeature_type() {
		return Feature_type;
	}
	public void setFeature_type(String feature_type) {
		Feature_type = feature_type;
	}
	
	
	
	
}
