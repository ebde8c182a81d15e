/*
 * Runnable unit of work that is bound to a non-null PostRepVOToUI view layer and can show a
 * progress dialog built from that layer's context. It carries a task id and submit, begin and
 * finish timestamps, all set from outside through the setters. Subclasses supply the work in run,
 * report success through checkResult and give a description. dialogType picks the dialog variant
 * when showProgressDialog is called.
 */
package gnnt.MEBS.IPostRepVOToUI.task;

import android.app.ProgressDialog;

import gnnt.MEBS.HttpTrade.R;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUI;

import java.util.Date;

public abstract class BaseTask implements Runnable {
	/**
	 * 0 shows a cancelable dialog, 1 shows one with ProgressDialog.show's default cancel setting,
	 * and any other value shows nothing.
	 */
	private int dialogType;// 进度条样式
	private Date submitTime = null;

	protected PostRepVOToUI postRepVOToUI = null;
	protected ProgressDialog progressDialog;

	private Date beginExecuteTime = null;

	private Date finishTime = null;
	private long taskId;

	public int getDialogType() {
		return dialogType;
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}

	/**
	 * BaseTask.
	 * 
	 * @param postRepVOToUI
	 *            UI视图层
	 */
	public BaseTask(PostRepVOToUI postRepVOToUI) {
		// Rejected here because showProgressDialog and getPostRepVOToUI rely on a view layer being
		// present.
		if (postRepVOToUI == null) {
			throw new IllegalArgumentException("postRepVOToUI is null");
		}
		this.postRepVOToUI = postRepVOToUI;
	}

	/** 显示进度条 */
	public void showProgressDialog() {
		// Any exception while building or showing the dialog is only printed, so progressDialog
		// may stay null or keep an earlier dialog.
		try {
			if (dialogType == 0) {
				progressDialog = ProgressDialog.show(postRepVOToUI.getContext(),
						null, postRepVOToUI.getContext()
								.getString(R.string.communicate_info));
				progressDialog.setCancelable(true);
			} else if (dialogType == 1) {
				progressDialog = ProgressDialog.show(postRepVOToUI.getContext(),
						null, postRepVOToUI.getContext()
								.getString(R.string.communicate_info));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取视图层 */
	public PostRepVOToUI getPostRepVOToUI() {
		return postRepVOToUI;
	}

	public Date getBeginExecuteTime() {
		return beginExecuteTime;
	}

	public void setBeginExecuteTime(Date beginExecuteTime) {
		this.beginExecuteTime = beginExecuteTime;
	}

	public Date getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	public Date getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	/** 执行缺省方法 */
	@Override
	public abstract void run();

	/** 检查返回结果，true成功,false失败 */
	public abstract boolean checkResult();

	/** 获取描述 */
	public abstract String getDescription();
}
