/*
 * Converts guide rows whose coordinates are relative to a candidate sequence into genome
 * coordinates and writes them as four-column BED lines. main prints usage, requires exactly two
 * arguments and refuses an output path that already exists. It then runs ReadGuideList on the
 * input and WriteGuideList on the result, which keeps input order. Each six-field row's first
 * column is split on hyphens; its second part becomes the chromosome and its third part is added
 * to the local start and stop.
 */
package GarriRel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class consolidateCrisFlashBed {
    public static void main(String[] args) throws IOException {
        // Usage is printed on every run, before the arguments are checked.
        PrintUsage();
        if(args.length==2)
        {
            File outFile=new File(args[1]);
            // WriteGuideList appends, so refusing an existing path keeps rows from an earlier run
            // out of the new file.
            if(!outFile.exists()){
                List<String> guideList = ReadGuideList(args[0]);
                WriteGuideList(guideList,args[1]);
            }
            else{
                System.out.println("Error: The output BED file you specified already exists");
                System.out.println("       Consider providing a different filename");
                System.out.println("       Delete the existing file and re-run the program");
            }
        }
        else {
            System.out.println("Error: Check the number of arguments and try again. The program requires exactly 2 files as arguments. Refer usage!");
        }
    }

    public static void WriteGuideList(List<String> guideList, String filename) throws IOException {
        // The true flag opens in append mode; the existence check in main is what keeps this from
        // adding to an old file.
        FileWriter writer=new FileWriter(filename, true);
        for (String g : guideList)
        {
            writer.write(g+System.lineSeparator());
        }
        writer.close();
    }

    public static List<String> ReadGuideList(String filename) throws FileNotFoundException {
        List<String> guideList = new ArrayList<>();
        File inputFile = new File(filename);
        Scanner inputFileScanner = new Scanner(inputFile);
        int count=0;
        String chromosome;
        String guideseq;
        int localStart;
        int localStop;
        int globalStart;
        int globalStop;
        while(inputFileScanner.hasNextLine()){
            String[] guideData=inputFileScanner.nextLine().split("\t");
            // Rows without exactly six tab-separated fields are skipped without notice.
            if(guideData.length==6){
                count++;
                // first column: name-chromosome-start-stop of the candidate interval
                String[] bedInfo = guideData[0].split("-");
                // For a first column of "GENE-chr1-1000-2000" this gives chromosome chr1 and
                // offset 1000, so local 5 and 25 become 1005 and 1025; fewer than three parts
                // throws ArrayIndexOutOfBoundsException.
                chromosome=bedInfo[1];
                localStart=Integer.parseInt(guideData[1]);
                localStop=Integer.parseInt(guideData[2]);
                globalStart=Integer.parseInt(bedInfo[2])+localStart;
                globalStop=Integer.parseInt(bedInfo[2])+localStop;
                guideseq=guideData[3];
                // Output columns are chromosome, global start, global stop and the guide sequence;
                // the other input columns are dropped.
                guideList.add(chromosome+"\t"+globalStart+"\t"+globalStop+"\t"+guideseq);
            }

        }
        inputFileScanner.close();
        return guideList;
    }


    public static void PrintUsage(){
        System.out.println("Usage: java -jar consolidateCrisFlashBed.jar [input.bed] [output.bed]");
        System.out.println();
        System.out.println("\tFunction:");
        System.out.println("\tWhen using CrisFlash on non-genomic intervals, the program indexes the guide based on the length of");
        System.out.println("\tthe 'candidate' sequence (provided using -s argument). This program converts the coordinates to genomic coordinates");
        System.out.println();
        System.out.println("\tDescription:");
        System.out.println("\tinput.bed file - File obtained as output from CrisFlash");
        System.out.println("\toutput.bed file - File containing non-duplicated guide target sites (excluding the PAM site)");
        System.out.println();
        System.out.println("\tRequirements:");
        System.out.println("\t1. The first column of the BED should contain the gene name, chromosome on the genome, start and stop coordinate");
        System.out.println("\t   separated by hiphen (-)");


    }


}
