/*
 * Request base carrying, outside the serialized body, the protocol name and the response class;
 * HTTPCommunicate reads both to build the envelope and to parse the reply.
 */
package gnnt.MEBS.HttpTrade.VO;

/**
 * Base of every request. Each subclass's constructor names its protocol and the response class
 * that the server's reply is parsed into; neither is sent as a request field.
 */
public abstract class ReqVO {
	/**
	 * transient keeps Gson from writing these two into the request JSON.
	 */
	private transient final String protocolName;
	private transient final Class<? extends RepVO> repVOClass;

	protected ReqVO(String protocolName, Class<? extends RepVO> repVOClass) {
		this.protocolName = protocolName;
		this.repVOClass = repVOClass;
	}

	public String getProtocolName() {
		return protocolName;
	}

	public Class<? extends RepVO> getRepVOClass() {
		return repVOClass;
	}
}
