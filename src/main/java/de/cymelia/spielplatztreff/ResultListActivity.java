/*
 * Shows a user's playground list, entries or favorites as the titles word it, for the user id
 * given in the starting intent. onCreate reads the intent extras and sets ownList when the
 * logged-in session user has that id. It then calls loadResults as its last step, which fetches
 * the list from the BFF backend and parses it with the lenient parser from ResultListJsonConfig.
 * On the UI thread, the parsed list fills the ListView through showResultList and sets a title
 * whose wording depends on ownList; tapping a row opens DetailActivity.
 */
package de.cymelia.spielplatztreff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import adapter.ListDimensions;
import adapter.ResultListAdapter;
import app.listener.BaseActivity;
import app.model2.ResultSpielplaetzeResponse;
import app.model2.ResultSpielplatz;
import app.model2.SptLoginResponse;
import app.model2.SptUser;
import app.network.ApiClient;
import app.network.BackendType;

import session.SessionManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public final class ResultListActivity extends BaseActivity {

    /**
     * Defaults to ownpgs when the intent has no type extra; loadResults treats every other value
     * as the favorites list.
     */
    private String listType = "ownpgs";
    /**
     * True only when a session user exists and its id equals userId; it switches the title to the
     * first-person wording.
     */
    private boolean ownList;
    /**
     * Taken from the userid extra, 0 when that extra is absent, and sent as the last path segment
     * of the request.
     */
    private int userId;

    /**
     * Set in onCreate before loadResults runs; showResultList uses it without a null check.
     */
    private ListView listView;

    /**
     * Static accessors let the anonymous Runnable in the callback read ownList and fill the list.
     */
    public static final boolean isOwnList(ResultListActivity activity) {
        return activity.ownList;
    }

    public static final void showResults(ResultListActivity activity, Set set) {
        activity.showResultList(set);
    }

    /**
     * Example: id "42" with type "favpgs" requests the BFF base URL followed by /app/favpgs/42.
     */
    private final void loadResults(String id, String type) {
        String url;
        if (Intrinsics.areEqual(type, "ownpgs")) {
            url = BackendType.BFF.getBaseUrl() + "/app/ownpgs/" + id;
        } else {
            url = BackendType.BFF.getBaseUrl() + "/app/favpgs/" + id;
        }

        ApiClient client = new ApiClient(BackendType.BFF);
        client.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(e, "e");
                // A network failure is only printed, so the list stays empty and the title
                // unchanged.
                System.out.print(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                ResponseBody body = response.body();
                if (body != null) {
                    final String jsonData = body.string();
                    if (jsonData != null) {
                        final ResultListActivity act = ResultListActivity.this;
                        final Json json = JsonKt.Json(
                                Json.Default, ResultListJsonConfig.INSTANCE);
                        // If parsing fails, the catch block does nothing, so the list stays empty
                        // and the title unchanged.
                        try {
                            // Wir teilen dem Parser mit, welche Klasse wir erwarten
                            final ResultSpielplaetzeResponse results = json.decodeFromString(ResultSpielplaetzeResponse.Companion.serializer(), jsonData);

                            // UI-Update auf dem Main-Thread
                            act.runOnUiThread(new Runnable() {
                                public final void run() {
                                    ResultListActivity.showResults(act, results.getPlaygrounds());
                                    // Listenanzahl
                                    String title = "";
                                    // The titles use the list size: 1 favorite gives "Mein
                                    // Favorit" for one's own list and "1 Favorit" otherwise, 3
                                    // give "Meine 3 Favoriten" or "3 Favoriten", and 0 falls into
                                    // the plural form as "0 Favoriten".
                                    if (Intrinsics.areEqual(type, "favpgs")) {
                                        if (results.getPlaygrounds().size() == 1) {
                                            title = ResultListActivity.isOwnList(act) ? "Mein Favorit" : "1 Favorit";
                                        }
                                        else {
                                            title = ResultListActivity.isOwnList(act) ? "Meine " + results.getPlaygrounds().size() + " Favoriten" : results.getPlaygrounds().size() + " Favoriten";
                                        }
                                    } else {
                                        // Every type other than favpgs gets the entry wording,
                                        // built by the same size rule.
                                        if (results.getPlaygrounds().size() == 1) {
                                            title = ResultListActivity.isOwnList(act) ? "Mein Eintrag" : "1 Eintrag";
                                        }
                                        else {
                                            title = ResultListActivity.isOwnList(act) ? "Meine " + results.getPlaygrounds().size() + " Eintr\u00e4ge" : results.getPlaygrounds().size() + " Eintr\u00e4ge";
                                        }
                                    }
                                    act.setTitle(title);
                                }
                            });

                        } catch (final Exception e) {
                            // Fehlerbehandlung, falls das JSON nicht dem Format entspricht
                        }
                    }
                }
            }
        });

    }

    /**
     * Copies the set into a List once, so the adapter and the click handler index the same order,
     * and a clicked position maps to the playground shown in that row.
     */
    private final void showResultList(final Set<ResultSpielplatz> set) {
        final ResultListActivity act = this;

        final List resultList = CollectionsKt.toList(set);
        ResultListAdapter adapter = new ResultListAdapter(this, 34, resultList);
        this.listView.setAdapter(adapter);
        int count = set.size();
        Number lineHeight = ListDimensions.lineheight;
        Intrinsics.checkNotNullExpressionValue(lineHeight, "lineheight");
        // The minimum height is the row count times ListDimensions.lineheight; for example, 4 rows
        // at a line height of 50 give 200.
        this.listView.setMinimumHeight(count * lineHeight.intValue());
        this.listView.setClickable(true);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView parent, View view, int position, long id) {
                Intent intent = new Intent(act, DetailActivity.class);
                intent.putExtra("spielplatzId", ((ResultSpielplatz)resultList.get(position)).getId());
                act.startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.resultlist);

        View elem = this.findViewById(R.id.listview);
        Intrinsics.checkNotNullExpressionValue(elem, "findViewById(R.id.listview)");
        this.listView = (ListView)elem;

        this.userId = this.getIntent().getIntExtra("userid", 0);
        String tmp = this.getIntent().getStringExtra("type");
        if (tmp != null) {
            this.listType = tmp;
        }

        Context appCtx = this.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(appCtx, "applicationContext");
        SessionManager sessionManager = new SessionManager(appCtx);
        SptLoginResponse loginInfo = sessionManager.getSession();
        // Without a session or a user, ownList stays false and the third-person titles are used.
        if (loginInfo != null) {
            SptUser user = loginInfo.getUser();
            if (user != null) {
                if (user.getId() == this.userId) {
                    this.ownList = true;
                }
            }
        }

        Toolbar toolbar = (Toolbar)this.findViewById(R.id.my_toolbar);
        this.setSupportActionBar(toolbar);

        // Called last, so that listView, userId, listType and ownList are all set before the
        // request starts.
        this.loadResults(String.valueOf(this.userId), this.listType);

    }
}
