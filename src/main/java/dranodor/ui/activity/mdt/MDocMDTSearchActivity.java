/*
 * Searches MDT teams as the user types and shows the results in a refreshable, paged vertical
 * list. The "arg0" extra picks the team type: "1" is hospital teams, "2" is famous-doctor teams,
 * and any other value sets neither. Nothing is requested in onCreate; each new non-empty key
 * resets paging and sends a request. onBack code 1 replaces the list for the first page and
 * appends for later pages.
 */
package dranodor.ui.activity.mdt;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.list.library.listener.OnLoadingListener;

import java.util.List;

import modulebase.ui.activity.MBaseActivity;

import dranodor.R;
import dranodor.net.manager.team.MdtTeamListTask;
import dranodor.ui.adapter.docs.DocTeamAdapter;

public class MDocMDTSearchActivity extends MBaseActivity implements View.OnClickListener {
    private String type;
    private EditText searchEt;
    /**
     * The last key that was sent; it is used to skip a repeat request for the same text.
     */
    private String oldKey;
    private DocTeamAdapter adapter;
    private MdtTeamListTask manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_mdt_search);
        type = getStringExtra("arg0");

        searchEt = (EditText) findViewById(R.id.search_et);
        findViewById(R.id.search_cancel_tv).setOnClickListener(this);
        searchEt.addTextChangedListener(new InputWatcher());
        RecyclerView lv = (RecyclerView) findViewById(R.id.teams_rc);
        adapter = new DocTeamAdapter(this);
        adapter.setRecyclerView(lv);
        adapter.setRecyclerViewType(this, RecyclerView.VERTICAL);
        // Refreshing reloads the current key from the first page; loading more requests the next page.
        adapter.setOpenRefresh();
        adapter.setOnLoadingListener(new OnLoadingListener() {
            @Override
            public void onLoading(boolean isRefresh) {
                if (isRefresh) {
                    manager.resetPage();
                }
                doRequest();
            }
        });
        lv.setAdapter(adapter);

        manager = new MdtTeamListTask(this);
        if ("1".equals(type)) {
            manager.setTeamTypeHos();
        }
        if ("2".equals(type)) {
            manager.setTeamTypeFamousDoc();
        }

    }


    @Override
    protected void doRequest() {
        manager.request();
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        String key = s.toString();
        // Clearing the box sends no request, so the previous results stay on screen.
        if (TextUtils.isEmpty(key)) return;
        // Skips a key equal to the last one sent, for example when text is deleted and retyped
        // back to the same value.
        if (key.equals(oldKey)) return;
        oldKey = key;
        // The page is reset before the key is set, so the reply counts as the first page and
        // replaces the old results.
        manager.resetPage();
        manager.setSearchString(key);
        doRequest();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_cancel_tv) {
            finish();
        }
    }


    @Override
    public void onBack(int what, Object object, String error, String other) {
        // Only code 1 is success; any other code marks the load as failed.
        if (what != 1) {
            loadingFailed();
        } else {
            List list = (List) object;
            if (manager.isFirstPage()) {
                adapter.setData(list);
            } else {
                adapter.addData(list);
            }
            adapter.setLoadMore(manager.hasNextPage());
            loadingSucceed();
        }
        // Runs after both branches, so the refresh or load-more indicator always stops.
        adapter.onRenovationComplete();
        super.onBack(what, object, error, other);
    }
}
