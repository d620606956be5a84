package CyleNex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Reads a FlashFry discover table and keeps one row per distinct first 20 bases of the target, so
 * targets that differ only in the trailing PAM bases collapse into one.
 */
public class RemoveDuplicateTargets {

	public static void main(String[] args) throws IOException {
	
		RemoveDuplicateTargets.PrintUsage();
		System.out.println();

		// args[0] is the discover table and args[1] the output file; both must be given, and the
		// usage text prints first either way.
		RemoveDuplicateTargets.WriteToFile(RemoveDuplicateTargets.ReadGuideList(args[0]),args[1]);

	}
	
	public static void PrintUsage() {
		
		System.out.println("RemoveDuplicateTargets.jar");
		System.out.println("\t");
		System.out.println("\tRemoves guide target sites (excluding the PAM site) from FlashFry discover output file");
		System.out.println("\tjava -jar RemoveDuplicateTargets.jar [input file] [output file]");
		System.out.println("\tinput file - File obtained as output from FlashFry Discover module");
		System.out.println("\toutput file - File containing non-duplicated guide target sites (excluding the PAM site)");
	}

	/**
	 * Rows come out in HashMap iteration order, not input order, and an existing output file is
	 * overwritten.
	 */
	public static void WriteToFile(HashMap<String,GuideFF> guideList,String filename) throws IOException {

		FileWriter writer = new FileWriter(filename);
		
		writer.write(new StringBuilder("contig\tstart\tstop\ttarget\tcontext\toverflow\torientation\tscore\totCount").append(System.lineSeparator()).toString());
		
		
		for(Map.Entry<String,GuideFF> g: guideList.entrySet())
		{
			
			writer.write(new StringBuilder(String.valueOf(g.getValue().getContig())).append("\t")
					.append(g.getValue().getStart()).append("\t")
					.append(g.getValue().getStop()).append("\t")
					.append(g.getValue().getTarget()).append("\t")
					.append(g.getValue().getContext()).append("\t")
					.append(g.getValue().getOverflow()).append("\t")
					.append(g.getValue().getOrientation()).append("\t")
					.append(g.getValue().getOtCount()).append("\t")
					.append(g.getValue().getOffTargets())
					.append(System.lineSeparator()).toString());
			
		}
		
		writer.close();
		
	}
	
	/**
	 * The first row seen for a 20-base prefix wins and later rows with that prefix are dropped; a
	 * target shorter than 20 characters throws StringIndexOutOfBoundsException.
	 */
	public static HashMap<String,GuideFF> ReadGuideList(String filename) throws FileNotFoundException {
		
		HashMap<String,GuideFF> guideList = new HashMap<>();
		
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
		int count = 0;
				
		while(inputFileScanner.hasNextLine())
		{
			String[] guideData = inputFileScanner.nextLine().split("\t");
			
			// Header rows are recognised by a first field of "contig" in any case.
			if (!guideData[0].equalsIgnoreCase("contig"))
			{
				System.out.println(new StringBuilder("Number of fields: ").append(guideData.length).toString());
			
				if (guideData.length==9)
				{
					/*
					 * FlashFry discover
					 1 chromosome="chr10"
					 2 start_position="45004070"
					 3 stop_position="45004092"
					 4 target="GATCGGGGGATTGAAAATCTCGG"
					 5 context="TAAATAGATCGGGGGATTGAAAATCTCGGGCACTAGAGAGGCATGATTTGAAAACCAA"
					 6 overflow="TTT"
					 7 orientation="R"
					 8 score="8.24475879843964"
					 9 otCount="none"
					 */
					
					count++;
					if (count%100000==0) System.out.print(new StringBuilder("\rParsed ").append(count).append(" lines in ").append(filename).toString());
					
						// Key example: target GATCGGGGGATTGAAAATCTCGG gives key
						// GATCGGGGGATTGAAAATCT, leaving out the last three bases CGG.
						if (!guideList.containsKey(guideData[3].substring(0,20)))
						{
							// Column 7 goes through Integer.parseInt, so it must hold an integer
							// or the run stops with NumberFormatException.
							GuideFF thisGuide = new GuideFF(guideData[0],
									Integer.parseInt(guideData[1]),
									Integer.parseInt(guideData[2]),
									guideData[3],
									guideData[4],
									guideData[5],
									guideData[6],
									Integer.parseInt(guideData[7]),
									guideData[8]);			
							
							guideList.put(thisGuide.getTarget().substring(0,20),thisGuide);
						}
					}
				
					else if (guideData.length==8)
					{
						/*
						 * FlashFry discover with positionOutput set as false
						 1 chromosome="chr10"
						 2 start_position="45004070"
						 3 stop_position="45004092"
						 4 target="GATCGGGGGATTGAAAATCTCGG"
						 5 context="TAAATAGATCGGGGGATTGAAAATCTCGGGCACTAGAGAGGCATGATTTGAAAACCAA"
						 6 overflow="TTT"
						 7 orientation="R"
						 8 score="8.24475879843964"
						 */
						count++;
						if (count%100000==0) System.out.print(new StringBuilder("\rParsed ").append(count).append(" lines in ").append(filename).toString());
						
							if (!guideList.containsKey(guideData[3].substring(0,20)))
							{
								// Eight-column rows get an empty string for the ninth field.
								GuideFF thisGuide = new GuideFF(guideData[0],
										Integer.parseInt(guideData[1]),
										Integer.parseInt(guideData[2]),
										guideData[3],
										guideData[4],
										guideData[5],
										guideData[6],
										Integer.parseInt(guideData[7]),
										"");			
								
								guideList.put(thisGuide.getTarget().substring(0,20),thisGuide);
							}
												
					}
				
					else
					{
						// count has not yet been increased here, so the row number printed is that
						// of the previous row.
						System.out.println(new StringBuilder("Warning from method ReadGuideList: Row ").append(count).append(" is not tab delimited!").toString());
						count++;
					}
			
			}
		
		}	inputFileScanner.close();

		System.out.println("Summary from ReadGuideList:");
		System.out.println(new StringBuilder("...Number of guide-RNAs copied into list = ").append(guideList.size()).toString());

		return guideList;
		
	}
	
}
