/*
 * Groups BED rows by guide name prefix and prints, for each guide, the chromosomes its intervals
 * sit on and how many of them fall in each of three fixed chromosome lists. main reads the file
 * named by the first argument through ReadBed, fills the three static lists with populateList,
 * then prints with PrintGuideToInterval. The lists must be filled before printing, or every count
 * comes out zero. Because the lists are shared static state, calling populateList again appends
 * duplicates, which leaves the contains checks unchanged.
 */
package GarriRel;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class GetIntervalsHitByGuides {
    public static void main(String[] args) throws FileNotFoundException
    {
        //read the bed file
        HashMap<String,List<bed>> guideToBedList=ReadBed(args[0]);
        populateList();
        PrintGuideToInterval(guideToBedList);

    }

    /**
     * Each output line is the guide key, a tab, then every interval's chromosome followed by a
     * comma, so the list ends with a trailing comma. Tab-separated counts for k_phaffii,
     * s_cerevisiae and y_lipolytica follow, in that order. Guide order follows HashMap iteration,
     * not file order. A chromosome in none of the lists is still printed but adds to no count.
     */
    public static void PrintGuideToInterval(HashMap<String, List<bed>> guideToBedList) {
        for(Map.Entry<String, List<bed>> g:guideToBedList.entrySet()) {
            System.out.print(g.getKey() + "\t");
            // The counters restart for each guide. A guide with intervals on two k_phaffii
            // chromosomes and one unlisted chromosome prints 2, 0, 0.
            int s = 0, y=0, k=0;
            for (bed b : g.getValue()) {
                if (k_phaffii.contains(b.getChromosome()))
                    k++;
                if (s_cerevisiae.contains(b.getChromosome()))
                    s++;
                if (y_lipolytica.contains(b.getChromosome()))
                    y++;
                System.out.print(b.getChromosome() + ",");
            }
            System.out.println("\t" + k + "\t" + s + "\t" + y);
        }
    }

    public static HashMap<String, List<bed>> ReadBed(String filename) throws FileNotFoundException
    {
        HashMap<String, List<bed>> guideToIntervalMap=new HashMap<String, List<bed>>();
        String [] guideData;
        File inputFile=new File(filename);
        Scanner inputFileScanner=new Scanner(inputFile);
        int sno=0;
        while(inputFileScanner.hasNextLine()) {
            guideData=inputFileScanner.nextLine().split("\t");
            // Header rows whose first field is contig, in any case, are skipped without advancing
            // sno. So sno counts only data rows and malformed rows.
            if(guideData[0].equalsIgnoreCase("contig"))
                continue;
            // Only rows with exactly six tab-separated fields are kept. The bed takes fields 0 to
            // 3, and a non-numeric value in field 1 or 2 throws NumberFormatException.
            if(guideData.length==6)
            {
                bed thisBed=new bed(guideData[0],Integer.parseInt(guideData[1]),Integer.parseInt(guideData[2]),guideData[3]);
                // The guide key is the name up to its first underscore, so name g12_3 groups under
                // g12. A name with no underscore is its own key.
                if(guideToIntervalMap.containsKey(thisBed.getName().split("_")[0])){
                    guideToIntervalMap.get(thisBed.getName().split("_")[0]).add(thisBed);
                    sno++;
                    continue;
                }

                List<bed> newList=new ArrayList<bed>();
                newList.add(thisBed);
                guideToIntervalMap.put(thisBed.getName().split("_")[0],newList);
                sno++;
            }
            else
            {
                System.out.println("Warning from method ReadGuideList: Row " + sno + " is not tab delimited!");
                sno++;
            }

        }
        inputFileScanner.close();
        System.out.println("Summary from ReadBed:");
        System.out.println("...Number of unique guides added = "+guideToIntervalMap.size());
        return guideToIntervalMap;
    }

    public static List<String> k_phaffii=new ArrayList<String>();
    public static List<String> s_cerevisiae=new ArrayList<String>();
    public static List<String> y_lipolytica=new ArrayList<String>();

    public static void populateList()
    {
        k_phaffii.add("CP014715.1");
        k_phaffii.add("CP014716.1");
        k_phaffii.add("CP014717.1");
        k_phaffii.add("CP014718.1");
        k_phaffii.add("CP014724.1");
        k_phaffii.add("CP014719.1");
        k_phaffii.add("CP014720.1");
        k_phaffii.add("CP014721.1");
        k_phaffii.add("CP014722.1");
        k_phaffii.add("CP014723.1");

        s_cerevisiae.add("NC_001133.9");
        s_cerevisiae.add("NC_001134.8");
        s_cerevisiae.add("NC_001135.5");
        s_cerevisiae.add("NC_001136.10");
        s_cerevisiae.add("NC_001137.3");
        s_cerevisiae.add("NC_001138.5");
        s_cerevisiae.add("NC_001139.9");
        s_cerevisiae.add("NC_001140.6");
        s_cerevisiae.add("NC_001141.2");
        s_cerevisiae.add("NC_001142.9");
        s_cerevisiae.add("NC_001143.9");
        s_cerevisiae.add("NC_001144.5");
        s_cerevisiae.add("NC_001145.3");
        s_cerevisiae.add("NC_001146.8");
        s_cerevisiae.add("NC_001147.6");
        s_cerevisiae.add("NC_001148.4");
        s_cerevisiae.add("NC_001224.1");

        y_lipolytica.add("CP061012.1");
        y_lipolytica.add("CP061013.1");
        y_lipolytica.add("CP061014.1");
        y_lipolytica.add("CP061015.1");
        y_lipolytica.add("CP061016.1");
        y_lipolytica.add("CP061017.1");
        y_lipolytica.add("CP061018.1");
    }
}
