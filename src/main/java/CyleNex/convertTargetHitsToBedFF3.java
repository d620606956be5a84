/*
 * Converts a tab-separated guide list, whose last column lists off-target hit positions, into BED
 * lines with one line per off-target site. main checks the arguments and will not overwrite an
 * existing output file, then calls ReadGuideList. ReadGuideList parses each nine-column row, skips
 * the "contig" header and any guide whose first 20 bases were already seen, and passes each new
 * guide to MakeHitBed. MakeHitBed turns that guide's off-target string into BED rows and hands
 * them to WriteToFile, which appends them, so the output grows guide by guide across calls.
 */
package CyleNex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

public class convertTargetHitsToBedFF3 {

	public static void main(String[] args) throws IOException{
		printUsage();
		if (args.length < 2) {
			System.out.println("ERROR: Missing arguments");
			return;
		}
		// The existence check comes before any writing because WriteToFile opens in append mode,
		// so a leftover file would get the new rows after its old ones.
		File outFile = new File(args[1]);
		if(!outFile.exists())
		{
			// Only exactly two arguments are accepted; three or more fall to the error branch.
			if (args.length == 2) {
				ReadGuideList(args[0], args[1]);
			}
			else
			{
				System.out.println("ERROR: Missing arguments");
			}
		}
		else
		{
			System.out.println("ERROR: The output BED file " + args[1] + " provided already exists!");
			System.out.println("Possible resolution: Consider renaming or deleting the existing file before proceeding");
		}
	}

	public static void printUsage()
	{
		System.out.println("convertTargetHitsToBedFF:");
		System.out.println("Version: 3 (Updated on 08-29-2023)");
		System.out.println("");
		System.out.println("Usage: java -jar convertTargetHitsToBedFF.jar [FlashFry Discover output file] [output BED file]");
		System.out.println("Last Updated: August 10th, 2022");
		System.out.println("");
		System.out.println("Notes:");
		System.out.println("Reads through the file containing guides designed by FlashFry DISCOVER module");
		System.out.println("and identified each off-target site for the guide to convert it into BED format");
		System.out.println("");
		System.out.println("Requirements:");
		System.out.println("1. Requires that FlashFry DISCOVER is run with positionOutput option");
		System.out.println("2. Requires that the reference genome is indexed after removing text other than chromosome name from fasta headers");
		System.out.println("");
		System.out.println("Changes in current version:");
		System.out.println("1. If a gRNA is replicated in the input file, only one entry will be used for making the BED file");
		System.out.println("2. If a gRNA has the same 20-mer but with a different NGG PAM site, only one entry will be used for making the BED file");
		System.out.println("3. If the output file provided by the user already exists, the tool prevents writing over the existing file");
	}
	
	/**
	 * Opens in append mode, so each call adds to what earlier guides wrote, and the lines keep the
	 * list's order.
	 */
	public static void WriteToFile(String filename, List<String> bedList) throws IOException
	{
		FileWriter writer = new FileWriter(filename, true);
		for(String g : bedList)
		{
			writer.write(g + System.lineSeparator());
			
		}
		writer.close();
	}
	
	public static void MakeHitBed(GuideFF guide, String outfilename) throws IOException
	{
		List<String> hitList = new ArrayList<>();
		
		String[] hits = guide.getOffTargets().split(",");
		
		if(hits.length > 0)
		{
			
			for(String h : hits)
			{
				// each hit looks like seq_x_mismatches<chr:pos^strand|chr:pos^strand...>
				String[] thisHit = h.split("<");
				
				// Field 0 of the underscore-split prefix is the off-target sequence and field 2
				// the mismatch count; e.g. "ACGT_1_2<chr1:100^F>" gives sequence "ACGT" and 2
				// mismatches.
				String offTargetSeq = thisHit[0].split("_")[0];				
				int mismatch = Integer.parseInt(thisHit[0].split("_")[2]);
				int otCount = guide.getOtCount();
				
				// The text between "<" and ">" is split on "|" into one entry per genomic site;
				// the pipe is escaped because split takes a regex.
				String[] hitInfoList = thisHit[1].split(">")[0].split("\\|");
				
				for(String hitInfo: hitInfoList)
				{
					String chrHit = hitInfo.split(":")[0];
					int startHit = Integer.parseInt(hitInfo.split(":")[1].split("\\^")[0]);
					// Every interval gets a fixed width of 23 from the parsed start, whatever the
					// strand; e.g. start 100 gives end 123.
					int endHit = startHit + 23;
					String strand = "";
					
					// The text after "^" picks the strand: "R" in either case gives "-", and
					// anything else gives "+".
					if(hitInfo.split(":")[1].split("\\^")[1].equalsIgnoreCase("R"))
					{
						strand = "-";
					}
					else
					{
						strand = "+";
					}
					
					// The name column joins the guide's target, the off-target sequence and the
					// mismatch count with underscores. The score column carries the guide's
					// off-target count, which is the same for every site of this guide.
					String thisHitData = chrHit + "\t" + startHit + "\t" + endHit + "\t" + guide.getTarget() + "_" +  offTargetSeq + "_" + mismatch + "\t" + otCount + "\t" + strand;
					
					hitList.add(thisHitData);					
				}
			}
			
			WriteToFile(outfilename, hitList);
		}
	}
	
	public static void ReadGuideList(String filename, String outfilename) throws IOException{
		
		File inputFile = new File(filename);
		Scanner inputFileScanner = new Scanner(inputFile);
		String[] guideData;
		int count = 0;
		int uniqueguides = 0;
		HashMap<String, GuideFF> uniqueGuideList = new HashMap<String, GuideFF>();
		
		while(inputFileScanner.hasNextLine()){
			String data = inputFileScanner.nextLine();
			guideData = data.split("\t");
			// A row is used only if it has exactly nine tab-separated fields and its first field
			// is not the "contig" header; other rows are skipped silently and not counted.
			if(!guideData[0].equalsIgnoreCase("contig") && guideData.length == 9){
				count++;
				// The carriage return rewrites the same console line, so the count updates in
				// place.
				System.out.print("\r" + "Parsed "  + count + " guides in " + filename);
				
				// guides are deduplicated by their 20-mer, ignoring the PAM
				if(!uniqueGuideList.containsKey(guideData[3].substring(0, 20)))
				{
					// substring(0, 20) needs a sequence column of at least 20 characters; a
					// shorter one throws and ends the run.
					GuideFF thisGuide = new GuideFF(guideData[0], Integer.parseInt(guideData[1]), Integer.parseInt(guideData[2]), guideData[3], guideData[4], guideData[5], guideData[6], Integer.parseInt(guideData[7]), guideData[8]);
					MakeHitBed(thisGuide, outfilename);
					
					// The same 20-character prefix is used as the key here and in the check above.
					// For example, two rows that differ only in their last three bases yield one
					// set of BED rows, taken from the first row.
					uniqueGuideList.put(guideData[3].substring(0, 20), thisGuide);
					uniqueguides = uniqueguides + 1;
				}
			}
		}
		
		inputFileScanner.close();
		
		System.out.println("Summary from ReadGuideList:");
		// count includes duplicate guides, while uniqueguides counts only the rows that produced
		// output.
		System.out.println("...Number of guide-RNAs copied into list = " + count);
		System.out.println("...Number of unique guide-RNAs detected = " + uniqueguides);
	}
}
