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
public class PelroNexFilterGenomeGuidesByDistance_test {

    /**
     * @param args the command line arguments
     * @throws java.io.IOException
     */
    public static void main(String[] args) throws IOException {
        //Print Usage
        PelroNexFilterGenomeGuidesByDistance_test.PrintUsage();

        // Takes the same five arguments as the main tool, but selection runs through
        // FilterByDistance2.
        if (args.length == 5) {
            //Initialize Parameters
            HashMap<String, List<bed>> depletiontargets = ReadDepletionTargets(args[0]);
            HashMap<String, List<CrisFlashGuideBed>> guideontargets = ReadGuideOnTargets(args[1]);

            int distance = Integer.parseInt(args[3]);
            int N = Integer.parseInt(args[4]);

            //Perform Filtering
            HashMap<String, List<CrisFlashGuideBed>> filteredguides = FilterByDistance2(depletiontargets, guideontargets, distance, N);
            //Write to File
            String outputfile = args[2];
            WriteToFile(filteredguides, outputfile);

        } else {
            System.out.println("[PelroNexFilterGenomeGuidesByDistance: main] ERROR: Check the arguments provided and try again");
        }
    }

    /**
     * Writes one line per guide: contig, start, stop, target, exact hits, strand. Contigs come out
     * in HashMap order. The score field is not written.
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
     * Sorts the caller's list in place and returns a subList view backed by it, not a copy. The
     * stable sort keeps prior order on equal hits. Zero yields an empty list, and a negative
     * numGuides makes subList throw.
     */
    public static List<CrisFlashGuideBed> OrderGuidesByDescOnTargets(List<CrisFlashGuideBed> guides, int numGuides) {
        //Order Given List by OnTargets
        Collections.sort(guides, Comparator.comparingInt(CrisFlashGuideBed::getExactHits).reversed());

        //Select Top N
        int size = Math.min(guides.size(), numGuides);

        return guides.subList(0, size);
    }

    /**
     * Windows are anchored on guides, not on depletion intervals. A window opens at a guide's
     * start and takes every later guide whose start is below start + d. The first guide at or past
     * that bound closes the window and opens the next one. Only starts are compared, so a guide
     * may end beyond its window. Example with d = 100 and starts 10, 50, 109, 110, 260: window
     * [10,110) holds 10, 50, 109; [110,210) holds 110; [260,360) holds 260. Up to N guides with
     * the most exact hits are kept per window. On equal hits the earlier start wins, because the
     * sort is stable.
     */
    public static HashMap<String, List<CrisFlashGuideBed>> FilterByDistance2(HashMap<String, List<bed>> depletiontargets,
            HashMap<String, List<CrisFlashGuideBed>> guideontargets,
            int d, int N) {

        HashMap<String, List<CrisFlashGuideBed>> selectedGuides = new HashMap<>();

        for (Map.Entry<String, List<CrisFlashGuideBed>> subsetGuides : guideontargets.entrySet()) { //Loop over each subset of chromosome
            String chromosome = subsetGuides.getKey();

            //Get Guides for this subset
            List<CrisFlashGuideBed> guideList = guideontargets.get(chromosome);

            // The window logic needs ascending starts. This sort reorders the list stored in
            // guideontargets itself.
            Collections.sort(guideList, Comparator.comparingInt(CrisFlashGuideBed::getStart)); //Check this order!

            //Check if not empty
            if (!guideList.isEmpty()) {

                //Pick First Guide in Order by Start, create a window, and get all guides in the current window
                List<CrisFlashGuideBed> guidesInCurrentWindow = new ArrayList<>();

                // The list is known to be non-empty, so get(0) is the smallest start. The first
                // pass of the loop adds this same guide to the window.
                int intervalStart = guideList.get(0).getStart(); //Note: works for both first guide on this subset, and new windows that need to start after the current one
                int windowStop = intervalStart + d;

                int count = 0;
                for (CrisFlashGuideBed c : guideList) {

                    //Step1: Slide Window (Note: everything is pre-sorted, so it should be fine)
                    count++;

                    //Check where we are = is this guide part of the window?
                    if (c.getStart() < windowStop) { // TRUE: less than

                        //Get List of Guides in Current Window
                        guidesInCurrentWindow.add(c);

                    } else { // FALSE: (less than) notation is now equal or greater than

                        //Already have the guides in the current window depending on distance, get best N guides
                        List<CrisFlashGuideBed> guidesSelectedInCurrentWindow = OrderGuidesByDescOnTargets(guidesInCurrentWindow, N);

                        //Add Guides to Hash Results (this is list)
                        if (!guidesSelectedInCurrentWindow.isEmpty()) {
                            // The selection is a view over guidesInCurrentWindow, so addAll must
                            // copy it before clear() empties that list.
                            selectedGuides.computeIfAbsent(chromosome, k -> new ArrayList<CrisFlashGuideBed>())
                                    .addAll(guidesSelectedInCurrentWindow);
                        }

                        //Functionality (Clear guides of this window, and set the new window start and stop)
                        guidesInCurrentWindow.clear();
                        // The next window starts at this guide, not at the old window stop, so
                        // stretches without guides produce no empty windows.
                        intervalStart = c.getStart();
                        windowStop = intervalStart + d;

                        //This guide opens the new window
                        guidesInCurrentWindow.add(c);

                    }

                        // Printed once per guide, overwriting the line in place through the
                        // carriage return.
                        System.out.print(new StringBuilder("\rAnalyzed ").append(count).append(" / ").append(guideList.size()).append(" ontargets in ").append(chromosome).toString());
                }

                //Select best N guides of the last window
                List<CrisFlashGuideBed> guidesSelectedInLastWindow = OrderGuidesByDescOnTargets(guidesInCurrentWindow, N);
                // The loop closes a window only when a later guide appears, so the last window is
                // flushed here. Without this step its guides would be lost.
                if (!guidesSelectedInLastWindow.isEmpty()) {
                    selectedGuides.computeIfAbsent(chromosome, k -> new ArrayList<CrisFlashGuideBed>())
                            .addAll(guidesSelectedInLastWindow);
                }
            }
        }

        System.out.println();

        //DEBUG
        for (Map.Entry<String, List<CrisFlashGuideBed>> s : selectedGuides.entrySet()) {
            System.out.println(new StringBuilder(s.getKey()).append(": ").append(s.getValue().size()).append(" guides selected").toString());
        }

        return selectedGuides;
    }

    /**
     * Tiles each depletion interval with d-bp windows and keeps up to N top-hit guides lying
     * wholly inside each window. d must be above zero for the loop to advance. Guides crossing a
     * window edge, or on contigs without intervals, are never selected.
     */
    public static HashMap<String, List<CrisFlashGuideBed>> FilterByDistance(HashMap<String, List<bed>> depletiontargets,
            HashMap<String, List<CrisFlashGuideBed>> guideontargets,
            int d, int N) {
        HashMap<String, List<CrisFlashGuideBed>> filteredguides = new HashMap<>();
        // Each task owns one contig key, so a contig's list grows from one thread only, in
        // interval order and then window order.
        depletiontargets.entrySet().parallelStream().forEach(dep -> {
            String chromosome = dep.getKey();

            List<CrisFlashGuideBed> guideList = guideontargets.get(chromosome);

            //No guides on this contig
            if (guideList == null) {
                return;
            }

            for (bed b : dep.getValue()) {
                int intervalStart = b.getStart();
                int intervalStop = b.getStop();

                List<CrisFlashGuideBed> subSetTargets = guideList.stream().
                        filter(e -> e.getStart() >= intervalStart && e.getStop() <= intervalStop).
                        collect(Collectors.toList());

                //Slide Windows in Group of Depletion Intervals
                for (int windowStart = intervalStart; windowStart < intervalStop; windowStart+=d) { //Loop over the full interval
                    int thisStart = windowStart;
                    int thisStop = windowStart + d;

                    //Get Sub-List of Guides in Current Window
                    List<CrisFlashGuideBed> subGuideOnTargets
                            = OrderGuidesByDescOnTargets(subSetTargets.stream().
                                    filter(e -> e.getStart() >= thisStart && e.getStop() <= thisStop).
                                    collect(Collectors.toList()), N);

                    if (!subGuideOnTargets.isEmpty()) {
                        //Shared map is written from parallel threads
                        synchronized (filteredguides) {
                            filteredguides.computeIfAbsent(chromosome, k -> new ArrayList<CrisFlashGuideBed>())
                                    .addAll(subGuideOnTargets);
                        }
                    }

                    //DEBUG
                    if (!filteredguides.isEmpty()) {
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
     * Column 5 serves as both score and exact hits, so it must be a whole number. Strand is read
     * when a line has six or more columns; otherwise it is "+". A missing file ends the run.
     */
    public static HashMap<String, List<CrisFlashGuideBed>> ReadGuideOnTargets(String filename) throws FileNotFoundException {
        //Modified Data Structure
        HashMap<String, List<CrisFlashGuideBed>> ontargets = new HashMap<>();

        //Read Guides (BED File)
        try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {

            int count = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                String linedata[] = line.split("\t");

                // split drops trailing empty fields, so blank lines have one field and are
                // ignored. count advances on every line, so it always equals the file line number.
                if (linedata.length >= 4) {
                    //Keep Track of Line Count
                    count++;
                    if (count % 1000 == 0) {
                        System.out.print(new StringBuilder("\rParsed ").append(count).append(" lines in ").append(filename).toString());
                    }

                    String guideKey = linedata[0];
                    Double score = (linedata.length >= 5) ? Double.parseDouble(linedata[4]) : 0.0;
                    String strand = (linedata.length >= 6) ? linedata[5] : "+";
                    String target = linedata[3];
                    int start = Integer.parseInt(linedata[1]);
                    int stop = Integer.parseInt(linedata[2]);
                    int exactHits = (linedata.length >= 5) ? Integer.parseInt(linedata[4]) : 0;

                    ontargets.computeIfAbsent(guideKey, k -> new ArrayList<CrisFlashGuideBed>(1))
                            .add(new CrisFlashGuideBed(linedata[0], start, stop, target, exactHits, 0, score, strand));
                } else {
                    count++;
                    System.out.println(new StringBuilder("\t[ReadGuideOnTargets]: Ignored line ").append(count).append(") because it does not contain 4 or more columns").toString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        return ontargets;
    }

    /**
     * A missing file throws FileNotFoundException from the Scanner to the caller. Only the first
     * four columns are used.
     */
    public static HashMap<String, List<bed>> ReadDepletionTargets(String filename) throws FileNotFoundException {
        HashMap<String, List<bed>> depletiontargets = new HashMap<>();

        //Read Targets of Depletion (BED Intervals)
        File inputFile = new File(filename);
        Scanner inputFileScanner = new Scanner(inputFile);
        int count = 0;
        while (inputFileScanner.hasNextLine()) {
            String line = inputFileScanner.nextLine();
            String linedata[] = line.split("\t");

            if (linedata.length >= 4) {
                //Keep Track of Line Count
                count++;
                if (count % 1000 == 0) {
                    System.out.print(new StringBuilder("\rParsed ").append(count).append(" lines in ").append(filename).toString());
                }

                String bedKey = linedata[0];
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

        inputFileScanner.close();

        // depletiontargets.size() counts contigs, not intervals.
        System.out.println(new StringBuilder("\t[ReadDepletionTargets]: Summary - ").
                append(depletiontargets.size()).
                append(" intervals identified as targets for depletion from file ").
                append(filename).toString());

        //DEBUG (print number of depletion intervals per contig)
        for (Map.Entry<String, List<bed>> d : depletiontargets.entrySet()) {
            System.out.println(new StringBuilder("\t[ReadDepletionTargets]: ").append(d.getValue().size()).
                    append(" interval(s) identified as targets for depletion on ").
                    append(d.getKey()).append(" from file ").
                    append(filename).toString());
        }

        return depletiontargets;
    }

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
