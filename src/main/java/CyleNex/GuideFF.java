package CyleNex;

/**
 * One row of the nine-column discover table: contig, start, stop, target, context, overflow,
 * orientation, off-target count and the off-target list.
 */
public class GuideFF {

	public String contig;
	public int start;
	public int stop;
	public String target;
	public String context;
	public String overflow;
	public String orientation;
	public int otCount;
	public String offTargets;
	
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
	
	public String getContext() {
		return context;
	}
	
	public String getOverflow() {
		return overflow;
	}
	
	public String getOrientation() {
		return orientation;
	}
	
	public int getOtCount() {
		return otCount;
	}
	
	public String getOffTargets() {
		return offTargets;
	}
	
	/**
	 * Arguments follow the nine input columns.
	 */
	public GuideFF(String contig, int start, int stop, String target, String context, String overflow,
			String orientation, int otCount, String offTargets) {
		
		this.contig = contig;
		this.start = start;
		this.stop = stop;
		this.target = target;
		this.context = context;
		this.overflow = overflow;
		this.orientation = orientation;
		this.otCount = otCount;
		this.offTargets = offTargets;
		
	}

}
