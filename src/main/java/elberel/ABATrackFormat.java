/*
 * Declares a native parser whose state lives behind the handle Init returns. ExtractInfo passes in
 * text, and the getters, Valid and IsDateValid read back the parsed fields.
 */
package elberel;

public class ABATrackFormat extends Wrap {

	public ABATrackFormat() {
		super();
	}

	protected ABATrackFormat(long peer) {
		super(peer);
	}

	public native boolean ExtractInfo(String data);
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
