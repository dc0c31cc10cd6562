/*
 * Subclasses supply only a tab id. initView finds the list view and requests that tab's entries,
 * and a successful answer becomes one text row per entry. Subclasses can override showEntries to
 * act on the entries as well.
 */
package com.pelnevel.android.report.mobile_campus.module.main.view;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnevel.android.lyyd.base.base.BaseFragmentEx;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.ObjectResponseCallback;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.main.entity.MainList;
import com.pelnevel.android.report.mobile_campus.module.main.presenter.MainTabPresenter;

import java.util.ArrayList;

/**
 * 主页标签页：显示服务器给该标签的应用入口
 */
public abstract class BaseMainFragment extends BaseFragmentEx {

    public interface OnFragmentListener {
    }

    protected OnFragmentListener onFragmentListener;
    protected ListView entryList;

    public void setOnFragmentListener(OnFragmentListener listener) {
        this.onFragmentListener = listener;
    }

    /** 标签编号 */
    protected abstract String getTabId();

    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_fragment_main_tab;
    }

    @Override
    public void initView() {
        entryList = findView(R.id.lv_entries);
        // Only onSuccess is overridden here; a new presenter is built for each initView call.
        new MainTabPresenter().loadList(getTabId(), new ObjectResponseCallback<MainList>(MainList.class) {
            @Override
            public void onSuccess(String code, String message, String description, MainList data, Object tag) {
                // getView() is null once the fragment's view is gone, so an answer that arrives
                // late is ignored.
                if (data != null && data.data3 != null && getView() != null) {
                    showEntries(data.data3);
                }
            }
        }).execute();
    }

    protected void showEntries(ArrayList<MainList.Data3Bean> entries) {
        ArrayList<String> names = new ArrayList<>();
        for (MainList.Data3Bean entry : entries) {
            names.add(entry.getYYMC());
        }
        // Rows follow the server's order, and each row shows only the entry's name.
        entryList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
    }
}
