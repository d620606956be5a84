/*
 * Turns a four-column tab-separated off-target table into a single bed file. readGuideInfo keeps
 * each four-column, non-header row as a GuideInfo. createOffTargetBed then writes one bed line per
 * off-target hit, labelled with the row's first two columns.
 */
package fenleRix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/*
 *  Converts guide RNA off-target output to bed format
 */

public class convertToBed {

	public static void main(String[] args) throws FileNotFoundException {
				List<GuideInfo> guideInfoList = readGuideInfo(args[0]); // contains both guide info and offtarget info
				createOffTargetBed(guideInfoList, args[1]);

	}

	
	public static void createOffTargetBed(List<GuideInfo> guideInfo, String bedFile) {
		try{
			// Passing false truncates any existing file; an IOException is rethrown unchecked.
			FileWriter writer = new FileWriter(bedFile, false);

			for (GuideInfo guide : guideInfo) {

				// build column 4 of the bed file (guide name)
				String bedName = guide.getGene() + "_" + guide.getTarget(); // gene_guideRNA sequence

				// Keeps only the text between the first < and the next <, with any > removed. A
				// value with no < throws ArrayIndexOutOfBoundsException.
				String hitText = guide.getOfftarget().split("<")[1].replaceAll(">", "");
				String[] hits = hitText.split("\\|");
				for (String s : hits) {

					// no need for strand as we just want one position
					String chr = s.split(":")[0];
					// Each hit is read as contig:position^rest. For chr1:100^x the interval runs
					// from 99 to 101, so the bed line covers two bases.
					int start = Integer.parseInt(s.split(":")[1].split("\\^")[0]) - 1;
					int stop = start + 2;

					writer.write(chr + "\t" + start + "\t" + stop + "\t" + bedName);
					writer.write("\n");
				}
			}
			writer.close();
		}
		catch (IOException e){ throw new UncheckedIOException(e); }
	}
	
	public static List<GuideInfo> readGuideInfo(String filename) throws FileNotFoundException {
		List<GuideInfo> guideInfo = new ArrayList<GuideInfo>();
		
        File inputFile = new File(filename);
        Scanner inputFileScanner = new Scanner(inputFile);
        int errCount = 0;
        int count = 0;
        while (inputFileScanner.hasNextLine()) {
        	String lineData = inputFileScanner.nextLine();
        	String[] data = lineData.split("\t");
        	// Rows with exactly four columns are kept unless the first column is contig in any
        	// case. That header is dropped silently, while rows with other column counts are
        	// reported.
        	if (data.length == 4) {
        		              
                if (!data[0].equalsIgnoreCase("contig")) {
                	String contig = data[0];
                	String target = data[1];
                	int otCount = Integer.parseInt(data[2]);
                	String otData = data[3];
                	
                    GuideInfo thisGuideInfo = new GuideInfo(contig,target,otCount,otData);
                              	
                    guideInfo.add(thisGuideInfo);
                    
                    
                }
        	}
        	else
        		System.out.println("Not enough information to parse guide and offtarget data: "+lineData);	

        }
        inputFileScanner.close();	

        return guideInfo;
		
	}

}
