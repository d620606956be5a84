package CyleNex;

// Basic class to store FlashFry Information
public class ScoredGuides implements Comparable<ScoredGuides> {

	public String contig;
	public int start;
	public int stop;
	public String target;
	public String context;
	public String overflow;
	public String orientation;
	/**
	 * Score is a boxed Double and may be null.
	 */
	public Double score;
	public int otCount;
	
	
	public String getContig() {
		return contig;
	}
	public void setContig(String contig) {
		this.contig = contig;
	}
	
	
	public int getStart() {
		return start;
	}
	public void setStart(int start) {
		this.start = start;
	}
	
	
	public int getStop() {
		return stop;
	}
	public void setStop(int stop) {
		this.stop = stop;
	}
	
	
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	
	
	public String getOverflow() {
		return overflow;
	}
	public void setOverflow(String overflow) {
		this.overflow = overflow;
	}
	
	
	public String getOrientation() {
		return orientation;
	}
	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}
	
	
	public Double getScore() {
		return score;
	}
	public void setScore(Double score) {
		this.score = score;
	}
	
	
	public int getOtCount() {
		return otCount;
	}
	public void setOtCount(int otCount) {
		this.otCount = otCount;
	}
	
	
	/**
	 * Stores every argument as given, with no checks.
	 */
	public ScoredGuides(String contig, int start, int stop, String target, String context, String overflow,
			String orientation, Double score, int otCount) {
		
		this.contig = contig;
		this.start = start;
		this.stop = stop;
		this.target = target;
		this.context = context;
		this.overflow = overflow;
		this.orientation = orientation;
		this.score = score;
		this.otCount = otCount;
		
	}
	@Override
	public int compareTo(ScoredGuides o) {
		return 0;
	}

}
