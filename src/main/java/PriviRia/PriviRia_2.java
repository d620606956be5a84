/*
 * Reads NCBI gene_info and gene2ensembl tables, a list of gene queries and a GFF annotation, then
 * writes BED intervals for the genes the queries name. main loads the three tables and resolves
 * each query through getGeneQuery, which tries symbols first and then synonyms and looks up the
 * Ensembl ID by gene ID. It echoes and logs the hits, then loads the GFF into a map and passes the
 * resolved genes to createBed. createBed matches GFF rows to genes by their GeneID
 * cross-reference, preferring subfeature rows and falling back to the primary feature, and writes
 * the BED file plus a list of genes with no interval. All data moves through arguments and return
 * values, with no shared state between calls.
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

public class PriviRia_2 {

	/**
	 * Arguments are positional: gene_info, gene2ensembl, query list, GFF, feature name, subfeature
	 * name. The three tables are read before any lookup, so a missing file ends the run with
	 * FileNotFoundException before the log is touched.
	 */
	public static void main(String[] args) throws FileNotFoundException {
		//GetInput
		printUsage();
		List<GeneInfo> geneInfo=readGeneInfo(args[0]);
		List<Gene2Ensembl> geneEnsembl=readGeneEnsembl(args[1]);
		List<String> geneQuery=readQuery(args[2]);
		List<GeneQuery> thisGeneQuery=new ArrayList<GeneQuery>();
		
		//QueryList
		System.out.println();
		System.out.println("The following genes were identified from all the reference files:");
		System.out.println();
		System.out.println("#Query\tSymbol\tEnsembl ID\tSynonym\tGene ID\tSource");
		try {
			// The log in the working directory is overwritten on each run and gets the same
			// tab-separated rows as the console, without the header line.
			FileWriter writer=new FileWriter("PriviRia.log",false);
			for (String s : geneQuery) {
				// A query that resolves to nothing returns an empty list, so it prints no row and
				// never reaches createBed; a synonym query can return several rows.
				List<GeneQuery> thisQueryList=getGeneQuery(s,geneInfo,geneEnsembl);
				for (GeneQuery thisQuery : thisQueryList) {
					System.out.println(thisQuery.getQuery()+"\t"+thisQuery.getSymbol()+"\t"+thisQuery.getEnsemblID()+"\t"+thisQuery.getSynonym()+"\t"+thisQuery.getGeneID()+"\t"+thisQuery.getSource());
					thisGeneQuery.add(thisQuery);
					writer.write(thisQuery.getQuery()+"\t"+thisQuery.getSymbol()+"\t"+thisQuery.getEnsemblID()+"\t"+thisQuery.getSynonym()+"\t"+thisQuery.getGeneID()+"\t"+thisQuery.getSource());
					writer.write("\n");
				}
			}
			writer.close();
		} catch (IOException e) {
			// A log write failure only prints the stack trace, and the run continues with
			// thisGeneQuery holding just the hits collected before the failure.
			e.printStackTrace();
		}
	
		HashMap<String, GFF> gffList=ReadGFF(args[3]);
		// The BED name is derived from the query list name, so "genes.txt" and "genes" give "genes.bed".
		String bedFile=args[2].replaceAll(".txt", ".bed").replaceAll(".text", "");
		if (bedFile.equals(args[2])) bedFile=args[2]+".bed";
		// The feature and subfeature names are compared to the GFF feature column ignoring case.
		createBed(thisGeneQuery,gffList,bedFile,args[4], args[5]);
}

	public static void printUsage() {
		System.out.println("PriviRia_2.jar");
		System.out.println();
		System.out.println("	Usage: java -jar PriviRia_2.jar [gene_info] [gene2ensembl] [list_of_genes] [reference_GFF] [feature] [subfeature]");
		System.out.println("		gene_info:	Gene info file downloaded from RefSeq");
		System.out.println("		gene2ensembl:	Gene2Ensembl file downloaded from RefSeq");
		System.out.println("		list_of_genes:	Text file containing the list of genes to be queried");
		System.out.println("		reference_GFF:	Reference GFF file downloaded from NCBI");
		System.out.println("		feature:	Name of the primary feature to extract intervals for the gene (usually this is 'gene')");
		System.out.println("		subfeature:	Subfeature to annotated the gene intervals (e.g. exon, CDS)");
	}

	/**
	 * Each resolved gene scans the whole GFF map once, or twice when the fallback runs, so run
	 * time grows with genes times features.
	 */
	public static void createBed(List<GeneQuery> geneQuery, HashMap<String, GFF> gffList, String bedFile,String feature, String subfeature) {
		List<String> bedList=new ArrayList<String>();
		List<String> missedGenes=new ArrayList<String>();
		List<String> foundGenes=new ArrayList<String>();
		for (GeneQuery g : geneQuery) {
			int subfeatureCount=0;
			Boolean geneFound=false;
			// The ',', ';' or end after the ID pins it, so that GeneID 12 does not also match an
			// attribute holding "GeneID:123", wherever it stands in the Dbxref list.
			Pattern query=Pattern.compile("[=,]GeneID:"+g.getGeneID()+"([,;]|$)");
			// HashMap iteration order decides both the BED line order and the _1, _2 numbering, so
			// the numbers follow map order rather than genomic position.
			for (Map.Entry<String, GFF> f : gffList.entrySet()) {
				if (query.matcher(f.getValue().getDetails()).find()) {
					if (f.getValue().getFeature().equalsIgnoreCase(subfeature)) {
						subfeatureCount++;
						// BED columns are chromosome, start, stop, strand, name. The 1-based GFF
						// start becomes the 0-based BED start, and the name is, for example,
						// "TP53_exon_3" for the third matching exon.
						bedList.add(f.getValue().getChromosome()+"\t"+(f.getValue().getStart()-1)+"\t"+f.getValue().getStop()+"\t"+f.getValue().getStrand()+"\t"+g.getSymbol()+"_"+subfeature+"_"+subfeatureCount);
					}
				}
				
			}
			//fall back to the primary feature when no subfeature matched
			if (subfeatureCount==0) {
				// This pass runs only when no subfeature matched, so a gene gets either subfeature
				// intervals or primary-feature intervals, never both; these lines use the bare
				// symbol as the name.
				for (Map.Entry<String, GFF> f : gffList.entrySet()) {
					if (query.matcher(f.getValue().getDetails()).find()) {
						if (f.getValue().getFeature().equalsIgnoreCase(feature)) {
							geneFound=true;
							subfeatureCount++;
							bedList.add(f.getValue().getChromosome()+"\t"+(f.getValue().getStart()-1)+"\t"+f.getValue().getStop()+"\t"+f.getValue().getStrand()+"\t"+g.getSymbol());

						}
					}
					
				}
			}
			// Together with the check below, a gene lands in foundGenes when either pass added an
			// interval and in missedGenes when neither did; for example, 3 exons give
			// subfeatureCount 3 with geneFound false, so the gene is counted as found.
			if (geneFound) {
				//ok
			} else {
				if (subfeatureCount==0) {
					missedGenes.add(g.getQuery()+"\t"+g.getSymbol()+"\t"+g.getGeneID()+"\t"+g.getEnsemblID());
				} else {
					foundGenes.add(g.getQuery()+"\t"+g.getSymbol()+"\t"+g.getGeneID()+"\t"+g.getEnsemblID());
				}
			}
			if (geneFound) {
				foundGenes.add(g.getQuery()+"\t"+g.getSymbol()+"\t"+g.getGeneID()+"\t"+g.getEnsemblID());
			}
			// For a fallback gene the count shown is the number of primary-feature rows.
			System.out.println("Querying GFF for gene: "+g.getSymbol()+" ("+subfeatureCount+" intervals added)");
		}
		try {
			FileWriter writer=new FileWriter(bedFile,false);
			// The missed list sits beside the BED file, so "out/genes.bed" gives
			// "out/missed-genes.txt"; a bare name has a null parent and lands in the working
			// directory. Both files are overwritten.
			FileWriter missedWriter=new FileWriter(new File(new File(bedFile).getParentFile(), "missed-"+new File(bedFile).getName().replaceAll(".bed", ".txt")),false);
			for (String bed : bedList) {
				writer.write(bed);
				writer.write("\n");
			}
			writer.close();
			for (String miss : missedGenes) {
				missedWriter.write(miss);
				missedWriter.write("\n");
			}
			missedWriter.close();
		} catch (IOException e) {
			// A BED write failure ends the run as an unchecked exception, unlike the log failure
			// in main.
			throw new UncheckedIOException(e);
		}
		// For example, 2 misses among 10 resolved genes prints "2/10 genes were missed";
		// unresolved queries are in neither list.
		System.out.println(missedGenes.size()+"/"+(foundGenes.size()+missedGenes.size())+" genes were missed");
	}

	/**
	 * Matching ignores case. The symbol pass stops at the first GeneInfo whose symbol equals the
	 * query, and a symbol hit skips the synonym pass entirely.
	 */
	public static List<GeneQuery> getGeneQuery(String query, List<GeneInfo> geneInfo, List<Gene2Ensembl> geneEnsembl) {
		List<GeneQuery> thisGeneQueryList=new ArrayList<GeneQuery>();
		GeneQuery thisGeneQuery=new GeneQuery(query,"","","",0,"");
		Boolean hitGeneInfo=false;
		for (GeneInfo g : geneInfo) {
			if (g.getSymbol().equalsIgnoreCase(query)) {
				//hit in symbol
				thisGeneQuery.setGeneID(g.getGeneID());
				thisGeneQuery.setSymbol(g.getSymbol());
				thisGeneQuery.setEnsemblID(getEnsemblIdFromGeneID(g.getGeneID(),geneEnsembl));
				thisGeneQuery.setSynonym(g.getSynonyms());
				thisGeneQuery.setSource("Source: Symbol");
				hitGeneInfo=true;
				thisGeneQueryList.add(thisGeneQuery);
				break;
			}
		}
		Boolean hitSynonym=false;
		if (!hitGeneInfo) {
			for (GeneInfo g : geneInfo) {
				// Synonyms are pipe-separated, so "P53|LFS1" yields two candidates.
				String[] synonyms=g.getSynonyms().split("\\|");
				for (String syn : synonyms) {
					if (query.equalsIgnoreCase(syn)) {
						//hit in synonym
						GeneQuery synonymQuery=new GeneQuery(query,"","","",0,"");
						synonymQuery.setGeneID(g.getGeneID());
						synonymQuery.setSymbol(g.getSymbol());
						synonymQuery.setEnsemblID(getEnsemblIdFromGeneID(g.getGeneID(),geneEnsembl));
						synonymQuery.setSynonym(g.getSynonyms());
						synonymQuery.setSource("Source: Synonym");
						thisGeneQueryList.add(synonymQuery);
						hitSynonym=true;
						// This break leaves only the synonym loop of the current record, so
						// scanning goes on and every record that lists the query as a synonym adds
						// its own row.
						break;
					}
				}
			}
		} 
		// Each row keeps the query text as given, while symbol, ID and synonyms come from the
		// matched record.
		return thisGeneQueryList;
	}

	/**
	 * Does a linear scan and returns the Ensembl gene ID of the first row with this gene ID, or
	 * "Unidentified" if there is none; a gene with several rows gets only the first one listed.
	 */
	public static String getEnsemblIdFromGeneID(int geneID, List<Gene2Ensembl> geneEnsembl) {
		String ensemblID="Unidentified";
		for (Gene2Ensembl ge : geneEnsembl) {
			if (ge.getGeneID()==geneID) {
				ensemblID=ge.getEnsembl_gene_identifier();
				break;
			}
		}
		return ensemblID;
	}

	public static List<String> readQuery(String filename) throws FileNotFoundException {
		List<String> geneQuery=new ArrayList<String>();
		File inputFile=new File(filename);
		Scanner inputFileScanner=new Scanner(inputFile);
		int errCount=0;
		int count=0;
		while (inputFileScanner.hasNextLine()) {
			// Every line, blank ones included, becomes a query as-is without trimming.
			String data=inputFileScanner.nextLine();
			count++;
					geneQuery.add(data);
		}
		System.out.println("...Completed reading input gene lists");
		System.out.println("......Number of gene queries loaded = "+geneQuery.size());
		inputFileScanner.close();
		return geneQuery;
	}

	/**
	 * Entries are keyed by chromosome_source_feature_start_stop, so a later line with the same
	 * five values is dropped even if its attributes differ and only the first is kept.
	 */
	public static HashMap<String, GFF> ReadGFF(String filename) throws FileNotFoundException {
		HashMap<String, GFF> gff=new HashMap<>();
		File inputFile=new File(filename);
		Scanner inputFileScanner=new Scanner(inputFile);
		int count=0;
		while (inputFileScanner.hasNextLine()) {
			String[] gffData=inputFileScanner.nextLine().split("\t");
			// Comment lines are skipped before the column check, so headers are not reported as
			// errors.
			if (!gffData[0].startsWith("#")) {
				if (gffData.length==9) {
					count++;
					// Progress is redrawn in place with a carriage return every 1000 features.
					if (count%1000==0) {
						System.out.print("\rParsed "+count+" features in "+filename);
					}
					// Columns 4 and 5 must be integers; otherwise Integer.parseInt throws
					// NumberFormatException and the run ends.
					GFF thisGff= new GFF(gffData[0],gffData[1],gffData[2],Integer.parseInt(gffData[3]),Integer.parseInt(gffData[4]),gffData[5],gffData[6],gffData[7],gffData[8],""); 
					if (!gff.containsKey(thisGff.getChromosome()+"_"+thisGff.getSource()+"_"+thisGff.getFeature()+"_"+thisGff.getStart()+"_"+thisGff.getStop())) {
						gff.put(thisGff.getChromosome()+"_"+thisGff.getSource()+"_"+thisGff.getFeature()+"_"+thisGff.getStart()+"_"+thisGff.getStop(), thisGff);
					} 
				} else {
					// A line with the wrong column count is reported and skipped, and reading goes
					// on.
					System.out.println("\rError: Expected number of columns in the input file is 9. Check if the input file provided is formatted correctly!"); 
				}
			}	
		} 
		inputFileScanner.close();
		System.out.println();
		System.out.println("	Finished reading features from GFF file:"+filename);
		System.out.println("		...Number of unique features identified = "+gff.size());
		return gff;
	}

	public static List<Gene2Ensembl> readGeneEnsembl(String filename) throws FileNotFoundException {
		List<Gene2Ensembl> geneEnsembl=new ArrayList<Gene2Ensembl>();
		File inputFile=new File(filename);
		Scanner inputFileScanner=new Scanner(inputFile);
		int errCount=0;
		int count=0;
		while (inputFileScanner.hasNextLine()) {
			String[] data=inputFileScanner.nextLine().split("\t");
			// Header rows are recognised by the first column, in either spelling and ignoring
			// case.
			if (!data[0].equalsIgnoreCase("tax_ID") && !data[0].equalsIgnoreCase("#tax_id")) {
				count++;
						// String.split drops trailing empty fields, so a row whose last columns
						// are empty has fewer than 7 parts and is counted as erroneous.
						if (data.length==7) {	
							// A non-numeric tax or gene ID throws NumberFormatException and ends
							// the run.
							int taxID=Integer.parseInt(data[0]);
							int geneID=Integer.parseInt(data[1]);
							String ensembl_gene_identifier=data[2];
							String rNA_nucleotide_accession_version=data[3];
							String ensembl_rna_identifier=data[4];
							String protein_accession_version=data[5];
							String ensembl_protein_identifier=data[6];
							Gene2Ensembl thisGeneEnsembl=new Gene2Ensembl(taxID, geneID, ensembl_gene_identifier, rNA_nucleotide_accession_version, ensembl_rna_identifier, protein_accession_version, ensembl_protein_identifier);
							geneEnsembl.add(thisGeneEnsembl);
						} else {
							errCount++;
						}
			}	
		}
		System.out.println("...Completed reading Gene2Ensebl data");
		System.out.println("......Number of genes loaded = "+geneEnsembl.size()+" ("+errCount+" erroneous lines)");
		inputFileScanner.close();
		return geneEnsembl;
	}

	public static List<GeneInfo> readGeneInfo(String filename) throws FileNotFoundException {
		List<GeneInfo> geneInfo=new ArrayList<GeneInfo>();
		File inputFile=new File(filename);
		Scanner inputFileScanner=new Scanner(inputFile);
		int errCount=0;
		int count=0;
		while (inputFileScanner.hasNextLine()) {
			String[] data=inputFileScanner.nextLine().split("\t");
			// Only the "#tax_id" header spelling is skipped here.
			if (!data[0].equalsIgnoreCase("#tax_id")) {
				count++;
						// Exactly 16 columns are needed; because split drops trailing empty
						// fields, rows ending in empty columns fall into errCount.
						if (data.length==16) {			
							int taxID=Integer.parseInt(data[0]);
							int geneID=Integer.parseInt(data[1]);
							String symbol=data[2];
							String locusTag=data[3];
							String synonyms=data[4];
							String dbXrefs=data[5];
							String chromosome=data[6];
							String map_location=data[7];
							String description=data[8];
							String type_of_gene=data[9];
							String symbol_from_nomenclature_authority=data[10];
							String full_name_from_nomenclature_authority=data[11];
							String nomenclature_status=data[12];
							String other_designations=data[13];
							String modification_date=data[14];
							String feature_type=data[15];
							GeneInfo thisGeneInfo=new GeneInfo(taxID, geneID, symbol, locusTag, synonyms, dbXrefs, chromosome, map_location, description, type_of_gene, symbol_from_nomenclature_authority, full_name_from_nomenclature_authority, nomenclature_status, other_designations, modification_date, feature_type);
							geneInfo.add(thisGeneInfo);
						} else {
							errCount++;
						}
			}	
		}
		System.out.println("...Completed reading GeneInfo data");
		System.out.println("......Number of genes loaded = "+geneInfo.size()+" ("+errCount+" erroneous lines)");
		inputFileScanner.close();
		return geneInfo;
	}
}
