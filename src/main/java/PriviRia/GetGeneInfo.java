/*
 * Loads a gene table, an identifier mapping table and a list of queries from the three paths in
 * args. It looks up each query through PriviRia_2 and writes each returned match as one
 * tab-separated line to the query file's path plus ".info".
 */
package PriviRia;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetGeneInfo {

	public static void main(String[] args) throws FileNotFoundException{
		
		List<GeneInfo> geneInfo = PriviRia_2.readGeneInfo(args[0]);
		List<Gene2Ensembl> geneEnsembl = PriviRia_2.readGeneEnsembl(args[1]);
		List<String> geneQuery = PriviRia_2.readQuery(args[2]);
		List<GeneQuery> thisGeneQuery = new ArrayList<GeneQuery>();
		
		try
		{
			
			// false overwrites any existing .info file; a query whose lookup returns an empty list
			// writes no line.
			FileWriter writer = new FileWriter(args[2] + ".info", false);
			
			for(String s : geneQuery)
			{
				List<GeneQuery> thisQueryList = PriviRia_2.getGeneQuery(s, geneInfo, geneEnsembl);
				for(GeneQuery thisQuery : thisQueryList)
				{
					thisGeneQuery.add(thisQuery);
					// The column order is query, symbol, identifier, synonym, gene ID, source,
					// which differs from the field order in GeneQuery.
					writer.write(thisQuery.getQuery() + "\t" + thisQuery.getSymbol() + "\t" + thisQuery.getEnsemblID() + "\t" + thisQuery.getSynonym() + "\t" + thisQuery.getGeneID() + "\t" + thisQuery.getSource());
					writer.write("\n");
				}	
			}

			writer.close();

		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
