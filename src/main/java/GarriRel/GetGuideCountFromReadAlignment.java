package GarriRel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/*
 * Input parameter: samfile
 * 
 * The file should be in SAM format (e.g. created by samtools view -h)
 * containing the reads from a sequencing experiment aligned to reference
 * sequences whose names end with the guide sequence ("_"-separated).
 * 
 * Output parameter: countsfile
 */

public class GetGuideCountFromReadAlignment {
    /**
     * args[0] is the SAM file and args[1] the counts file to write.
     */
    public static void main(String[] args) throws IOException {
        printUsage();
        HashMap<String, List<sam>> samList = ReadSam(args[0]);

        HashMap<String, Integer> guideCount = GetGuideCount(samList);
        WriteToFile(samList, guideCount, args[1]);
    }
    
    /**
     * writes guide information with count of reads with exact match and 
     * mismatches to a file
     * @param samList
     * @param guideCount
     * @param filename
     * @throws IOException 
     */
    public static void WriteToFile(HashMap<String,List<sam>> samList, 
            HashMap<String,Integer> guideCount, String filename) throws IOException{
        FileWriter writer = new FileWriter(filename);
        writer.write("Guide"+"\t"+"Reads_with_exact_match"+"\t"+"Reads_with_mismatches"+System.lineSeparator());
        
        for (Map.Entry<String,Integer> g : guideCount.entrySet()) {
            int allReads = 0;
            for (Map.Entry<String, List<sam>> r : samList.entrySet()) {
                // The guide is the last "_"-separated field of the reference name, upper-cased.
                // When several references share a guide, the first one met in HashMap order
                // supplies the read count.
                String guide = r.getKey().split("_")[r.getKey().split("_").length-1].toUpperCase();
                if (g.getKey().equalsIgnoreCase(guide)) {
                    allReads = r.getValue().size();
                    break;
                }
            }
            // Columns are the guide, the count from GetGuideCount, and the number of alignments of
            // the matching reference.
            writer.write(g.getKey()+"\t"+g.getValue()+"\t"+allReads+System.lineSeparator());
        }
        writer.close();
    }

    /**
     * creates counts table from mapped read information 
     * @param samList
     * @return 
     */
    public static HashMap<String,Integer> GetGuideCount(HashMap<String,List<sam>> samList) {
        HashMap<String,Integer> guideCount = new HashMap<>();
        
        // start matching read alignment information to predicted guide sequences
        for (Map.Entry<String, List<sam>> r : samList.entrySet()) {
            int count = 0;
            String guide = r.getKey().split("_")[r.getKey().split("_").length-1].toUpperCase();
            for (sam s : r.getValue()) {
                // A read stored without its sequence (SEQ "*") cannot carry the guide.
                if (s.getQuery().equals("*"))
                    continue;
                // modify cigar string
                String thisCigar = getModifiedCigar(s.getCigar());
                // E.g. "5S20M3S" becomes "5S-20M-3S-" and splits to ["5S","20M","3S"]; split drops
                // the trailing empty field.
                String[] cigarOperations = thisCigar.split("-");
                
                //Scenario 1: alignment starts with a match
                if (cigarOperations[0].contains("M")) {
                    int matchLength = Integer.parseInt(cigarOperations[0].replaceAll("M", ""));
                    // The prefix is the whole leading match: "20M" gives characters 0 to 19.
                    String matchedRead = s.getQuery().substring(0, matchLength);
                    System.out.println("Cigar string = "+s.getCigar());
                    System.out.println("Mapped Read Sequence = "+matchedRead);
                    System.out.println("Guide Sequence = "+guide);
                    
                    // Filter 1: start with GG vs non-GG
                    if (!guide.startsWith("GG")) {
                        // Filter 2: start with GA, GC or GT
                        if (guide.startsWith("GA")||guide.startsWith("GC")||guide.startsWith("GT")) {// A nucleotide is added
                            if (matchLength >= 21) {
                                // Filter 3: remove the first letter & check if the read then starts with the guide
                                if (matchedRead.substring(1).startsWith(guide)) {
                                    count++;
                                }
                            }
                        } else {
                            if (matchLength >= 22) { // two nucleotide is added
                                if (matchedRead.substring(2).startsWith(guide)) {
                                    count++;
                                }
                            }
                        }
                    } else {
                        if (matchLength >= 20) {
                            if (matchedRead.startsWith(guide)) {
                                count++;
                            }
                        }
                    }
                    
                    if (matchedRead.startsWith(guide))
                        System.out.println("Guide present in the read");
                //Scenario 2: soft clip followed by a match
                } else if (cigarOperations[0].contains("S") && cigarOperations[1].contains("M")) {
                    int matchLength = Integer.parseInt(cigarOperations[1].replaceAll("M", ""));
                    // The matched part of the read starts right after the soft-clipped bases, so
                    // "3S20M" starts at index 3.
                    int matchStartIndex = Integer.parseInt(cigarOperations[0].replaceAll("S", ""));
                    String matchedRead = s.getQuery().substring(matchStartIndex);
                    System.out.println("Cigar string = "+s.getCigar());
                    System.out.println("Mapped Read Sequence = "+matchedRead);
                    System.out.println("Guide Sequence = "+guide);
                    if (matchedRead.startsWith(guide))
                        System.out.println("Guide present in the read");
                    // As in scenario 1, the read must carry the guide after the added bases.
                    if (matchLength >= 20) {
                        if (guide.startsWith("GG") && matchedRead.startsWith(guide))
                            count++;
                    }

                    if (matchLength >= 21) {
                        if ((guide.startsWith("GA")||guide.startsWith("GC")||guide.startsWith("GT")) && matchedRead.substring(1).startsWith(guide))
                            count++;
                    }
                    
                    if (matchLength >= 20) {
                        if ((guide.startsWith("A")||guide.startsWith("C")||guide.startsWith("T")) && matchedRead.substring(2).startsWith(guide))
                            count++;
                    }
                }
            }
            if (!guideCount.containsKey(guide)){
                guideCount.put(guide, count);
            }
        }
        return guideCount;
    }
    
    /**
     * Inserts a '-' after each CIGAR operation character so the string can
     * be split into its operations
     * @param cigar
     * @return 
     */
    public static String getModifiedCigar(String cigar){
        // replaceAll takes a regular expression. These letters and "=" match literally, and digits
        // are untouched.
        String[] cigarTypes = {"M", "D", "I", "S", "H", "=", "X"};
        for (String c : cigarTypes) {
            cigar = cigar.replaceAll(c, c+"-");
        }
        return cigar;
    }

    /**
     * reads SAM information to a Hashmap containing each target sequence name 
     * as the key and alignment information from SAM file as the value
     * @param filename
     * @return samInfo
     * @throws FileNotFoundException 
     */
    public static HashMap<String, List<sam>> ReadSam(String filename) throws FileNotFoundException {
        // Alignments are grouped by RNAME; unmapped reads with RNAME "*" form their own group.
        HashMap<String,List<sam>> samInfo = new HashMap<>();
        File inputFile = new File(filename);
        Scanner inputFileScanner = new Scanner(inputFile);
        int count = 0;
        //Read the SAM file
        while (inputFileScanner.hasNextLine()) {
            //QNAME	FLAG	RNAME	POS	MAPQ	CIGAR	RNEXT	PNEXT	TLEN	SEQ	OTHER-TAGS
            String[] samData = inputFileScanner.nextLine().split("\t");
            // ignore lines beginning with @
            if (!samData[0].startsWith("@")) {
                count++;
                if (count % 1000 == 0)
                    System.out.print("\rParsed "+count+" reads in "+filename);
                //Create new sam objects
                sam thatSam = new sam(samData[0], Integer.parseInt(samData[1]), 
                        samData[2], Integer.parseInt(samData[3]), 
                        Integer.parseInt(samData[4]), samData[5], 
                        samData[6], Integer.parseInt(samData[7]), 
                        Integer.parseInt(samData[8]), samData[9], 
                        samData[10]);
                
                if (samInfo.containsKey(thatSam.rname)) {
                    samInfo.get(thatSam.rname).add(thatSam);
                } else {
                    List<sam> newSamList = new ArrayList<>();
                    newSamList.add(thatSam);
                    //Add the reads of this reference to samInfo
                    samInfo.put(thatSam.rname, newSamList);
                }
            } // Skip comments
        }
        inputFileScanner.close();
        System.out.println();
        System.out.println("\tFinished reading reads from SAM file:"+filename);
        System.out.println("\t\t...Number of unique reference sequences with alignments = "+samInfo.size());
        return samInfo;
    }
    
    public static void printUsage() {
        System.out.println("GetGuideCountFromReadAlignment");
        System.out.println();
        System.out.println("Purpose:");
        System.out.println(" Reads a SAM file (created by samtools view -h command) and ");
        System.out.println(" estimates the number of reads aligning to a specific guide oligo.");
        System.out.println(" Outputs a counts file with guide sequence, number of reads with");
        System.out.println(" upto 2 mismatches");
        System.out.println();
        System.out.println("\tUSAGE: java -jar GetGuideCountFromReadAlignment.jar [samfile] [countsfile]");
        System.out.println();

    }
}
