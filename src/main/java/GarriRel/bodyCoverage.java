/*
 * Holds one point of a coverage profile, a base position or bin as a double and a value named
 * reads, with a comparator over base.
 */
package GarriRel;

import java.util.Comparator;

public class bodyCoverage implements Comparable <bodyCoverage>{
    /**
     * Orders by base descending: a larger base sorts first, so 5.0 comes before 2.0.
     */
    public static class CoverageByBase implements Comparator<bodyCoverage>{
        @Override
        public int compare(bodyCoverage t1, bodyCoverage t2) {
            if(t1.base<t2.base)
            {
                return 1;
            }
            else if(t1.base>t2.base)
            {
                return -1;
            }
            else
            {
                return 0;
            }
        }
    }

    public double getBase() {
        return base;
    }

    public void setBase(double base) {
        this.base = base;
    }

    public double getReads() {
        return reads;
    }

    public void setReads(double reads) {
        this.reads = reads;
    }

    public double base;
    public double reads;

    public bodyCoverage(double base, double reads)
    {
        this.base=base;
        this.reads=reads;
    }
    @Override
    public int compareTo(bodyCoverage o) {
        // Every pair compares as equal, so a stable sort by natural order leaves a list unchanged.
        return 0;
    }
}
