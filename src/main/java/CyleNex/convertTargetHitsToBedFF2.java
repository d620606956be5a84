package CyleNex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Converts each guide as soon as it is read and appends its BED lines, so only one guide's hits
 * are held in memory at a time.
 */
public class convertTargetHitsToBedFF2 {
	
	
	public static void main(String[] args) throws IOException 
	{
		
		// The usage text names convertTargetHitsToBedFF.jar, the same as the other converter's.
		convertTargetHitsToBedFF2.printUsage();
		
		if (args.length==2)
		{
			
			convertTargetHitsToBedFF2.ReadGuideList(args[0],args[1]);
	
		} 
		
		else 
		{
			System.out.println("ERROR: Missing arguments");
			return;
		}
		
	}
	
	
	public static void printUsage() 
	{
		System.out.println("convertTargetHitsToBedFF:");
		System.out.println();
		System.out.println("Usage: java -jar convertTargetHitsToBedFF.jar [FlashFry Discover output file] [output BED file]");
		System.out.println("Last Updated: August 10th, 2022");
		System.out.println();
		System.out.println("Notes:");
		System.out.println("Reads through the file containing guides designed by FlashFry DISCOVER module");
		System.out.println("and identified each off-target site for the guide to convert it into BED format");
		System.out.println();
		System.out.println("Requirements:");
		System.out.println("1. Requires that FlashFry DISCOVER is run with positionOutput option");
		System.out.println("2. Requires that the reference genome is indexed after removing text other than chromosome name from fasta headers");
		System.out.println();
	}

	public static void WriteToFile(String filename, List<String> bedList) throws IOException
	{
		
		// Opened in append mode, once for each guide, so output from earlier guides and earlier
		// runs is kept.
		FileWriter writer = new FileWriter(filename,true);
		
		for(String g: bedList)
		{
			writer.write(new StringBuilder(g).append(System.lineSeparator()).toString());
			
		}
		
		writer.close();
		
	}

	
	/**
	 * Same hit format and BED columns as convertTargetHitsToBedFF.MakeHitBed; the count field
	 * between the underscores is skipped, but three underscore parts are still needed.
	 */
	public static void MakeHitBed(GuideFF guide, String outfilename) throws IOException
	{
		List<String> hitList = new ArrayList<>();
		
				
			String[] hits = guide.getOffTargets().split(",");
			
			if (hits.length>0)
				
			{									
				
				for(String h: hits)
				{
					String[] thisHit = h.split("<");
					
					String offTargetSeq = thisHit[0].split("_")[0]; 
					int mismatch = Integer.parseInt(thisHit[0].split("_")[2]);
					
					// multiple loci
					String[] hitInfoList = thisHit[1].split(">")[0].split("\\|");
					
					for(String hitInfo: hitInfoList)
					{
					
						String chrHit = hitInfo.split(":")[0];
						int startHit = Integer.parseInt(hitInfo.split(":")[1].split("\\^")[0]);
						int endHit = startHit + 23;
						
						String strand = "";
						if (hitInfo.split(":")[1].split("\\^")[1].equalsIgnoreCase("R"))
						{
							strand = "-";
						}
						else
						{
							strand = "+";
						}
						
						String thisHitData = new StringBuilder(chrHit).append("\t")
								.append(startHit).append("\t")
								.append(endHit).append("\t")
								.append(guide.getTarget()).append("_").append(offTargetSeq).append("_").append(mismatch).append("\t")
								.append(100).append("\t")
								.append(strand).toString();   
						
						
						hitList.add(thisHitData);
						
					}
				}
				
				WriteToFile(outfilename, hitList);
				
			}

		
	}
	

	public static void ReadGuideList(String filename,String outfilename) throws IOException 
	{				
		File inputFile = new File(filename);
		Scanner inputFileScanner = new Scanner(inputFile);
		int count = 0;
		
		while(inputFileScanner.hasNextLine())
		{
			String[] guideData = inputFileScanner.nextLine().split("\t");
			
			if (!guideData[0].equalsIgnoreCase("contig"))
			{
			
				// Rows without exactly nine columns are skipped without a warning.
				if (guideData.length==9)
				{
					
					count++;
					// Progress is printed for every row, not at an interval.
					System.out.print(new StringBuilder("\rParsed ").append(count).append(" guides in ").append(filename).toString());
					GuideFF thisGuide = new GuideFF(guideData[0],
								Integer.parseInt(guideData[1]),
								Integer.parseInt(guideData[2]),
								guideData[3],
								guideData[4],
								guideData[5],
								guideData[6],
								Integer.parseInt(guideData[7]),
								guideData[8]);			
					
					
					MakeHitBed(thisGuide, outfilename);
				}
			}
		}	
		
		inputFileScanner.close();

		System.out.println("Summary from ReadGuideList:");
		// count is the number of guides converted; no list is kept.
		System.out.println(new StringBuilder("...Number of guide-RNAs copied into list = ").append(count).toString());

	}

}
