/*
 * Holds one row of a tab-separated guide table as public fields with matching getters and setters,
 * and adds a comparator that sorts guides by score. ReadGuideData in convertBrivoVioPerGuide fills
 * every field from the row's 25 columns in order, numbers rows through sno, and passes an empty
 * poolID. MakeBedFile then reads target, pam, refName, start, end and onTargetHits back out to
 * name and fill a bed file. No field is checked or derived here, so any value is stored as given,
 * including null in the boxed fields.
 */
package brivoVio;

import java.util.Comparator;

public class Guides implements Comparable<Guides>{
	/**
	 * Row number given by ReadGuideData, starting at 1; rows skipped as malformed still use up a
	 * number, so the numbers can have gaps.
	 */
	public int sno;
	public int refIndex;
	public String refName;
	public int start;
	public int end;
	/**
	 * This and the other boxed fields can hold null when other callers build the object.
	 * ReadGuideData always passes parsed values, and Boolean.parseBoolean yields false for any
	 * text other than true in any case.
	 */
	public Boolean reverse;
	public String intervalName;
	public String target;
	public String pam;
	public int cutPosition;
	public Double gc;
	public int maxHomopolymerA;
	public int maxHomopolymerT;
	public int maxHomopolymer;
	public int maxDinucleotideRepeat;
	public String worstStructureSeq;
	public String worstStructureDBN;
	public Double worstStructureDeltaG;
	public Double onTargetEfficiency;
	public int numOnTargetHits;
	/**
	 * Colon-separated hit list; MakeBedFile reads each entry as comma-separated fields whose
	 * second field is a position prefixed by + or -.
	 */
	public String onTargetHits;
	public int numOffTargetHits;
	public String offTargetHits;
	public Boolean passFilter;
	public Boolean isValid;
	/**
	 * Sort key for GuidesByScore; it is unboxed there, so a null here makes that comparison throw
	 * NullPointerException.
	 */
	public Double score; 
	/**
	 * ReadGuideData sets this to an empty string; only the setter changes it afterwards.
	 */
	public String poolID;
	
	/**
	 * Orders guides from highest to lowest score. For scores 0.5 (t1) and 0.8 (t2), 0.5<0.8
	 * returns 1, which places t2 first. Equal scores give 0, and a NaN score also gives 0 against
	 * any value because both comparisons are false.
	 */
	public static class GuidesByScore implements Comparator<Guides>{ 
		@Override
		public int compare(Guides t1,Guides t2) {
			return t1.score<t2.score?1 : t1.score>t2.score?-1:0;	
		}
	};
	
	/**
	 * Arguments follow the field order one for one and are assigned without checks; ReadGuideData
	 * passes columns 0 to 24 after sno, with poolID last.
	 */
	public Guides(int sno, int refIndex, String refName, int start, int end,Boolean reverse, String intervalName,String target,String pam,
			int cutPosition, Double gc, int maxHomopolymerA, int maxHomopolymerT, int maxHomopolymer,
			int maxDinucleotideRepeat, String worstStructureSeq, String worstStructureDBN, Double worstStructureDeltaG,
			Double onTargetEfficiency, int numOnTargetHits, String onTargetHits, int numOffTargetHits,
			String offTargetHits, Boolean passFilter, Boolean isValid,Double score,String poolID) {
		
		this.sno=sno;
		this.refIndex=refIndex;
		this.refName=refName;
		this.start=start;
		this.end=end;
		this.reverse = reverse;
		this.intervalName=intervalName;
		this.target=target;
		this.pam=pam;
		this.cutPosition=cutPosition;
		this.gc=gc;
		this.maxHomopolymerA=maxHomopolymerA;
		this.maxHomopolymerT=maxHomopolymerT;
		this.maxHomopolymer=maxHomopolymer;
		this.maxDinucleotideRepeat=maxDinucleotideRepeat;
		this.worstStructureSeq=worstStructureSeq;
		this.worstStructureDBN=worstStructureDBN;
		this.worstStructureDeltaG=worstStructureDeltaG;
		this.onTargetEfficiency=onTargetEfficiency;
		this.numOnTargetHits=numOnTargetHits;
		this.onTargetHits=onTargetHits;
		this.numOffTargetHits=numOffTargetHits;
		this.offTargetHits=offTargetHits;
		this.passFilter = passFilter;
		this.isValid= isValid;
		this.score= score;
		this.poolID = poolID;
		
	}
	
	
	@Override
	public int compareTo(Guides o) {
		return 0;
	}


	/**
	 * Plain accessors for each field follow and add no checks; since every field is public, code
	 * can also read or write the fields directly.
	 */
	public int getSno() {
		return sno;
	}


	public void setSno(int sno) {
		this.sno = sno;
	}


	public int getRefIndex() {
		return refIndex;
	}


	public void setRefIndex(int refIndex) {
		this.refIndex = refIndex;
	}


	public String getRefName() {
		return refName;
	}


	public void setRefName(String refName) {
		this.refName = refName;
	}


	public int getStart() {
		return start;
	}


	public void setStart(int start) {
		this.start = start;
	}


	public int getEnd() {
		return end;
	}


	public void setEnd(int end) {
		this.end = end;
	}


	public Boolean getReverse() {
		return reverse;
	}


	public void setReverse(Boolean reverse) {
		this.reverse = reverse;
	}


	public String getIntervalName() {
		return intervalName;
	}


	public void setIntervalName(String intervalName) {
		this.intervalName = intervalName;
	}


	public String getTarget() {
		return target;
	}


	public void setTarget(String target) {
		this.target = target;
	}


	public String getPam() {
		return pam;
	}


	public void setPam(String pam) {
		this.pam = pam;
	}


	public int getCutPosition() {
		return cutPosition;
	}


	public void setCutPosition(int cutPosition) {
		this.cutPosition = cutPosition;
	}


	public Double getGc() {
		return gc;
	}


	public void setGc(Double gc) {
		this.gc = gc;
	}


	public int getMaxHomopolymerA() {
		return maxHomopolymerA;
	}


	public void setMaxHomopolymerA(int maxHomopolymerA) {
		this.maxHomopolymerA = maxHomopolymerA;
	}


	public int getMaxHomopolymerT() {
		return maxHomopolymerT;
	}


	public void setMaxHomopolymerT(int maxHomopolymerT) {
		this.maxHomopolymerT = maxHomopolymerT;
	}


	public int getMaxHomopolymer() {
		return maxHomopolymer;
	}


	public void setMaxHomopolymer(int maxHomopolymer) {
		this.maxHomopolymer = maxHomopolymer;
	}


	public int getMaxDinucleotideRepeat() {
		return maxDinucleotideRepeat;
	}


	public void setMaxDinucleotideRepeat(int maxDinucleotideRepeat) {
		this.maxDinucleotideRepeat = maxDinucleotideRepeat;
	}


	public String getWorstStructureSeq() {
		return worstStructureSeq;
	}


	public void setWorstStructureSeq(String worstStructureSeq) {
		this.worstStructureSeq = worstStructureSeq;
	}


	public String getWorstStructureDBN() {
		return worstStructureDBN;
	}


	public void setWorstStructureDBN(String worstStructureDBN) {
		this.worstStructureDBN = worstStructureDBN;
	}


	public Double getWorstStructureDeltaG() {
		return worstStructureDeltaG;
	}


	public void setWorstStructureDeltaG(Double worstStructureDeltaG) {
		this.worstStructureDeltaG = worstStructureDeltaG;
	}


	public Double getOnTargetEfficiency() {
		return onTargetEfficiency;
	}


	public void setOnTargetEfficiency(Double onTargetEfficiency) {
		this.onTargetEfficiency = onTargetEfficiency;
	}


	public int getNumOnTargetHits() {
		return numOnTargetHits;
	}


	public void setNumOnTargetHits(int numOnTargetHits) {
		this.numOnTargetHits = numOnTargetHits;
	}


	public String getOnTargetHits() {
		return onTargetHits;
	}


	public void setOnTargetHits(String onTargetHits) {
		this.onTargetHits = onTargetHits;
	}


	public int getNumOffTargetHits() {
		return numOffTargetHits;
	}


	public void setNumOffTargetHits(int numOffTargetHits) {
		this.numOffTargetHits = numOffTargetHits;
	}


	public String getOffTargetHits() {
		return offTargetHits;
	}


	public void setOffTargetHits(String offTargetHits) {
		this.offTargetHits = offTargetHits;
	}


	public Boolean getPassFilter() {
		return passFilter;
	}


	public void setPassFilter(Boolean passFilter) {
		this.passFilter = passFilter;
	}


	public Boolean getIsValid() {
		return isValid;
	}


	public void setIsValid(Boolean isValid) {
		this.isValid = isValid;
	}


	public Double getScore() {
		return score;
	}


	public void setScore(Double score) {
		this.score = score;
	}


	public String getPoolID() {
		return poolID;
	}


	public void setPoolID(String poolID) {
		this.poolID = poolID;
	}
	
}
