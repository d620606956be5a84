/*
 * Turns a per-base depth table into a 100-bin profile along the body of an interval and writes it
 * as a two-column text file. main loads the rows with ReadPerBaseFile and stops when fewer than
 * 100 were kept. It then passes them either to ConvertToCoveragePerBase, which scales depths by
 * their maximum, or to ConvertToReadsPerBase, which keeps raw depths, and hands the bins to
 * WriteToFile. Both converters turn each row's base into a percent of the row count and average
 * the values that land in each one-wide bin from 1 to 100. ReadInputBed builds an interval map
 * keyed by contig, start and stop.
 */
package GarriRel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

public class bedToBodyCoverage_V2 {

    /**
     * args[0] is the per-base depth file, args[1] "coverage" or any other value for raw depth, and
     * args[2] the BED of intervals that raw depth reads.
     */
    public static void main(String[] args) throws IOException {
        List<perbasebed> depthchart = ReadPerBaseFile(args[0]);
        System.out.println(depthchart.size()+" bases identified for the bed file "+args[0]);
        // With N rows the percent step is 100/N, so below 100 rows some bins get no row; when
        // bases run 1 to 50, for instance, percents are 2, 4, ..., 100 and bin 1 stays empty.
        if (depthchart.size() < 100) {
            System.out.println("The length of the interval is < 100 ("+depthchart.size()+"). Min required length = 100");
            return;
        }
        // The mode word is matched ignoring case, and args[2] is opened only when that word is not
        // "coverage".
        List<bodyCoverage> coverage = args[1].equalsIgnoreCase("coverage") ? ConvertToCoveragePerBase(depthchart)
                : ConvertToReadsPerBase(depthchart, ReadInputBed(args[2]));
        // Only a trailing ".txt" is cut, so "s1.txt" becomes "s1_body_coverage.txt" while "s1.tsv"
        // becomes "s1.tsv_body_coverage.txt".
        WriteToFile(coverage, args[0].replaceAll("\\.txt$", "")+"_body_coverage.txt");
    }

    public static void WriteToFile(List<bodyCoverage> coverage, String filename) throws IOException {
        // Opened without append, so an existing output file is overwritten.
        FileWriter writer = new FileWriter(filename);
        for (bodyCoverage c : coverage)
        {
            // Bins are stored as doubles, so the first column prints as 1.0, 2.0 and so on.
            writer.write(c.getBase()+"\t"+c.getReads()+System.lineSeparator());
        }
        writer.close();
    }
    public static List<bodyCoverage> ConvertToReadsPerBase(List<perbasebed> bed, HashMap<String, bed> inputBed){
        List<bodyCoverage> thisCoverage = new ArrayList<bodyCoverage>();
        List<bodyCoverage> normalizedCoverage = new ArrayList<bodyCoverage>();
        double bedLength=bed.size();
        for (perbasebed b : bed)
        {
            // Percent of the row count, not of a position range: base 50 in a 200-row list gives
            // 25.0.
            double base = 100*(b.getBase())/bedLength;
            double reads = b.getDepth();
            thisCoverage.add(new bodyCoverage(base,reads));

        }
        // average the reads falling into each percentile bin of the body
        for (int i=1; i<=100;i++)
        {
            int n=0;
            double thisBaseCoverage=0.0;
            for (bodyCoverage b : thisCoverage)
            {
                // Bin i covers percents from i-1 to i inclusive at both ends, so a value of
                // exactly 25.0 is added to both bin 25 and bin 26.
                if(b.getBase()<=i && b.getBase()>=i-1)
                {
                    thisBaseCoverage=thisBaseCoverage+b.getReads();
                    n++;
                }

                // Stopping here assumes rows come in increasing base order; rows after the first
                // percent above i are never checked for this bin.
                if (b.getBase()>i)
                {
                    break;
                }

            }
            // A bin that received no rows divides 0.0 by 0 and stores NaN.
            thisBaseCoverage=thisBaseCoverage/n;
            normalizedCoverage.add(new bodyCoverage(i,thisBaseCoverage));
        }
        return normalizedCoverage;
    }
    /**
     * Same binning as ConvertToReadsPerBase, but each depth is first divided by the largest depth,
     * so values lie in 0..1. For example, depths 5 and 20 give 0.25 and 1.0. If every depth is 0,
     * all values are 0. An empty list gives 100 NaN bins.
     */
    public static List<bodyCoverage> ConvertToCoveragePerBase(List<perbasebed> bed){
        List<bodyCoverage> thisCoverage = new ArrayList<bodyCoverage>();
        List<bodyCoverage> normalizedCoverage = new ArrayList<bodyCoverage>();
        double maxReads=0.0;
        double bedLength=bed.size();
        for (perbasebed b : bed)
        {
            if(b.getDepth()>maxReads) {maxReads=b.getDepth();}

        }
        for (perbasebed b : bed)
        {
            double base = 100*(b.getBase())/bedLength;
            double reads = maxReads > 0 ? b.getDepth()/maxReads : 0;
            thisCoverage.add(new bodyCoverage(base,reads));

        }
        for (int i=1; i<=100;i++)
        {
            int n=0;
            double thisBaseCoverage=0.0;
            for (bodyCoverage b : thisCoverage)
            {
                if(b.getBase()<=i && b.getBase()>=i-1)
                {
                    thisBaseCoverage=thisBaseCoverage+b.getReads();
                    n++;
                }

                if (b.getBase()>i)
                {
                    break;
                }

            }
            // As in the raw version, an empty bin stores NaN.
            thisBaseCoverage=thisBaseCoverage/n;
            normalizedCoverage.add(new bodyCoverage(i,thisBaseCoverage));
        }
        return normalizedCoverage;
    }
    /**
     * Keys each interval by contig, start and stop joined by "_". When a key repeats,
     * the first row is kept. A first column of "contig" marks a header and is skipped. A
     * non-numeric start or stop throws NumberFormatException.
     */
    public static HashMap<String,bed> ReadInputBed(String filename) throws FileNotFoundException {
        HashMap<String,bed> intervals = new HashMap<>();
        File inputFile = new File(filename);
        Scanner inputFileScanner = new Scanner(inputFile);
        int sno=0;
        String[] bedData;
        while(inputFileScanner.hasNextLine()){
            bedData=inputFileScanner.nextLine().split("\t");
            if(!bedData[0].equalsIgnoreCase("contig")) {
            if(bedData.length==3)
            {
                bed thisInterval = new bed(bedData[0],Integer.parseInt(bedData[1]),Integer.parseInt(bedData[2]), bedData[0]+"_"+Integer.parseInt(bedData[1])+"_"+Integer.parseInt(bedData[2]));
                // Rows whose key is already present are skipped without a warning and do not
                // advance sno.
                if(!intervals.containsKey(bedData[0]+"_"+Integer.parseInt(bedData[1])+"_"+Integer.parseInt(bedData[2])))
                {
                    sno++;
                    intervals.put(bedData[0]+"_"+Integer.parseInt(bedData[1])+"_"+Integer.parseInt(bedData[2]),thisInterval);
                }

            }
                else{
                // The row number counts unique and bad rows read so far, starting at 0, so it
                // differs from the file line once headers or duplicates come first.
                System.out.println("Warning from method ReadInputBed: Row "+sno+" may have some issues! (File: "+filename+")");
                sno++;
            }
            }
        }
        inputFileScanner.close();
        return intervals;

    }
    public static List<perbasebed> ReadPerBaseFile(String filename) throws FileNotFoundException {
        List<perbasebed> depthchart = new ArrayList<perbasebed>();
        File inputFile = new File(filename);
        Scanner inputFileScanner = new Scanner(inputFile);
        String[] bedData;
        perbasebed thisBed;
        int sno=0;
        while(inputFileScanner.hasNextLine())
        {
            bedData=inputFileScanner.nextLine().split("\t");
            if(!bedData[0].equalsIgnoreCase("contig")) {
            // Only rows of exactly five tab-separated fields are kept; fields 1 to 4 must parse as
            // int, or NumberFormatException stops the read.
            if (bedData.length==5) {
                thisBed=new perbasebed(bedData[0], Integer.parseInt(bedData[1]),
                Integer.parseInt(bedData[2]), Integer.parseInt(bedData[3]), Integer.parseInt(bedData[4]));
                sno++;
                depthchart.add(thisBed);
            }
            else{
                // An empty line splits into a single field and lands here; the number printed
                // counts the non-header rows before it, starting at 0.
                System.out.println("Warning from method ReadPerBaseFile: Row "+sno+" may some issues! (File: "+filename+")");
                sno++;
            }
            }
        }
        inputFileScanner.close();
        return depthchart;
    }
}
