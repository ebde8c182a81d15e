/*
 * A callback a screen sets to receive each reply its tasks deliver.
 */
package gnnt.MEBS.FrameWork.PostUI;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/** Receives the replies a screen's tasks bring back. */
public abstract class RepVoReceiver {
	public abstract void onReceiveRepVO(RepVO repVO);
}
