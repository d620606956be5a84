package GarriRel;

/**
 * One SAM alignment: its eleven fields in SAM column order, the optional tags kept as one string.
 */
public class sam {
    public String qname;
    public int flag;
    public String rname;
    public int pos;
    public int mapq;
    public String cigar;
    public String rnext;
    public int pnext;
    public int tlen;
    public String query;
    public String other;

    public String getCigar() {
        return cigar;
    }

    /**
     * The read sequence (SEQ).
     */
    public String getQuery() {
        return query;
    }

    public sam(String qname, int flag, String rname, int pos, int mapq, String cigar, String rnext,
            int pnext, int tlen, String query, String other) {
        this.qname = qname;
        this.flag = flag;
        this.rname = rname;
        this.pos = pos;
        this.mapq = mapq;
        this.cigar = cigar;
        this.rnext = rnext;
        this.pnext = pnext;
        this.tlen = tlen;
        this.query = query;
        this.other = other;
    }
}
