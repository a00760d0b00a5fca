/*
 * Unit tests check that MagCard picks sentinel-delimited tracks out of noisy input, that BankCard
 * passes its tracks to the IATA and ABA parsers, and that the track and PAN parsers split out
 * their fields. Each test reuses one parser object across several ExtractInfo or ExtractData
 * calls, so the asserts also check that a later call replaces or clears what an earlier call
 * stored.
 */
package elberel;

import static org.junit.Assert.*;

import org.junit.Test;

public class ElbeRelTest {

	static final String T1 = "%B4111111111111111^SMITH/ANNA ^2812101000123?";
	static final String T2 = ";4111111111111111=28121010456?";

	@Test
	public void MagCardSplitsTracks()
	{
		MagCard card = new MagCard();
		// The input mixes junk lines, CRLF and a leading space, yet each track is expected to be
		// found intact from its start sentinel through its closing '?'.
		assertTrue(card.ExtractInfo("junk\n" + T1 + "\r\n " + T2 + "\n;123=45?\n"));
		assertEquals(T1, card.getTrack1());
		assertEquals(T2, card.getTrack2());
		assertEquals(";123=45?", card.getTrack3());
		assertEquals(T1 + T2 + ";123=45?", card.toString());
		// A lone track starting with '+' is taken as track 3, and track 1 from the previous call
		// is cleared.
		assertTrue(card.ExtractInfo("+3?"));
		assertFalse(card.Track1IsPresent());
		assertEquals("+3?", card.getTrack3());
		assertFalse(card.ExtractInfo("plain text"));
		// Without a closing '?' the call fails and leaves every track empty, including those from
		// earlier calls.
		assertFalse(card.ExtractInfo(";4111=2812 no end"));
		assertFalse(card.Track3IsPresent());
		assertEquals("", card.getTrack2());
	}

	@Test
	public void BankCardHandsOnTracks()
	{
		BankCard card = new BankCard();
		assertTrue(card.ExtractInfo(T1 + "\n" + T2));
		assertEquals("SMITH", card.getIATAData().getSurname());
		assertEquals("0456", card.getABAData().getDiscretionaryData());
		// With only track 2 given, the IATA data turns invalid while the ABA data stays valid.
		assertTrue(card.ExtractInfo(T2));
		assertFalse(card.getIATAData().Valid());
		assertTrue(card.getABAData().Valid());
		assertTrue(card.Track2IsPresent());
	}

	@Test
	public void IATATrack()
	{
		IATATrackFormat t = new IATATrackFormat();
		assertTrue(t.ExtractInfo(T1));
		assertEquals("ANNA", t.getFirstName());
		assertEquals("4111111111111111", t.getPAN().toString());
		assertEquals("28", t.getExpiryYear());
		assertEquals("12", t.getExpiryMonth());
		assertEquals("101", t.getServiceCode());
		assertEquals("000123", t.getDiscretionaryData());
		assertTrue(t.IsDateValid());
		// A name with no '/' becomes the trimmed surname and an empty first name.
		assertTrue(t.ExtractInfo("%B4111^ACME CORP  ^2812101?"));
		assertEquals("ACME CORP", t.getSurname());
		assertEquals("", t.getFirstName());
		// A format code other than 'B' is rejected, and so is a trailing field one digit too
		// short.
		assertFalse(t.ExtractInfo("%A4111111111111111^SMITH/ANNA^2812101?"));
		assertFalse(t.ExtractInfo("%B4111^SMITH/ANNA^281210?"));
	}

	@Test
	public void ABATrackWithCountryCode()
	{
		ABATrackFormat t = new ABATrackFormat();
		// The digits after '=' begin with a three-digit country code, so "250" is read before the
		// date "2813"; month 13 makes IsDateValid false.
		assertTrue(t.ExtractInfo(";59123456=25028131015?"));
		assertEquals("250", t.getCountryCode());
		assertEquals("13", t.getExpiryMonth());
		assertEquals("101", t.getServiceCode());
		assertFalse(t.IsDateValid());
		assertEquals("", t.getPAN().getCountryCode());
		assertFalse(t.ExtractInfo(";4111111111111111=2812101"));
	}

	@Test
	public void PrimaryAccountNumberParts()
	{
		PrimaryAccountNumber pan = new PrimaryAccountNumber();
		assertTrue(pan.ExtractData("4111111111111111"));
		assertEquals("4", pan.getMajorIndustryIdentifier());
		assertEquals("411111", pan.getIssuerIdentifierNumber());
		assertEquals("11111", pan.getIssuerIdentifier());
		assertEquals("111111111", pan.getIndividualAccountIdentifier());
		// The last digit acts as a check digit: changing it from 1 to 2 makes ExtractData fail.
		assertFalse(pan.ExtractData("4111111111111112"));
		// A leading 9 makes the next three digits the country code ("123"), though the call still
		// returns false.
		assertFalse(pan.ExtractData("912345678"));
		assertEquals("123", pan.getCountryCode());
		// A two-digit input fails and clears the parts left from the earlier call.
		assertFalse(pan.ExtractData("12"));
		assertEquals("", pan.getIssuerIdentifier());
		assertEquals("", pan.getIndividualAccountIdentifier());
	}
}
