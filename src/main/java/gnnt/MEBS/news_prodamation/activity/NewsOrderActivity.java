/*
 * Lets the user pick which news sections appear: it lists every shipped section from
 * NewsModeDatabase, checks those already chosen, and on confirm writes the checked ones back as
 * the current choice. Checked items are collected by position, so the stored order follows the
 * shipped list. Cancel finishes without setting a result and leaves the stored choice alone.
 */
package gnnt.MEBS.news_prodamation.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import gnnt.MEBS.FrameWork.activitys.BaseActivity;
import gnnt.MEBS.FrameWork129.R;
import gnnt.MEBS.news_prodamation.VO.response.NewsModeResponseVO.NewsMode;
import gnnt.MEBS.news_prodamation.db.NewsModeDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the news sections: every shipped section with a check box, the shown ones checked.
 * Confirming stores the checked ones in the listed order and answers RESULT_OK.
 */
public class NewsOrderActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.np_activity_news_order);
		final NewsModeDatabase newsDb = NewsModeDatabase.getInstance(this);
		final List<NewsMode> modes = newsDb.getDefaultModes();
		List<NewsMode> current = newsDb.getCurrentModes();
		final ListView listView = (ListView) findViewById(R.id.lvNewsModes);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<NewsMode>(this, android.R.layout.simple_list_item_multiple_choice, modes));
		for (int i = 0; i < modes.size(); i++) {
			// With nothing stored yet, every section starts checked.
			boolean shown = current.isEmpty();
			for (NewsMode mode : current) {
				// Matches by ID, e.g. stored IDs 3 and 7 check only the rows whose section ID is 3
				// or 7.
				shown |= mode.getId() == modes.get(i).getId();
			}
			listView.setItemChecked(i, shown);
		}
		findViewById(R.id.btnOrderConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<NewsMode> checked = new ArrayList<NewsMode>();
				SparseBooleanArray positions = listView.getCheckedItemPositions();
				for (int i = 0; i < modes.size(); i++) {
					// SparseBooleanArray.get gives false for positions never set, so only checked
					// rows are kept.
					if (positions.get(i)) {
						checked.add(modes.get(i));
					}
				}
				// An empty list is stored as well, leaving no current sections.
				newsDb.setCurrentModes(checked);
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.btnOrderCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
