/*
 * Base QQ SDK listener: completion goes to handleComplete, which does nothing unless a subclass
 * overrides it; errors and cancellations are only logged.
 */
package gnnt.MEBS.FrameWork.qqapi;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 *QQ接口回调监听
 *
 */
public class QQUiListener implements IUiListener
{
	@Override
	public void onComplete(Object response)
	{
		handleComplete(response);
	}

	protected void handleComplete(Object values)
	{
	}

	@Override
	public void onError(UiError e)
	{
		Log.e("onError:", "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
	}

	@Override
	public void onCancel()
	{
		Log.e("onCancel", "onCancel");
	}
}
