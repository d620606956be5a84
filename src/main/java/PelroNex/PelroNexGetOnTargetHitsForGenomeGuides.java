package PelroNex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Counts how many input lines share each target prefix of the given length and writes
 * "prefix<TAB>count" lines.
 */
public class PelroNexGetOnTargetHitsForGenomeGuides {

	/**
	 * With no arguments only the usage text is shown. One to three, or more than four, arguments
	 * print an error.
	 */
	public static void main(String[] args) throws NumberFormatException, IOException {
		
		PrintUsage();
		if (args.length == 4) {
			WriteGuideOnTargetHits(args[0], args[1], args[2], Integer.parseInt(args[3]));
		} else if (args.length == 1 || args.length == 2 || args.length == 3||args.length > 4) {
			System.out.println("ERROR: Check the requirement for arguments to be used and try again");
		}	
	}

	public static void WriteGuideOnTargetHits(String guidebed, String outfile, String pam, int length) throws IOException {
		HashMap<String, Integer> guideOnTargetHits = new HashMap<String, Integer>();
		File inputFile = new File(guidebed);
		Scanner inputFileScanner = new Scanner(inputFile);
		int linecount = 0;
		int uniquetargets = 0;
		
		while (inputFileScanner.hasNextLine()) {
			String line = inputFileScanner.nextLine();
			String[] guideData = line.split("\t");
			// Only lines with exactly six tab-separated columns are counted. Columns 2, 3 and 5
			// must still parse as numbers, or the run stops with NumberFormatException.
			if (guideData.length == 6) {
				linecount++;
				if (linecount%1000 == 0) {
					System.out.print("\rParsed "+linecount+" lines in "+guidebed);
				}
				String chromosome = guideData[0];
				Integer targetstart = Integer.parseInt(guideData[1]);
				Integer targetend = Integer.parseInt(guideData[2]);
				String target = guideData[3];
				Double score = Double.valueOf(guideData[4]);
				String strand = guideData[5];

				// The key is the first `length` characters, so targets that differ only after that
				// point share a count. With length 20, two 23-character targets differing only in
				// their last three characters give one key with value 2. A target shorter than
				// `length` is its own key.
				String guideKey = target.substring(0, Math.min(target.length(), length));
				if (!guideOnTargetHits.containsKey(guideKey)) {
					guideOnTargetHits.put(guideKey, 1);
					// Ends up equal to the number of keys written.
					uniquetargets++;
				} else {
					guideOnTargetHits.put(guideKey, guideOnTargetHits.get(guideKey) + 1);
				}
			} else {
				linecount++;
				System.out.println("Warning: Line "+linecount+" does not have the required data as expected - guide information on this line will be ignored");
			}
		}
		inputFileScanner.close();
		System.out.println("	[WriteGuideOnTargetHits]: "+uniquetargets+" guides copied from "+guidebed);
		FileWriter writer = new FileWriter(outfile);
		for (Map.Entry<String, Integer> g : guideOnTargetHits.entrySet()) {
			writer.write(g.getKey()+"\t"+g.getValue()+System.lineSeparator());
		}
		writer.close();
	}

	public static void PrintUsage() {
		System.out.println("PelroNex Suite");
		System.out.println("	Program name: PelroNexGetOnTargetHitsForGenomeGuides.jar");
		System.out.println("	Usage:        java -jar PelroNexGetOnTargetHitsForGenomeGuides.jar [guide_ontargets.bed] [output.txt] [PAM] [TargetLength]");
		System.out.println();
		System.out.println("	Description of arguments:");
		System.out.println("		[guide_ontargets.bed]:   BED intervals produced by CrisFlash containing the guide target sites (use case: when only -g option is used)");
		System.out.println("		[output.txt]:            Output filename that will be made by the application. Tab-delimited with guide target, PAM site and number of ontarget hits in the genome");
		System.out.println("		[PAM]:                   PAM site. Use the exact PAM site (e.g. NGG or NG) that was used to generate the genomic guides using the -p option in Crisflash");		
		System.out.println("		[TargetLength]:          Length of the guide target site without the PAM sequence. Usually this is 20");	
		System.out.println();
		System.out.println("	Example:      java -Xmx100g -jar PelroNexGetOnTargetHitsForGenomeGuides.jar genome_guides.bed genome_guides_ontargets.txt NGG 20");
	}

}
