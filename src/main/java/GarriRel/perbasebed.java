package GarriRel;

/**
 * One row of a per-base depth file: chromosome, start, stop, base position and depth.
 */
public class perbasebed {
    public String chromosome;
    public int start;
    public int stop;
    public int base;
    public int depth;

    public int getBase() {
        return base;
    }

    public int getDepth() {
        return depth;
    }

    public perbasebed(String chromosome, int start, int stop, int base, int depth) {
        this.chromosome = chromosome;
        this.start = start;
        this.stop = stop;
        this.base = base;
        this.depth = depth;
    }
}
