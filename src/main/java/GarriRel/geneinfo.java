/*
 * Holds one gene record as public fields with a getter and setter for each, filled all at once by
 * the sixteen-argument constructor. Nothing is validated or derived: every accessor reads or
 * writes its field directly, so fields may be null, and direct field access and the setters are
 * interchangeable.
 */
package GarriRel;

import java.util.List;

public class geneinfo {
    public int taxid;
    public int GeneID;
    public String Symbol;
    public String LocusTag;
    /**
     * The list is stored by reference from the constructor or setter, so changes the caller later
     * makes to it show up here.
     */
    public List<String> Synonyms;

    public int getTaxid() {
        return taxid;
    }

    public void setTaxid(int taxid) {
        this.taxid = taxid;
    }

    public int getGeneID() {
        return GeneID;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment writes the field
     * without needing this.
     */
    public void setGeneID(int geneID) {
        GeneID = geneID;
    }

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public String getLocusTag() {
        return LocusTag;
    }

    public void setLocusTag(String locusTag) {
        LocusTag = locusTag;
    }

    /**
     * Returns the stored list itself, so a caller that adds to it changes this record.
     */
    public List<String> getSynonyms() {
        return Synonyms;
    }

    public void setSynonyms(List<String> synonyms) {
        Synonyms = synonyms;
    }

    /**
     * Like getSynonyms, hands back the stored list itself rather than a copy.
     */
    public List<String> getDbXrefs() {
        return dbXrefs;
    }

    public void setDbXrefs(List<String> dbXrefs) {
        this.dbXrefs = dbXrefs;
    }

    public String getChromosome() {
        return chromosome;
    }

    public void setChromosome(String chromosome) {
        this.chromosome = chromosome;
    }

    public String getMaplocation() {
        return maplocation;
    }

    public void setMaplocation(String maplocation) {
        this.maplocation = maplocation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTypeofgene() {
        return typeofgene;
    }

    public void setTypeofgene(String typeofgene) {
        this.typeofgene = typeofgene;
    }

    public String getSymbolfromnomenclatureauthority() {
        return Symbolfromnomenclatureauthority;
    }

    public void setSymbolfromnomenclatureauthority(String symbolfromnomenclatureauthority) {
        Symbolfromnomenclatureauthority = symbolfromnomenclatureauthority;
    }

    public String getFullnamefromnomenclatureauthority() {
        return Fullnamefromnomenclatureauthority;
    }

    public void setFullnamefromnomenclatureauthority(String fullnamefromnomenclatureauthority) {
        Fullnamefromnomenclatureauthority = fullnamefromnomenclatureauthority;
    }

    public String getNomenclaturestatus() {
        return Nomenclaturestatus;
    }

    public void setNomenclaturestatus(String nomenclaturestatus) {
        Nomenclaturestatus = nomenclaturestatus;
    }

    public String getOtherdesignations() {
        return Otherdesignations;
    }

    public void setOtherdesignations(String otherdesignations) {
        Otherdesignations = otherdesignations;
    }

    public String getModificationdate() {
        return Modificationdate;
    }

    public void setModificationdate(String modificationdate) {
        Modificationdate = modificationdate;
    }

    public String getFeaturetype() {
        return Featuretype;
    }

    public void setFeaturetype(String featuretype) {
        Featuretype = featuretype;
    }

    /**
     * Like Synonyms, held by reference with no copy.
     */
    public List<String> dbXrefs;
    public String chromosome;
    public String maplocation;
    public String description;
    public String typeofgene;
    public String Symbolfromnomenclatureauthority;
    public String Fullnamefromnomenclatureauthority;
    public String Nomenclaturestatus;
    public String Otherdesignations;
    /**
     * Kept as a String, so no date parsing or format check happens here.
     */
    public String Modificationdate;
    public String Featuretype;
    /**
     * Arguments are assigned in declared order: the two ints taxid and geneID first, then symbol,
     * locusTag, the two lists, and ten strings ending with featuretype; since most are strings,
     * swapped string arguments compile without error.
     */
    public geneinfo(int taxid, int geneID, String symbol, String locusTag, List<String> synonyms, List<String> dbXrefs, String chromosome, String maplocation, String description, String typeofgene, String symbolfromnomenclatureauthority, String fullnamefromnomenclatureauthority, String nomenclaturestatus, String otherdesignations, String modificationdate, String featuretype) {
        this.taxid = taxid;
        GeneID = geneID;
        Symbol = symbol;
        LocusTag = locusTag;
        // Both lists are kept as the same objects the caller passed, not copies.
        Synonyms = synonyms;
        this.dbXrefs = dbXrefs;
        this.chromosome = chromosome;
        this.maplocation = maplocation;
        this.description = description;
        this.typeofgene = typeofgene;
        Symbolfromnomenclatureauthority = symbolfromnomenclatureauthority;
        Fullnamefromnomenclatureauthority = fullnamefromnomenclatureauthority;
        Nomenclaturestatus = nomenclaturestatus;
        Otherdesignations = otherdesignations;
        Modificationdate = modificationdate;
        Featuretype = featuretype;
    }

}
