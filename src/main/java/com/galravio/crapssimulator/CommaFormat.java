package com.galravio.crapssimulator;

public class CommaFormat {
	/**********************
	 * Parses the string as a double. If that fails, commas are replaced with dots
	 * and the string is parsed again.
	 */
	public static double parseDoubleCommaOrDot(String num){
		// A string that still fails after the comma swap throws NumberFormatException to the
		// caller; "1,5" parses as 1.5 on the second try.
		double numDouble;
		try{
			numDouble = Double.parseDouble(num);
		}catch(NumberFormatException e){
			String numWithDot = num.replaceAll(",",".");
			numDouble = Double.parseDouble(numWithDot);
		}
		
		return numDouble;
	}
}
