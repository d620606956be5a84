/*
 * Turns a per-base depth table into a 100-point profile along the interval, written as position
 * and value rows. main reads args[0] with ReadPerBaseFile and, when it has at least 100 rows, bins
 * it with ConvertToCoveragePerBase if args[1] is coverage in any case. Any other value of args[1]
 * uses ConvertToReadsPerBase instead. The two converters differ only in whether depth is first
 * divided by the interval's maximum depth.
 */
package GarriRel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class bedToBodyCoverage {
    public static void main(String [] args) throws IOException
    {
        List<perbasebed> depthchart=ReadPerBaseFile(args[0]);
        System.out.println(depthchart.size()+" bases identified for the bed file "+args[0]);
        if(args[1].equalsIgnoreCase("coverage")) {
            if(depthchart.size()>=100) {
                List<bodyCoverage> coverage = ConvertToCoveragePerBase(depthchart);
                // Only a .txt at the very end of the name is replaced, so sample.txt gives
                // sample_body_coverage.txt and sample.bed gives sample.bed_body_coverage.txt.
                WriteToFile(coverage, args[0].replaceAll("\\.txt$", "")+"_body_coverage.txt");
            }
            else
                System.out.println("The length of the interval is < 100 ("+depthchart.size()+"). Min required length = 100");
        }
        else {
            if(depthchart.size()>=100) {
                List<bodyCoverage> coverage = ConvertToReadsPerBase(depthchart);
                WriteToFile(coverage, args[0].replaceAll("\\.txt$", "")+"_body_coverage.txt");
            }
            else
                System.out.println("The length of the interval is < 100 ("+depthchart.size()+"). Min required length = 100");

        }

    }

    public static void WriteToFile(List<bodyCoverage> coverage, String filename)throws IOException
    {
        FileWriter writer=new FileWriter(filename);
        for(bodyCoverage c:coverage)
            writer.write(c.getBase()+"\t"+c.getReads()+System.lineSeparator());
        writer.close();
    }

    /**
     * Each row's base is rescaled to a percent of the row count, then bin i, from 1 to 100,
     * averages the raw depths of rows whose percent lies in the closed range i-1 to i. With 200
     * rows, base 50 maps to 25.0, which counts in both bin 25 and bin 26 because both ends of each
     * range are inclusive. The early break relies on rows coming in increasing base order, so a
     * later row with a smaller base would be missed.
     */
    public static List<bodyCoverage> ConvertToReadsPerBase(List<perbasebed> bed)
    {
        List<bodyCoverage> thisCoverage=new ArrayList<bodyCoverage>();
        List<bodyCoverage> normalizedCoverage=new ArrayList<bodyCoverage>();
        double bedLength= bed.size();
        for(perbasebed b:bed) {
            double base = (100*b.getBase()) / bedLength;
            double reads = b.getDepth();
            thisCoverage.add(new bodyCoverage(base, reads));
        }
        for(int i=1;i<=100;i++) {
            int n = 0;
            double thisBaseCoverage=0;
            for (bodyCoverage b : thisCoverage) {
                if(b.getBase()<=i && b.getBase()>=i-1) {
                    thisBaseCoverage = thisBaseCoverage + b.getReads();
                    n++;
                }
                if(b.getBase()>i)
                    break;
            }
            thisBaseCoverage=thisBaseCoverage/n;
            normalizedCoverage.add(new bodyCoverage(i,thisBaseCoverage));
        }
        return normalizedCoverage;
    }

    /**
     * Uses the same binning as ConvertToReadsPerBase, but each depth is first divided by the
     * largest depth in the interval, so values lie between 0 and 1. Depths 10, 20 and 40 become
     * 0.25, 0.5 and 1.0 before binning.
     */
    public static List<bodyCoverage> ConvertToCoveragePerBase(List<perbasebed> bed)
    {
        List<bodyCoverage> thisCoverage=new ArrayList<bodyCoverage>();
        List<bodyCoverage> normalizedCoverage=new ArrayList<bodyCoverage>();
        double bedLength= bed.size();
        double maxReads=0;
        for(perbasebed b:bed)
        {
            if(b.getDepth()>maxReads)
                maxReads=b.getDepth();
        }
        for(perbasebed b:bed) {
            double base = (100*b.getBase()) / bedLength;
            // An interval with no depth at all stays at 0 rather than 0/0.
            double reads = maxReads > 0 ? b.getDepth()/maxReads : 0;
            thisCoverage.add(new bodyCoverage(base, reads));
        }
        for(int i=1;i<=100;i++) {
            int n = 0;
            double thisBaseCoverage=0;
            for (bodyCoverage b : thisCoverage) {
                if(b.getBase()<=i && b.getBase()>=i-1) {
                    thisBaseCoverage = thisBaseCoverage + b.getReads();
                    n++;
                }
                if(b.getBase()>i)
                    break;
            }
            thisBaseCoverage=thisBaseCoverage/n;
            normalizedCoverage.add(new bodyCoverage(i,thisBaseCoverage));
        }
        return normalizedCoverage;
    }

    public static List<perbasebed> ReadPerBaseFile(String filename) throws FileNotFoundException
    {
        List<perbasebed> depthchart=new ArrayList<perbasebed>();
        String [] bedData;
        File inputFile=new File(filename);
        Scanner inputFileScanner=new Scanner(inputFile);
        int sno=0;
        while(inputFileScanner.hasNextLine()) {
            bedData=inputFileScanner.nextLine().split("\t");
            // Rows whose first field is contig are skipped silently. Rows without exactly five
            // fields are reported with the count of earlier non-header rows and left out.
            if(bedData[0].equalsIgnoreCase("contig"))
                continue;
            if(bedData.length==5)
            {
                // Fields 1 to 4 must parse as integers, or reading stops with
                // NumberFormatException.
                perbasebed thisBed=new perbasebed(bedData[0],Integer.parseInt(bedData[1]),Integer.parseInt(bedData[2]),Integer.parseInt(bedData[3]),Integer.parseInt(bedData[4]));
                sno++;
                depthchart.add(thisBed);
            }
            else
            {
                System.out.println("Warning from method ReadPerBaseFile: Row " + sno + " may some issues! (File: "+filename+")");
                sno++;
            }

        }
        inputFileScanner.close();
        return depthchart;
    }

}
