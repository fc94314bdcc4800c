/*
 * Lets the user search for doctors by keyword and keeps a list of past keywords. Typing is only
 * watched for the empty case: clearing the box hides the results and shows the cached history
 * again. The keyboard search action or a tap on a history item runs searchData, which sets the
 * keyword on DocSearchList, requests results, saves the keyword to history and hides the keyboard.
 * Results arrive in onBack, which replaces or appends the list depending on the page, and the
 * adapter's loading listener pages through doRequest. The history list and the result list take
 * turns being visible, and mSearchHistory is persisted through CacheUtil after each change.
 */
package dranodor.ui.activity.doc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.listener.OnLoadingListener;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.other.CacheUtil;
import modulebase.util.other.ToastUtil;
import modulebase.ui.activity.MBaseActivity;

import dranodor.R;
import dranodor.net.manager.home.DocSearchList;
import dranodor.ui.adapter.query.DocHistoryAdapter;
import dranodor.ui.adapter.query.MDocQueryDocAdapter;

/**
 *描述： 通多关键字搜索医生
 * */
public class MDocSearchActivity extends MBaseActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, DocHistoryAdapter.HistoryItemListener {

    /**
     * Footer holding the clear-history control. It is added to the history list only while there
     * are entries and removed when the history is emptied.
     */
    private View foot;
    private DocHistoryAdapter docHistoryAdapter;
    private RecyclerView docListRv;
    private MDocQueryDocAdapter adapter;
    private ListView docListHistoryLv;
    private TextView docSearchEmptyTv;
    private SwipeRefreshLayout refreshLayout;
    private DocSearchList searchDocListManager;
    private EditText compileEt;
    /**
     * Past keywords, oldest first, read from and written to CacheUtil under
     * KEY_DOC_SEARCH_HISTORY. A repeated keyword moves to the end instead of being added twice.
     */
    private List<String> mSearchHistory;
    /**
     * Read from the "arg0" extra and stays 0 when the extra is empty. Value 1 sets a type filter
     * on the manager, and value 2 adds setRecipeOnly to every request.
     */
    private int docType;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdoc_search);
        docListRv = findViewById(R.id.doc_list_rv);
        docListHistoryLv = findViewById(R.id.doc_list_history_lv);
        docSearchEmptyTv = findViewById(R.id.doc_search_empty_tv);
        findViewById(R.id.bar_right_tv).setOnClickListener(this);
        findViewById(R.id.del_history_iv).setOnClickListener(this);

        compileEt = findViewById(R.id.compile_et);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The pull gesture is turned off; reloads come only through the adapter's loading
        // listener.
        refreshLayout.setEnabled(false);

        searchDocListManager = new DocSearchList(this);
        // Gives the manager an empty keyword before any search has run.
        searchDocListManager.setKeyWord( "");

        if (!TextUtils.isEmpty(getStringExtra("arg0"))) {
            // The extra must be numeric text, because Integer.valueOf throws NumberFormatException
            // otherwise and nothing here catches it.
            docType = Integer.valueOf(getStringExtra("arg0"));
            //过滤医生类型
            if (1 == docType) {
                searchDocListManager.setDocTypeFilter(docType);
                compileEt.setHint("");
            }
        }

        docListRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MDocQueryDocAdapter(this, docType);
        docHistoryAdapter = new DocHistoryAdapter(this);
        docHistoryAdapter.setOnHistoryItemListener(this);

        docListRv.setAdapter(adapter);
        docListHistoryLv.setAdapter(docHistoryAdapter);

        // The footer is inflated without a parent and attached later by initHistoryData or
        // onTextChanged.
        foot = LayoutInflater.from(this).inflate(R.layout.mdoc_foot_doc_history, null);
        foot.findViewById(R.id.doc_history_empty).setOnClickListener(this);

        adapter.setRecyclerView(docListRv);
        adapter.setOpenRefresh();
        adapter.setOnLoadingListener(new LoadMoreListener());
        adapter.setOnItemClickListener(true);

        compileEt.addTextChangedListener(new InputWatcher());
        compileEt.setOnEditorActionListener(this);
        docSearchEmptyTv.setVisibility(View.GONE);
        // Sends one delayed message; 300 ms later the handler opens the soft keyboard on
        // compileEt.
        InputMethodHandler handler = new InputMethodHandler();
        handler.sendEmptyMessageDelayed(1, 300);
        initHistoryData();
    }

    @SuppressLint("WrongConstant")
    private void initHistoryData() {
        // The cache returns null when nothing was saved, so an empty list is used instead to keep
        // later add and clear calls from failing.
        mSearchHistory = (List<String>) CacheUtil.readObject(CacheUtil.KEY_DOC_SEARCH_HISTORY);
        if (mSearchHistory == null) {
            mSearchHistory = new ArrayList<>();
        }
        docHistoryAdapter.setData(mSearchHistory);
        // History is shown, and the result list hidden, only when at least one keyword exists.
        // Otherwise the views keep their layout visibility.
        if (mSearchHistory != null && mSearchHistory.size() != 0) {
            docListHistoryLv.setVisibility(View.VISIBLE);
            docListHistoryLv.addFooterView(foot);
            docListRv.setVisibility(View.GONE);

        }
    }

    /**
     * 模拟打开键盘
     **/
    @SuppressLint("HandlerLeak")
    class InputMethodHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message content is ignored; any message opens the keyboard.
            setInputMethod(true, compileEt);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only input that is empty after trimming is handled. Non-empty text starts no search
        // here, because searching waits for the keyboard search action.
        String text = s.toString().trim();
        if (TextUtils.isEmpty(text) || text.length() == 0) {
            docSearchEmptyTv.setVisibility(View.GONE);
            adapter.setData(new ArrayList());
            docListRv.setVisibility(View.GONE);
            // History is read again from the cache rather than from memory. If nothing is cached,
            // mSearchHistory is left null, and saveHistoryData later handles that.
            mSearchHistory = (List<String>) CacheUtil.readObject(CacheUtil.KEY_DOC_SEARCH_HISTORY);
            if (mSearchHistory != null && mSearchHistory.size() != 0) {
                docHistoryAdapter.setData(mSearchHistory);
                docListHistoryLv.setVisibility(View.VISIBLE);
                // The count check keeps the footer from being added twice when the box is cleared
                // repeatedly.
                if (docListHistoryLv.getFooterViewsCount() == 0) {
                    docListHistoryLv.addFooterView(foot);
                }
            }
        }
    }

    @Override
    protected void doRequest() {
        //只搜素处方医生
        if (docType == 2) {
            searchDocListManager.setRecipeOnly();
        }
        searchDocListManager.request();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBack(int what, Object object, String msg, String other) {

        // The refresh indicator is stopped whatever result code comes back.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Only this result code changes the doctor list; every code still goes on to super.onBack
        // below.
        if (what == 54647) {
            List allList = (List) object;
            if (allList != null && allList.size() != 0) {
                // The first page replaces the adapter data and later pages append. For example,
                // page 1 with 10 doctors followed by page 2 with 5 leaves 15 rows.
                if (searchDocListManager.isFirstPage()) {
                    adapter.setData(allList);
                } else {
                    adapter.addData(allList);
                }
                docSearchEmptyTv.setVisibility(View.GONE);
                docListHistoryLv.setVisibility(View.GONE);
                docListRv.setVisibility(View.VISIBLE);
                // Load-more stays enabled only while the manager reports another page.
                adapter.setLoadMore(searchDocListManager.hasNextPage());
            } else {
                // An empty or null list, on any page, shows the empty text view and removes every
                // row.
                docSearchEmptyTv.setText("");
                docSearchEmptyTv.setVisibility(View.VISIBLE);
                adapter.allRemove();
            }
        }
        super.onBack(what, object, "", "");
        // Tells the adapter the load finished, so its loading state ends on both success and empty
        // results.
        adapter.onRenovationComplete();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bar_right_tv) {
            finish();
        } else if (v.getId() == R.id.del_history_iv) {
            // Clearing the text triggers onTextChanged with empty input, which brings the history
            // back into view.
            compileEt.setText("");
        } else if (v.getId() == R.id.doc_history_empty) {
            // Empties the list in place, hides the history with its footer, and saves the empty
            // list so it stays cleared next time.
            mSearchHistory.clear();
            docHistoryAdapter.setData(mSearchHistory);
            docListHistoryLv.removeFooterView(foot);
            docListHistoryLv.setVisibility(View.GONE);
            CacheUtil.saveObject(mSearchHistory, CacheUtil.KEY_DOC_SEARCH_HISTORY);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. It returns true even for empty input, which shows a
        // toast instead of searching, and any other action returns false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String result = compileEt.getText().toString().trim();
            if (!TextUtils.isEmpty(result) && result.length() != 0) {
                searchData(result);
                return true;
            } else {
                ToastUtil.showToast("请输入您想要搜索的内容");
                return true;
            }
        }
        return false;
    }

    /**
     * 描述： 搜索
     **/
    private void searchData(String result) {
        // Runs the request first, then records the keyword, then hides the keyboard.
        searchRequestData(result);
        saveHistoryData();
        setInputMethod(false, compileEt);
    }

    /**
     * 描述： 保存历史数据
     **/
    private void saveHistoryData() {

        // The keyword is read from the edit box, not from the argument. In the history-tap path
        // the box is set before searchData runs, so the two match.
        String s = compileEt.getText().toString().trim();
        if (mSearchHistory == null) {
            mSearchHistory = new ArrayList<>();
        }
        // Removes an existing equal keyword so it moves to the end; for example, [a, b, c]
        // searched with b becomes [a, c, b]. The break right after remove stops the for-each
        // before it iterates the changed list.
        for (String str : mSearchHistory) {
            if (s.equals(str)) {
                mSearchHistory.remove(str);
                break;
            }
        }
        // No size limit is applied, so the history grows by one entry for each new keyword.
        mSearchHistory.add(s);
        docHistoryAdapter.setData(mSearchHistory);
        CacheUtil.saveObject(mSearchHistory, CacheUtil.KEY_DOC_SEARCH_HISTORY);
    }


    /**
     * 描述： 搜索数据请求
     **/
    private void searchRequestData(String result) {
        // The keyword is stored on the manager so that later doRequest calls for more pages use
        // it.
        searchDocListManager.setKeyWord(result);
        //只搜素处方医生
        if (docType == 2) {
            searchDocListManager.setRecipeOnly();
        }
        searchDocListManager.request(result);
    }


    @Override
    public void setonItemHistory(View view, int position) {
        if (view.getId() == R.id.del_history_iv) {
            // The adapter has already dropped the tapped row, so its list becomes the history and
            // is saved. The footer goes once nothing is left.
            mSearchHistory = docHistoryAdapter.getData();
            CacheUtil.saveObject(mSearchHistory, CacheUtil.KEY_DOC_SEARCH_HISTORY);
            if (docHistoryAdapter.getCount() == 0) {
                docListHistoryLv.removeFooterView(foot);
            }
        } else if (view.getId() == R.id.item_ll) {
            // The position indexes mSearchHistory, which relies on it being in the same order as
            // the adapter's rows.
            String keyWords = mSearchHistory.get(position);
            compileEt.setText(keyWords);
            compileEt.setSelection(keyWords.length());
            searchData(keyWords);
        }
    }

    /**
     * 描述：加载更多
     **/
    class LoadMoreListener implements OnLoadingListener {
        @Override
        public void onLoading(boolean isRefresh) {
            if (isRefresh) {
                // A refresh goes back to the first page, so onBack replaces the data instead of
                // appending it.
                searchDocListManager.resetPage();
            }
            doRequest();
        }
    }
}
