/*
 * Adds up read counts from a coverage table for each chromosome listed in a map file, then prints
 * each map line with its total. main prints usage, loads the coverage rows from args[0] and loads
 * the map lines from args[1] with a zero count appended. It then passes both to SummarizeReads and
 * prints the returned lines. Chromosomes in the coverage table that are absent from the map are
 * not counted anywhere.
 */
package GarriRel;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class SummarizeOrganismCoverage {

    public static void main(String [] args) throws FileNotFoundException
    {
        printUsage();
        List<genomecov> genomeCoverageList=GetGenomeCoverage(args[0]);
        //read list of chromosomes
        List<String> summary=SummarizeReads(genomeCoverageList,chromosomeMap(args[1]));
        for(String s:summary)
            System.out.println(s);
    }

    /**
     * Matching compares the coverage chromosome to the first field of each map line, ignoring
     * case, and rewrites that line with its third field raised by the row's reads. For example,
     * the tab-separated line NC_000001.11 human 0 plus a row with 5 reads becomes NC_000001.11
     * human 5. The list passed in is changed in place and is also the one returned.
     */
    public static List<String> SummarizeReads(List<genomecov> genomeCovList, List<String> chrMaps)
    {
        //Update reads for the chromosomes (first matching map entry only)
        for(genomecov g: genomeCovList) {
            for (int i = 0; i < chrMaps.size(); i++) {
                String c = chrMaps.get(i);
                if (g.getChromosome().equalsIgnoreCase(c.split("\t")[0])) {
                    int count = Integer.parseInt(c.split("\t")[2]) + g.getReads();
                    // Only the first two fields and the new count are kept when the line is
                    // rebuilt, so any further columns in a map line are dropped after its first
                    // match.
                    chrMaps.set(i, c.split("\t")[0] + "\t" + c.split("\t")[1] + "\t" + count);
                    break;
                }
            }
        }
        return chrMaps;
    }

    public static List<String> chromosomeMap(String filename) throws FileNotFoundException
    {
        List<String> thisChrMap=new ArrayList<String>();
        File inputFile=new File(filename);
        Scanner inputFileScanner=new Scanner(inputFile);
        int count=0;
        while(inputFileScanner.hasNextLine() ) {
            count++;
            if(count%100==0)
                System.out.print("\r"+"Parsed "+count+" lines in "+filename);
            // The appended zero is the running count. A map line with two tab-separated fields
            // puts it at field index 2, where SummarizeReads reads and updates it.
            thisChrMap.add(inputFileScanner.nextLine()+"\t0");
        }
        inputFileScanner.close();
        System.out.println("Summary from chromosomeMap:");
        System.out.println("...Number of maps copied into list = "+thisChrMap.size());
        return thisChrMap;
    }

    public static List<genomecov> GetGenomeCoverage(String filename) throws FileNotFoundException
    {
        List<genomecov> genomeCovList=new ArrayList<genomecov>();
        File inputFile=new File(filename);
        Scanner inputFileScanner=new Scanner(inputFile);
        int count=0;
        while(inputFileScanner.hasNextLine() ) {
            String[] bedData=inputFileScanner.nextLine().split("\t");
            count++;
            if(count%100==0)
                System.out.print("\r"+"Parsed "+count+" lines in "+filename);

            // Every line needs at least seven tab-separated fields, with integers in fields 1 to 5
            // and a number in field 6. There is no header skip, so a text header line throws
            // NumberFormatException.
            genomecov thisGenomeCov=new genomecov(bedData[0],Integer.parseInt(bedData[1]),Integer.parseInt(bedData[2]),Integer.parseInt(bedData[3]),Integer.parseInt(bedData[4]),Integer.parseInt(bedData[5]),Double.parseDouble(bedData[6]));
            genomeCovList.add(thisGenomeCov);
        }
        inputFileScanner.close();
        System.out.println("Summary from GetGenomeCoverage:");
        System.out.println("...Number of BED intervals copied into list = "+genomeCovList.size());
        return genomeCovList;

    }

    public static void printUsage()
    {
        System.out.println("SummarizeOrganismCoverage.jar");
        System.out.println("Reads the output file from garrirel genomecov script and summarizes coverage to related chromosomes");
        System.out.println("java jar SummarizeOrganismCoverage.jar <genomecov output file> <chromosomes to sum-up (txt file)> <output file>");
        System.out.println("Note:");
        System.out.println("1. Genome coverage output file should contain exactly 7 columns (chr, start, stop, reads, bases, length & coverage");
        System.out.println("2. Provide as the second argument, a chromosome map file in the following format");
        System.out.println("   NC_000001.11\thuman");
        System.out.println("   NC_000002.11\thuman");
    }
}
