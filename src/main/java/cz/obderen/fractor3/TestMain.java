/*
 * Times about ten million Math.exp calls against the same number of 1/(1+a) divisions and prints
 * each duration in milliseconds.
 */
package cz.obderen.fractor3;

public class TestMain {

	public static void main(String[] args) {
		long time = System.currentTimeMillis();
		
		double d = 0;
		for (double a = 1.5; a < 10000000; a++) {
			d = Math.exp(-a);
		}
		
		System.out.println(System.currentTimeMillis() - time);
		time = System.currentTimeMillis();
		
		d = 0;
		for (double a = 1.5; a < 10000000; a++) {
			d = 1 / (1 + a);
		}
		
		System.out.println(System.currentTimeMillis() - time);
		
	}
	
}
