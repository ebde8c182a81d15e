/*
 * Runs one request through AppManager's main-server connection and records the start and finish
 * times. It then posts a step to the main looper that closes any progress dialog still showing and
 * passes the reply to the screen. checkResult afterwards judges the stored reply.
 */
package gnnt.MEBS.FrameWork.Task;

import android.os.Handler;
import android.os.Looper;

import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.BaseTask;

import java.util.Date;

/**
 * Sends one request to the main server and hands the reply to the screen on the UI thread.
 */
public class RequestTask extends BaseTask {
	private final ReqVO reqVO;
	/**
	 * Written by run, then read by the posted step and by checkResult.
	 */
	private RepVO repVO;
	private int requestType;
	private int taskLevel;

	public RequestTask(PostRepVOToUI postRepVOToUI, ReqVO reqVO) {
		super(postRepVOToUI);
		this.reqVO = reqVO;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setTaskLevel(int taskLevel) {
		this.taskLevel = taskLevel;
	}

	@Override
	public void run() {
		setBeginExecuteTime(new Date());
		repVO = AppManager.getInstance().getHttpCommunicate().getResponseVO(reqVO);
		setFinishTime(new Date());
		// Views may only be touched on the UI thread, so the dialog and the screen are reached
		// through the main looper, whatever thread runs this.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				postRepVOToUI.repVOToUI(repVO);
			}
		});
	}

	@Override
	public boolean checkResult() {
		// A missing reply or result fails. A retCode of 0 passes and -1 fails.
		return repVO != null && repVO.getResult() != null && repVO.getResult().getRetCode() >= 0;
	}

	@Override
	public String getDescription() {
		// For a MarketRequestVO this gives "market_list".
		return reqVO.getProtocolName();
	}
}
