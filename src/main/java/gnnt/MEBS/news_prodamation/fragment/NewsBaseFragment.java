package gnnt.MEBS.news_prodamation.fragment;

import gnnt.MEBS.FrameWork.fragment.BaseFragment;

/** Base of the news and notice fragments. */
public class NewsBaseFragment extends BaseFragment {
}
