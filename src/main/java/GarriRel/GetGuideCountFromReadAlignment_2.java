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

public class GetGuideCountFromReadAlignment_2 {
    /**
     * args[0] is the SAM file and args[1] the counts file to write.
     */
    public static void main(String[] args) throws IOException {
        printUsage();
        HashMap<String, List<sam>> samList = ReadSam(args[0]);
        
        // Each value is [count, countMM] for one guide.
        HashMap<String, List<Integer>> guideCount = GetGuideCount(samList);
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
            HashMap<String,List<Integer>> guideCount, String filename) throws IOException{
        FileWriter writer = new FileWriter(filename);
        writer.write("Guide"+"\t"+"Reads_with_exact_match"+"\t"+"Reads_with_mismatches"+System.lineSeparator());
        
        for (Map.Entry<String,List<Integer>> g : guideCount.entrySet()) {
            // Columns are the guide, then the reads whose matched part carries the guide, then all
            // reads passing the length threshold.
            writer.write(g.getKey()+"\t"+g.getValue().get(0)+"\t"+g.getValue().get(1)+System.lineSeparator());
        }
        writer.close();
    }

    /**
     * creates counts table from mapped read information 
     * @param samList
     * @return 
     */
    public static HashMap<String,List<Integer>> GetGuideCount(HashMap<String,List<sam>> samList) {
        HashMap<String,List<Integer>> guideCount = new HashMap<>();
        
        // start matching read alignment information to predicted guide sequences
        for (Map.Entry<String, List<sam>> r : samList.entrySet()) {
            int count = 0;
            // countMM rises for every read passing the length threshold, and count only when the
            // read also carries the guide. So count never exceeds countMM.
            int countMM = 0;
            // The guide is the last "_"-separated field of the reference name, upper-cased; e.g.
            // "lib_gene1_ACGT" gives "ACGT".
            String guide = r.getKey().split("_")[r.getKey().split("_").length-1].toUpperCase();
            for (sam s : r.getValue()) {
                // A read stored without its sequence (SEQ "*") cannot carry the guide.
                if (s.getQuery().equals("*"))
                    continue;
                // modify cigar string
                String thisCigar = getModifiedCigar(s.getCigar());
                // E.g. "5S20M3S" becomes "5S-20M-3S-" and splits to ["5S","20M","3S"].
                String[] cigarOperations = thisCigar.split("-");
                //Scenario 1: alignment starts with a match
                if (cigarOperations[0].contains("M")) {
                    int matchLength = Integer.parseInt(cigarOperations[0].replaceAll("M", ""));
                    // The prefix is the whole leading match, so "20M" keeps characters 0 to 19 of
                    // the query. A shorter query throws.
                    String matchedRead = s.getQuery().substring(0, matchLength);
                    
                    // Filter 1: start with GG vs non-GG
                    if (guide.startsWith("GG")) {
                        if (matchLength >= 20) {
                            if (matchedRead.startsWith(guide)) {
                                count++;
                                countMM++;
                            } else {
                                countMM++;
                            }
                        }
                    // Filter 2: start with GA, GC or GT
                    } else if (guide.startsWith("GA")||guide.startsWith("GC")||guide.startsWith("GT")) { // A nucleotide is added
                        if (matchLength >= 21) {
                            // Filter 3: remove the first letter & check if the read then starts with the guide
                            if (matchedRead.substring(1).startsWith(guide)) {
                                count++;
                                countMM++;
                            } else {
                                countMM++;
                            }
                        }
                    }  else {
                            if (matchLength >= 22) { // two nucleotide is added
                                if (matchedRead.substring(2).startsWith(guide)) {
                                    count++;
                                    countMM++;
                                } else {
                                    countMM++;
                                }
                        }
                    }
                //Scenario 2: soft clip followed by a match
                } else if (cigarOperations[0].contains("S") && cigarOperations[1].contains("M")) {
                    int matchLength = Integer.parseInt(cigarOperations[1].replaceAll("M", ""));
                    int matchStartIndex = Integer.parseInt(cigarOperations[0].replaceAll("S", ""));
                    
                    // The matched part starts after the soft-clipped bases, so "3S20M" starts at
                    // index 3 and runs to the end of the query.
                    String matchedRead = s.getQuery().substring(matchStartIndex);
                    
                    // Filter 1: start with GG vs non-GG
                    if (guide.startsWith("GG")) {
                        if (matchLength >= 20) {
                            if (matchedRead.startsWith(guide)) {
                                count++;
                                countMM++;
                            } else {
                                countMM++;
                            }
                        }
                    // Filter 2: start with GA, GC or GT
                    } else if (guide.startsWith("GA")||guide.startsWith("GC")||guide.startsWith("GT")) { // A nucleotide is added
                        if (matchLength >= 21) {
                            // Filter 3: remove the first letter & check if the read then starts with the guide
                            if (matchedRead.substring(1).startsWith(guide)) {
                                count++;
                                countMM++;
                            } else {
                                countMM++;
                            }
                        }
                    }  else {
                            if (matchLength >= 22) { // two nucleotide is added
                                if (matchedRead.substring(2).startsWith(guide)) {
                                    count++;
                                    countMM++;
                                } else {
                                    countMM++;
                                }
                        }
                    }
                }
            }
            // Counts from references sharing a guide are summed: [2,5] then [1,3] gives [3,8]. A
            // new list replaces the stored one.
            if (!guideCount.containsKey(guide)){
                System.out.println("New guide added: "+guide);
                List<Integer> thisCountList = new ArrayList<>();
                thisCountList.add(count);
                thisCountList.add(countMM);
                guideCount.put(guide, thisCountList);
            } else {
                System.out.println("Guide already existed: "+guide+", "+guideCount.get(guide));
                count = guideCount.get(guide).get(0) + count;
                countMM = guideCount.get(guide).get(1) + countMM;
                List<Integer> thisCountList = new ArrayList<>();
                thisCountList.add(count);
                thisCountList.add(countMM);
                guideCount.put(guide, thisCountList);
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
        // Alignments are grouped by RNAME. Unmapped reads with RNAME "*" form their own group and
        // yield the guide "*".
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
