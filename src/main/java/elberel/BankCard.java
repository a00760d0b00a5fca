package elberel;

/**
 * The public constructor takes its peer from BankCard's native Init, because Wrap calls Init
 * through dynamic dispatch.
 */
public class BankCard extends MagCard {

	public BankCard() {
		super();
	}

	protected BankCard(long peer) {
		super(peer);
	}

	//extract all informations from magnetic line
	public native boolean ExtractInfo(String data);
	
	//return correct information if track1 is present and contains IATA format
	public native IATATrackFormat getIATAData();
	
	//return correct information if track2 is present and contains ABA format
	public native ABATrackFormat getABAData();
	
	protected native long Init();
	protected native void Uninit();
}
