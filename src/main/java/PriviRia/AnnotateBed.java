/*
 * Reads the first three columns of a BED file and renames every interval with an annotation plus a
 * 1-based index. The numbering runs from the top of the file when the strand is "+" and from the
 * bottom otherwise. main writes the result as four tab-separated columns to a file named after the
 * annotation argument.
 */
package PriviRia;

import GarriRel.bed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class AnnotateBed {

	public static void main(String[] args) throws FileNotFoundException{
		
		List<bed> bedList = AnnotateBedInfo(args[0], args[1], args[2]);
		
		try
		{
			// The output name is built from args[2], the annotation, not from the input path.
			FileWriter writer = new FileWriter(args[2] + "_annotated.bed");
			
			for(bed b : bedList)
			{
				writer.write(b.getChromosome() + "\t" + b.getStart() + "\t" + b.getStop() + "\t" + b.getName());
				writer.write("\n");
			}
			
			writer.close();
			
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	public static List<bed> AnnotateBedInfo(String bedfile, String strand, String annotation) throws FileNotFoundException
	{
		List<bed> thisBedList = new ArrayList<bed>();
		File inputFile = new File(bedfile);
		Scanner inputFileScanner = new Scanner(inputFile);
		int count = 0;
		
		while(inputFileScanner.hasNextLine()){
	
			String[] data = inputFileScanner.nextLine().split("\t");
			count = count + 1;
			
			String chromosome = data[0];
			int start = Integer.parseInt(data[1]);
			int stop = Integer.parseInt(data[2]);
			String name = annotation;
			
			bed thisBed = new bed(chromosome, start, stop, name);
			thisBedList.add(thisBed);
			
		}
		inputFileScanner.close();
		
		// Any strand text other than "+" takes the reverse numbering; e.g. three intervals are
		// named _3, _2, _1 from top to bottom.
		if(strand.equalsIgnoreCase("+"))
		{
			for(int i = 0; i < thisBedList.size(); i++)
			{
				thisBedList.get(i).setName(annotation + "_" + (i+1));
			}
			
			return thisBedList;
		}
		
		// on the minus strand numbering runs from the last interval back to the first
		for(int i = thisBedList.size() ; i > 0; i--)
		{
			thisBedList.get(i-1).setName(annotation + "_" + (thisBedList.size() - i + 1));
		}
		
		return thisBedList;
		
	}
}
