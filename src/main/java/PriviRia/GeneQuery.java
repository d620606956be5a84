/*
 * Holds one answer to a gene lookup: the query text as given, the matched symbol and synonym, an
 * identifier from another scheme, the numeric gene ID and a source label. It has public fields,
 * getters and setters, and a six-argument constructor.
 */
package PriviRia;

public class GeneQuery {
	
	public String query;
	public String symbol;
	public String synonym;
	public String ensemblID;
	public int geneID;
	/**
	 * source is free text, and nothing here restricts its values.
	 */
	public String source;
		
	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public String getSynonym() {
		return synonym;
	}
	public void setSynonym(String synonym) {
		this.synonym = synonym;
	}
	public String getEnsemblID() {
		return ensemblID;
	}
	public void setEnsemblID(String ensemblID) {
		this.ensemblID = ensemblID;
	}
	public int getGeneID() {
		return geneID;
	}
	public void setGeneID(int geneID) {
		this.geneID = geneID;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	
	public GeneQuery(String query, String symbol, String synonym, String ensemblID, int geneID, String source) {
		super();
		this.query = query;
		this.symbol = symbol;
		this.synonym = synonym;
		this.ensemblID = ensemblID;
		this.geneID = geneID;
		this.source = source;
	}
	
}
