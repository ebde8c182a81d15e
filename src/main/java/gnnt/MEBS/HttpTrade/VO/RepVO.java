/*
 * Generic response base whose result object Gson fills from the reply's "result" field; R lets a
 * response declare a richer result while callers still read retCode and retMessage.
 */
package gnnt.MEBS.HttpTrade.VO;

/**
 * Base of every response: a result with its return code and message. A subclass whose result
 * carries more fields names its own result class as R.
 */
public abstract class RepVO<R extends RepVO.Result> {
	private R result;

	public R getResult() {
		return result;
	}

	public static class Result {
		private long retCode;
		private String retMessage;

		public long getRetCode() {
			return retCode;
		}

		public String getRetMessage() {
			return retMessage;
		}
	}
}
