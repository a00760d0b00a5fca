/*
 * Declares a native parser with the same shape as ABATrackFormat plus name getters. ExtractInfo
 * passes in text, then the getters, Valid and IsDateValid read results through the handle Init
 * returns.
 */
package elberel;

public class IATATrackFormat extends Wrap {

	public IATATrackFormat() {
		super();
	}

	protected IATATrackFormat(long peer) {
		super(peer);
	}

	public native boolean ExtractInfo(String data);
	public native String getFirstName();
	public native String getSurname();
	public native PrimaryAccountNumber getPAN();
	public native String getCountryCode();
	public native String getExpiryYear();
	public native String getExpiryMonth();
	public native String getServiceCode();
	public native String getDiscretionaryData();
	public native boolean IsDateValid();
	public native boolean Valid();
	protected native long Init();
	protected native void Uninit();
}
