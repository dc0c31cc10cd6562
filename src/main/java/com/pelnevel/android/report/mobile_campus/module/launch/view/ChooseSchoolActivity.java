/*
 * Lists schools in a pull-to-refresh list with a search box, loads them page by page from
 * SchoolListPresenter, and stores the tapped school in SchoolEntityCache. Results from
 * requestSchools' callback go into the shared schools list that the adapter wraps, so each reload
 * clears that list in place rather than replacing it. The first load starts at the end of
 * bindListeners, after initViews has built the adapter. When opened with isFirst, a pick continues
 * to the login route; otherwise it returns RESULT_OK. PrivacyDialog is shown on entry while
 * PrivacyPrefs asks for it.
 */
package com.pelnevel.android.report.mobile_campus.module.launch.view;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.lyyd.base.routes.RouteKeys;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ListResponseCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.userprefs.PrivacyPrefs;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolbarHelper;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.interfaces.SimpleTextWatcher;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.LoadingDialogUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.SwipeRefresh.OnScrollUpOrDownListener;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.SwipeRefresh.PullToRefreshLayout;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.launch.adapter.SchoolItemAdapter;
import com.pelnevel.android.report.mobile_campus.module.launch.dialog.PrivacyDialog;
import com.pelnevel.android.report.mobile_campus.module.launch.model.SchoolListPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolActivity extends BaseActivityEx {

    private MultiStateView stateView;

    private PullToRefreshLayout refreshLayout;

    private SchoolItemAdapter schoolAdapter;

    private ImageView backButton;

    private EditText searchInput;

    private ListView listView;

    /**
     * The list is created in the constructor and handed to the adapter by reference, so it must be
     * changed with clear and addAll rather than reassigned, or the adapter would keep showing the
     * old list.
     */
    private List<SchoolEntity> schools;

    private SchoolListPresenter schoolService;

    /**
     * The zero-based page sent to the server. onLoadMore increments it before requesting, and
     * reloadSchools resets it to 0.
     */
    private int page;

    /**
     * Read from the isFirst extra, defaulting to false; it decides where an item tap leads.
     */
    private boolean fromFirstLaunch;

    public ChooseSchoolActivity() {
        schools = new ArrayList<SchoolEntity>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_choose_school;
    }

    @Override
    public boolean parseIntent(Intent intent) {
        this.fromFirstLaunch = intent.getBooleanExtra("isFirst", false);
        return true;
    }

    @Override
    public void initViews() {
        schoolService = new SchoolListPresenter();
        backButton = (ImageView) findView(R.id.btn_back);
        refreshLayout = (PullToRefreshLayout) findView(R.id.common_refresh_layout);
        searchInput = (EditText) findView(R.id.edit);
        listView = (ListView) findView(R.id.common_refresh_lv);
        stateView = (MultiStateView) findView(R.id.common_multi_state_view);

        refreshLayout.setPullUpToLoadEnable(true);
        listView.setDividerHeight(0);
        schoolAdapter = new SchoolItemAdapter(context, schools, R.layout.mobile_campus_school_item);
        listView.setAdapter(schoolAdapter);
        
    	if (PrivacyPrefs.shouldShowPrivacyDialog()) {
    		showPrivacyDialog();
    	}
    }

    private void showPrivacyDialog() {
    	// The listener closes the dialog and clears the show flag, which matches what the dialog's
    	// own cancel button does.
    	PrivacyDialog dialog = new PrivacyDialog(context,getResources().getString(R.string.mobile_campus_privacy_policy_dialog_content));
        dialog.show();
    	dialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
			@Override
			public void onConfirm(boolean isConfirm) {
				dialog.dismiss();
				PrivacyPrefs.setShowPrivacyDialog(false);
			}
		});
	}
	
	private void reloadSchools(String name) {
        // page is reset and the list emptied and redrawn before the request, so results of a new
        // search are never appended to the old ones.
        page = 0;
        schools.clear();
        schoolAdapter.notifyDataSetChanged();
        requestSchools(name);
    }

    private void requestSchools(@NonNull String name) {
        // Each request gets a new callback, so noMoreData starts false every time and one
        // request's paging state never carries into the next.
        schoolService.setListCallback(new ListResponseCallback<SchoolEntity>(SchoolEntity.class) {
            private boolean noMoreData;

            @Override
            public void onSuccess(String code, String message, String paging, ArrayList<SchoolEntity> data, Object tag) {
                if ("0".equals(code)) {
                    // A page with fewer than 20 rows counts as the last one: 20 rows keeps
                    // load-more on, while 7 rows or a null list turns it off. Codes other than "0"
                    // change neither the list nor the view.
                    noMoreData = data == null || data.size() < 20;
                    if (data != null && data.size() > 0) {
                        schools.addAll(data);
                        showContentView(stateView);
                    } else {
                        showEmptyView(stateView);
                    }
                    schoolAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String message, String description, Object tag) {
                showErrorView(stateView);
            }

            @Override
            public void onFinish(Object tag) {
                // Applies this request's last-page decision. If onFailure ran instead, noMoreData
                // was never set, so false is applied.
                refreshLayout.setHasNoMoreData(noMoreData);
                finishLoading();
            }
        }).requestSchools("", name, String.valueOf(page));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindListeners() {
        searchInput.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Each keystroke triggers a full reload with the trimmed text, so typing "ab"
                // sends two requests, one for "a" and one for "ab".
                reloadSchools(searchInput.getText().toString().trim());
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnScrollUpOrDownListener(new OnScrollUpOrDownListener() {

            @Override
            public void onScrollUp() {
                LoadingDialogUtils.hide(context);
            }

            @Override
            public void onScrollDown() {
                LoadingDialogUtils.hide(context);
            }
        });
        listView.setOnItemClickListener(new SchoolItemClickListener());
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the editor.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showLoadingView(stateView);
                    refreshSearch();
                    return true;
                }
                return false;
            }
        });
        refreshLayout.setOnPullToRefreshListener(new PullToRefreshLayout.OnPullToRefreshListener() {

            @Override
            public void onRefresh() {
                // The last-page mark is cleared first so that load-more works again after the
                // reload.
                refreshLayout.setHasNoMoreData(false);
                reloadSchools(searchInput.getText().toString().trim());
            }

            @Override
            public void onLoadMore() {
                // The next page is appended to the list. Any edit to the text would already have
                // triggered a reload, so the page number and the search text stay in step.
                page++;
                requestSchools(searchInput.getText().toString().trim());
            }
        });
        showLoadingView(stateView);
        // The initial load uses whatever text the box holds, at page 0, the field's default value.
        requestSchools(searchInput.getText().toString().trim());
    }

    @Override
    public void onRetry() {
        // Retry restarts from page 0 rather than repeating the failed page.
        showLoadingView(stateView);
        reloadSchools(searchInput.getText().toString().trim());
    }

    private void refreshSearch() {
        // Hides any loading dialog before reloading; the search action has already shown the state
        // view's loading view.
        LoadingDialogUtils.hide(context);
        reloadSchools(searchInput.getText().toString().trim());
    }

    /**
     * Called from every request's onFinish. It clears both the load-more and refresh indicators,
     * whichever one started the request.
     */
    public void finishLoading() {
        dismissLoading();
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
    }

    public class SchoolItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps beyond the last school are ignored: with 5 schools, positions 0 to 4 act and
            // position 5 or higher does nothing.
            if (position <= schools.size() - 1) {
                SchoolEntity schoolBean = schools.get(position);
                SchoolEntityCache.set(schoolBean);
                if (fromFirstLaunch) {
                    navigateTo(context, RouteKeys.launchLogin, null);
                } else {
                    // No data intent is attached here; the choice is passed only through
                    // SchoolEntityCache.
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }
        }
    }

    @Override
    public void setupToolbar(ToolbarHelper toolbarHelper) {
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }
}
