/*
 * Resolves gene names from a query list against two tab-separated reference tables, logs the
 * matches, and then turns each match into BED intervals taken from a GFF file. main reads the gene
 * info table (args[0]), the gene-to-Ensembl table (args[1]) and the query list (args[2]). For each
 * query, getGeneQuery resolves it through getEnsemblIdFromGeneID. main then reads the GFF
 * (args[3]) with ReadGFF, and createBed writes the BED and missed-gene files. All data moves
 * between the methods as lists and maps passed in arguments; there are no shared fields.
 */
package PriviRia;

import GarriRel.GFF;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Pattern;

//INPUT:
//1. gene info file
//2. gene2ensembl file
//3. gene query list (one gene per line)
//4. GFF file

public class GetPseudoGeneFromParentGeneinGff {

	public static void main(String[] args) throws FileNotFoundException {
		
		//read gene info
		List<GeneInfo> geneInfo = readGeneInfo(args[0]);
		
		//read gene2ensembl
		List<Gene2Ensembl> geneEnsembl = readGeneEnsembl(args[1]);
		
		//read input Query
		List<String> geneQuery = readQuery(args[2]);
		
		 // Collects every resolved record across all queries and is the only input to createBed;
		 // one query can add zero, one or several records.
		 List<GeneQuery> thisGeneQuery = new ArrayList<GeneQuery>();
		
		//Display summary of output file:
	    System.out.println();
	    System.out.println("The following genes were identified from all the reference files:");
	    System.out.println();
	    System.out.println("#Query" + "\t" + "Symbol" + "\t" + "Ensembl ID" + "\t" + "Synonym" + "\t" + "Gene ID" + "\t"+ "Source");
	    
	    try{
            // The log is overwritten on each run. If a write fails, the catch below only prints
            // the error, so createBed still runs with the records gathered so far.
            FileWriter writer = new FileWriter("PriviRia.log", false);

            for(String s: geneQuery){
  			  // An empty list comes back when neither a symbol nor a synonym matches. Such a query
  			  // prints nothing and never reaches createBed, so it is not listed in the missed file
  			  // either.
  			  List<GeneQuery> thisQueryList = getGeneQuery(s, geneInfo, geneEnsembl);
  			  for (GeneQuery thisQuery : thisQueryList){
  				System.out.println(thisQuery.getQuery() + "\t" + thisQuery.getSymbol() + "\t" + thisQuery.getEnsemblID() + "\t" + thisQuery.getSynonym() + "\t" + thisQuery.getGeneID() + "\t"+ thisQuery.getSource());
	            writer.write(thisQuery.getQuery() + "\t" + thisQuery.getSymbol() + "\t" + thisQuery.getEnsemblID() + "\t" + thisQuery.getSynonym() + "\t" + thisQuery.getGeneID() + "\t"+ thisQuery.getSource());
	            writer.write("\n");
	            thisGeneQuery.add(thisQuery);
  			  }
            }
		    writer.close();
	    } catch (IOException e) {
	            e.printStackTrace();
	    }
	    
	    //Read the input GFF file
	    HashMap<String,GFF> gffList = ReadGFF(args[3]);
	    
	    //Now screen the GFF for the query
	    String bedFile = args[2].replaceAll(".txt", ".bed").replaceAll(".text", "");
	    if (bedFile.equals(args[2])) bedFile = args[2] + ".bed";
	    // The BED name comes from the query file name, e.g. "genes.txt" gives "genes.bed" and
	    // "genes" gives "genes.bed", and the missed list then goes to "missed-genes.txt" beside it.
	    createBed(thisGeneQuery, gffList,bedFile);
	}

	/**
	 * Per record, adds one BED line for each CDS feature whose details carry the record's GeneID,
	 * or one per matching gene feature when there are no CDS lines. BED starts are the GFF start
	 * minus one, with stop kept: GFF 100..200 becomes "99 200". CDS numbering follows HashMap
	 * iteration order, which is not tied to position.
	 */
	public static void createBed(List<GeneQuery> geneQuery, HashMap<String, GFF> gffList, String bedFile) 
	{
		List<String> bedList = new ArrayList<String>();
		List<String> missedGenes = new ArrayList<String>();
		List<String> foundGenes = new ArrayList<String>();
		for (GeneQuery g : geneQuery)
		{
			int exonCount = 0;
			// Set only in the gene fallback, while exonCount counts intervals of either kind.
			Boolean geneFound = false;
			// GeneID:N anywhere in the Dbxref list; the ',', ';' or end after N keeps GeneID 12
			// from matching GeneID:123.
			Pattern query = Pattern.compile("[=,]GeneID:" + g.getGeneID() + "([,;]|$)");
			for(Map.Entry<String, GFF> f : gffList.entrySet()) 
			{
				// Each query scans every GFF feature, so the cost grows with queries times
				// features.
				if (query.matcher(f.getValue().getDetails()).find() && f.getValue().getFeature().equalsIgnoreCase("CDS")) 
				{
					exonCount++;
					bedList.add(f.getValue().getChromosome() + "\t" + (f.getValue().getStart() - 1) + "\t" + f.getValue().getStop() + "\t" + g.getSymbol() + "_CDS_" + exonCount);
				}
			}
			
			//No CDS records: fall back to the whole gene interval
			if (exonCount == 0)
			{
				for(Map.Entry<String, GFF> f : gffList.entrySet()) 
				{
					if (query.matcher(f.getValue().getDetails()).find() && f.getValue().getFeature().equalsIgnoreCase("gene")) 
					{
						geneFound=true;
						exonCount++;
						bedList.add(f.getValue().getChromosome() + "\t" + (f.getValue().getStart() - 1) + "\t" + f.getValue().getStop() + "\t" + g.getSymbol());
					}
				}
			}
			
			// geneFound is true only after exonCount was raised, so this branch is taken exactly
			// when no interval was added.
			if (!geneFound && exonCount == 0)
			{
				missedGenes.add(g.getQuery() + "\t" + g.getSymbol() + "\t" + g.getGeneID() + "\t"+ g.getEnsemblID());
			}
			else
			{
				foundGenes.add(g.getQuery() + "\t" + g.getSymbol() + "\t" + g.getGeneID() + "\t"+ g.getEnsemblID());
			}
			
			System.out.println("Querying GFF for gene: " + g.getSymbol() + " (" + exonCount + " intervals added)");
		}
		
		try{
            FileWriter writer = new FileWriter(bedFile, false);
            // The missed list sits in the BED file's directory, e.g. "out/genes.bed" gives
            // "out/missed-genes.txt"; a bare name has a null parent, so the file lands in the
            // working directory.
            FileWriter missedWriter = new FileWriter(new File(new File(bedFile).getParentFile(), "missed-" + new File(bedFile).getName().replaceAll(".bed", ".txt")), false);

            for(String bed: bedList){
            	writer.write(bed);
	            writer.write("\n");
            }
            writer.close();
            for(String miss: missedGenes){
            	missedWriter.write(miss);
	            missedWriter.write("\n");
            }
            missedWriter.close();
	    } catch (IOException e) {
	            // Unlike main's log write, a failure here ends the run.
	            throw new UncheckedIOException(e);
	    }
		
		// Counts records, not query lines: a synonym matched by two genes counts twice.
		System.out.println(missedGenes.size() + "/" + (missedGenes.size() + foundGenes.size()) + " genes were missed");
	}

	/**
	 * The first gene info row whose symbol equals the query, ignoring case, wins and the search
	 * stops. Only if none does, every gene listing the query among its "|"-separated synonyms
	 * gives its own record; e.g. "abc" listed by two genes yields two "Source: Synonym" records.
	 */
	public static List<GeneQuery> getGeneQuery(String query, List<GeneInfo> geneInfo, List<Gene2Ensembl> geneEnsembl) 
	{
		List<GeneQuery> thisGeneQueryList = new ArrayList<GeneQuery>();
		GeneQuery thisGeneQuery = new GeneQuery(query, "", "", "", 0, "");
		//Try to get source and Gene ID from Gene Info file
		Boolean hitGeneInfo = false;
		for (GeneInfo g : geneInfo)
		{
			if (g.getSymbol().equalsIgnoreCase(query))
			{
				thisGeneQuery.setGeneID(g.getGeneID());
				thisGeneQuery.setSymbol(g.getSymbol());
				thisGeneQuery.setEnsemblID(getEnsemblIdFromGeneID(g.getGeneID(),geneEnsembl));
				thisGeneQuery.setSynonym(g.getSynonyms());
				thisGeneQuery.setSource("Source: Symbol");
				hitGeneInfo = true;
				thisGeneQueryList.add(thisGeneQuery);
				break;
			}
		}
		if (!hitGeneInfo)
		{
			//No symbol match: collect every gene that lists the query as a synonym
			for (GeneInfo g : geneInfo)
			{
				for (String syn: g.getSynonyms().split("\\|"))
				{
					if (query.equalsIgnoreCase(syn)) 
					{
						// A fresh object per synonym hit, so records in the list never share
						// state.
						thisGeneQuery = new GeneQuery(query, "", "", "", 0, "");
						thisGeneQuery.setGeneID(g.getGeneID());
						thisGeneQuery.setSymbol(g.getSymbol());
						thisGeneQuery.setEnsemblID(getEnsemblIdFromGeneID(g.getGeneID(),geneEnsembl));
						thisGeneQuery.setSynonym(g.getSynonyms());
						thisGeneQuery.setSource("Source: Synonym");
						thisGeneQueryList.add(thisGeneQuery);
					}
				}
			}
			return thisGeneQueryList;
		}
		return thisGeneQueryList;
	}

	/**
	 * Linear scan returning the first row in file order with that GeneID, or "Unidentified" when
	 * none has it.
	 */
	public static String getEnsemblIdFromGeneID(int geneID, List<Gene2Ensembl> geneEnsembl) 
	{
		for(Gene2Ensembl ge : geneEnsembl)
		{
			if (ge.getGeneID()==geneID)
			{
				return ge.getEnsembl_gene_identifier();
			}
		}
		return "Unidentified";
	}

	/**
	 * Each line is kept verbatim with no trimming, so a trailing space or carriage return stops
	 * the case-insensitive match in getGeneQuery.
	 */
	public static List<String> readQuery(String filename) throws FileNotFoundException 
	{
		List<String> geneQuery = new ArrayList<String>();
        File inputFile = new File(filename);
        Scanner inputFileScanner = new Scanner(inputFile);
        int errCount = 0;
        int count = 0;
        while (inputFileScanner.hasNextLine()) {
        	// Blank lines are kept as empty queries.
        	String data = inputFileScanner.nextLine();
        	count++;
            geneQuery.add(data);
        }
        System.out.println("...Completed reading input gene lists");
        System.out.println("......Number of gene queries loaded = " + geneQuery.size());
        inputFileScanner.close();
		return geneQuery;
	}

	/**
	 * Keys each feature by chromosome, source, feature type, start and stop. The first line with a
	 * given key is kept, and later lines differing only in score, strand, frame or attributes are
	 * dropped.
	 */
	public static HashMap<String, GFF> ReadGFF(String filename) throws FileNotFoundException
	{
		HashMap<String,GFF> gff = new HashMap<String,GFF>();
		File inputFile = new File(filename);
        Scanner inputFileScanner = new Scanner(inputFile);
        int count = 0;
        while (inputFileScanner.hasNextLine()) {
	      	String[] gffData = inputFileScanner.nextLine().split("\t");
	      	
	      	// An empty line still yields one empty field, so it passes this test and is then
	      	// reported by the column check below.
	      	if(gffData[0].startsWith("#")) 
		  	{
	      		continue;
		  	}
	      	if (gffData.length==9)
	      	{
	      		count++;
	      		// Progress goes out every 1000 features, and "\r" rewrites the same console line.
	      		if (count%1000==0) {
		      		System.out.print("\r" + "Parsed " + count + " features in " + filename);
		      	}
	      		// A non-numeric start or stop throws NumberFormatException and ends reading.
	      		GFF thisGff = new GFF(gffData[0], gffData[1], gffData[2], Integer.parseInt(gffData[3]), Integer.parseInt(gffData[4]), gffData[5], gffData[6], gffData[7], gffData[8], "");
				if (!gff.containsKey(thisGff.getChromosome() + "_" + thisGff.getSource() + "_" + thisGff.getFeature() + "_" + thisGff.getStart() + "_" + thisGff.getStop()))
				{
					gff.put(thisGff.getChromosome() + "_" + thisGff.getSource() + "_" + thisGff.getFeature() + "_" + thisGff.getStart() + "_" + thisGff.getStop(), thisGff);
				}
	      	}
          	else
          	{
          		System.out.println("\rError: Expected number of columns in the input file is 9. Check if the input file provided is formatted correctly!");
          	}
        }
        inputFileScanner.close();
        System.out.println();
        System.out.println("	Finished reading features from GFF file:" + filename);
        System.out.println("		...Number of unique features identified = " + gff.size());
        return gff;
	}

	/**
	 * Keeps rows with exactly 7 tab-separated fields and counts others as erroneous. split drops
	 * trailing empty fields, so a row whose last columns are blank counts as erroneous.
	 */
	public static List<Gene2Ensembl> readGeneEnsembl(String filename) throws FileNotFoundException {
		List<Gene2Ensembl> geneEnsembl = new ArrayList<Gene2Ensembl>();
        File inputFile = new File(filename);
        Scanner inputFileScanner = new Scanner(inputFile);
        int errCount = 0;
        int count = 0;
        while (inputFileScanner.hasNextLine()) {
        	String[] data = inputFileScanner.nextLine().split("\t");
				// Header rows are recognised by their first field in either spelling and are not
				// counted.
				if (data[0].equalsIgnoreCase("tax_ID") || data[0].equalsIgnoreCase("#tax_id"))
				{
					continue;
				}
			count++;
			if (data.length==7) {
          	// A non-numeric tax or gene ID on a 7-field row throws and stops the read.
          	int taxID = Integer.parseInt(data[0]);
          	int geneID = Integer.parseInt(data[1]);
          	String ensembl_gene_identifier = data[2];
          	String rNA_nucleotide_accession_version = data[3];
          	String ensembl_rna_identifier = data[4];
          	String protein_accession_version = data[5];
          	String ensembl_protein_identifier = data[6];
          	Gene2Ensembl thisGeneEnsembl = new Gene2Ensembl(taxID,geneID,ensembl_gene_identifier,rNA_nucleotide_accession_version,ensembl_rna_identifier,protein_accession_version,ensembl_protein_identifier);
          	geneEnsembl.add(thisGeneEnsembl);
          }
          else
          {
          	errCount++;
          }
        }
        System.out.println("...Completed reading Gene2Ensebl data");
        System.out.println("......Number of genes loaded = " + geneEnsembl.size() + " (" + errCount + " erroneous lines" + ")");
        inputFileScanner.close();
		return geneEnsembl;
	}
	
	/**
	 * Same pattern as readGeneEnsembl, but rows need exactly 16 fields and only "#tax_id" marks a
	 * header.
	 */
	public static List<GeneInfo> readGeneInfo(String filename) throws FileNotFoundException {
		List<GeneInfo> geneInfo = new ArrayList<GeneInfo>();
        File inputFile = new File(filename);
        Scanner inputFileScanner = new Scanner(inputFile);
        int errCount = 0;
        int count = 0;
        while (inputFileScanner.hasNextLine()) {
        	String[] data = inputFileScanner.nextLine().split("\t");
			if (data[0].equalsIgnoreCase("#tax_id"))
			{
				continue;
			}
			count++;
			if (data.length==16) {
	          	int taxID = Integer.parseInt(data[0]);
	          	int geneID = Integer.parseInt(data[1]);
	          	String symbol = data[2];
	          	String locusTag = data[3];
	          	// Kept as one "|"-separated string; getGeneQuery splits it when matching synonyms.
	          	String synonyms = data[4];
	          	String dbXrefs = data[5];
	          	String chromosome = data[6];
	          	String map_location = data[7];
	          	String description = data[8];
	          	String type_of_gene = data[9];
	          	String symbol_from_nomenclature_authority = data[10];
	          	String full_name_from_nomenclature_authority = data[11];
	          	String nomenclature_status = data[12];
	          	String other_designations = data[13];
	          	String modification_date = data[14];
	          	String feature_type = data[15];
	          	GeneInfo thisGeneInfo= new GeneInfo(taxID,geneID,symbol,locusTag,synonyms,dbXrefs,chromosome,map_location,description,type_of_gene,symbol_from_nomenclature_authority,full_name_from_nomenclature_authority,nomenclature_status,other_designations,modification_date,feature_type);
	          	geneInfo.add(thisGeneInfo);
			}
			else
			{
				errCount++;
			}
        }
        
        System.out.println("...Completed reading GeneInfo data");
        System.out.println("......Number of genes loaded = " + geneInfo.size() + " (" + errCount + " erroneous lines" + ")");
        inputFileScanner.close();
		return geneInfo;
	}

}
