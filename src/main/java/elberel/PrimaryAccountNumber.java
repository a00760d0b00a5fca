/*
 * Declares a native account-number parser backed by the handle from Init. ExtractData passes in
 * the number, and the getters, Valid and toString read back its split-out parts.
 */
package elberel;

public class PrimaryAccountNumber extends Wrap {

	public PrimaryAccountNumber() {
		super();
	}

	protected PrimaryAccountNumber(long peer) {
		super(peer);
	}
	
	public native boolean ExtractData(String PAN);
	public native String toString();
	public native String getIssuerIdentifierNumber();
	public native String getIndividualAccountIdentifier();
	public native String getIssuerIdentifier();
	public native String getCountryCode();
	public native String getMajorIndustryIdentifier();
	public native boolean Valid();
	protected native long Init();
	protected native void Uninit();
}
