/*
 * Shows a push-notification settings screen with two tabs, a market list and a notice-type list,
 * switched by a radio group. Each tab's fragment is created on first selection, cached, and later
 * only shown or hidden. Pressing back runs saveSettings, which compares the current selections
 * with those kept in NoticeSettingStore. Depending on the result it exits, asks for more input, or
 * confirms and submits the chosen ids to the server. The stored selections are updated only when
 * the server's reply reports success, after which the screen exits.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.FrameWork.PostUI.RepVoReceiver;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork129.R;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.news_prodamation.VO.request.NoticeSetRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeSetResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NoticeTypeResponseVO;
import gnnt.MEBS.news_prodamation.fragment.MarketFragment;
import gnnt.MEBS.news_prodamation.fragment.ProdamationFragment;
import gnnt.MEBS.news_prodamation.task.GetServerNameTask;
import gnnt.MEBS.news_prodamation.utils.NoticeSettingStore;

import java.util.List;

public class ProdamationSetActivity extends BaseActivity {
	private ImageButton		backButton;
	private RadioButton		marketRadio;
	private RadioButton		prodamationRadio;
	private RadioGroup		pushRadioGroup;
	private FragmentManager	fragmentManager;
	/**
	 * The chosen market. Saving is refused while it is empty.
	 */
	public String			selectedMarket	= "";

	/**
	 * JSON lists of the chosen markets and notice types. In saveSettings, null and "" mean
	 * different things: "" counts as nothing chosen, while null is treated as not set on this
	 * screen.
	 */
	public String			marketsJson		= null;
	public String			typesJson		= null;
	/**
	 * Comma-terminated id lists sent to the server. They are rebuilt in saveSettings before the
	 * change dialog and are still "" on the paths that submit without rebuilding them.
	 */
	String					marketIds		= "";
	String					typeIds			= "";
	
	/**
	 * Read from the "isNO1" extra. It decides where exitPage goes and whether an untouched first
	 * visit asks for confirmation.
	 */
	public boolean			isFirstSetup	= false;	// 是否是第一次设置
	/**
	 * Fragments cached by the radio button id that created them.
	 */
	private SparseArray<Fragment>	fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_prodamation_set_layout);
		isFirstSetup = getIntent().getBooleanExtra("isNO1",false);
		noticeStore = new NoticeSettingStore(this);
		backButton = (ImageButton) findViewById(R.id.imgBtn_back);
		pushRadioGroup = (RadioGroup) findViewById(R.id.pro_rg);
		marketRadio = (RadioButton) findViewById(R.id.btn_market);
		prodamationRadio = (RadioButton) findViewById(R.id.btn_prodamation);
		fragmentManager = getSupportFragmentManager();
		fragments = new SparseArray<Fragment>();
		// The listener must be attached before checking the market button. That check is what adds
		// the first fragment.
		pushRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
		marketRadio.setChecked(true);
		backButton.setOnClickListener(backClickListener);
		setOnReceiveRepVOListener(responseListener);
	}

	private NoticeSettingStore	noticeStore;

	/**
	 * Hides every cached fragment so that only the one shown afterwards in the same transaction is
	 * visible.
	 */
	private void hideAllFragments(FragmentTransaction transaction) {
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.valueAt(i);
			transaction.hide(fragment);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back does not simply close the screen; it goes through saveSettings, which may stay on the
	 * page.
	 */
	private OnClickListener	backClickListener	= new OnClickListener() {
													@Override
													public void onClick(View v) {
														saveSettings();
													}
												};

	private void saveSettings() {
		if (TextUtils.isEmpty(selectedMarket)) {
			Toast.makeText(this, getString(R.string.lasterOneMarket), Toast.LENGTH_SHORT).show();
		} else {
			// selectedMarket is stored locally before any check of the lists, even if the user
			// then cancels.
			noticeStore.setSelectedMarket(selectedMarket);
			// Neither list was set on this screen. On a first setup this always asks for
			// confirmation before submitting the current id strings.
			if (marketsJson == null && typesJson == null) {
				if(isFirstSetup){
					DialogTool.createConfirmDialog(this, getString(R.string.confirmDialogTitle), getString(R.string.market_type_allNo), 
							getString(R.string.confirmDialogPositiveBtnName), getString(R.string.confirmDialogNegativeBtnName), 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									submitNoticeSetting(marketIds, typeIds);
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									 // Declining the empty-settings dialog switches to the
									 // notice-type tab rather than leaving.
									 prodamationRadio.setChecked(true);
									 dialog.dismiss();
								}
							}, -1).show();
				}else{
					// On a later visit, confirmation is asked only if both stored lists are empty;
					// otherwise the stored settings stand and the page exits.
					if(noticeStore.getNoticeTypes().equals("")&&noticeStore.getNoticeMarkets().equals("")){
						DialogTool.createConfirmDialog(this, getString(R.string.confirmDialogTitle), getString(R.string.market_type_allNo), 
								getString(R.string.confirmDialogPositiveBtnName), getString(R.string.confirmDialogNegativeBtnName), 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										submitNoticeSetting(marketIds, typeIds);
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										 prodamationRadio.setChecked(true);
										 dialog.dismiss();
									}
								}, -1).show();
					}else{
						exitPage();
					}
				}
			} else if (marketsJson == null && !"".equals(typesJson)) {
				// Reached when marketsJson is null but typesJson is not empty (the both-null case
				// is handled above). The page exits without submitting.
				exitPage();
			} else if ("".equals(marketsJson) && !"".equals(typesJson)) {
				// One list is explicitly empty while the other is not, so a toast asks for more
				// input and the page stays open.
				Toast.makeText(this, getString(R.string.notice_choose_noticeType), Toast.LENGTH_SHORT).show();
			} else if (!"".equals(marketsJson) && "".equals(typesJson)) {
				Toast.makeText(this, getString(R.string.notice_choose_noticeMarket), Toast.LENGTH_SHORT).show();
			} else if ("".equals(marketsJson) && "".equals(typesJson)){
				DialogTool.createConfirmDialog(this, getString(R.string.confirmDialogTitle), getString(R.string.market_type_allNo), 
						getString(R.string.confirmDialogPositiveBtnName), getString(R.string.confirmDialogNegativeBtnName), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								submitNoticeSetting(marketIds, typeIds);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								 prodamationRadio.setChecked(true);
								 dialog.dismiss();
							}
						}, -1).show();
			} else if(noticeStore.getNoticeTypes().equals(typesJson)&&noticeStore.getNoticeMarkets().equals(marketsJson)){
				// Both current lists equal the stored ones, so there is nothing to submit.
				exitPage();
			}else{
				// typesJson is still null when the type tab was never opened; the stored types are
				// submitted then.
				if (typesJson == null) {
					typesJson = noticeStore.getNoticeTypes();
				}
				// The id strings are cleared before rebuilding so repeated saves do not append
				// twice. Example: markets with ids 3 and 7 give "3,7,".
				marketIds = "";
				typeIds = "";
				Gson gson = new Gson();
				List<MarketResponseVO.MarketInfo> marketList = gson.fromJson(marketsJson, new TypeToken<List<MarketResponseVO.MarketInfo>>() {
				}.getType());
				List<NoticeTypeResponseVO.NoticeTypeInfo> typeList = gson.fromJson(typesJson, new TypeToken<List<NoticeTypeResponseVO.NoticeTypeInfo>>() {
				}.getType());
				// Gson returns null for null or empty JSON, so a missing list just leaves its id
				// string empty.
				if(marketList!=null){
					for(int i = 0; i<marketList.size(); i++){
						marketIds += marketList.get(i).getMarketID()+",";
					}
				}
				if(typeList!=null){
					for(int i = 0; i<typeList.size(); i++){
						typeIds += typeList.get(i).getType()+",";
					}
				}
				
				// Confirms the changed settings. The negative button finishes without submitting,
				// leaving the store as it was.
				DialogTool.createConfirmDialog(this, getString(R.string.confirmDialogTitle), getString(R.string.pushSetChanged), 
						getString(R.string.confirmDialogPositiveBtnName), getString(R.string.confirmDialogNegativeBtnName), 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								submitNoticeSetting(marketIds, typeIds);
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}, -1).show();
			}
		}
	}

	/**
	 * After a first setup the notice list activity is started in place of this one. Otherwise
	 * result code 1 is returned to the caller.
	 */
	private void exitPage() {
		if(isFirstSetup){
			Intent it = new Intent(this, ProdamationActivity.class);
			startActivity(it);
			finish();
		}else{
			setResult(1);
			finish();
		}
	}

	private OnCheckedChangeListener	checkedChangeListener	= new OnCheckedChangeListener() {
																@Override
																public void onCheckedChanged(RadioGroup group, int checkedId) {
																	FragmentTransaction transaction = fragmentManager.beginTransaction();
																	hideAllFragments(transaction);
																	// A tab seen before is only re-shown, so its
																	// fragment keeps its state. An id outside the two
																	// known buttons adds nothing.
																	Fragment fragment = fragments.get(checkedId);
																	if (fragment == null) {
																		switch (checkedId) {
																		case R.id.btn_market:
																			fragment = new MarketFragment();
																			break;
																		case R.id.btn_prodamation:
																			fragment = new ProdamationFragment();
																			break;
																		}
																		if (fragment != null) {
																			transaction.add(R.id.fragment_content, fragment);
																			fragments.put(checkedId, fragment);
																		}
																	} else {
																		transaction.show(fragment);
																	}
																	transaction.commit();
																}
															};

	private RepVoReceiver	responseListener	= new RepVoReceiver() {
													@Override
													public void onReceiveRepVO(RepVO repVO) {
														// Handles only the reply to submitNoticeSetting. On
														// return code 0 the current lists are persisted,
														// which is the only place this class writes them.
														// Any other code shows the server's message and
														// stays on the page.
														if (repVO instanceof NoticeSetResponseVO) {
															NoticeSetResponseVO setResponseVO = (NoticeSetResponseVO) repVO;
															if (setResponseVO.getResult().getRetCode() == 0) {
																noticeStore.setNoticeTypes(typesJson);
	                                                            noticeStore.setNoticeMarkets(marketsJson);
																Toast.makeText(ProdamationSetActivity.this, getString(R.string.noticeSaveSuccess), Toast.LENGTH_SHORT).show();
																exitPage();
															} else {
																Toast.makeText(ProdamationSetActivity.this, setResponseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
															}
														}
													}
												};
	/**
	 * Builds the request with the logged-in user's pins code and session id, then queues it on
	 * MainService. The reply arrives asynchronously through responseListener, which onCreate
	 * registers.
	 */
	private void submitNoticeSetting(String marketIds, String typeIds) {
		NoticeSetRequestVO setRequestVO = new NoticeSetRequestVO();
		setRequestVO.setPinsCode(AppManager.getInstance().getUserInfo().getPinsCode());
		setRequestVO.setSessionID(AppManager.getInstance().getUserInfo().getSessionID());
		setRequestVO.setMarketID(marketIds);
		setRequestVO.setType(typeIds);
		GetServerNameTask task = new GetServerNameTask(ProdamationSetActivity.this, setRequestVO);
		MainService.addTask(task);
	}

}
