/*
 * Builds gene intervals by joining two annotation files: a gene_info table, filtered to one gene
 * type and keyed by GeneID, and GFF features keyed by ID attribute plus coordinates. The two maps
 * must both be read before CreateBedIntervals joins them through the GeneID entries of each gene
 * feature's Dbxref attribute. Each resulting interval is printed tab-separated as chromosome,
 * start, stop and gene symbol.
 */
package GarriRel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

public class GetIntervalsForFeatureType {
    public static void main(String[] args) throws IOException {
        // args[0] is the GFF file, args[1] the gene_info file and args[2] the gene type; intervals
        // come out in HashMap iteration order, not file order.
        for (bed b : CreateBedIntervals(ReadGeneInfo(args[1], args[2]), ReadGFF(args[0])))
            System.out.println(b.getChromosome()+"\t"+b.getStart()+"\t"+b.getStop()+"\t"+b.getName());
    }
    
    /**
     * One interval for each "gene" feature whose Dbxref attribute holds GeneID:N for a GeneID N in
     * geneInfo, named by that gene's Symbol.
     */
    public static List<bed> CreateBedIntervals(HashMap<Integer, geneinfo> geneInfo, HashMap<String,GFF> gff) {
        List<bed> thisBedList = new ArrayList<>();
        for (GFF g : gff.values()) {
            if (!g.getFeature().equalsIgnoreCase("gene"))
                continue;
            // Attributes are split on ";" and the Dbxref value on ",", so
            // "Dbxref=GeneID:123,HGNC:45" looks up GeneID 123; a non-numeric GeneID value throws
            // NumberFormatException.
            for (String attribute : g.getDetails().split(";"))
                if (attribute.startsWith("Dbxref="))
                    for (String xref : attribute.substring("Dbxref=".length()).split(","))
                        if (xref.startsWith("GeneID:")) {
                            geneinfo gene = geneInfo.get(Integer.parseInt(xref.substring("GeneID:".length())));
                            // GeneIDs missing from the map, for example genes of another type, are
                            // skipped; a feature listing two known GeneIDs yields two intervals
                            // with the same coordinates.
                            if (gene != null)
                                thisBedList.add(new bed(g.getChromosome(), g.getStart(), g.getStop(), gene.getSymbol()));
                        }
        }
        return thisBedList;
    }
    
    /**
     * Keeps only rows with exactly 16 tab-separated columns whose typeofgene equals typeOfGene
     * ignoring case; for a repeated GeneID the first matching row wins. Rows starting with "#" are
     * skipped, and rows of another width print an error and are ignored.
     */
    public static HashMap<Integer, geneinfo> ReadGeneInfo(String filename, 
                                        String typeOfGene) throws FileNotFoundException {
        HashMap<Integer, geneinfo> geneInfo = new HashMap<>();
        File inputFile = new File(filename);
        Scanner inputFileScanner = new Scanner(inputFile);
        int count = 0;
        // Read the gene_info file
        while (inputFileScanner.hasNextLine()) {
            String[] geneInfoData = inputFileScanner.nextLine().split("\t");
            if (!geneInfoData[0].startsWith("#")) {
                if (geneInfoData.length == 16) {
                    count++;
                    // Progress uses "\r" to overwrite one console line every 1000 rows; the
                    // println after the loop ends that line.
                    if (count % 1000 == 0)
                        System.out.print("\rParsed "+count+" features in "+filename);
              
                    // break synonym and dbXrefs in a list
                    List<String> Synonyms = new ArrayList<>();
                    List<String> dbXrefs = new ArrayList<>();
                    // String.split takes a regex, so the pipe is escaped; a column without "|"
                    // gives a one-element list.
                    for (String s : geneInfoData[4].split("\\|"))
                        Synonyms.add(s);
                    for (String s : geneInfoData[5].split("\\|"))
                        dbXrefs.add(s);
                    
                    // Columns 0 and 1 are parsed as integers, so a non-numeric value there throws
                    // and aborts the whole read.
                    geneinfo thisgeneinfo = new geneinfo(Integer.parseInt(geneInfoData[0]), 
                            Integer.parseInt(geneInfoData[1]), geneInfoData[2], geneInfoData[3], Synonyms, 
                            dbXrefs, geneInfoData[6], geneInfoData[7], geneInfoData[8], geneInfoData[9], 
                            geneInfoData[10], geneInfoData[11], geneInfoData[12], geneInfoData[13], 
                            geneInfoData[14], geneInfoData[15]);
                    
                    if (thisgeneinfo.typeofgene.equalsIgnoreCase(typeOfGene) 
                            && !geneInfo.containsKey(thisgeneinfo.getGeneID()))
                        geneInfo.put(thisgeneinfo.getGeneID(), thisgeneinfo);
                    
                } else {
                    System.out.println("\rError: Expected number of columns in the input file is 16. "
                            + "Check if the input file provided is formatted correctly!");
                }   
            }
        }
        inputFileScanner.close();
        System.out.println();
        System.out.println("\tFinished reading features from gene_info file:"+filename);
        System.out.println("\t\t...Number of unique features identified = "+geneInfo.size());
        return geneInfo; // return back to the Main function
    }

    /**
     * Keeps 9-column lines whose first attribute starts with "ID=", keyed by that attribute and
     * the coordinates: "ID=gene1;Name=x" at 100 to 200 gives "ID=gene1_100_200". Features without
     * a leading ID attribute are dropped.
     */
    public static HashMap<String, GFF> ReadGFF(String filename) throws FileNotFoundException {
        HashMap<String, GFF> gff = new HashMap<>();
        File inputFile = new File(filename);
        Scanner inputFileScanner = new Scanner(inputFile);
        int count = 0;
        // Read the GFF file
        while (inputFileScanner.hasNextLine()) {
            String[] gffData = inputFileScanner.nextLine().split("\t");
            if (!gffData[0].startsWith("#")) {
                if (gffData.length == 9) {
                    count++;
                    if (count % 1000 == 0)
                        System.out.print("\rParsed "+count+" features in "+filename);
              
                    /* Format of a GFF file is:
                     * <seqName> <source> <feature> <start> <end> 
                     * <score> <strand> <frame> <attribute>
                     */
                    
                    GFF thisGff = new GFF(gffData[0], gffData[1], 
                            gffData[2], Integer.parseInt(gffData[3]), 
                            Integer.parseInt(gffData[4]), gffData[5], 
                            gffData[6], gffData[7], 
                            gffData[8], "");
                    
                    if (gffData[8].split(";")[0].startsWith("ID=")) {
                        String thisGffID = gffData[8].split(";")[0]+"_"+Integer.parseInt(gffData[3])+
                                "_"+ Integer.parseInt(gffData[4]);
                        // For a repeated key the first feature is kept and the key is printed.
                        if (!gff.containsKey(thisGffID))
                            gff.put(thisGffID, thisGff);
                        else
                            System.out.println(thisGffID);
                    }
                } else {
                    // The leading "\r" returns to the start of the line, so this message
                    // overwrites the progress text.
                    System.out.println("\rError: Expected number of columns in the input file is 9. "
                            + "Check if the input file provided is formatted correctly!");
                }   
            }
        }
        inputFileScanner.close();
        System.out.println();
        System.out.println("\tFinished reading features from GFF file:"+filename);
        System.out.println("\t\t...Number of unique features identified = "+gff.size());
        return gff; // return back to the Main function
    }
}
