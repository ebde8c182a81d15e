/*
 * Base of the notice-settings tabs: it builds a multi-choice list, checks each item whose Gson
 * JSON equals an element of the stored JSON array, and on every tap collects the checked items in
 * list order and hands them and their JSON to the subclass. The hosting activity must be
 * ProdamationSetActivity, and subclasses call showItems only after super.onCreateView has made the
 * list.
 */
package gnnt.MEBS.news_prodamation.fragment;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import gnnt.MEBS.news_prodamation.activity.ProdamationSetActivity;
import gnnt.MEBS.news_prodamation.utils.NoticeSettingStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A tab of the push-notice settings: items with a check box each, checked as the stored JSON list
 * says. Each change hands the checked items and their JSON ("" when none) to onChecked.
 */
public abstract class CheckListFragment<T> extends NewsBaseFragment {
	protected final Gson gson = new Gson();
	protected ProdamationSetActivity activity;
	protected NoticeSettingStore noticeStore;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast throws ClassCastException if the fragment sits in any other activity.
		activity = (ProdamationSetActivity) getActivity();
		noticeStore = new NoticeSettingStore(activity);
		listView = new ListView(activity);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		return listView;
	}

	protected void showItems(final List<T> items, String storedJson) {
		Set<String> stored = new HashSet<String>();
		if (storedJson != null && storedJson.length() > 0) {
			for (JsonElement element : JsonParser.parseString(storedJson).getAsJsonArray()) {
				// Each element's JSON text is kept, so an item matches only if it serializes to
				// exactly the same text, field order included.
				stored.add(element.toString());
			}
		}
		listView.setAdapter(new ArrayAdapter<T>(activity, android.R.layout.simple_list_item_multiple_choice, items));
		for (int i = 0; i < items.size(); i++) {
			// Compares serialized text, e.g. a type stored as {"type":2,"name":"A"} is checked
			// only if the item gives that same string.
			listView.setItemChecked(i, stored.contains(gson.toJson(items.get(i))));
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<T> checked = new ArrayList<T>();
				SparseBooleanArray positions = listView.getCheckedItemPositions();
				for (int i = 0; i < items.size(); i++) {
					if (positions.get(i)) {
						checked.add(items.get(i));
					}
				}
				// An empty selection is reported as "" rather than "[]", the same value showItems
				// treats as nothing stored.
				onChecked(checked, checked.isEmpty() ? "" : gson.toJson(checked));
			}
		});
	}

	protected abstract void onChecked(List<T> checked, String json);
}
