/*
 * Reads a tab-separated BED file of guide target sites and groups its rows by the first bases of
 * the target in column 4. It then writes every row back out with its fifth column set to the
 * number of rows that share that key. main always prints the usage text first. It runs
 * ReadGuideOnTargets and then WriteToFile only when exactly three arguments are given. The map
 * returned by the reader is the only state passed between the two steps.
 */
package PelroNex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class PelroNexEstimateOnTargetHitsGenomeGuides {

	public static void main(String[] args)throws NumberFormatException, IOException {

		HashMap<String, List<CrisFlashGuideBed>> guideontargets;
		PrintUsage();
		if (args.length == 3)
		{
			// The third argument is the key length; a non-numeric value throws
			// NumberFormatException before the input file is opened.
			guideontargets = ReadGuideOnTargets(args[0], Integer.parseInt(args[2]), args[1]);
			WriteToFile(guideontargets, args[1]);
		}
		else
		{
			System.out.println("[PelroNexEstimateOnTargetHitsGenomeGuides: main] ERROR: Check the arguments provided and try again");
		}
		
	}
	
	/**
	 * Writes six tab-separated columns per guide, with the group size in place of the score.
	 * Groups come out in HashMap iteration order, not input order, though rows within a group keep
	 * the order they were read.
	 */
	public static void WriteToFile (HashMap<String, List<CrisFlashGuideBed>> guideontargets, String filename) throws IOException
	{
		FileWriter writer = new FileWriter(filename);
		
		for (Map.Entry<String, List<CrisFlashGuideBed>> g: guideontargets.entrySet())
		{
			for (CrisFlashGuideBed c: g.getValue())
			{
				writer.write(c.getContig() + "\t" + c.getStart() + "\t" + c.getStop() + "\t" + c.getTarget() + "\t" + c.getExactHits() + "\t" + c.getStrand() + System.lineSeparator());	
			}
		}
		
		writer.close();
	}

	/**
	 * Builds the result by walking the string from its last character. Any character other than
	 * uppercase A, C, G or T is dropped, so "ACGN" yields "CGT" rather than four bases.
	 */
	public static String reverseComplement(String dnaSequence)
	{
	    StringBuilder reverseComplementBuilder = new StringBuilder();

	    for (int i = dnaSequence.length() - 1; i >= 0; i--)
		{
	        char currentBase = dnaSequence.charAt(i);
	        switch (currentBase)
			{
	            case 'A':
	                reverseComplementBuilder.append('T');
	                break;
	            case 'T':
	                reverseComplementBuilder.append('A');
	                break;
	            case 'C':
	                reverseComplementBuilder.append('G');
	                break;
	            case 'G':
	                reverseComplementBuilder.append('C');
	                break;
	        }
	    }

	    return reverseComplementBuilder.toString();
	}

	// Parses the guide BED file. Returns a hashmap of guide lists keyed by the first "length" bases of the target
	public static HashMap<String, List<CrisFlashGuideBed>> ReadGuideOnTargets(String filename, int length, String outfile) throws IOException
	{
		// HashMap that will contain each guide key and its list of guides
		HashMap<String, List<CrisFlashGuideBed>> ontargets = new HashMap<String, List<CrisFlashGuideBed>>();
		File inputFile = new File(filename);
    	Scanner inputFileScanner = new Scanner(inputFile);
		int count = 0;
		int uniquetargets = 0;
		
		while (inputFileScanner.hasNextLine())
		{
			String[] guideData = inputFileScanner.nextLine().split("\t");
			
			if (guideData.length >= 4)
			{
				// count only advances for rows with four or more columns, so the progress text and
				// the ignored-line message report accepted rows, not file lines.
				count++;
				
				if (count % 1000 == 0)
				{
					System.out.print("\rParsed " + count + " lines in " + filename);
				}
				
				// A target shorter than length is used whole as the key.
				String guideKey = guideData[3].substring(0, Math.min(guideData[3].length(), length));
				Double score = 0.0;
				// Rows with five or fewer columns default to the plus strand.
				String strand = guideData.length > 5 ? guideData[5] : "+";
				
				// A new key starts a group whose single row has a hit count of 1.
				if (!(ontargets.containsKey(guideKey)))
				{
					uniquetargets++;	
					List<CrisFlashGuideBed> thisGuideList = new ArrayList<CrisFlashGuideBed>();
					CrisFlashGuideBed thisGuide = new CrisFlashGuideBed(guideData[0], Integer.parseInt(guideData[1]), Integer.parseInt(guideData[2]), guideData[3], 1, 0, score, strand);
					thisGuideList.add(thisGuide);
					ontargets.put(guideKey, thisGuideList);
				}
				else
				{
					
					// Every row already in the group is raised to the new size, so all rows
					// sharing a key always hold the same count. For example, three rows with one
					// key go 1, then 2 and 2, then 3, 3 and 3.
					int onTargetHits = ontargets.get(guideKey).size() + 1;
					CrisFlashGuideBed thisGuide = new CrisFlashGuideBed(guideData[0], Integer.parseInt(guideData[1]), Integer.parseInt(guideData[2]), guideData[3], onTargetHits, 0, score, strand);
					
					for (CrisFlashGuideBed c: ontargets.get(guideKey))
					{
						c.setExactHits(onTargetHits);
					}

					ontargets.get(guideKey).add(thisGuide);
				}
				
			}
			else
			{
				System.out.println("\t[ReadGuideOnTargets]: Ignored line " + count + ") because it does not contain 4 or more columns");
			}
		}
		
		inputFileScanner.close();
		
		System.out.println("\t[ReadGuideOnTargets]: " + uniquetargets + " guides copied from " + filename);
		
		return ontargets;
	}

	public static void PrintUsage() {
		
		System.out.println("PelroNex Suite");
		System.out.println("Updated: 11-27-2023");
		System.out.println();
		System.out.println("\tProgram name: PelroNexEstimateOnTargetHitsGenomeGuides.jar");
		System.out.println("\tUsage:        java -jar PelroNexEstimateOnTargetHitsGenomeGuides.jar [guide_ontargets.bed] [output.bed] [target length without PAM]");
		System.out.println("\tPurpose:      Reads the output of the genome guides file from CrisFlash, consolidates the guides and replaces the score (5-th column) with the number of ontarget hits");
		System.out.println();
		System.out.println("\tDescription of arguments:");
		System.out.println("\t\t[guide_ontargets.bed]:       BED intervals produced by CrisFlash containing the guide target sites. This is generated by using the -g option alone (may be filtered)");
		System.out.println("\t\t[output.bed]:                Output file that will be made by the application containing the ontarget hits in the score column (output in BED format)");
		System.out.println("\t\t[target length without PAM]: Length of CRISPR gRNA minus the PAM site");
		System.out.println();
	}

}
