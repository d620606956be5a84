/*
 * Pairs a target sequence string with a double named gcp.
 */
package fenleRix;

public class Guide {
	public String target;
	public double gcp;
}
