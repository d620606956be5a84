package GarriRel;

/**
 * One GFF row: the nine columns, then a product string that starts as given and is built up
 * through setProductType.
 */
public class GFF {
    public String chromosome;
    public String source;
    public String feature;
    public int start;
    public int stop;
    public String score;
    public String strand;
    public String frame;
    public String details;
    public String productType;

    public String getChromosome() {
        return chromosome;
    }

    public String getSource() {
        return source;
    }

    public String getFeature() {
        return feature;
    }

    public int getStart() {
        return start;
    }

    public int getStop() {
        return stop;
    }

    public String getStrand() {
        return strand;
    }

    public String getDetails() {
        return details;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public GFF(String chromosome, String source, String feature, int start, int stop, String score,
            String strand, String frame, String details, String productType) {
        this.chromosome = chromosome;
        this.source = source;
        this.feature = feature;
        this.start = start;
        this.stop = stop;
        this.score = score;
        this.strand = strand;
        this.frame = frame;
        this.details = details;
        this.productType = productType;
    }
}
