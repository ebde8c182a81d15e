/*
 * Builds a news screen in which a horizontal row of tab buttons, one per news section, is kept in
 * step with a ViewPager of section pages. The section list is loaded from NewsModeDatabase in
 * onCreate, falling back to the default sections when no current ones are stored, and onCreateView
 * turns it into tabs and pages. Checking a tab moves the pager, and selecting or scrolling a page
 * checks the matching tab, scrolls the tab row and slides an underline view beneath it. An OK
 * result from the subscription screen reloads the sections and rebuilds the tabs, and tapping the
 * title sends a server-name request whose reply is shown as a toast.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.AppManager;
import gnnt.MEBS.FrameWork.PostUI.RepVoReceiver;
import gnnt.MEBS.FrameWork.services.MainService;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.news_prodamation.VO.request.GetServerNameRequestVO;
import gnnt.MEBS.news_prodamation.VO.response.GetServerNameResponseVO;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO;
import gnnt.MEBS.news_prodamation.activity.NewsHistorySearchActivity;
import gnnt.MEBS.news_prodamation.activity.NewsOrderActivity;
import gnnt.MEBS.news_prodamation.adapter.NewsPagerAdapter;
import gnnt.MEBS.news_prodamation.db.NewsModeDatabase;
import gnnt.MEBS.news_prodamation.task.GetServerNameTask;

import java.util.List;

/**
 * Describe: 新闻快递 - News Fragment
 */
public class NewsFragment extends NewsBaseFragment implements
        View.OnClickListener {
    /**
     * Sent with startActivityForResult for the subscription screen; onActivityResult rebuilds the
     * tabs only when this code comes back together with RESULT_OK.
     */
    private static final int ORDER_REQUEST_CODE = 0x01;
    private static final float NAV_TEXT_SIZE = 20.0f;
    /**
     * Used only on the first tab after it is checked; the one-argument setTextSize used there
     * takes scaled-pixel units, while tabs are created with dip units.
     */
    private static final float SELECTED_TEXT_SIZE = 20.0f;
    private static final int NAV_PADDING_DP = 10;

    private Context context;
    private NewsModeDatabase newsDb;

    private TextView titleView;
    private RadioGroup navGroup;
    private View navLine;
    private HorizontalScrollView navScroll;
    private ViewPager viewPager;
    private ImageButton backButton;
    private ImageButton searchButton;
    private ImageButton orderButton;

    /**
     * Index i in this list is the id and tag of tab i and the position of pager page i, so the tab
     * builder, the adapter and onActivityResult must all work from the same list.
     */
    private List<NewsModeResponseVO.NewsMode> newsModes;
    private NewsPagerAdapter pagerAdapter;

    /**
     * Only a GetServerNameResponseVO with a non-null result and retCode 0 produces a toast; any
     * other reply is ignored without a message.
     */
    private RepVoReceiver replyCallback = new RepVoReceiver() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof GetServerNameResponseVO) {
                GetServerNameResponseVO responseVO = (GetServerNameResponseVO) repVO;
                if (responseVO.getResult() != null
                        && responseVO.getResult().getRetCode() == 0) {
                    Toast.makeText(context, responseVO.getResult().getServerName(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        newsDb = NewsModeDatabase
                .getInstance(context);
        newsModes = newsDb.getCurrentModes();
        // Either list may still come back null; onCreateView then builds no tabs and no pager.
        if (newsModes == null || newsModes.isEmpty()) {
            // 数据库中当前通知版块为空，读取默认的版块
            newsModes = newsDb.getDefaultModes();
        }

        // Registers replyCallback with the base class; server-name replies are handled there.
        setRepVoReceiver(replyCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View root = inflater.inflate(gnnt.MEBS.FrameWork129.R.layout.np_fragment_news, container, false);
        // 获取控件对象引用
        titleView = (TextView) root.findViewById(gnnt.MEBS.FrameWork129.R.id.tv_news_title);
        navGroup = (RadioGroup) root.findViewById(gnnt.MEBS.FrameWork129.R.id.radiogroup_news_nav);
        viewPager = (ViewPager) root
                .findViewById(gnnt.MEBS.FrameWork129.R.id.viewpager_news_page);
        navLine = root.findViewById(gnnt.MEBS.FrameWork129.R.id.view_news_nav_line);
        navScroll = (HorizontalScrollView) root
                .findViewById(gnnt.MEBS.FrameWork129.R.id.scrollview_news_nav);

        backButton = (ImageButton) root.findViewById(gnnt.MEBS.FrameWork129.R.id.imgBtn_back);
        searchButton = (ImageButton) root.findViewById(gnnt.MEBS.FrameWork129.R.id.imgBtn_search);
        orderButton = (ImageButton) root
                .findViewById(gnnt.MEBS.FrameWork129.R.id.imgBtn_news_order);

        // 注册点击事件
        titleView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);

        // 动态创建导航栏 和 NewsPage
        if (newsModes != null) {
            // Tabs are built before the pager; if newsModes is null neither is created and
            // pagerAdapter stays null.
            createNavTabs();
            setupPager();
        }


        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 使用当前的版块数据，创建导航栏：
     * <p>
     * 依次创建当前版块的导航按钮，并添加到导航栏的RadioGroup中
     */
    private void createNavTabs() {
        if (newsModes == null || newsModes.isEmpty()) {
            // 当前版块目录为空
            GnntLog.e(getTag(), "\u521d\u59cb\u5316\u5931\u8d25\u8d44\u8baf\u7248\u5757\u5931\u8d25");
            return;
        }

        LinearLayout.LayoutParams params = null;
        // Each pass adds one RadioButton, so the child count of navGroup equals newsModes.size()
        // after the loop.
        for (int idx = 0; idx < newsModes.size(); idx++) {
            // 创建新闻版块的导航按钮
            RadioButton tabButton = new RadioButton(context);

            // 设置按钮的id和tag为当前版块的index
            tabButton.setId(idx);
            // The check listener reads the tag to choose the page, while onPageSelected and
            // onPageScrolled look buttons up by child index; both equal idx.
            tabButton.setTag(idx);

            // 设置文字
            tabButton.setText(newsModes.get(idx).getName());

            // 设置文字居中
            tabButton.setGravity(Gravity.CENTER);

            // 去掉自带的小圆点
            ColorDrawable btnBg = new ColorDrawable(
                    Color.TRANSPARENT);
            btnBg.setBounds(0, 0, btnBg.getIntrinsicWidth(), btnBg.getIntrinsicHeight()); // 不加这句小圆点会显示出来
            tabButton.setButtonDrawable(btnBg);

            // 设置选中和未选中状态下，按钮的文字颜色
            tabButton
                    .setTextColor(getResources().getColorStateList(gnnt.MEBS.FrameWork129.R.color.selector_news_radiobutton_text));
            tabButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NAV_TEXT_SIZE);

            // 设置内边距
            tabButton.setPadding(DisplayUtil.dip2px(context, NAV_PADDING_DP), 0,
                    DisplayUtil.dip2px(context, NAV_PADDING_DP), 0);

            // 将创建的按钮加入RadioGroup
            navGroup.addView(tabButton);
            // 设置布局参数
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tabButton.setLayoutParams(params);
        }

        // 设置RadioGroup 的选中监听器
        navGroup.setOnCheckedChangeListener(navCheckListener);
        // 第一次创建还没有任何一项被选中
        navGroup.clearCheck();

        // 设置第一项为默认选中和被选中效果
        RadioButton btnFirst = (RadioButton) navGroup.getChildAt(0);
        // The listener is already set, so checking this button fires navCheckListener and moves
        // the pager to item 0.
        btnFirst.setChecked(true);
        btnFirst.setTextSize(SELECTED_TEXT_SIZE);
        // 手动测量，只需要宽度，高度写0不影响宽度
        int specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED width spec yields the button's natural width including its padding, which
        // becomes the underline width.
        btnFirst.measure(specW, 0);

        // 让NavLine放在第一项的下方
        params = (LinearLayout.LayoutParams) navLine
                .getLayoutParams();
        // The line spans the whole button, padding included, as onPageScrolled places it.
        params.setMargins(btnFirst.getLeft(), 0, 0, 0);
        params.width = btnFirst.getMeasuredWidth();
        navLine.setLayoutParams(params);
    }

    /**
     * 使用当前的版块数据，创建ViewPager
     */
    private void setupPager() {
        // The adapter gets the same list reference; onActivityResult later passes a reloaded list
        // through setNewsModes.
        pagerAdapter = new NewsPagerAdapter(getFragmentManager(), newsModes);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

	/*
     * 以下为导航栏的事件监听器
	 * ——————————————————————————————————————————————
	 */

    /**
     * 导航RadioButton的选择状态监听
     */
    private RadioGroup.OnCheckedChangeListener navCheckListener = new RadioGroup.OnCheckedChangeListener() {
        // After clearCheck the id is -1; findViewById finds no view for it, so the null check
        // skips the pager change. The false argument switches the page without animation.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // checkId ，对应导航RadioButton的Id，也对应VIewPager的当前Item的Index
            RadioButton checkedButton = (RadioButton) group
                    .findViewById(checkedId);
            if (checkedButton != null) {
                // 修改ViewPager当前的页面，传入 Tag值，获取对应位置的版块
                viewPager.setCurrentItem(Integer.valueOf(checkedButton
                        .getTag().toString()), false);
            }

        }
    };

    /**
     * ViewPager的滑动监听
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // 修改RadioButton的选中状态，更新导航
            RadioButton checkedButton = (RadioButton) navGroup
                    .getChildAt(position);
            if (checkedButton != null) {
                checkedButton.setChecked(true);
                // 当前导航栏元素过多，需要滚动到当前位置
                int scrollX = navScroll.getScrollX();
                int scrollX_Right = scrollX + navScroll.getWidth();
                // Scrolls when the button lies within one button width of either visible edge.
                // Example: scrollX 0, row width 400, button left 300 and width 100; 400 + 100 >
                // 400, so x = 300 - (400 - 100) / 2 = 150, which centres the button in the view.
                if (checkedButton.getLeft() - checkedButton.getWidth() < scrollX
                        || checkedButton.getRight() + checkedButton.getWidth() > scrollX_Right) {
                    int x = checkedButton.getLeft()
                            - (navScroll.getWidth() - checkedButton.getWidth())
                            / 2;
                    /*
                     * 核心代码，计算选中的位置，如果选中的位置在当前屏幕范围内的左右边界内，不需要滚动屏幕
                     * 如果选中位置在左右边界之外，需要滚动到选中位置，使位置显示在屏幕中心
                     */
                    navScroll.smoothScrollTo(x, 0);
                }
            }
        }

        // Moves the underline from the current tab toward the next one as the swipe progresses.
        // Example: current tab at left 0 and width 100, next tab width 140, offset 0.5; the margin
        // becomes 50 and the width 100 + 40 * 0.5 = 120.
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // 修改滑动效果，下划线跟随滑动
            RadioButton currButton = (RadioButton) navGroup
                    .getChildAt(position);
            RadioButton nextButton = null;

            // On the last tab, getChildAt(position + 1) returns null, so the else branch keeps the
            // current width.
            if (position < navGroup.getChildCount()) {
                nextButton = (RadioButton) navGroup
                        .getChildAt(position + 1);
            }
            if (currButton != null) {
                int newLeft = (int) (positionOffset * currButton.getWidth());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) navLine
                        .getLayoutParams();
                params.setMargins(currButton.getLeft() + newLeft, 0, 0, 0);
                int newWidth = 0;
                if (nextButton != null) {
                    newWidth = (int) (currButton.getWidth() + (nextButton
                            .getWidth() - currButton.getWidth()) * positionOffset);
                } else {
                    // 如果当前已滑动到最后一个，那么不再改变宽度
                    newWidth = currButton.getWidth();
                }
                // A zero width means the buttons have no size yet; the underline then keeps its
                // previous width.
                if (newWidth != 0) {
                    params.width = newWidth;
                }
                navLine.setLayoutParams(params);
            }
        }

        // Scroll states need no handling; the underline and the tabs follow only the two callbacks
        // above.
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    @Override
    public void onClick(View v) {
        // All four clickable views share this fragment as their listener and are told apart by
        // view id.
        switch (v.getId()) {
            case gnnt.MEBS.FrameWork129.R.id.imgBtn_back:
                // 关闭当前Activity
                getActivity().finish();
                break;
            case gnnt.MEBS.FrameWork129.R.id.imgBtn_search:
                // 打开资讯检索页面
                startActivity(new Intent(context, NewsHistorySearchActivity.class));
                break;
            case gnnt.MEBS.FrameWork129.R.id.imgBtn_news_order:
                // 打开版块订阅页面Activity
                Intent intent = new Intent(context, NewsOrderActivity.class);
                // The result comes back to this fragment's onActivityResult under
                // ORDER_REQUEST_CODE.
                startActivityForResult(intent, ORDER_REQUEST_CODE);
                break;

            case gnnt.MEBS.FrameWork129.R.id.tv_news_title:
                // Only the title starts a network request; the other buttons only navigate.
                requestServerName();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled subscription screen leaves the tabs and pages unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 从新闻版块订阅界面，返回数据，更新导航和ViewPager

            if (requestCode == ORDER_REQUEST_CODE) {
                // 重新检索当前需要绘制到导航栏的版块目录
                newsModes = newsDb.getCurrentModes();
                // Uses the same fallback as onCreate. The old buttons are removed before
                // createNavTabs so ids and child indexes restart at 0, and the rebuilt tabs check
                // the first entry, which returns the pager to page 0.
                if (newsModes == null || newsModes.isEmpty()) {
                    // 数据库中当前通知版块为空，读取默认的版块
                    newsModes = newsDb.getDefaultModes();
                }

                // 清除原有导航栏RadioButton
                navGroup.removeAllViews();

                // 更新适配器
                pagerAdapter.setNewsModes(newsModes);

                // 重新创建导航栏
                createNavTabs();

            }
        }
    }


    /**
     * 请求获取服务器名称
     */
    private void requestServerName() {
        // The pins code and session ID are taken from AppManager's current user, so a user must be
        // logged in before the title is tapped.
        GetServerNameRequestVO requestVO = new GetServerNameRequestVO();
        requestVO.setPinsCode(AppManager.getInstance().getUserInfo().getPinsCode());
        requestVO.setSessionID(AppManager.getInstance().getUserInfo().getSessionID());

        GetServerNameTask getServerName = new GetServerNameTask(this, requestVO);
        getServerName.setTaskLevel(2);
        // The task is queued on MainService and this method returns at once; any toast is shown by
        // replyCallback.
        MainService.addTask(getServerName);
    }
}
