package GarriRel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Pattern;

/**
 * Removes duplicate names (case-insensitive) from the name column of each
 * interval in a BED file and writes the intervals with the sorted, re-joined
 * names to a new file.
 */
public class FixBedIntervalNames {
    public static void main(String[] args) throws IOException {
        ReadBedFile(args[0], args[1], args[2], args[3]);
    }

    /**
     * Copies chromosome, start, stop and name of each interval from filename to outputFilename;
     * columns after the fourth are not written. Lines whose first field starts with "@" are
     * skipped.
     */
    public static void ReadBedFile(String filename, String outputFilename, 
            String in_separator, String out_separator) throws IOException {
        FileWriter writer = new FileWriter(outputFilename);
        File inputFile = new File(filename);
        Scanner inputFileScanner = new Scanner(inputFile);
        int count = 0;
        //Read the BED file
        while (inputFileScanner.hasNextLine()) {
            // Each data line needs at least four tab-separated fields with integer start and stop,
            // or parsing throws.
            String[] bedData = inputFileScanner.nextLine().split("\t");
            if (!bedData[0].startsWith("@")) {
                count++;
                if (count % 1000 == 0)
                    System.out.print("\rParsed "+count+" intervals in "+filename);

                /* Columns used from the BED file:
                 * <chromosome> <start> <stop> <name>
                 */
                bed thisBed = new bed(bedData[0], Integer.parseInt(bedData[1]),
                        Integer.parseInt(bedData[2]), bedData[3]);
                
                List<String> thisBedName = new ArrayList<>();
                //Iterate through names
                for (String s : thisBed.getName().split(Pattern.quote(in_separator))) {
                    Boolean bedExist = false;
                    //Check if the name is already in the list (case-insensitive)
                    for (String n : thisBedName)
                        if (n.equalsIgnoreCase(s)) {
                            bedExist = true;
                            break;
                        }
                    if (!bedExist) {
                        thisBedName.add(s);
                        // The list is re-sorted, case-sensitively, after each insert, and the
                        // first spelling of a name wins. E.g. "tp53,TP53,ACTB" with "," in and ";"
                        // out gives "ACTB;tp53".
                        Collections.sort(thisBedName);
                    }
                }
                
                String newBedName = "";
                //Prepare new name
                for (String s : thisBedName)
                    newBedName += s + out_separator;
                
                //Remove the extra added out_separator in the newBedName
                newBedName = newBedName.substring(0, newBedName.length()-out_separator.length());   
                
                //Add new name for this interval
                thisBed.setName(newBedName);
                writer.write(thisBed.getChromosome()+ "\t"+ 
                        thisBed.getStart()+ "\t"+ 
                        thisBed.getStop()+ "\t"+ 
                        thisBed.getName()+
                        System.lineSeparator());
            } // Skip comments 
        }
        inputFileScanner.close();
        System.out.println();
        System.out.println("\tFinished reading BED file:"+filename);
        System.out.println("\t\t..Number of intervals = "+count);
        writer.close();
    }
}
