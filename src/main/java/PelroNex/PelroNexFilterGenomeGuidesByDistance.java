/*
 * Reads two tab-separated BED files, depletion intervals and guide target sites, and groups each
 * by contig from column 1. For every depletion interval it tiles windows d bases wide and keeps up
 * to N guides per window, those with the most exact hits. It then writes the kept guides as
 * six-column tab-separated lines. main runs the steps in order: read both files, filter, write.
 * FilterByDistance handles contigs on a parallel stream, so the result map they share is only
 * written inside a lock.
 */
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
 *
 * Filter CrisFlash Results by Distance and Number of Hits
 */
public class PelroNexFilterGenomeGuidesByDistance {

    /**
     * @param args the command line arguments
     * @throws java.io.IOException
     */
    public static void main(String[] args) throws IOException {
        //Print Usage
        PelroNexFilterGenomeGuidesByDistance.PrintUsage();

        // All five arguments are required, in the order depletion BED, guide BED, output path,
        // window width and guides per window. Any other count prints only the error line.
        if (args.length == 5) {
            //Initialize Parameters
            HashMap<String, List<bed>> depletiontargets = ReadDepletionTargets(args[0]);
            // Both maps are keyed by the contig text in column 1, and FilterByDistance pairs
            // intervals with guides by matching that exact string.
            HashMap<String, List<CrisFlashGuideBed>> guideontargets = ReadGuideOnTargets(args[1]);

            // parseInt throws NumberFormatException on non-integer text, which ends the run before
            // filtering. d must be positive for the window loop to advance. N of zero keeps no
            // guides, and a negative N makes subList throw.
            int distance = Integer.parseInt(args[3]);
            int N = Integer.parseInt(args[4]);

            //Perform Filtering
            HashMap<String, List<CrisFlashGuideBed>> filteredguides = FilterByDistance(depletiontargets, guideontargets, distance, N);
            //Write to File
            String outputfile = args[2];
            WriteToFile(filteredguides, outputfile);

        } else {
            System.out.println("[PelroNexFilterGenomeGuidesByDistance: main] ERROR: Check the arguments provided and try again");
        }
    }

    /**
     * Writes contig, start, stop, target, exact hits and strand per guide. Contigs come out in
     * HashMap iteration order, and guides within a contig come out in the order they were added.
     */
    public static void WriteToFile(HashMap<String, List<CrisFlashGuideBed>> guideList, String filename) throws IOException {
        FileWriter writer = new FileWriter(filename);

        for (Map.Entry<String, List<CrisFlashGuideBed>> c : guideList.entrySet()) {
            for (CrisFlashGuideBed g : c.getValue()) {
                writer.write(g.getContig() + "\t" + g.getStart() + "\t" + g.getStop() + "\t"
                        + g.getTarget() + "\t"
                        + g.getExactHits() + "\t"
                        + g.getStrand() + System.lineSeparator());
            }
        }

        writer.close();

    }

    /**
     * Sorts the given list in place by exact hits, highest first, and returns a view of its first
     * min(size, numGuides) elements. Example: hits [3, 9, 5] with numGuides 2 gives [9, 5].
     * Collections.sort is stable, so tied guides keep their input order. FilterByDistance passes a
     * freshly collected list, so the lists in the guide map are not reordered.
     */
    public static List<CrisFlashGuideBed> OrderGuidesByDescOnTargets(List<CrisFlashGuideBed> guides, int numGuides) {
        //Order Given List by OnTargets
        Collections.sort(guides, Comparator.comparingInt(CrisFlashGuideBed::getExactHits).reversed());

        //Select Top N
        int size = Math.min(guides.size(), numGuides);

        return guides.subList(0, size);
    }

    public static HashMap<String, List<CrisFlashGuideBed>> FilterByDistance2(HashMap<String, List<bed>> depletiontargets,
            HashMap<String, List<CrisFlashGuideBed>> guideontargets,
            int d, int N) {

        HashMap<String, List<CrisFlashGuideBed>> selectedGuides = new HashMap<>();

        for (Map.Entry<String, List<CrisFlashGuideBed>> subsetGuides : guideontargets.entrySet()) { //Loop over each subset of chromosome
            String chromosome = subsetGuides.getKey();
            List<CrisFlashGuideBed> guideList = guideontargets.get(chromosome);

            //Sort guideList by Start
            Collections.sort(guideList, Comparator.comparingInt(CrisFlashGuideBed::getStart));
            
            //DEBUG
            for(CrisFlashGuideBed c : guideList){
                System.out.println(c.getContig()+"\t"+c.getStart()+"\t"+c.getStop()+"\t"+c.getTarget()+"\t"+c.getExactHits());
            }
            
        }

        return selectedGuides;
    }

    /**
     * Selects guides window by window inside each depletion interval and returns them grouped by
     * contig. Overlapping depletion intervals can select the same guide more than once.
     */
    public static HashMap<String, List<CrisFlashGuideBed>> FilterByDistance(HashMap<String, List<bed>> depletiontargets,
            HashMap<String, List<CrisFlashGuideBed>> guideontargets,
            int d, int N) {
        // A plain HashMap is shared by the parallel tasks, so every write to it goes through the
        // synchronized block below.
        HashMap<String, List<CrisFlashGuideBed>> filteredguides = new HashMap<>();
        // Each map entry is one contig, so a single task handles all intervals of that contig and
        // adds its windows in order.
        depletiontargets.entrySet().parallelStream().forEach(dep -> {
            String chromosome = dep.getKey();

            // A contig with intervals but no guides yields nothing. Guides on contigs missing from
            // the depletion file are never looked at.
            List<CrisFlashGuideBed> guideList = guideontargets.get(chromosome);

            //No guides on this contig
            if (guideList == null) {
                return;
            }

            for (bed b : dep.getValue()) {
                int intervalStart = b.getStart();
                int intervalStop = b.getStop();

                // Keeps only guides lying wholly inside the interval. A guide that crosses either
                // edge is dropped even if it mostly overlaps.
                List<CrisFlashGuideBed> subSetTargets = guideList.stream().
                        filter(e -> e.getStart() >= intervalStart && e.getStop() <= intervalStop).
                        collect(Collectors.toList());

                //Slide Windows in Group of Depletion Intervals
                for (int windowStart = intervalStart; windowStart < intervalStop; windowStart+=d) { //Loop over the full interval
                    // Windows are [windowStart, windowStart + d] with both ends inclusive for
                    // guide coordinates. Example: interval 100-350 with d = 100 gives windows
                    // 100-200, 200-300 and 300-400. A guide at 190-210 fits no window and is never
                    // picked. The last window runs past 350, but subSetTargets already excludes
                    // anything beyond the interval.
                    int thisStart = windowStart;
                    int thisStop = windowStart + d;

                    //Get Sub-List of Guides in Current Window
                    List<CrisFlashGuideBed> subGuideOnTargets
                            = OrderGuidesByDescOnTargets(subSetTargets.stream().
                                    filter(e -> e.getStart() >= thisStart && e.getStop() <= thisStop).
                                    collect(Collectors.toList()), N);

                    // Empty windows add nothing, so a contig only gets a key once some guide is
                    // selected.
                    if (!subGuideOnTargets.isEmpty()) {
                        //Shared map is written from parallel threads
                        synchronized (filteredguides) {
                            filteredguides.computeIfAbsent(chromosome, k -> new ArrayList<CrisFlashGuideBed>())
                                    .addAll(subGuideOnTargets);
                        }
                    }

                    //DEBUG
                    if (!filteredguides.isEmpty()) {
                        // Progress is printed only after the first guide is stored. The leading \r
                        // overwrites the same console line.
                        StringBuilder progress_tracker = new StringBuilder();
                        progress_tracker.append("\r")
                                .append(new StringBuilder("Analyzing window ending with coordinate ").append(thisStop).toString())
                                .append(new StringBuilder("[").append(chromosome).toString())
                                .append(":").append(intervalStart)
                                .append("-").append(intervalStop)
                                .append("]");

                        System.out.print(progress_tracker);
                    }

                }
            }
        });

        return filteredguides;
    }

    /**
     * Column 5 is parsed both as score (double) and as exact hits (int), so it must be a whole
     * number. Strand is read when a line has six or more columns; otherwise it is "+". A
     * missing or unreadable file ends the run.
     */
    public static HashMap<String, List<CrisFlashGuideBed>> ReadGuideOnTargets(String filename) throws FileNotFoundException {
        //Modified Data Structure
        HashMap<String, List<CrisFlashGuideBed>> ontargets = new HashMap<>();

        //Read Guides (BED File)
        try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {

            int count = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting on tabs means a header or comment line with four or more columns
                // reaches parseInt and throws NumberFormatException.
                String linedata[] = line.split("\t");

                // count rises for kept and skipped lines alike, so the skip message reports the
                // 1-based line number.
                if (linedata.length >= 4) {
                    //Keep Track of Line Count
                    count++;
                    if (count % 1000 == 0) {
                        // Progress is reported every 1000 counted lines and overwrites the same
                        // console line.
                        System.out.print(new StringBuilder("\rParsed ").append(count).append(" lines in ").append(filename).toString());
                    }

                    String guideKey = linedata[0];
                    Double score = (linedata.length >= 5) ? Double.parseDouble(linedata[4]) : 0.0;
                    String strand = (linedata.length >= 6) ? linedata[5] : "+";
                    String target = linedata[3];
                    int start = Integer.parseInt(linedata[1]);
                    int stop = Integer.parseInt(linedata[2]);
                    int exactHits = (linedata.length >= 5) ? Integer.parseInt(linedata[4]) : 0;

                    // Lists start with capacity 1 and grow as guides are added. Within a contig,
                    // guides keep file order until FilterByDistance filters them.
                    ontargets.computeIfAbsent(guideKey, k -> new ArrayList<CrisFlashGuideBed>(1))
                            .add(new CrisFlashGuideBed(linedata[0], start, stop, target, exactHits, 0, score, strand));
                } else {
                    count++;
                    System.out.println(new StringBuilder("\t[ReadGuideOnTargets]: Ignored line ").append(count).append(") because it does not contain 4 or more columns").toString());
                }
            }
        } catch (IOException e) {
            // A missing file lands here too, because FileNotFoundException is an IOException, so
            // it leaves as UncheckedIOException. Parse errors are not caught and propagate as
            // NumberFormatException.
            throw new UncheckedIOException(e);
        }

        return ontargets;
    }

    /**
     * Groups depletion intervals by contig in file order, using columns 1 to 4 (contig, start,
     * stop, name). Extra columns are ignored, and a missing file throws FileNotFoundException from
     * the Scanner.
     */
    public static HashMap<String, List<bed>> ReadDepletionTargets(String filename) throws FileNotFoundException {
        HashMap<String, List<bed>> depletiontargets = new HashMap<>();

        //Read Targets of Depletion (BED Intervals)
        File inputFile = new File(filename);
        Scanner inputFileScanner = new Scanner(inputFile);
        int count = 0;
        while (inputFileScanner.hasNextLine()) {
            String line = inputFileScanner.nextLine();
            // Lines with fewer than four tab-separated fields are skipped. Longer lines must have
            // integer start and stop fields, or parseInt throws.
            String linedata[] = line.split("\t");

            if (linedata.length >= 4) {
                //Keep Track of Line Count
                count++;
                if (count % 1000 == 0) {
                    System.out.print(new StringBuilder("\rParsed ").append(count).append(" lines in ").append(filename).toString());
                }

                String bedKey = linedata[0];
                // The first interval seen on a contig creates its list, and later ones append,
                // keeping input order for the window loop.
                if (depletiontargets.containsKey(bedKey)) {
                    depletiontargets.get(bedKey).
                            add(new bed(linedata[0], Integer.parseInt(linedata[1]), Integer.parseInt(linedata[2]), linedata[3]));
                } else {
                    //Create New ArrayList object
                    depletiontargets.put(bedKey, new ArrayList<>());

                    //Add Entry
                    depletiontargets.get(bedKey).
                            add(new bed(linedata[0], Integer.parseInt(linedata[1]), Integer.parseInt(linedata[2]), linedata[3]));

                }
            } else {
                count++;
                System.out.println(new StringBuilder("\t[ReadDepletionTargets]: Ignored line ").append(count).append(") because it does not contain 4 or more columns").toString());
            }
        }

        // The Scanner is closed only on normal completion, since a parse error throws before this
        // line.
        inputFileScanner.close();

        System.out.println(new StringBuilder("\t[ReadDepletionTargets]: Summary - ").
                append(depletiontargets.size()).
                append(" intervals identified as targets for depletion from file ").
                append(filename).toString());

        //DEBUG (print number of depletion intervals per contig)
        for (Map.Entry<String, List<bed>> d : depletiontargets.entrySet()) {
            // Prints one line per contig with the number of intervals read for it.
            System.out.println(new StringBuilder("\t[ReadDepletionTargets]: ").append(d.getValue().size()).
                    append(" interval(s) identified as targets for depletion on ").
                    append(d.getKey()).append(" from file ").
                    append(filename).toString());
        }

        return depletiontargets;
    }

    /**
     * Printed at every start, before the argument count is checked.
     */
    public static void PrintUsage() {
        System.out.println("PelroNex Suite");
        System.out.println("Updated: 11-27-2023");
        System.out.println();
        System.out.println("\tProgram name: PelroNexFilterGenomeGuidesByDistance.jar");
        System.out.println("\tUsage:        java -jar PelroNexFilterGenomeGuidesByDistance.jar [depletion_targets.bed] [guide_ontargets.bed] [output.bed] [distance] [guides_per_distance]");
        System.out.println();
        System.out.println("\tDescription of arguments:");
        System.out.println("\t\t[depletion_targets.bed]: BED intervals on which guides were designed using CrisFlash");
        System.out.println("\t\t[guide_ontargets.bed]:   BED intervals produced by CrisFlash containing the guide target sites (may be filtered accordingly)");
        System.out.println("\t\t[output.bed]:            Output file that will be made by the application containing distance filtered guides in BED format");
        System.out.println("\t\t[distance]:              Distance in bp (integers) on depletion_targets.bed over which guides will be picked");
        System.out.println("\t\t[guides_per_distance]:   Number of guides to select in each short window (default: 1)");
        System.out.println();
    }
}
