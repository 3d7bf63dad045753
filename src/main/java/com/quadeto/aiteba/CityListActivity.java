/*
 * Shows a fast-scroll list of cities and returns the tapped one to the screen that opened this
 * activity. onCreate loads the full list from CityData and binds it. Each edit of the search box,
 * via afterTextChanged, starts a SearchListTask that filters that list off the UI thread. In
 * onPostExecute the task swaps in either a filtered adapter or the full one. The tap handler reads
 * from whichever list inSearchMode says is on screen, so that flag and filterList must change
 * together. The chosen name goes out both as a broadcast and as the activity result, and the
 * screen then closes.
 */
package com.quadeto.aiteba;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.ScrollViewPull.ContactListViewImpl;
import com.quadeto.aiteba.adapter.CityAdapter;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.cityjson.CityData;
import com.quadeto.cityjson.CityItem;
import com.quadeto.cityjson.ContactItemInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the search box's own TextWatcher; only afterTextChanged does any work.
 */
public class CityListActivity extends AiteFatherActivity implements
        TextWatcher {

    private static final String TAG = "MainActivity2";

    private EditText searchBox;

    private ContactListViewImpl listview;
    /**
     * Kept so SearchListTask, where this is the task, can hand the activity to CityAdapter.
     */
    private Context context_ = this;

    private String searchString;

    private List<ContactItemInterface> filterList;

    private List<ContactItemInterface> contactList;

    /**
     * Only onPostExecute locks this; filterList and inSearchMode change only there, on the UI
     * thread.
     */
    private Object searchLock = new Object();
    /**
     * True only while a non-empty search result is shown; the item click handler uses it to pick
     * the list that positions refer to.
     */
    boolean inSearchMode = false;
    private SearchListTask curSearchTask = null;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private TextView textadresscity;
    private ImageView backbtn = null;
    private Intent intent = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.BuildColor(getWindow(), the);
        setContentView(R.layout.activity_ai_cityproce);
        filterList = new ArrayList<ContactItemInterface>();
        // contactList is the full list; filterList is replaced on every search and shown only
        // while inSearchMode is true.
        contactList = CityData.getSampleContactList(this);
        // A failure while filling the header or wiring the back button is swallowed, so the list
        // below is still set up.
        try {
            CityAdress();
        } catch (Exception e) {

        }
        CityAdapter adapter = new CityAdapter(this, R.layout.city_item, contactList);
        listview = (ContactListViewImpl) this.findViewById(R.id.listview);
        listview.setFastScrollEnabled(true);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // The position indexes the list behind the current adapter; with search on,
                    // position 0 is the first match, not the first city.
                    List<ContactItemInterface> items = inSearchMode ? filterList
                            : contactList;
                    // The city goes back by broadcast (the services tab) and as the activity result
                    // (the discover tab).
                    Intent intents = new Intent("com.quadeto.aiteba.aifuwu.broadcastReceiver");
                    intents.putExtra("city", items.get(position).getDisplayInfo());
                    intents.putExtra("bcity", false);
                    sendBroadcast(intents);
                    setResult(RESULT_OK, intents);
                    finish();
                } catch (Exception e) {
                }
            }
        });

        searchBox = (EditText) this.findViewById(R.id.input_search_query);
        searchBox.addTextChangedListener(this);
    }

    public void CityAdress() {
        textadresscity = (TextView) findViewById(R.id.textadresscity);

        intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("city");
            // The label shows the stored "cityadrr" value, or empty text when none is saved; the
            // intent's "city" extra is read but not used.
            textadresscity.setText(SPUtils.get(the,"cityadrr","").toString());
        }

        backbtn = (ImageView) findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void updata(Object obj) {

    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }


    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    public void afterTextChanged(Editable s) {

        // Trimmed and upper-cased once here, so the task always compares against an upper-case
        // keyword.
        searchString = this.searchBox.getText().toString().trim().toUpperCase();

        // Cancelling a still-running task keeps its onPostExecute from running, so a slower, older
        // search cannot overwrite the newer result.
        if (curSearchTask != null
                && curSearchTask.getStatus() != SearchListTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
            }
        }

        // A fresh task each time, since an AsyncTask can be executed only once.
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
    }

    private class SearchListTask extends AsyncTask<String, Void, String> {
        // The worker fills its own list; the shown list is swapped in onPostExecute.
        private final List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();
        private boolean searching;

        @Override
        protected String doInBackground(String... params) {
            // An empty keyword leaves the result empty and searching false.
            String keyword = params[0];
            searching = (keyword.length() > 0);
            if (searching) {
                for (ContactItemInterface contact : contactList) {
                    boolean isNameMatch = false;
                    boolean isNickNameMatch = false;

                    CityItem contactBean = (CityItem) contact;
                    // The full name is upper-cased before matching, so typing "abc" finds a name
                    // containing "Abc". The nickname is matched as stored, so it matches only
                    // where it already holds "ABC".
                    String fullName = contactBean.getFullName();
                    if (fullName.toUpperCase().indexOf(keyword) > -1) {
                        isNameMatch = true;
                    }

                    String nickName = contactBean.getNickName();
                    if (nickName.indexOf(keyword) > -1) {
                        isNickNameMatch = true;
                    }


                    // A city that matches on both names is still added only once.
                    if (isNameMatch || isNickNameMatch) {
                        found.add(contact);
                    }
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            synchronized (searchLock) {
                // The task's own list is handed over whole; nothing writes to it after
                // doInBackground.
                filterList = found;
                inSearchMode = searching;
                if (inSearchMode) {
                    CityAdapter adapter = new CityAdapter(context_,
                            R.layout.city_item, filterList);
                    adapter.setInSearchMode(true);
                    listview.setInSearchMode(true);
                    listview.setAdapter(adapter);

                } else {
                    // The full-list adapter comes back only if some city's index is not "热门". It
                    // is rebuilt once per such city, and every pass leaves the same state.
                    for (ContactItemInterface conte : contactList) {
                        if (!conte
                                .getItemForIndex().trim().equals("热门")) {
                            CityAdapter adapter = new CityAdapter(context_,
                                    R.layout.city_item, contactList);
                            adapter.setInSearchMode(false);
                            listview.setInSearchMode(false);
                            listview.setAdapter(adapter);
                        }
                    }
                }

            }

        }

    }
}
