package CyleNex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Reads every nine-column guide into memory, then writes one BED line for each locus listed in its
 * off-target field.
 */
public class convertTargetHitsToBedFF {
	
	
	public static void main(String[] args) throws IOException 
	{
		convertTargetHitsToBedFF.printUsage();
		
		if (args.length==2)
		{
		
    		List<GuideFF> guideList = convertTargetHitsToBedFF.ReadGuideList(args[0]);

			// args[0] is passed on only for the progress message.
			WriteToFile(args[1],convertTargetHitsToBedFF.MakeHitBed(guideList, args[0]));
			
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
		System.out.println("Requirements:");
		System.out.println("1. Requires that FlashFry DISCOVER is run with positionOutput option");
		System.out.println("2. Requires that the reference genome is indexed after removing text other than chromosome name from fasta headers");
	}

	public static void WriteToFile(String filename, List<String> bedList) throws IOException
	{
		
		// Opened in append mode, so a rerun adds lines after whatever the output file already
		// holds.
		FileWriter writer = new FileWriter(filename,true);
		
		for(String g: bedList)
		{
			writer.write(new StringBuilder(g).append(System.lineSeparator()).toString());
			
		}
		
		writer.close();
		
	}

	
	public static List<String> MakeHitBed(List<GuideFF> guideList, String filename)
	{
		List<String> hitList = new ArrayList<>();
		
		int count = 0;
		
		for(GuideFF g: guideList)
		{
			// Hits are comma separated, each as SEQ_count_mismatch<chr:pos^strand|chr:pos^strand>.
			// For example ACGT_2_1<chr1:100^F|chr2:200^R> gives chr1 100 123 and chr2 200 223,
			// named target_ACGT_1, on the + and - strands.
			String[] hits = g.getOffTargets().split(",");
			count++;
			if (count%100000==0) System.out.print(new StringBuilder("\rAnalyzed off-targets for ").append(count).append(" guides in ").append(filename).toString());
			
			if (hits.length>0)
				
			{									
				
				for(String h: hits)
				{
					String[] thisHit = h.split("<");
					
					String offTargetSeq = thisHit[0].split("_")[0]; 
					// number of hits: parsed but not used
					Integer.parseInt(thisHit[0].split("_")[1]);
					int mismatch = Integer.parseInt(thisHit[0].split("_")[2]);
					
					// multiple loci
					String[] hitInfoList = thisHit[1].split(">")[0].split("\\|");
					
					for(String hitInfo: hitInfoList)
					{
					
						String chrHit = hitInfo.split(":")[0];
						int startHit = Integer.parseInt(hitInfo.split(":")[1].split("\\^")[0]);
						// The end is a fixed 23 past the start, whatever the target length:
						// 45004070 gives 45004093.
						int endHit = startHit + 23;
						
						String strand = "";
						// Only "R", in any case, gives the minus strand; any other value gives
						// plus.
						if (hitInfo.split(":")[1].split("\\^")[1].equalsIgnoreCase("R"))
						{
							strand = "-";
						}
						else
						{
							strand = "+";
						}
						
						// Columns are chrom, start, end, name as target_offTarget_mismatch, a
						// score fixed at 100, and strand.
						String thisHitData = new StringBuilder(chrHit).append("\t")
								.append(startHit).append("\t")
								.append(endHit).append("\t")
								.append(g.getTarget()).append("_").append(offTargetSeq).append("_").append(mismatch).append("\t")
								.append(100).append("\t")
								.append(strand).toString();   
						
						hitList.add(thisHitData);

					}
				}
				
			} else {
				
				System.out.println(new StringBuilder(String.valueOf(g.getTarget())).append(" has no hits").toString());
			}

		}
		
		System.out.println(new StringBuilder("Number of BED intervals created = ").append(hitList.size()).toString());
		return hitList;
	}
	

	/**
	 * Keeps every nine-column row in input order, with no removal of duplicates.
	 */
	public static List<GuideFF> ReadGuideList(String filename) throws FileNotFoundException 
	{
		
		List<GuideFF> guideList = new ArrayList<>();
		
		
		/*
		 * 0 chromosome = 
		 * 1 start_position = 
		 * 2 stop_position = 
		 * 3 target = 
		 * 4 context = 
		 * 5 overflow = 
		 * 6 orientation = 
		 * 7 score = 
		 */
		
		File inputFile = new File(filename);
		Scanner inputFileScanner = new Scanner(inputFile);
		int sno = 0;
		int count = 0;
				
		while(inputFileScanner.hasNextLine())
		{
			String[] guideData = inputFileScanner.nextLine().split("\t");
			
			if (!guideData[0].equalsIgnoreCase("contig"))
			{
			
				if (guideData.length==9)
				{
					
					count++;
					if (count%1000==0) System.out.print(new StringBuilder("\rParsed ").append(count).append(" guides in ").append(filename).toString());
	
					GuideFF thisGuide = new GuideFF(guideData[0],
								Integer.parseInt(guideData[1]),
								Integer.parseInt(guideData[2]),
								guideData[3],
								guideData[4],
								guideData[5],
								guideData[6],
								Integer.parseInt(guideData[7]),
								guideData[8]);			
					sno++;
				
					guideList.add(thisGuide);
				
				}
			
				else
				{
					// sno counts both kept and warned rows, and the value printed is taken before
					// the increment.
					System.out.println(new StringBuilder("Warning from method ReadGuideList: Row ").append(sno).append(" is not tab delimited!").toString());
					sno++;
				}
			
			}
		
		}	
		inputFileScanner.close();

		System.out.println("Summary from ReadGuideList:");
		System.out.println(new StringBuilder("...Number of guide-RNAs copied into list = ").append(guideList.size()).toString());

		return guideList;
		
	}

}
