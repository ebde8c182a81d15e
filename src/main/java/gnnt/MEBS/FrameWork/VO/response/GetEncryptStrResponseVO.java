/*
 * The generic parameter makes getResult return EncryptResult, whose enCryptin field holds the
 * string next to the usual result fields.
 */
package gnnt.MEBS.FrameWork.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/** The encrypt string for a market logon. */
public class GetEncryptStrResponseVO extends RepVO<GetEncryptStrResponseVO.EncryptResult> {
	public static class EncryptResult extends RepVO.Result {
		private String enCryptin;

		public String getEnCryptin() {
			return enCryptin;
		}
	}
}
