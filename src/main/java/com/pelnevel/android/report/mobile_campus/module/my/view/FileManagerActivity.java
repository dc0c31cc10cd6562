/*
 * Lists the files that sit directly inside each configured search directory, lets the user open
 * one, or select several and delete them. After the storage permission check, reloadFiles() scans
 * each path into fileEntities and switches the view between its empty and content states. A long
 * press enters select mode. In select mode, taps toggle entries in selectedPositions, a
 * SparseArray of list positions that is shared with FileAdapter, and the select-all box and the
 * toolbar delete button appear. Deleting removes the chosen files from disk and rescans. Back and
 * the toolbar arrow leave select mode first and only then close the screen.
 */
package com.pelnevel.android.report.mobile_campus.module.my.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelnevel.android.lyyd.base.base.BaseActivityEx;
import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.NormalConstants;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.ToolbarHelper;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.FileOpenUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.YBGToastUtil;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.ToastUtils;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.permission.PermissionCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.ConfirmCallback;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.dialog.MessageDialog;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.my.adapter.FileAdapter;
import com.pelnevel.android.report.mobile_campus.module.my.entity.FileEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FileManagerActivity extends BaseActivityEx {
    private RecyclerView                                 recyclerView;
    private MultiStateView                               stateView;
    private TextView                                     deleteView;
    private CheckBox                                     selectAllBox;
    /**
     * Keys are indexes into fileEntities. Only true values are ever put, and unchecking removes
     * the key, so size() is the number of selected items; the adapter receives this same instance.
     */
    private SparseArray<Boolean>                         selectedPositions;
    private ArrayList<FileEntity>                        fileEntities;
    private FileAdapter                                  adapter;

    /**
     * Each path is scanned one level deep; subdirectories are skipped and not entered.
     */
    public static final String[]                         searchPaths = NormalConstants.fileSearchPaths;


    @Override
    protected int getLayoutId() {
        return R.layout.mobile_campus_activity_file_manager;
    }

    @Override
    public void initView() {
        fileEntities = new ArrayList<>();
        selectedPositions = new SparseArray<>();
        adapter = new FileAdapter(selectedPositions);
        stateView = (MultiStateView) findViewById(R.id.file_manager_app_state);
        recyclerView = (RecyclerView) findViewById(R.id.rv_file_list);
        selectAllBox = (CheckBox) findViewById(R.id.cb_select_all);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // reloadFiles later refills fileEntities in place and only notifies the adapter; it never
        // calls setData again.
        adapter.setData(fileEntities);

        // On denial the list is never scanned and the empty state is shown.
        FileManagerActivity.this.checkPermissions(new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> permissions) {
                reloadFiles();
            }

            @Override
            public void onDenied(int requestCode, List<String> permissions) {
                showEmpty(stateView);
            }
        });
    }

    /**
     * 重新加载文件列表
     */
    private void reloadFiles(){
        // Cleared first, so a rescan after a deletion does not append duplicates.
        fileEntities.clear();
        for (String path : searchPaths) {
            //扫描文件
            scanDirectory(path);
        }
        // Turning off the adapter's select mode here means every reload, including the one after a
        // delete, returns to normal tap-to-open behaviour.
        adapter.setSelectMode(false);
        adapter.notifyDataSetChanged();
        if(fileEntities.size() == 0){
            showEmpty(stateView);
        }else{
            showContent(stateView);
        }
    }



    /**
     * 扫描文件目录，获取其中的文件
     */
    private void scanDirectory(String dirPath) {
        // File.list() returns null when the path is not a readable directory, which is treated
        // like an empty one.
        String[] files = new File(dirPath).list();
        if (files == null || files.length <= 0) return;
        for (int i = 0; i < files.length; i++) {
            File file = new File(dirPath + File.separator + files[i]);
            if(file.isDirectory()){
                continue;
            }
            FileEntity entity = new FileEntity();
            entity.isFile = true;
            entity.filePath = file.getAbsolutePath();
            entity.fileName = file.getName();
            // createTime actually holds the last-modified time. If a file vanishes between list()
            // and lastModified(), lastModified() returns 0 and the epoch is shown.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(file.lastModified());
            entity.createTime = formatter.format(calendar.getTime());
            fileEntities.add(entity);
        }
    }


    @Override
    public void initListener() {
        adapter.setOnItemClickListener(new FileAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, CheckBox view) {
                if (adapter.isSelectMode()) {
                    view.setChecked(!view.isChecked());
                    if (view.isChecked()) {
                        selectedPositions.put(position,true);
                    }else {
                        selectedPositions.remove(position);
                    }
                    // The select-all box follows the count. For example, with 3 files and
                    // positions 0 and 2 selected, 2 >= 3 is false, so it is unchecked; selecting
                    // position 1 makes 3 >= 3, and it becomes checked.
                    selectAllBox.setChecked(selectedPositions.size() >= fileEntities.size());
                }else{//打开文件
                    //获取打开文件的intent
                    Intent openAsFile = FileOpenUtils.getOpenIntent(fileEntities.get(position).filePath);
                    if (null == openAsFile) {
                        YBGToastUtil.show(context,"不支持打开",0);
                    }else{
                        startIntent(openAsFile);
                    }
                }
            }

            @Override
            public void onItemLongClick(int position, CheckBox view) {
                // A long press while select mode is already on does nothing. Otherwise any old
                // selection is dropped, and the pressed item becomes the only selected one before
                // the toolbar controls appear.
                if (!adapter.isSelectMode()) {
                    selectedPositions.clear();
                    adapter.setSelectMode(true);
                    selectedPositions.put(position,true);
                    setSelectMode(true);
                    selectAllBox.setChecked(selectedPositions.size() >= fileEntities.size());
                }
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPositions.size() == 0) {
                    ToastUtils.show(context,"当前无选定文件！");
                    return;
                }
                MessageDialog messageDialog = new MessageDialog(context, "确定删除选定文件？", new ConfirmCallback(){
                    @Override
                    public void onConfirm() {
                        // Indexes refer to fileEntities as it was before the rescan below. The
                        // boolean from delete() is not checked, so any file that could not be
                        // removed reappears in the rescanned list.
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            if (selectedPositions.valueAt(i)) {
                                int index = selectedPositions.keyAt(i);
                                File file = new File(fileEntities.get(index).filePath);
                                file.delete();
                            }
                        }
                        fileEntities.clear();
                        reloadFiles();
                        setSelectMode(false);
                    }

                });
                messageDialog.show();
            }
        });
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle. If every file is already selected, all are cleared; otherwise
                // each index from 0 to size-1 is marked. For example, with 4 files and 1 selected,
                // indexes 0 to 3 are put and size() becomes 4.
                if (selectedPositions.size() >= fileEntities.size()) {
                    selectedPositions.clear();
                    adapter.notifyDataSetChanged();
                }else {
                    for (int i = 0; i < fileEntities.size(); i++) {
                        selectedPositions.put(i,true);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The arrow is routed through onBackPressed, so in select mode it only leaves select mode.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows or hides only the toolbar controls; the adapter's own mode is set separately by each
     * caller.
     */
    private void setSelectMode(boolean selectMode){
        selectAllBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        deleteView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void setupToolbar(ToolbarHelper toolbar) {
        toolbar.setTitle(getString(R.string.mobile_campus_file_manage));
        // initListener attaches the delete handler to this view, which starts hidden until select
        // mode.
        deleteView = toolbar.addRightTextButton("删除");
        deleteView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // In select mode, back clears the selection and restores the normal list instead of
        // finishing the activity.
        if (adapter.isSelectMode()) {
            adapter.setSelectMode(false);
            selectedPositions.clear();
            adapter.notifyDataSetChanged();
            setSelectMode(false);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean checkIntent(Intent intent) {
        return true;
    }

}
