package GarriRel;

/**
 * One genome-coverage row: chromosome, start, stop, reads, bases, length and coverage.
 */
public class genomecov {
    public String chromosome;
    public int start;
    public int stop;
    public int reads;
    public int bases;
    public int length;
    public double coverage;

    public String getChromosome() {
        return chromosome;
    }

    public int getReads() {
        return reads;
    }

    public genomecov(String chromosome, int start, int stop, int reads, int bases, int length,
            double coverage) {
        this.chromosome = chromosome;
        this.start = start;
        this.stop = stop;
        this.reads = reads;
        this.bases = bases;
        this.length = length;
        this.coverage = coverage;
    }
}
