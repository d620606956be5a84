package CyleNex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Drops discover rows whose first 20 target bases appear in a removal list, then keeps one row per
 * remaining target.
 */
public class RemoveGuidesByGuideTargetSequence {
	
	public static void main(String[] args) throws IOException 
	{
			
		RemoveGuidesByGuideTargetSequence.PrintUsage();
		
		if (args.length==3)
		{
		
	    	// The removal list must be read first because ReadGuideList filters against it while
	    	// it reads.
	    	HashMap<String, String> guidesToBeRemoved = RemoveGuidesByGuideTargetSequence.ReadGuidesToBeRemoved(args[2]);
			HashMap<String, GuideFF> guideList = RemoveGuidesByGuideTargetSequence.ReadGuideList(args[0], guidesToBeRemoved);
			RemoveGuidesByGuideTargetSequence.WriteToFile(guideList, args[1]);
		} 
		
		else if (args.length==0) {
			// No arguments
			System.out.println("Missing arguments [3]");
		}
		
		else if (args.length>=3) {
			// Too many arguments
			System.out.println("ERROR: Unknown arguments");
			for(String arg: args) {
				System.out.println(arg);
			}
			return;
		}
		
		else {
			System.out.println("ERROR: Missing arguments");
			

		}
	}
	
	/**
	 * One sequence per line, keyed by its first 20 characters, so an entry with or without the PAM
	 * matches the same guides. An empty or shorter line throws StringIndexOutOfBoundsException.
	 */
	public static HashMap<String, String> ReadGuidesToBeRemoved(String filename) throws IOException 
	{
		
		HashMap<String,String> guideList = new HashMap<String, String>();
						
		File inputFile = new File(filename);
		Scanner inputFileScanner = new Scanner(inputFile);
		int count = 0;
				
		while(inputFileScanner.hasNextLine())
		{
			String[] guideData = inputFileScanner.nextLine().split("\t");
						
			if (!guideData[0].equalsIgnoreCase("contig"))
			{
			
				if (guideData.length==1)
				{
					
					count++;
					if (count%100==0) System.out.print(new StringBuilder("\rParsed ").append(count).append(" lines in ").append(filename).toString());
					
					if (!guideList.containsKey(guideData[0].substring(0,20)))
					{
						guideList.put(guideData[0].substring(0,20),guideData[0]);
					}
					
				}
				
				else
				{
					// Skipped lines are counted too, so the total in the summary includes them.
					count++;
					System.out.println(new StringBuilder("Warning: Line ").append(count).append(" has more than 1 column. Ignoring...").toString());
				}
			
			}
		
		}	inputFileScanner.close();

		
		System.out.println("Summary from ReadGuidesToBeRemoved:");
		System.out.println(new StringBuilder("...Total number of guide-RNAs in file = ").append(count).toString());
		System.out.println(new StringBuilder("...Number of unique guide-RNAs copied into list = ").append(guideList.size()).toString());

		return guideList;

	}
	

	public static void WriteToFile(HashMap<String,GuideFF> guideList,String filename) throws IOException {

		FileWriter writer = new FileWriter(filename);
		
		writer.write(new StringBuilder("contig\tstart\tstop\ttarget\tcontext\toverflow\torientation\totCount\toffTargets").append(System.lineSeparator()).toString());
		
		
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
	
	public static void PrintUsage() 
	{
		System.out.println("RemoveGuidesByGuideTargetSequence.jar");
		System.out.println();
		System.out.println("\tUsage: java -jar RemoveGuidesByGuideTargetSequence.jar [inputfile] [outputfile] [guidestoberemovedfile]");
		System.out.println("\t\tinputfile:\tFile created after running FlashFry discover");
		System.out.println("\t\toutputfile:\tName of the output file to write the filtered guide data");
		System.out.println("\t\tguidestoberemovedfile:\tName of the file containing DNA sequences of guides to be removed (with or without PAM site - OK");
	}
	
	
	/**
	 * A row is removed when the first 20 bases of its target are a key of guidesToRemove; the rest
	 * are kept keyed by their full target.
	 */
	public static HashMap<String,GuideFF> ReadGuideList(String filename, HashMap<String,String> guidesToRemove) throws FileNotFoundException 
	{
		
		HashMap<String,GuideFF> guideList = new HashMap<String, GuideFF>();
		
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
		int removed = 0;
		
		while(inputFileScanner.hasNextLine())
		{
			String[] guideData = inputFileScanner.nextLine().split("\t");
			
			if (!guideData[0].equalsIgnoreCase("contig"))
			{
			
				if (guideData.length==9)
				{
					/*
					 * FlashFry Discover
					 * 
					 * 0 chromosome="chr10"
					 * 1 start_position="45004070"
					 * 2 stop_position="45004092"
					 * 3 target="GATCGGGGGATTGAAAATCTCGG"
					 * 4 context="TAAATAGATCGGGGGATTGAAAATCTCGGGCACTAGAGAGGCATGATTTGAAAACCAA"
					 * 5 overflow="TTT"
					 * 6 orientation="R"
					 * 7 score="8.24475879843964"
					 * 8 otCount="none"
					 */
					
					count++;
					if (count%10000==0) System.out.print(new StringBuilder("\rParsed ").append(count).append(" lines in ").append(filename).toString());

					// Example: target GATCGGGGGATTGAAAATCTCGG is removed if the list holds
					// GATCGGGGGATTGAAAATCT, with or without the trailing CGG.
					if (!guidesToRemove.containsKey(guideData[3].substring(0,20)))
					{

						if (!guideList.containsKey(guideData[3].substring(0,20)))
						{
							GuideFF thisGuide = new GuideFF(guideData[0],
									Integer.parseInt(guideData[1]),
									Integer.parseInt(guideData[2]),
									guideData[3],
									guideData[4],
									guideData[5],
									guideData[6],
									Integer.parseInt(guideData[7]),
									guideData[8]);			
							
							guideList.put(thisGuide.getTarget(),thisGuide);
						}
					}
					
					else
					{
						removed++;
						System.out.println(new StringBuilder(guideData[3]).append(" was removed...").toString());
					}			
				}
				
				else
				{
					count++;
					// Rows without exactly nine columns are kept only when column 7 parses to 0; a
					// value that is not an integer stops the run, and a row with fewer than eight
					// fields throws ArrayIndexOutOfBoundsException.
					if (Integer.parseInt(guideData[7])==0)
					{
						
						if (!guideList.containsKey(guideData[3].substring(0,21)))
						{

							GuideFF thisGuide = new GuideFF(guideData[0],
									Integer.parseInt(guideData[1]),
									Integer.parseInt(guideData[2]),
									guideData[3],
									guideData[4],
									guideData[5],
									guideData[6],
									Integer.parseInt(guideData[7]),
									"");			

							guideList.put(thisGuide.getTarget(),thisGuide);
						}
					}
				
					else
					{
						System.out.println(new StringBuilder("Warning from method ReadGuideList: Row ").append(count).append(" is not tab delimited!").toString());
						
					}
				}
			
			}
		
		}	inputFileScanner.close();

		System.out.println("Summary from ReadGuideList:");
		System.out.println(new StringBuilder("...Total number of guide-RNAs in file = ").append(count).toString());
		System.out.println(new StringBuilder("...Number of unique guide-RNAs copied into list = ").append(guideList.size()).toString());
		System.out.println(new StringBuilder("...Number of guide-RNAs removed = ").append(removed).toString());

		return guideList;
		

	}

}
