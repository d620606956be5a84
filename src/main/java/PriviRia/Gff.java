package PriviRia;

//Holds one GFF feature record
public class Gff {
	
	//Field	                         Definition
	//seqname 	                 name of the chromosome or scaffold; chromosome names can be given with or without the 'chr' prefix. Important note: the seqname must be one used within Ensembl, i.e. a standard chromosome name or an Ensembl identifier such as a scaffold ID, without any additional content such as species or assembly.
	//source 	                 name of the program that generated this feature, or the data source (database or project name)
	//feature 	                 feature type name, e.g. Gene, Variation, Similarity
	//start 	                 Start position of the feature, with sequence numbering starting at 1.
	//end 	                     End position of the feature, with sequence numbering starting at 1.
	//score 	                 A floating point value.
	//strand 	                 defined as + (forward) or - (reverse).
	//frame 	                 One of '0', '1' or '2'. '0' indicates that the first base of the feature is the first base of a codon, '1' that the second base is the first base of a codon, and so on..
	//attribute 	             A semicolon-separated list of tag-value pairs, providing additional information about each feature.

	public String accession;
	public String source;
	public String feature;
	/**
	 * Positions count from 1, as in the table above, and chrStop is the inclusive end.
	 */
	public int chrStart;
	public int chrStop;
	public String score;
	/**
	 * Expected to be + or -, but stored as given.
	 */
	public String strand;
	public String frame;
	public String description;
	
	public String getAccession() {
		return accession;
	}
	public void setAccession(String accession) {
		this.accession = accession;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getFeature() {
		return feature;
	}
	public void setFeature(String feature) {
		this.feature = feature;
	}
	public int getChrStart() {
		return chrStart;
	}
	public void setChrStart(int chrStart) {
		this.chrStart = chrStart;
	}
	public int getChrStop() {
		return chrStop;
	}
	public void setChrStop(int chrStop) {
		this.chrStop = chrStop;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getStrand() {
		return strand;
	}
	public void setStrand(String strand) {
		this.strand = strand;
	}
	public String getFrame() {
		return frame;
	}
	public void setFrame(String frame) {
		this.frame = frame;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Stores each value as given. Nothing checks that chrStart <= chrStop or that the strand is
	 * valid. This type is separate from GarriRel.GFF, which is the type
	 * GetPseudoGeneFromParentGeneinGff builds when reading the GFF file.
	 */
	public Gff(String accession, String source, String feature, int chrStart, int chrStop, String score, String strand, String frame, String description)
	{
		this.accession = accession;
		this.source = source;
		this.feature = feature;
		this.chrStart = chrStart;
		this.chrStop = chrStop;
		this.score = score;
		this.strand = strand;
		this.frame = frame;
		this.description = description;
	}
	}
