package PelroNex;

/**
 * One guide site from a guide BED file: contig, start, stop, target, exact and mismatched
 * on-target hits, score and strand.
 */
public class CrisFlashGuideBed {

	public String contig;
	public int start;
	public int stop;
	public String target;
	public int exactHits;
	public int misHits;
	public Double score;
	public String strand;
	
	public String getContig() {
		return contig;
	}
	
	public int getStart() {
		return start;
	}
	
	public int getStop() {
		return stop;
	}
	
	public String getTarget() {
		return target;
	}
	
	public int getExactHits() {
		return exactHits;
	}
	public void setExactHits(int exactHits) {
		this.exactHits = exactHits;
	}
	
	public int getMisHits() {
		return misHits;
	}
	
	public Double getScore() {
		return score;
	}
	
	public String getStrand() {
		return strand;
	}
	
	public CrisFlashGuideBed(String contig, int start, int stop, String target, int exactHits, int misHits,
			Double score, String strand) {
		
		this.contig = contig;
		this.start = start;
		this.stop = stop;
		this.target = target;
		this.exactHits = exactHits;
		this.misHits = misHits;
		this.score = score;
		this.strand = strand;
		
	}

}
