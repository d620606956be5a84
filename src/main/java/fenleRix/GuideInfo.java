/*
 * Stores one parsed row from readGuideInfo: the contig column, the target sequence, the off-target
 * count, and the raw off-target text that createOffTargetBed later splits into bed lines.
 */
package fenleRix;

public class GuideInfo {
	public String gene;
	public String target;
	public int otCount;
	public String offtarget;
	
	public String getGene() {
		return gene;
	}
	public void setGene(String gene) {
		this.gene = gene;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public int getOtCount() {
		return otCount;
	}
	public void setOtCount(int otCount) {
		this.otCount = otCount;
	}
	public String getOfftarget() {
		return offtarget;
	}
	public void setOfftarget(String offtarget) {
		this.offtarget = offtarget;
	}
	public GuideInfo(String gene,String target,int otCount,String offtarget) {
		this.gene = gene;
		this.target = target;
		this.otCount = otCount;
		this.offtarget = offtarget;
		
	}
	
	

}
