package PelroNex;

import GarriRel.bed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.stream.Collectors;

/**
 * Command-line tool that keeps, for each depletion interval, the guides with the most exact hits
 * in each fixed-size window.
 */
public class PelroNexFilterGuidesByDistance_Version_A {

	/**
	 * Needs exactly five arguments. The usage text is printed on every run, even when the
	 * arguments are valid.
	 */
	public static void main(String[] args) throws IOException {

		PrintUsage();
		if (args.length == 5) {
			HashMap<String, List<bed>> depletiontargets = ReadDepletionTargets(args[0]);
			HashMap<String, List<CrisFlashGuideBed>> guideontargets = ReadGuideOnTargets(args[1]);
			int distance = Integer.parseInt(args[3]);
			int N = Integer.parseInt(args[4]);
			HashMap<String, List<CrisFlashGuideBed>> filteredguides = FilterByDistance(depletiontargets, guideontargets, distance, N);
			String outputfile = args[2];
			WriteToFile(filteredguides, outputfile);
		} else {
			System.out.println("[PelroNexFilterGuidesByDistance: main] ERROR: Check the arguments provided and try again");
		}		
	}
	
	/**
	 * Output columns are contig, start, stop, "target/exactHits/misHits", score and strand.
	 * Contigs come out in HashMap order, not input order.
	 */
	public static void WriteToFile(HashMap<String, List<CrisFlashGuideBed>> guideList, String filename) throws IOException {
		FileWriter writer = new FileWriter(filename);
		for (Map.Entry<String, List<CrisFlashGuideBed>> c : guideList.entrySet()) {
			for (CrisFlashGuideBed g : c.getValue()) {
				writer.write(g.getContig()+"\t"+g.getStart()+"\t"+g.getStop()+"\t"+g.getTarget()+"/"+g.getExactHits()+"/"+g.getMisHits()+"\t"+g.getScore()+"\t"+g.getStrand()+System.lineSeparator());
			}
		}
		writer.close();
	}
	
	/**
	 * Sorts the caller's list in place, most exact hits first. Collections.sort is stable, so tied
	 * guides keep their input order.
	 */
	public static List<CrisFlashGuideBed> OrderGuidesByDescOnTargets(List<CrisFlashGuideBed> guides, int numGuides) {
		Collections.sort(guides, Comparator.comparingInt(CrisFlashGuideBed::getExactHits).reversed());
		
		int size = Math.min(guides.size(), numGuides);
        // Returns a view backed by the sorted list, not a copy. A negative numGuides makes subList
        // throw.
        return guides.subList(0, size);
	}

	// Picks up to N guides with the most exact hits in each window of d bp across every depletion interval
	public static HashMap<String, List<CrisFlashGuideBed>> FilterByDistance(HashMap<String, List<bed>> depletiontargets,
			HashMap<String, List<CrisFlashGuideBed>> guideontargets, int d, int N) {
		HashMap<String, List<CrisFlashGuideBed>> filteredguides = new HashMap<String, List<CrisFlashGuideBed>>();

		// Chromosomes are processed in parallel, and each chromosome key is handled by a single
		// worker. Every chromosome in the depletion file must also be a key in the guide map, or
		// guideList is null.
		depletiontargets.entrySet().parallelStream().forEach(dep -> {
			String chromosome = dep.getKey();
			List<CrisFlashGuideBed> guideList = guideontargets.get(chromosome);
			for (bed b : dep.getValue()) {
				int intervalStart = b.getStart();
				int intervalStop = b.getStop();

				// filter on only guides inside the interval
				List<CrisFlashGuideBed> subSetTargets = guideList.stream()
						.filter(e -> ((e.getStart() >= intervalStart && e.getStop() <= intervalStop)))
						.collect(Collectors.toList());
				// Windows are [windowStart, windowStart+d], so d must be positive or the loop never
				// advances. For interval 100-350 with d=100, the windows are 100-200, 200-300 and 300-400.
				for (int windowStart = intervalStart; windowStart < intervalStop; windowStart = windowStart + d) {
					int thisStart = windowStart;
					int thisStop = windowStart + d;
					// A guide must lie wholly inside one window, so a guide that crosses a window
					// boundary is never picked.
					List<CrisFlashGuideBed> subGuideOnTargets = OrderGuidesByDescOnTargets(subSetTargets.stream()
							.filter(e -> (e.getStart() >= thisStart && e.getStop() <= thisStop))
							.collect(Collectors.toList()), N);
					if (!subGuideOnTargets.isEmpty()) {
						// the map is shared between the parallel workers
						synchronized (filteredguides) {
							filteredguides.computeIfAbsent(chromosome, k -> new ArrayList<CrisFlashGuideBed>())
									.addAll(subGuideOnTargets);
						}
					}
					// The division is done in ints before the value becomes a float. For interval
					// 100-350 and thisStop 200, 100*100/250 gives 40.0. The last window (thisStop
					// 400) gives 120, so the value can exceed 100.
					float pctComplete = (100 * (thisStop - intervalStart) / (intervalStop - intervalStart));
					if (!filteredguides.isEmpty()) {
						StringBuilder progress = new StringBuilder();
						progress.append("\r");
						progress.append(intervalStop + ":" + thisStop + " ");
						progress.append(String.format("%.2f", pctComplete) + " % of the interval remaining");
						progress.append(" [" + chromosome + ":" + intervalStart + "-" + intervalStop + "]");
					}
				}
			}
		});

		return filteredguides;
	}	
	

	/**
	 * Reads contig, start, stop, "target/x/misHits" and a numeric column 5. Column 5 is used both
	 * as the score and, parsed as an int, as the exact-hit count, so it must be an integer; a line
	 * without it gets 0 for both.
	 */
	public static HashMap<String, List<CrisFlashGuideBed>> ReadGuideOnTargets(String filename) throws FileNotFoundException {
		HashMap<String, List<CrisFlashGuideBed>> ontargets = new HashMap<String, List<CrisFlashGuideBed>>();
		// FileNotFoundException is an IOException, so a missing file is caught below and ends the
		// run.
		try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
			String line;
			int count = 0;
			while ((line = reader.readLine()) != null) {
				String[] guideData = line.split("\t");
			    if (guideData.length >= 4) {
			    	count++;
			        if (count % 1000 == 0) {
			            // The carriage return rewrites the same console line on each progress
			            // update.
			            System.out.print("\rParsed " + count + " lines in " + filename);
			        }
			        
			        String guideKey = guideData[0];
			        Double score = 0.0;
			        if (guideData.length >= 5) {
			            score = Double.parseDouble(guideData[4]);
			        }
			        String strand = "+";
			        
			        // Strand is read when there are six or more columns.
			        if (guideData.length >= 6) {
			            strand = guideData[5];
			        }
			        
			        // This column must split into at least three "/" parts.
			        String[] targetFields = guideData[3].split("/");
			    	int start = Integer.parseInt(guideData[1]);
			    	int stop = Integer.parseInt(guideData[2]);

			        ontargets.computeIfAbsent(guideKey, k -> new ArrayList<CrisFlashGuideBed>(1))
			                  .add(new CrisFlashGuideBed(guideData[0], start,stop, targetFields[0],
			                          (guideData.length >= 5 ? Integer.parseInt(guideData[4]) : 0), Integer.parseInt(targetFields[2]), score, strand));
			    } else {
			        // Skipped lines also advance count, so the message shows the line's position
			        // in the file.
			        count++;
			        System.out.println("\t[ReadGuideOnTargets]: Ignored line " + count + ") because it does not contain 4 or more columns");
			    }
			}
		} catch (IOException e) {
		    throw new UncheckedIOException(e);
		}

		return ontargets;
	}

	/**
	 * Groups intervals by the first column. A missing file throws FileNotFoundException to the
	 * caller.
	 */
	public static HashMap<String, List<bed>> ReadDepletionTargets (String filename) throws FileNotFoundException {
		HashMap<String, List<bed>> depletiontargets = new HashMap<String, List<bed>>();
		
		File inputFile = new File(filename);
		Scanner inputFileScanner = new Scanner(inputFile);
		int count = 0;
		while (inputFileScanner.hasNextLine()) {
			String line = inputFileScanner.nextLine();
		    String[] bedData = line.split("\t");
		    if (bedData.length >= 4) {
		    	count++;
		    	if (count%1000 == 0) {
		    		System.out.print("\rParsed "+count+" lines in "+filename);
		    	}
		    	String bedKey = bedData[0];
		    	if (!depletiontargets.containsKey(bedKey)) {
		    		depletiontargets.put(bedKey, new ArrayList<bed>());
		    		depletiontargets.get(bedKey).add(new bed(bedData[0], Integer.parseInt(bedData[1]), Integer.parseInt(bedData[2]), bedData[3]));
		    	} else {
		    		depletiontargets.get(bedKey).add(new bed(bedData[0], Integer.parseInt(bedData[1]), Integer.parseInt(bedData[2]), bedData[3]));
		    	}
		    } else {
		    	++count;
		    	System.out.println("\t[ReadDepletionTargets]: Ignored line "+count+") because it does not contain 4 or more columns");
		    }
		}
		inputFileScanner.close();
		System.out.println("\t[ReadDepletionTargets]: Summary - "+depletiontargets.size()+" intervals identified as targets for depletion from file "+filename);
		return depletiontargets;
	}	

	public static void PrintUsage() {
		System.out.println("PelroNex Suite");
		System.out.println("	Program name: PelroNexFilterGuidesByDistance.jar");
		System.out.println("	Usage:        java -jar PelroNexFilterGuidesByDistance.jar [depletion_targets.bed] [guide_ontargets.bed] [output.bed] [distance] [guides_per_distance]");
		System.out.println();
		System.out.println("	Description of arguments:");
		System.out.println("		[depletion_targets.bed]: BED intervals on which guides were designed using CrisFlash");
		System.out.println("		[guide_ontargets.bed]:   BED intervals produced by CrisFlash containing the guide target sites (may be filtered accordingly)");
		System.out.println("		[output.bed]:            Output file that will be made by the application containing distance filtered guides in BED format");
		System.out.println("		[distance]:              Distance in bp (integers) on depletion_targets.bed over which guides will be picked");
		System.out.println("		[guides_per_distance]:   Number of guides to select in each short window (default: 1)");
		System.out.println();
	}

}
