/*
 * The generic parameter makes getResult return LogonResult, which adds the random key and the
 * module ID. ExampleTestCase reads back retCode 5012, key "ab12" and module "11".
 */
package gnnt.MEBS.FrameWork.VO.response.trade;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/** A trade server's logon answer: a positive retCode is the session. */
public class LogonRepVO extends RepVO<LogonRepVO.LogonResult> {
	public static class LogonResult extends RepVO.Result {
		private String randomKey;
		private String moduleID;

		public String getRandomKey() {
			return randomKey;
		}

		public String getModuleID() {
			return moduleID;
		}
	}
}
