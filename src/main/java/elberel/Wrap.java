/*
 * Holds a native handle, set by Init or passed in, and released through Uninit on finalization.
 */
package elberel;

public class Wrap {

	public Wrap() {
		m_Peer = Init();
	}
	
	protected Wrap(long peer) {
		m_Peer = peer;
	}
	
	protected long Init()
	{
		return 0;
	}

	protected void Uninit()
	{}
	
	@Override
	protected void finalize() {
		Uninit();	
	}

	static {
	  System.loadLibrary("ElbeRelProxy");
	}

	
	private long m_Peer;
}
