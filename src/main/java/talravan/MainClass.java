/*
 * Reads example.txt into one string, passes it to a native-backed BankCard, and prints the three
 * tracks. It then prints the IATA and ABA fields for each format that reports Valid, with PAN
 * breakdowns only for a valid PAN, and ends by waiting on standard input.
 */
package talravan;

import elberel.ABATrackFormat;
import elberel.BankCard;
import elberel.IATATrackFormat;
import elberel.PrimaryAccountNumber;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MainClass {

	public MainClass() {
		
	}
	

	/**
	 * A missing example.txt throws FileNotFoundException out of main before any card object is
	 * made, and read errors surface as IOException.
	 */
	public static void main( String args[] ) throws FileNotFoundException, IOException {

       
			
        // The path is relative to the working directory.
        FileReader fr=new FileReader("./example.txt"); 
		BufferedReader bfr=new BufferedReader(fr);
        
		// Adds "\n" back after each line because readLine strips line breaks. An empty file leaves
		// data empty.
		String data = "", line;
        while ((line = bfr.readLine())!=null) {
			data += line + "\n";			
		}
		bfr.close();
		
		// Creating the card runs Wrap's constructor, which loads ElbeRelProxy when Wrap is first
		// initialized and stores the handle from the overriding native Init.
		BankCard RCard = new BankCard();		
		// Everything below depends on ExtractInfo returning true; otherwise only the failure
		// message prints, followed by the key wait.
		if ( RCard.ExtractInfo( data ) )
		{
			System.out.println("Extract data from BankCard compleate!" );
			System.out.println("Track1: " + RCard.getTrack1());
			System.out.println("Track2: " + RCard.getTrack2());
			System.out.println("Track3: " + RCard.getTrack3());
			// The Valid check gates the whole IATA block, and getIATAData is then called a second
			// time for the object whose fields are printed.
			if ( RCard.getIATAData().Valid() )
			{
				IATATrackFormat IATATrack = RCard.getIATAData();
				System.out.println("Data form track1 (IATA format)");
				System.out.println("\tFirst Name: " + IATATrack.getFirstName() );
				System.out.println("\tSurname: " + IATATrack.getSurname());

				// The validity flag prints in parentheses before toString's output, so an invalid
				// PAN still appears, shown as false.
				System.out.println("\tPAN(" + IATATrack.getPAN().Valid() + "): " + IATATrack.getPAN().toString() );
				if ( IATATrack.getPAN().Valid() )
				{
					PrimaryAccountNumber PAN = IATATrack.getPAN();
					System.out.println("\t\tCountryCode: " + PAN.getCountryCode());
					System.out.println("\t\tIndividual Account Ident.: " + PAN.getIndividualAccountIdentifier());
					System.out.println("\t\tIssure Identifire: " + PAN.getIssuerIdentifier() );
					System.out.println("\t\tIssure Identifire Number: " + PAN.getIssuerIdentifierNumber() );
					System.out.println("\t\tMajor Industry Ident.: " + PAN.getMajorIndustryIdentifier());
				}

				System.out.println("\tExpiry date("+IATATrack.IsDateValid()+"): Month "+IATATrack.getExpiryMonth()+", Year "+IATATrack.getExpiryYear());
				System.out.println("\tService Code: " + IATATrack.getServiceCode());
				System.out.println("\tCountry Code: " + IATATrack.getCountryCode());
				System.out.println("\tDiscretionary Data: " + IATATrack.getDiscretionaryData());

			}

			// This is checked separately from the IATA block, so a card can print both sections,
			// one, or neither.
			if ( RCard.getABAData().Valid() )
			{
				ABATrackFormat ABATrack = RCard.getABAData();
				System.out.println("Data form track2 (ABA format):");
				System.out.println("\tPAN(" + ABATrack.getPAN().Valid() +"): " + ABATrack.getPAN().toString() );
				if ( ABATrack.getPAN().Valid() )
				{
					PrimaryAccountNumber PAN = ABATrack.getPAN();
					System.out.println("\t\tCountryCode: " + PAN.getCountryCode());
					System.out.println("\t\tIndividual Account Ident.: " + PAN.getIndividualAccountIdentifier() );
					System.out.println("\t\tIssure Identifire: " + PAN.getIssuerIdentifier() );
					System.out.println("\t\tIssure Identifire Number: " + PAN.getIssuerIdentifierNumber() );
					System.out.println("\t\tMajor Industry Ident.: " + PAN.getMajorIndustryIdentifier() );
				}
				System.out.println("\tExpiry date("+ABATrack.IsDateValid()+"): Month "+ABATrack.getExpiryMonth()+", Year "+ABATrack.getExpiryYear());
				System.out.println("\tService Code: " + ABATrack.getServiceCode());
				System.out.println("\tCountry Code: " + ABATrack.getCountryCode());
				System.out.println("\tDiscretionary Data: " + ABATrack.getDiscretionaryData());
			}
		} /*if BankCard extract information*/
		else
			System.out.println("Extract data from BankCard failed!" );

		// System.in.read blocks until a byte or end of stream arrives, keeping the output on
		// screen until then.
		System.out.println("\n\n\nPress any key...");
		System.in.read();
	}//main

}
