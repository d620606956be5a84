package GarriRel;

/**
 * One BED interval: chromosome, start, stop and name.
 */
public class bed {
    public String chromosome;
    public int start;
    public int stop;
    public String name;

    public String getChromosome() {
        return chromosome;
    }

    public int getStart() {
        return start;
    }

    public int getStop() {
        return stop;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public bed(String chromosome, int start, int stop, String name) {
        this.chromosome = chromosome;
        this.start = start;
        this.stop = stop;
        this.name = name;
    }
}
