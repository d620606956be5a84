package PelroNex;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Like the candidate-guide tool, except the fifth input column is summed per key instead of lines
 * being counted.
 */
public class PelroNexEstimateOnTargetHitsGenomeGuidesOnReads {

    /**
     * Lines are buffered up to this count before parsing.
     */
    private static final int CHUNK_SIZE = 1000000; // Number of lines processed at a time

	public static void main(String[] args)throws NumberFormatException, IOException {

		HashMap<String, List<CrisFlashGuideBed>> guideontargets;
		PrintUsage();
		if (args.length == 3)
		{
			guideontargets = ReadGuideOnTargets(args[0], Integer.parseInt(args[2]), args[1]);
			WriteToFile(guideontargets, args[1]);
		}
		else
		{
			System.out.println("[PelroNexEstimateOnTargetHitsGenomeGuidesOnReads: main] ERROR: Check the arguments provided and try again");
		}
		
	}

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
	
	private static String getTimestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date());
    }

	// Parses the guide BED file in chunks. Returns a hashmap of guide lists keyed by the first "length" bases of the target
	public static HashMap<String, List<CrisFlashGuideBed>> ReadGuideOnTargets(String filename, int length, String outfile)
	{
		// HashMap that will contain each guide key and its list of guides
		HashMap<String, List<CrisFlashGuideBed>> ontargets = new HashMap<String, List<CrisFlashGuideBed>>();
		AtomicInteger uniqueTargets = new AtomicInteger(0);

		try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
			String line;
			int count = 0;
			List<String> lines = new ArrayList<>(); // List to store lines read from file in chunks

			while ((line = reader.readLine()) != null) {
				lines.add(line);
				count++;
				// Process the chunk of lines when it reaches the specified size
				if (count % CHUNK_SIZE == 0) {
					processChunk(lines, ontargets, uniqueTargets, length);
					// Clear the list to free up memory
					lines.clear();
					// Print progress after processing each chunk
					System.out.println("\t[ReadGuideOnTargets]: " + getTimestamp() + " Processed " + count + " lines");
				}
			}

			// Process any remaining lines in the last chunk
			processChunk(lines, ontargets, uniqueTargets, length);

		} catch (IOException e) {
			// A missing file or read error ends the run, so no partial output is written.
			throw new UncheckedIOException(e);
		}

		System.out.println("\t[ReadGuideOnTargets]: " + uniqueTargets.get() + " guides copied from " + filename);

		return ontargets;
	}

	// Helper method to process a chunk of lines; the hits from the 5th column are summed per guide key
	private static void processChunk(List<String> lines, HashMap<String, List<CrisFlashGuideBed>> ontargets, AtomicInteger uniqueTargets, int length)
	{
		for (String line : lines)
		{
			String[] guideData = line.split("\t");

			if (guideData.length >= 4)
			{
				// Keys are the first length bases, or the whole target if it is shorter.
				String guideKey = guideData[3].substring(0, Math.min(guideData[3].length(), length));
				Double score = 0.0;
				String strand = "+";

				// Strand is taken with six or more columns.
				if (guideData.length >= 6)
				{
					strand = guideData[5];
				}

				// The counter rises only for new keys.
				ontargets.computeIfAbsent(guideKey, k -> { uniqueTargets.incrementAndGet(); return new ArrayList<>(); });

				List<CrisFlashGuideBed> thisGuideList = ontargets.get(guideKey);
				int onTargetHits = 1;

				// The first entry always holds the running total, because every entry is updated
				// together. For example, values 3, 5 and 2 give 3, then 8, then 10, and all three
				// entries end at 10. A line without a fifth column adds 0.
				int lineHits = guideData.length >= 5 ? Integer.parseInt(guideData[4]) : 0;
				if (thisGuideList.isEmpty())
				{ onTargetHits = lineHits; }
				else
				{ onTargetHits = lineHits + thisGuideList.get(0).exactHits; }

				// A copy is needed because the lambda below requires an effectively final
				// variable, and onTargetHits is assigned more than once.
				int newOnTargetHits = onTargetHits;

				CrisFlashGuideBed thisGuide = new CrisFlashGuideBed(guideData[0], Integer.parseInt(guideData[1]), Integer.parseInt(guideData[2]), guideData[3], onTargetHits, 0, score, strand);

				// Raising existing entries keeps get(0) at the running total that the next line
				// for this key reads.
				thisGuideList.forEach(c -> c.setExactHits(newOnTargetHits));
				thisGuideList.add(thisGuide);
			}
			else
			{
				System.out.println("\t[ReadGuideOnTargets]: Ignored line because it does not contain 4 or more columns");
			}
		}
	}

	public static void PrintUsage() {
		
		System.out.println("PelroNex Suite");
		System.out.println("\tProgram name: PelroNexEstimateOnTargetHitsGenomeGuidesOnReads.jar");
		System.out.println("\tUsage:        java -jar PelroNexEstimateOnTargetHitsGenomeGuidesOnReads.jar [guide_ontargets.bed] [output.bed] [target length without PAM]");
		System.out.println("\tPurpose:      Reads the output of the candidate guides file from CrisFlash, consolidates the guides and replaces the score (5-th column) with the number of ontarget hits for the guide");
		System.out.println();
		System.out.println("\tDescription of arguments:");
		System.out.println("\t\t[guide_ontargets.bed]:       BED intervals produced by CrisFlash containing the guide target sites. This is generated by using the -g and the -s option (may be filtered)");
		System.out.println("\t\t[output.bed]:                Output file that will be made by the application containing the ontarget hits in the score column (output in BED format)");
		System.out.println("\t\t[target length without PAM]: Length of CRISPR gRNA minus the PAM site");
		System.out.println();
	}
	
}
