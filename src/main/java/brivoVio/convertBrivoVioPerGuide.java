/*
 * Reads a tab-separated guide table into Guides objects and writes one bed file per guide listing
 * its on-target hits. main passes the path in args[0] to ReadGuideData, then hands each parsed
 * guide to MakeBedFile in file order.
 */
package brivoVio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class convertBrivoVioPerGuide {

	public static void main(String[] args) throws IOException {
		
		List<Guides> guideList = ReadGuideData(args[0]);
	
			for (Guides g : guideList) {
			MakeBedFile(g);
			}	

	}
	
	public static void MakeBedFile(Guides g) throws IOException {
		
		String target = g.getTarget();
		String pam = g.getPam();
		String refname = g.getRefName();
		int start = g.getStart();
		int end = g.getEnd();
		
		// Written to the working directory and overwritten on each run. Two guides with the same
		// target, pam, reference and coordinates share one file, which keeps only the later
		// guide's hits. The name also fills column 4 of each line.
		String filename = target+"_"+pam+"_"+refname+"_"+start+"_"+end+".bed";
		FileWriter writer = new FileWriter(filename);
		
		
		String[] ontargetData = g.getOnTargetHits().split(":");
		// chr20,+28422097,71.00,AGGCGAGCGCCGAGGGAGGCCGG
		// an empty hit list still splits into one empty element
		if (ontargetData.length >= 1 && !ontargetData[0].isEmpty()) {
		for (String s: ontargetData) {
			// make 23bp bed entries; '-' guides are shifted 3bp upstream
			
				if (s.split(",")[1].contains("+")) {
						
					// Removing every + and - turns +28422097 into 28422097, so the example hit
					// becomes chr20, 28422097, 28422120.
					String[] thisOT = s.replace("+", "").replace("-","").split(",");
					String thisBed = thisOT[0]+"\t"+thisOT[1]+"\t"+(Integer.parseInt(thisOT[1])+23)+"\t"+filename;
					writer.write(thisBed+System.lineSeparator());
				}
					
				else {
					String[] thisOT = s.replace("+", "").replace("-","").split(",");
					// Any entry whose second field lacks + lands here. For position 28422097 the
					// line spans 28422094 to 28422117, still 23 bases wide.
					String thisBed = thisOT[0]+"\t"+(Integer.parseInt(thisOT[1])-3)+"\t"+(Integer.parseInt(thisOT[1])+20)+"\t"+filename;
					writer.write(thisBed+System.lineSeparator());
					
				}
		}
		}
		else System.out.println("Guide "+g.getTarget()+g.getPam()+" targeting interval "+g.getIntervalName()+" at "+g.getRefName()+":"+g.getStart()+"-"+g.getEnd()+" does not have any on target hits");
		
		// Also reached after the no-hits message, so a guide with no hits still leaves an empty
		// bed file.
		writer.close();
		
	}
	

	public static List<Guides> ReadGuideData(String filename) throws FileNotFoundException {
		
		 List<Guides> guideList = new ArrayList<Guides>();
		
		 File inputFile = new File(filename);
	        Scanner inputFileScanner = new Scanner(inputFile);
	       
	        
	        int sno = 1;
	        
	        while (inputFileScanner.hasNextLine()) {
	        	
                        		
               String[] guideData = inputFileScanner.nextLine().split("\t");
                      
                // The header row is matched case-insensitively on its first column and does not
                // advance sno.
                if (guideData[0].equalsIgnoreCase("ref_index") ) {
                	//skip header row

                	
                }
                               
                else if (guideData.length == 25) {	
                	// Maps columns 0 to 24 onto the constructor in order. A non-numeric value in a
                	// numeric column throws NumberFormatException, which ends the whole read.
                	Guides thisGuide = new Guides(sno, Integer.parseInt(guideData[0]), guideData[1], Integer.parseInt(guideData[2]), Integer.parseInt(guideData[3]), Boolean.parseBoolean(guideData[4]),
                				guideData[5],guideData[6],guideData[7],Integer.parseInt(guideData[8]),Double.parseDouble(guideData[9]),Integer.parseInt(guideData[10]), Integer.parseInt(guideData[11]),
                				Integer.parseInt(guideData[12]), Integer.parseInt(guideData[13]), guideData[14], guideData[15], Double.parseDouble(guideData[16]), Double.parseDouble(guideData[17]), Integer.parseInt(guideData[18]), guideData[19],
                				Integer.parseInt(guideData[20]), guideData[21], Boolean.parseBoolean(guideData[22]), Boolean.parseBoolean(guideData[23]), Double.parseDouble(guideData[24]), "");
                	sno = sno + 1;
                    guideList.add(thisGuide);
                    
                }
                else {
                	// Any row without exactly 25 columns lands here. String.split drops trailing
                	// empty fields, so a row whose last columns are blank is also reported.
                	System.out.println("Warning: Row "+sno+" is not tab delimited!");
                	sno = sno + 1;
                }

        }
        inputFileScanner.close();	
        
	        System.out.println("ReadGuideFromFile:");
	        System.out.println("...Number of guide-RNAs copied into list = "+guideList.size());
               
        return guideList;

	}

}
