/*
 * Posts a request as a JSON envelope holding its protocol name and its fields, then parses the
 * reply with Gson into the response class the request declares. Any failure in connecting,
 * writing, reading or parsing is turned into that same response class with retCode -1, so callers
 * read failures from the result code instead of catching exceptions.
 */
package gnnt.MEBS.HttpTrade;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a request to one server URL as {"name": protocol name, "req": request} and parses the
 * reply into the response class the request names. A failed exchange answers that response with
 * retCode -1 and the error's message.
 */
public class HTTPCommunicate {
	/**
	 * Used for both the connect and the read timeout, in milliseconds (15 s).
	 */
	private static final int TIMEOUT = 15000;
	private final String url;
	private final Gson gson = new Gson();

	public HTTPCommunicate(String url) {
		this.url = url;
	}

	public RepVO getResponseVO(ReqVO reqVO) {
		JsonObject body = new JsonObject();
		body.addProperty("name", reqVO.getProtocolName());
		// Gson skips the transient protocol name and response class, so only the subclass's own
		// fields go under "req".
		body.add("req", gson.toJsonTree(reqVO));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
			try {
				// The reader and connection are closed even when parsing throws; that exception
				// then reaches the catch below.
				return gson.fromJson(reader, reqVO.getRepVOClass());
			} finally {
				reader.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			JsonObject result = new JsonObject();
			result.addProperty("retCode", -1);
			// String.valueOf turns a null message into the text "null".
			result.addProperty("retMessage", String.valueOf(e.getMessage()));
			JsonObject failed = new JsonObject();
			failed.add("result", result);
			// Builds {"result": {"retCode": -1, "retMessage": ...}} and parses it like a server
			// reply, so every response class gets its failure the same way.
			return gson.fromJson(failed, reqVO.getRepVOClass());
		}
	}
}
