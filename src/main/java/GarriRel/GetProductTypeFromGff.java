/*
 * Pulls annotation attributes out of a GFF file and writes the features of one chosen type as
 * four-column tab-separated rows. main reads args[0] with ReadGFF, fills each feature's product
 * type in place with setProductType, then writes the rows whose feature column matches args[2] to
 * the file args[1]. The map is keyed so that features repeating the same chromosome, source,
 * feature, start and stop are kept only once.
 */
package GarriRel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class GetProductTypeFromGff {
    public static void main(String [] args) throws IOException
    {
        HashMap<String,GFF> gff= ReadGFF(args[0]);
        gff=setProductType(gff);
        WriteToFile(args[1],gff,args[2]);
    }

    /**
     * Feature matching ignores case. The fourth column joins feature and product type with an
     * underscore after stripping spaces, so feature gene with product type Gene;tRNA binding
     * becomes gene_Gene;tRNAbinding. Row order follows HashMap iteration, not the input file.
     */
    public static void WriteToFile(String filename, HashMap<String, GFF> gff,String feature) throws IOException{
        FileWriter writer=new FileWriter(filename);
        for(Map.Entry<String, GFF> g:gff.entrySet()){
            if(g.getValue().getFeature().equalsIgnoreCase(feature))
                writer.write(g.getValue().getChromosome()+"\t"+g.getValue().getStart()+"\t"+g.getValue().getStop()+"\t"+g.getValue().getFeature()+"_"+g.getValue().getProductType().replaceAll(" ","")+System.lineSeparator());
        }
        writer.close();
    }

    /**
     * Splits the ninth GFF column on semicolons and appends the values of attributes starting with
     * Dbxref=, Note=, product or gbkey. Values are joined by semicolons in the order they appear
     * in the column, so ID=x;gbkey=Gene;Dbxref=GeneID:1 gives Gene;GeneID:1. The GFF objects are
     * changed in place and the same map is returned, so running this twice appends the values
     * again.
     */
    public static HashMap<String, GFF> setProductType(HashMap<String, GFF> gff)
    {
        for(Map.Entry<String, GFF> g:gff.entrySet())
        {
            String [] detail=g.getValue().getDetails().split(";");
            for(String s:detail)
            {
                // replaceAll removes every occurrence of the key text in the attribute, not only
                // the leading one.
                if(s.startsWith("Dbxref="))
                {
                    if(g.getValue().getProductType().length()>0)
                        g.getValue().setProductType(g.getValue().getProductType()+";"+s.replaceAll("Dbxref=",""));
                    else
                        g.getValue().setProductType(s.replaceAll("Dbxref=",""));
                }
                if(s.startsWith("Note="))
                {
                    if(g.getValue().getProductType().length()>0)
                        g.getValue().setProductType(g.getValue().getProductType()+";"+s.replaceAll("Note=",""));
                    else
                        g.getValue().setProductType(s.replaceAll("Note=",""));
                }
                if(s.startsWith("product"))
                {
                    if(g.getValue().getProductType().length()>0)
                        g.getValue().setProductType(g.getValue().getProductType()+";"+s.replaceAll("product=",""));
                    else
                        g.getValue().setProductType(s.replaceAll("product=",""));
                }
                if(s.startsWith("gbkey"))
                {
                    if(g.getValue().getProductType().length()>0)
                        g.getValue().setProductType(g.getValue().getProductType()+";"+s.replaceAll("gbkey=",""));
                    else
                        g.getValue().setProductType(s.replaceAll("gbkey=",""));
                }
            }
        }
        return gff;
    }

    public static HashMap<String,GFF> ReadGFF(String filename) throws FileNotFoundException {
        String [] gffData;
        HashMap<String,GFF> gff=new HashMap<String,GFF>();
        File inputFile=new File(filename);
        Scanner inputFileScanner=new Scanner(inputFile);
        int count=0;
        while(inputFileScanner.hasNextLine()) {
            gffData=inputFileScanner.nextLine().split("\t");
            // Lines starting with # are skipped. Any other line without exactly nine fields only
            // prints an error and is dropped.
            if(gffData[0].startsWith("#"))
                continue;
            if(gffData.length==9)
            {
                count++;
                // Every 1000 parsed features, a carriage return rewrites the same console line
                // with the progress count.
                if(count % 1000 == 0)
                    System.out.print("\r"+"Parsed "+count+" features in "+filename);
                // Columns 4 and 5 are parsed as integers. The trailing empty string is the
                // starting product type that setProductType later extends.
                GFF thisGff = new GFF(gffData[0],gffData[1],gffData[2],Integer.parseInt(gffData[3]),Integer.parseInt(gffData[4]),gffData[5],gffData[6],gffData[7],gffData[8],"");
                // The first line seen for a key wins, and later duplicates are ignored.
                if(!gff.containsKey(thisGff.getChromosome()+"_"+thisGff.getSource()+"_"+thisGff.getFeature()+"_"+thisGff.getStart()+"_"+thisGff.getStop()))
                    gff.put(thisGff.getChromosome()+"_"+thisGff.getSource()+"_"+thisGff.getFeature()+"_"+thisGff.getStart()+"_"+thisGff.getStop(),thisGff);
            }
            else
                System.out.println("\r"+"Error: Expected number of columns in the input file is 9. Check if the input file provided is formatted correctly!");

        }
        inputFileScanner.close();
        System.out.println();
        System.out.println("\t"+"Finished reading features from GFF file:"+filename);
        System.out.println("\t\t...Number of unique features identified = "+gff.size());
        return gff;
    }
}
