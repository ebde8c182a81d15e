/*
 * Response whose typed result adds the server name to the return code and message.
 */
package gnnt.MEBS.news_prodamation.VO.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/** The server's name. */
public class GetServerNameResponseVO extends RepVO<GetServerNameResponseVO.ServerNameResult> {
	public static class ServerNameResult extends RepVO.Result {
		private String serverName;

		public String getServerName() {
			return serverName;
		}
	}
}
