/*
 * Shows the markets the user has bound under one trade model as a grid and carries a tap through
 * to a market logon. On creation it reads the trade model and optional market ID from the
 * arguments, then either reuses the market items that MarketBindingStore holds for that model or
 * asks the server for the bound list. A background thread fills in names, logos and URLs from the
 * full market list and then redraws the grid. Tapping a market fetches its trade servers, or
 * reuses cached ones, and shows a logon dialog; logonToMarket then gets an encrypted string, logs
 * on to the chosen trade server, registers the logon and starts the trade module. A long press
 * enters edit mode, where a tap asks to unbind instead, and every server reply for this page is
 * told apart by type in responseListener.
 */
package gnnt.MEBS.FrameWork.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.FrameWork.MarketBindingStore;
import gnnt.MEBS.FrameWork.PostUI.RepVoReceiver;
import gnnt.MEBS.FrameWork.Task.RequestTask;
import gnnt.MEBS.FrameWork.VO.LogonMarketInfo;
import gnnt.MEBS.FrameWork.VO.LogonTradeModelInfo;
import gnnt.MEBS.FrameWork.VO.TradeModelVO;
import gnnt.MEBS.FrameWork.VO.request.BindMarketInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.GetEncryptStrRequestVO;
import gnnt.MEBS.FrameWork.VO.request.TradeServerInfoRequestVO;
import gnnt.MEBS.FrameWork.VO.request.UnBindingRequestVO;
import gnnt.MEBS.FrameWork.VO.request.trade.LogonReqVO;
import gnnt.MEBS.FrameWork.VO.response.BindMarketInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.GetEncryptStrResponseVO;
import gnnt.MEBS.FrameWork.VO.response.MarketResponseVO;
import gnnt.MEBS.FrameWork.VO.response.TradeServerInfoResponseVO;
import gnnt.MEBS.FrameWork.VO.response.UnBindingResponseVO;
import gnnt.MEBS.FrameWork.VO.response.trade.LogonRepVO;
import gnnt.MEBS.FrameWork.activitys.MainActivity;
import gnnt.MEBS.FrameWork.activitys.MarketActivity;
import gnnt.MEBS.FrameWork.adapter.MarketListAdapter;
import gnnt.MEBS.FrameWork.adapter.TradeServerAdapter;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.FrameWork.utils.ActivityLocator;
import gnnt.MEBS.FrameWork.utils.LoginKeyStore;
import gnnt.MEBS.FrameWork129.R;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已签约市场页面
 */
public class SignedMarketFragment extends BaseFragment {
    /**
     * Items drawn in the grid; after a load this is the same list object stored in
     * MarketBindingStore under the trade model key, so a change made through either reference is
     * seen through the other.
     */
    private List<MarketListAdapter.MarketItem> marketItems = new ArrayList<>();
    /**
     * Market items per trade model, keyed by the trade model ID as a decimal string; onCreateView
     * replaces this map with the one held by MarketBindingStore.
     */
    private HashMap<String, List<MarketListAdapter.MarketItem>> marketItemsByModel = new HashMap<>();
    /**
     * Market to open as soon as the grid is drawn; refreshGrid acts on it only when it is above
     * zero, and getInt yields 0 when the argument is absent, which also means none.
     */
    private int marketId = -1;
    /**
     * Trade model this page lists; it goes into each request, into the store key and into the
     * trade server cache key.
     */
    private int tradeModelId;
    private GridView gridView;
    /**
     * Set by a long press and cleared by exitEditMode; while it is set, a tap asks to unbind the
     * market instead of opening the logon.
     */
    private boolean editMode;
    /**
     * Dialog most recently built by showLogonDialog; the UI step in logonToMarket dismisses it
     * after a launch attempt.
     */
    private Dialog logonDialog;
    private LoginKeyStore loginKeyStore;
    /**
     * Market last matched by selectMarket; showLogonDialog reads it, and the trade server reply
     * uses it to build the cache key.
     */
    private BindMarketInfoResponseVO.BindMarketInfo selectedMarket;
    /**
     * Market whose unbind request was last confirmed, removed from the store when the unbind reply
     * reports success; only one is held, so a second confirm replaces the first.
     */
    private BindMarketInfoResponseVO.BindMarketInfo pendingUnbindMarket;
    /**
     * Progress dialog that the bound-list reply and the logon button each replace with a new one;
     * refreshGrid and the logon thread dismiss it.
     */
    protected ProgressDialog progressDialog;

    /**
     * Only logs; all setup waits for onCreateView, where the arguments are read.
     */
    public SignedMarketFragment() {
        GnntLog.d(tag, " init SignedFragment");
    }

    /**
     * Reads the trade model and market from the arguments, which must be present, and chooses
     * between stored items and a server load. The stored list is used only when the store map
     * holds a non-empty list under this model's key; for example, tradeModelId 3 looks up the key
     * "3".
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_fragment_signed_layout, container, false);
        gridView = (GridView) view.findViewById(R.id.gvMarket);
        tradeModelId = getArguments().getInt("tradeModelID");
        marketId = getArguments().getInt("marketID");
        loginKeyStore = new LoginKeyStore(getActivity());
        // responseListener receives the replies to every request this page queues, and it is set
        // here before loadMarkets or selectMarket can queue one.
        setRepVoReceiver(responseListener);
        // The fragment's map is swapped for the store's, so the check below sees items cached by
        // earlier instances of this page.
        marketItemsByModel = MarketBindingStore.getInstance().getMarketItemsByModel();
        if (marketItemsByModel == null || marketItemsByModel.size() <= 0 || marketItemsByModel.get(tradeModelId + "") == null
                || marketItemsByModel.get(tradeModelId + "").size() <= 0) {
            loadMarkets();
        } else {//从本地读取市场，不用每次加载
            // The stored list object is reused directly, so no request is sent and the grid is
            // drawn at once.
            marketItems = marketItemsByModel.get(tradeModelId + "");
            refreshGrid();
        }
        return view;
    }

    /**
     * Queues a request through MainService for the markets bound under this trade model, using the
     * user's pins code and session ID from AppManager and a status value of 1; the reply is
     * handled in the BindMarketInfoResponseVO branch of responseListener.
     */
    private void loadMarkets() {
        BindMarketInfoRequestVO marketInfoRequestVO = new BindMarketInfoRequestVO();
        marketInfoRequestVO.setPinsCode(AppManager.getInstance().getUserInfo().getPinsCode());
        marketInfoRequestVO.setSessionID(AppManager.getInstance().getUserInfo().getSessionID());
        marketInfoRequestVO.setTradeModelID(tradeModelId);
        marketInfoRequestVO.setStautus((short) 1);
        RequestTask requestTask = new RequestTask(this, marketInfoRequestVO);
        MainService.addTask(requestTask);
    }

    /**
     * Runs off the UI thread, started from responseListener, and fetches each logo with
     * NetWorkFile.getDrawable. For each bound market it scans the full market list for the same
     * ID, copies the name, logo, market URL and add-user URL onto the bound entry, and appends one
     * item; bound markets with no match produce no item. Items are appended to whatever
     * marketItems already holds.
     */
    private void buildMarketItems(BindMarketInfoResponseVO marketInfoResponseVO) {
        List<BindMarketInfoResponseVO.BindMarketInfo> marketInfoList = marketInfoResponseVO.getResultList().getMarketInfoList();
        List<MarketResponseVO.MarketInfo> allMarketList = AppManager.getInstance().getAllMarketList(getActivity());
        //遍历市场列表，在总市场结构中查找对应的市场，并将市场信息补全
        for (int i = 0; i < marketInfoList.size(); i++) {
            BindMarketInfoResponseVO.BindMarketInfo bindMarketInfo = marketInfoList.get(i);
            for (int j = 0; j < allMarketList.size(); j++) {
                MarketResponseVO.MarketInfo marketInfo = allMarketList.get(j);
                if (bindMarketInfo.getMarketID() == marketInfo.getMarketID()) {
                    bindMarketInfo.setMarketName(marketInfo.getName());
                    bindMarketInfo.setLogo(marketInfo.getLogo());
                    bindMarketInfo.setMarketUrl(marketInfo.getMarketInfoURL());
                    bindMarketInfo.setAddUserUrl(marketInfo.getAddURL());
                    MarketListAdapter.MarketItem marketItem = new MarketListAdapter.MarketItem();
                    marketItem.setMarketInfo(bindMarketInfo);
                    // The logo path from the market list is joined to AppManager's server URL by
                    // plain string concatenation.
                    Drawable drawable = NetWorkFile.getDrawable(getActivity(), AppManager.getInstance().getServerUrl() + bindMarketInfo.getLogo());
                    marketItem.setLogoDrawable(drawable);
                    marketItems.add(marketItem);
                    // Stops at the first match, so each bound market yields at most one item.
                    break;
                }
            }
        }
        //将市场结构对应的交易模块id和市场列表放入内存
        MarketBindingStore.getInstance().getMarketItemsByModel().put(tradeModelId+"", marketItems);
    }

    /**
     * Builds a new adapter over marketItems and attaches both listeners; it is called on the UI
     * thread either after a load or straight from onCreateView. It then closes the load progress
     * dialog and, if a market was passed in, opens it, which starts the trade server lookup and
     * the logon dialog.
     */
    private void refreshGrid() {
        gridView.setAdapter(new MarketListAdapter(marketItems, this));
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        if (marketId > 0) {
            selectMarket(marketId);
        }
    }

    /**
     * Time of the last accepted tap; taps within 2000 ms of it are ignored, so a quick double tap
     * cannot queue two requests or open two dialogs.
     */
    private long lastItemClickTime;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
            // For example, a tap at 10000 ms is accepted and recorded, one at 11500 ms is dropped
            // because 1500 is not over 2000, and one at 12100 ms is accepted; only accepted taps
            // update the time.
            if (System.currentTimeMillis() - lastItemClickTime > 2000) {
                lastItemClickTime = System.currentTimeMillis();
                // In edit mode the tap only opens a confirmation, and the unbind request is queued
                // solely from its positive button.
                if (editMode) {
                    Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.confirmDialogTitle), String.format(getActivity().getString(R.string.unbindConfirm), marketItems.get(position).getMarketInfo().getMarketName()), getActivity().getString(R.string.confirmDialogPositiveBtnName),
                            getActivity().getString(R.string.confirmDialogNegativeBtnName), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    UnBindingRequestVO unBindingRequestVO = new UnBindingRequestVO();
                                    unBindingRequestVO.setPinsCode(AppManager.getInstance().getUserInfo().getPinsCode());
                                    unBindingRequestVO.setSessionID(AppManager.getInstance().getUserInfo().getSessionID());
                                    unBindingRequestVO.setMarketID(marketItems.get(position).getMarketInfo().getMarketID());
                                    // Remembered so that the UnBindingResponseVO branch knows
                                    // which market to remove from the store.
                                    pendingUnbindMarket = marketItems.get(position).getMarketInfo();
                                    RequestTask task = new RequestTask(SignedMarketFragment.this, unBindingRequestVO);
                                    MainService.addTask(task);
                                }
                            }, null, -1);
                    dialog.show();
                } else {
                    // Outside edit mode a tap opens the logon flow for the tapped market.
                    selectMarket(marketItems.get(position).getMarketInfo().getMarketID());
                }
            }
        }
    };

    /**
     * If no item has this ID, selectedMarket keeps its previous value. The request below still
     * uses marketID, but the cache key is built from selectedMarket.
     */
    private void selectMarket(int marketID) {
        for (int i = 0; i < marketItems.size(); i++) {
            if (marketItems.get(i).getMarketInfo().getMarketID() == marketID) {
                selectedMarket = marketItems.get(i).getMarketInfo();
                break;
            }
        }
        // Trade servers are cached per model and market under a key of the form model_market; for
        // example, model 3 and market 12 give "3_12", and a non-empty entry opens the dialog
        // without any request.
        Map<String, ArrayList<TradeServerInfoResponseVO.TradeServerInfo>> cacheTradeServerInfoListTable = AppManager.getInstance().getTradeServerInfoCache();
        if (cacheTradeServerInfoListTable != null && cacheTradeServerInfoListTable.size() > 0 && selectedMarket != null) {
            ArrayList<TradeServerInfoResponseVO.TradeServerInfo> tradeServerInfoList = AppManager.getInstance().getTradeServerInfoCache().get(tradeModelId + "_" + selectedMarket.getMarketID());
            if (tradeServerInfoList != null && tradeServerInfoList.size() > 0) {//当有缓存的情况下，直接显示
                showLogonDialog(tradeServerInfoList);
                return;
            }
        }
        //无缓存的情况下，去服务器查询，然后显示
        TradeServerInfoRequestVO tradeServerInfoRequestVO = new TradeServerInfoRequestVO();
        tradeServerInfoRequestVO.setPinsCode(AppManager.getInstance().getUserInfo().getPinsCode());
        tradeServerInfoRequestVO.setSessionID(AppManager.getInstance().getUserInfo().getSessionID());
        tradeServerInfoRequestVO.setTradeModelID(tradeModelId);
        tradeServerInfoRequestVO.setMarketID(marketID);
        RequestTask task = new RequestTask(this, tradeServerInfoRequestVO);
        // Only this request is given request type 1; the other requests on this page keep whatever
        // RequestTask uses by default.
        task.setRequestType(1);
        MainService.addTask(task);
    }

    /**
     * Enters edit mode and changes each child currently on screen: it starts the shake animation,
     * which setFillAfter keeps in its end state, and shows the cross icon. One Animation instance
     * is shared by all children. Returning true consumes the long press, so no item click follows
     * it.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            GnntLog.d(tag, "setOnItemLongClickListener");
            editMode = true;
            Animation shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim);//加载摇动的动画
            shakeAnim.reset();
            shakeAnim.setFillAfter(true);//结束之后保存状态
            for (int j = 0; j < adapterView.getChildCount(); j++) {
                View itemView = adapterView.getChildAt(j);
                itemView.startAnimation(shakeAnim);//给第该position位置的按钮添加动画
                RelativeLayout rlCross = (RelativeLayout) itemView.findViewById(R.id.cross_icon_ll);
                rlCross.setVisibility(View.VISIBLE);
            }
            return true;
        }
    };

    /**
     * Runs both network calls on a new thread. It first asks the platform server for an encrypted
     * string for this market and password. On return code 0 it opens a new HTTPCommunicate to the
     * chosen trade server and sends the trader ID, the password, that string and the random key
     * saved for this market and trader. The progress dialog is dismissed on the worker thread
     * after each of the three outcomes.
     */
    private void logonToMarket(final BindMarketInfoResponseVO.BindMarketInfo marketInfo, final String traderID,
                               final String password, final TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo) {
        new Thread() {
            @Override
            public void run() {
                GetEncryptStrRequestVO getEncryptStrRequestVO = new GetEncryptStrRequestVO();
                getEncryptStrRequestVO.setMarketID(marketInfo.getMarketID());
                getEncryptStrRequestVO.setPassword(password);
                getEncryptStrRequestVO.setPinsCode(AppManager.getInstance().getUserInfo().getPinsCode());
                getEncryptStrRequestVO.setSessionID(AppManager.getInstance().getUserInfo().getSessionID());
                // The trader ID is left empty in this request; the real ID is sent only in the
                // logon request below.
                getEncryptStrRequestVO.setTraderID("");
                final GetEncryptStrResponseVO getEncryptStrResponseVO = (GetEncryptStrResponseVO) AppManager.getInstance().getHttpCommunicate().getResponseVO(getEncryptStrRequestVO);
                if (getEncryptStrResponseVO.getResult().getRetCode() == 0) {
                    HTTPCommunicate communicate = new HTTPCommunicate(tradeServerInfo.getTradeUrl());
                    LogonReqVO logonReqVO = new LogonReqVO();
                    logonReqVO.setUserID(traderID);
                    logonReqVO.setPassword(password);
                    logonReqVO.setICd(getEncryptStrResponseVO.getResult().getEnCryptin());
                    // Sends back the random key stored by a previous successful logon for this
                    // market and trader; before any logon it is whatever LoginKeyStore returns
                    // when nothing is stored.
                    logonReqVO.setRandomKey(loginKeyStore.getRandomKey(marketInfo.getMarketID(), traderID));
                    final LogonRepVO repVO = (LogonRepVO) communicate.getResponseVO(logonReqVO);
                    // Logon success is a positive return code, unlike the platform requests on
                    // this page, which test for zero; that code is then used as the trade session
                    // ID.
                    if (repVO.getResult().getRetCode() > 0) {
                        final LogonMarketInfo logonMarketInfo = new LogonMarketInfo();//存储交易模块登录的市场信息
                        logonMarketInfo.setSessionID(repVO.getResult().getRetCode());
                        logonMarketInfo.setMarketInfo(marketInfo);
                        // Only a non-blank key replaces the stored one, so a reply without a key
                        // leaves the previous key for the next logon.
                        if (repVO.getResult().getRandomKey() != null && !TextUtils.isEmpty(repVO.getResult().getRandomKey().trim())) {
                            //登录成功之后，更新随机key
                            loginKeyStore.saveRandomKey(marketInfo.getMarketID(), traderID, repVO.getResult().getRandomKey());
                        }
                        LogonTradeModelInfo tradeModelInfo = new LogonTradeModelInfo();//交易模块登录信息
                        tradeModelInfo.setHttpCommunicate(communicate);
                        tradeModelInfo.setTradeServerInfo(tradeServerInfo);
                        // The trade model is looked up by this page's ID; its info supplies the
                        // intent action and the name shown in the failure toast.
                        final TradeModelVO tradeModelVO = AppManager.getInstance().getTradeModelTable().get(tradeModelId);
                        tradeModelInfo.setTradeModelVO(tradeModelVO.getTradeModelInfo());
                        tradeModelInfo.setModuleID(repVO.getResult().getModuleID());
                        logonMarketInfo.setLogonTradeModelInfo(tradeModelInfo);
                        // The same model info becomes the current one and is also put into the
                        // market's per-model table under the model ID.
                        logonMarketInfo.getLogonTradeModelTable().put(tradeModelId, tradeModelInfo);
                        // The logon is registered here before the UI thread starts the trade
                        // module. It stays registered even if the launch below throws or the activity
                        // is gone.
                        AppManager.getInstance().addLogonMarketInfo(logonMarketInfo);
                        // When the fragment has no activity by now, the trade module is not
                        // started and the logon dialog is not dismissed here.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The order matters. The trade module starts first, then
                                        // the current model and server name are saved, the main
                                        // activity is refreshed, and the activity finishes. A throw
                                        // anywhere in this block skips all the later steps and
                                        // shows the failure toast instead.
                                        Intent intent = new Intent();
                                        // The intent is implicit and is addressed by the action
                                        // string configured for the trade model; the extras carry
                                        // the trader, session, module, commodity, trade server URL
                                        // and the main activity's class name.
                                        intent.setAction(tradeModelVO.getTradeModelInfo().getAction());
                                        intent.putExtra("traderID", traderID);
                                        intent.putExtra("sessionID", logonMarketInfo.getSessionID());
                                        intent.putExtra("moduleID", logonMarketInfo.getLogonTradeModelInfo().getModuleID());
                                        intent.putExtra("commodityID", AppManager.getInstance().getCommodityID());
                                        intent.putExtra("communicateUrl", tradeServerInfo.getTradeUrl());
                                        intent.putExtra("mainAction", MainActivity.class.getName());
                                        startActivity(intent);
                                        // Looked up before this activity finishes, so that a
                                        // running main activity can be refreshed.
                                        MainActivity mainActivity = (MainActivity) ActivityLocator.findActivity(MainActivity.class.getName());
                                        AppManager.getInstance().setCurrentTradeModelID(String.valueOf(tradeModelId));
                                        loginKeyStore.saveTradeServerName(tradeModelId, tradeServerInfo.getTradeName());
                                        if (mainActivity != null) {
                                            mainActivity.refresh();
                                        }
                                        getActivity().finish();
                                    } catch (Exception e) {
                                        Toast toast = Toast.makeText(getActivity(), String.format(getString(R.string.start_TradeModel_fail), tradeModelVO.getTradeModelInfo().getName()), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                    // Runs after a successful launch and after a failed one alike.
                                    if (logonDialog.isShowing()) {
                                        logonDialog.dismiss();
                                    }
                                }
                            });
                        }
                    } else {
                        // A failed logon shows the trade server's message and leaves the logon
                        // dialog open, so the user can try again.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(getActivity(), repVO.getResult().getRetMessage(), Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                        }
                    }
                } else {
                    // When no encrypted string is granted, its message is shown and no logon
                    // request is sent.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast toast = Toast.makeText(getActivity(), getEncryptStrResponseVO.getResult().getRetMessage(), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        });
                    }
                }
                // Dismissed from the worker thread once whichever branch above has run.
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }
        }.start();
    }

    /**
     * Builds the logon dialog for selectedMarket, with the trader ID filled in from the bound
     * market, a server spinner over the given list, and focus on the password field. The trader ID
     * field can be edited, but logonToMarket receives the bound trader ID captured here, not the
     * text in that field.
     */
    private void showLogonDialog(ArrayList<TradeServerInfoResponseVO.TradeServerInfo> tradeServerInfoList) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.logon_market_dialog, null);
        final EditText etTraderID = (EditText) view.findViewById(R.id.etTraderID);
        final EditText etTraderPassword = (EditText) view.findViewById(R.id.etTraderPassword);
        final Spinner selServer = (Spinner) view.findViewById(R.id.sel_server);
        // The market is captured now, so a later selectMarket does not change which market this
        // dialog logs on to.
        final BindMarketInfoResponseVO.BindMarketInfo marketInfo = selectedMarket;
        final String traderID = marketInfo.getTraderID();
        etTraderID.setText(traderID);
        TradeServerAdapter tradeServerAdapter = new TradeServerAdapter(getActivity(), tradeServerInfoList);
        selServer.setAdapter(tradeServerAdapter);
        // Preselects the server whose name was saved on the last launch for this model; with no
        // saved name or no match, the spinner keeps its first item.
        String tradeServer = loginKeyStore.getTradeServerName(tradeModelId);
        if (!TextUtils.isEmpty(tradeServer)) {
            for (int i = 0; i < tradeServerInfoList.size(); i++) {
                if (tradeServer.equals(tradeServerInfoList.get(i).getTradeName())) {
                    selServer.setSelection(i, false);
                    break;
                }
            }
        }
        etTraderPassword.requestFocus();
        Button btnLogonMarket = (Button) view.findViewById(R.id.btnLogonMarket);
        Button btnCancelLogonMarket = (Button) view.findViewById(R.id.btnCancelLogonMarket);
        logonDialog = new Dialog(getActivity(), R.style.Dialog);
        logonDialog.setContentView(view);
        btnLogonMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String traderPassword = etTraderPassword.getText().toString();
                // A blank or all-space password shows the field's hint as its error, and nothing
                // is sent.
                if (traderPassword != null && !traderPassword.trim().equals("")) {//密码不能为空
                    TradeServerInfoResponseVO.TradeServerInfo tradeServerInfo = (TradeServerInfoResponseVO.TradeServerInfo) selServer.getSelectedItem();
                    // When no server is selected, for example because the list is empty, focus
                    // moves to the spinner and no logon starts.
                    if (tradeServerInfo == null) {//交易服务器的提示
                        selServer.requestFocus();
                    } else {
                        // The progress dialog is created before the thread starts so that the
                        // thread can dismiss it when it is done; cancelling it does not stop the
                        // logon thread.
                        progressDialog = ProgressDialog.show(getActivity(), null, getActivity().getString(R.string.communicate_info));
                        progressDialog.setCancelable(true);
                        logonToMarket(marketInfo, traderID, traderPassword, tradeServerInfo);
                    }
                } else {
                    etTraderPassword.setError(etTraderPassword.getHint());
                    etTraderPassword.requestFocus();
                }
            }
        });
        btnCancelLogonMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logonDialog.dismiss();
            }
        });
        logonDialog.show();
    }

    /**
     * Handles the three reply types this page requests, and shows a toast with the message for any
     * non-zero return code. A bound-list reply shows a progress dialog, builds the items off the
     * UI thread and then redraws the grid. An unbind reply removes the pending market from the
     * store, and a trade server reply caches the server list and opens the logon dialog.
     */
    private RepVoReceiver responseListener = new RepVoReceiver() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof BindMarketInfoResponseVO) {
                final BindMarketInfoResponseVO marketInfoResponseVO = (BindMarketInfoResponseVO) repVO;
                GnntLog.d(tag, "retCode=" + marketInfoResponseVO.getResult().getRetCode());
                if (marketInfoResponseVO.getResult().getRetCode() == 0) {
                    progressDialog = ProgressDialog.show(getActivity(), null, getActivity().getString(R.string.communicate_info));
                    progressDialog.setCancelable(true);
                    // With no bound markets, the activity's not-signed tab is checked; the empty
                    // list is still built and drawn.
                    if (marketInfoResponseVO.getResultList().getMarketInfoList().size() == 0) {
                        ((MarketActivity) getActivity()).rbNoSigned.setChecked(true);
                    }
                    new Thread() {
                        @Override
                        public void run() {
                            // Built on the worker thread, where the logo fetches run; refreshGrid
                            // then runs on the UI thread and closes the progress dialog.
                            buildMarketItems(marketInfoResponseVO);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshGrid();
                                    }
                                });
                            }
                        }
                    }.start();
                } else {
                    Toast.makeText(getActivity(), marketInfoResponseVO.getResult().getRetMessage(), Toast.LENGTH_LONG).show();
                }
            } else if (repVO instanceof UnBindingResponseVO) {
                UnBindingResponseVO unBindingResponseVO = (UnBindingResponseVO) repVO;
                GnntLog.d(tag, "retCode=" + unBindingResponseVO.getResult().getRetCode());
                if (unBindingResponseVO.getResult().getRetCode() == 0) {
                    // Removes the pending market from this model's list in the store, then asks
                    // MarketActivity to refresh its pages.
                    MarketBindingStore.getInstance().removeMarket(tradeModelId, pendingUnbindMarket);
                    ((MarketActivity) getActivity()).refresh();
                } else {
                    Toast.makeText(getActivity(), unBindingResponseVO.getResult().getRetMessage(), Toast.LENGTH_LONG).show();
                }
            } else if (repVO instanceof TradeServerInfoResponseVO) {
                final TradeServerInfoResponseVO tradeServerInfoResponseVO = (TradeServerInfoResponseVO) repVO;
                GnntLog.d(tag, "retCode=" + tradeServerInfoResponseVO.getResult().getRetCode());
                if (tradeServerInfoResponseVO.getResult().getRetCode() == 0) {
                    // Cached under the model_market key of the selected market, so the next
                    // selectMarket for that market opens the dialog straight away.
                    AppManager.getInstance().getTradeServerInfoCache().put(tradeModelId + "_" + selectedMarket.getMarketID(), tradeServerInfoResponseVO.getResultList().getTradeServerInfoList());
                    showLogonDialog(tradeServerInfoResponseVO.getResultList().getTradeServerInfoList());
                } else {
                    Toast.makeText(getActivity(), tradeServerInfoResponseVO.getResult().getRetMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Stops the shake and hides the cross icon on each child currently shown, then clears
     * editMode. It returns false after leaving edit mode, because the assignment inside the return
     * yields the new value, and it returns true when edit mode was not active.
     */
    @Override
    public boolean exitEditMode() {
        if (editMode) {
            for (int i = 0; i < gridView.getChildCount(); i++) {
                View itemView = gridView.getChildAt(i);
                itemView.clearAnimation();
                RelativeLayout rlCross = (RelativeLayout) itemView.findViewById(R.id.cross_icon_ll);
                rlCross.setVisibility(View.INVISIBLE);
            }
            return editMode = !editMode;
        } else {
            return true;
        }
    }
}
