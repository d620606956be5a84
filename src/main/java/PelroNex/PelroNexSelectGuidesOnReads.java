package PelroNex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Keeps, for each read (first BED column), the guides with the most exact on-target hits.
 */
public class PelroNexSelectGuidesOnReads {

	public static void main(String[] args) throws NumberFormatException, IOException {

		PrintUsage();
		if (args.length == 4) {
			HashMap<String,List<CrisFlashGuideBed>> guideontargets = ReadGuideOnTargets(args[0], Integer.parseInt(args[3]), args[1], Integer.parseInt(args[2]));
			HashMap<String,List<CrisFlashGuideBed>> selectedGuides = SelectGuidesOnReads(guideontargets, Integer.parseInt(args[2]));
			WriteToFile(selectedGuides, args[1]);
		} else {
			System.out.println("ERROR: Check for missing arguments");
		}
	}
	
	/**
	 * Output columns are read ID, start, stop, target, exact hits and strand, in HashMap order.
	 */
	public static void WriteToFile(HashMap<String, List<CrisFlashGuideBed>> guideontargets, String filename) throws IOException {
		FileWriter writer = new FileWriter(filename);
		for (Map.Entry<String, List<CrisFlashGuideBed>> g : guideontargets.entrySet()) {
			for (CrisFlashGuideBed c: g.getValue()) {
				writer.write(c.getContig()+"\t"+c.getStart()+"\t"+c.getStop()+"\t"+c.getTarget()+"\t"+c.getExactHits()+"\t"+c.getStrand()+System.lineSeparator());
			}
		}
		writer.close();
	}

	/**
	 * Each read's list is sorted in place, and only the top numGuides entries are kept.
	 */
	public static HashMap<String,List<CrisFlashGuideBed>> SelectGuidesOnReads(HashMap<String, List<CrisFlashGuideBed>> ontargets, int numGuides) {
		HashMap<String, List<CrisFlashGuideBed>> selectedGuidesByReads = new HashMap<String, List<CrisFlashGuideBed>>();

		for (Map.Entry<String, List<CrisFlashGuideBed>> g: ontargets.entrySet()) {
			String readID = g.getKey();
			List<CrisFlashGuideBed> guides = OrderGuidesByDescOnTargets(g.getValue(), numGuides);
			if (!selectedGuidesByReads.containsKey(readID)) {
				selectedGuidesByReads.put(readID, guides);
			} else {
				System.out.println("Warning: "+readID+" read has been already assigned guides - possibly repeated read ID");
			}
		}
		return selectedGuidesByReads;
	}

	/**
	 * Column 5 must be an integer; it becomes the exact-hit count, 0 when absent. The mismatch count is always 0
	 * and the score always 0.0.
	 */
	public static HashMap<String, List<CrisFlashGuideBed>> ReadGuideOnTargets(String filename, int length, String outfile, int numGuides) throws IOException {
		HashMap<String, List<CrisFlashGuideBed>> ontargetsByRead = new HashMap<String, List<CrisFlashGuideBed>>();

		File inputFile = new File(filename);
		Scanner inputFileScanner = new Scanner(inputFile);
		int count = 0;
		int uniquetargets = 0;
		while (inputFileScanner.hasNextLine()) {
			String line = inputFileScanner.nextLine();
			String[] guideData = line.split("\t");
			if (guideData.length >= 4) {
				count++;
				if (count % 1000 == 0) {
					System.out.print("\rParsed " + count + " lines in " + filename);
				}
				String guideKey = guideData[0];

				Double score = 0.0;
				String strand = "+";

				// Strand is read when there are six or more columns; otherwise it stays "+".
				if (guideData.length >= 6) {
					strand = guideData[5];
				}

				CrisFlashGuideBed thisGuide = new CrisFlashGuideBed(guideData[0], 
						Integer.parseInt(guideData[1]), 
						Integer.parseInt(guideData[2]), 
						guideData[3], 
						(guideData.length >= 5 ? Integer.parseInt(guideData[4]) : 0), 
						0,
						score, 
						strand);

				if (!ontargetsByRead.containsKey(guideKey)) {
					uniquetargets++;
					ontargetsByRead.put(guideKey, new ArrayList<CrisFlashGuideBed>());

					ontargetsByRead.get(guideKey).add(thisGuide);

				} else {
					ontargetsByRead.get(guideKey).add(thisGuide);
				}
			} else {
				count++;
				System.out.println("	[ReadGuideOnTargets]: Ignored line " + count
						+ ") because it does not contain 4 or more columns");
			}
		}
		inputFileScanner.close();
		System.out.println("	[ReadGuideOnTargets]: Number of unique reads = " + uniquetargets);
		return ontargetsByRead;
	}

	/**
	 * Returns true when thisOntarget exceeds the smallest exact-hit count in the list. With counts
	 * 5, 3 and 8, a value of 4 gives true. For an empty list the threshold stays 999999999.
	 */
	public static Boolean ShouldThisGuideBeConsidered(List<CrisFlashGuideBed> guides, int thisOntarget) {
		int ontargets = 999999999;
		for (CrisFlashGuideBed c : guides) {
			if (c.getExactHits() <= ontargets) {
				ontargets = c.getExactHits();
			}
		}
		if (thisOntarget > ontargets) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns a new list, but the sort still reorders the caller's list. Ties keep input order
	 * because the sort is stable. A numGuides of zero or below gives an empty list.
	 */
	public static List<CrisFlashGuideBed> OrderGuidesByDescOnTargets(List<CrisFlashGuideBed> guides, int numGuides) {
		Collections.sort(guides, Comparator.comparingInt(CrisFlashGuideBed::getExactHits).reversed());
		List<CrisFlashGuideBed> guidesSelected = new ArrayList<CrisFlashGuideBed>();
		if (!guides.isEmpty()) {
			if (guides.size() > numGuides) {
				for (int i = 0; i < numGuides; i++) {
					guidesSelected.add(guides.get(i));
				}
				return guidesSelected;
			} else {
				guidesSelected.addAll(guides);
			}
		}
		return guidesSelected;
	}

	public static void PrintUsage() {
		System.out.println("PelroNex Suite");
		System.out.println("	Program name: PelroNexSelectGuidesOnReads.jar");
		System.out.println("	Usage:        java -jar PelroNexSelectGuidesOnReads.jar [guide_ontargets.bed] [output.bed] [number of guides per read] [target length]");
		System.out.println("	Purpose:      Reads the output of the genome guides file (filtered or otherwise), and selects N number of guides per read based on max on-target sites\n");
		System.out.println("	              Assumptions:");
		System.out.println("	              1. Input BED file (containing the ontarget sites) has read names in first column, start and stop sites for the guide on 2nd and 3rd column,");
		System.out.println("	                 guide target site with PAM on the 4th column, ontargets on 5th column, strand on the 6th column");
		System.out.println("	              2. Number of on-target hits for each guide should be pre-calculated using PelroNexEstimateOnTargetHitsGenomeGuides");
		System.out.println();
		System.out.println("	Description of arguments:");
		System.out.println("		[guide_ontargets.bed]:       BED intervals produced by CrisFlash containing the guide target sites. This is generated by using the -g option alone (may be filtered)");
		System.out.println("		[output.bed]:                Output file that will be made by the application containing the ontarget hits in the score column (output in BED format)");
		System.out.println("		[number of guides per read]: Number of guides to select in each read. Tie-breaker: Guide with higher on-target sites will be picked");
		System.out.println("		[target length]:             Length of gRNA excluding the PAM site (usually 20)");
		System.out.println();
	}

}
