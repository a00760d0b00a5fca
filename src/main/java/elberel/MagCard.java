package elberel;

/**
 * Base class of BankCard. toString is native and replaces Object's version.
 */
public class MagCard extends Wrap {

	public MagCard() {
		super();
	}

	protected MagCard(long peer) {
		super(peer);
	}
	
	//extract data from line
	public native boolean ExtractInfo(String data);
	public native String toString();

	//generate string from track 1
	public native String getTrack1();
	//generate string from track 2
	public native String getTrack2();
	//generate string from track 3
	public native String getTrack3();
	
	//return true if track 1 contains information
	public native boolean Track1IsPresent();
	//return true if track 2 contains information
	public native boolean Track2IsPresent();
	//return true if track 3 contains information
	public native boolean Track3IsPresent();
	
	/**
	 * These override Wrap's hooks. Wrap's constructor calls Init and finalize calls Uninit.
	 */
	protected native long Init();
	protected native void Uninit();
}
