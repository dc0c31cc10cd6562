/*
 * Tests the file manager screen on a temporary folder used as the first search path. Opening the
 * screen asks for storage permission, and the helper answers every request with one result, then
 * lays out the list so rows are attached. The rows are looked up by their shown name. Granted
 * permission lists the folder's files, which can be opened by type or selected, and selected files
 * can be deleted through a confirm dialog. A refused permission leaves the list empty and the
 * empty page shown.
 */
package com.pelnevel.android.report.mobile_campus.module.my.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelnevel.android.lyyd.report.baseapp.common.constant.normalconstant.NormalConstants;
import com.pelnevel.android.lyyd.report.baselibrary.framework.common.activity.controller.stateview.Page;
import com.pelnevel.android.lyyd.report.baselibrary.framework.widget.MultiStateView;
import com.pelnevel.android.report.mobile_campus.R;
import com.pelnevel.android.report.mobile_campus.module.CampusTestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    /**
     * JUnit creates a new folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Writes into a shared static array, so every setUp sets it again to point at this test's
        // folder.
        NormalConstants.fileSearchPaths[0] = folder.getRoot().getAbsolutePath();
        CampusTestSupport.platformPermissions();
    }

    /**
     * Opens the screen through its route and finds the last permission request, which must include
     * READ_EXTERNAL_STORAGE. It answers every permission with the same result, then lays out the
     * list so rows exist.
     */
    private static FileManagerActivity open(int answer) {
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class,
                CampusTestSupport.routed("/my/fileManager", FileManagerActivity.class)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains("android.permission.READ_EXTERNAL_STORAGE"));
        // The result array must have one entry per requested permission, in the same order.
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, answer);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        relayout(activity);
        return activity;
    }

    /**
     * Searches only the rows attached as children, so a relayout must come first after any change;
     * an AssertionError names the missing file.
     */
    private static View row(FileManagerActivity activity, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_file_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_file_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean checked(FileManagerActivity activity, String name) {
        return ((CheckBox) row(activity, name).findViewById(R.id.cb_file)).isChecked();
    }

    @Test
    public void filesAreListedOpenedSelectedAndDeleted() throws Exception {
        File report = folder.newFile("report.pdf");
        File notes = folder.newFile("notes.txt");
        File data = folder.newFile("data.xyz1");
        folder.newFolder("sub");
        FileManagerActivity activity = open(PackageManager.PERMISSION_GRANTED);
        // Four entries were created but only three are listed: the sub folder isn't shown.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_file_list)).getAdapter().getItemCount());
        assertEquals(Page.CONTENT, ((MultiStateView) activity.findViewById(R.id.file_manager_app_state)).getPage());

        row(activity, "report.pdf").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // report.pdf opens as a view intent with the PDF MIME type worked out from its extension.
        assertEquals("application/pdf", opened.getType());
        row(activity, "data.xyz1").performClick();
        // An extension with no known type shows a toast instead of starting anything.
        assertEquals("不支持打开", ShadowToast.getTextOfLatestToast());

        // A long press starts selection; select-all toggles everything on, then off.
        row(activity, "report.pdf").performLongClick();
        View selectAll = activity.findViewById(R.id.cb_select_all);
        assertEquals(View.VISIBLE, selectAll.getVisibility());
        // The delete action is found by its shown text through a helper in
        // FontSizeSettingActivityTest.
        assertEquals(View.VISIBLE, FontSizeSettingActivityTest.findText(activity.getWindow().getDecorView(), "删除").getVisibility());
        selectAll.performClick();
        // Rows are bound again only after layout, so check boxes are read after each relayout.
        relayout(activity);
        assertTrue(checked(activity, "notes.txt") && checked(activity, "data.xyz1") && checked(activity, "report.pdf"));
        selectAll.performClick();
        relayout(activity);
        assertFalse(checked(activity, "notes.txt") || checked(activity, "data.xyz1") || checked(activity, "report.pdf"));

        // In selection mode a tap toggles a row, so these two become the selection.
        row(activity, "report.pdf").performClick();
        row(activity, "data.xyz1").performClick();
        FontSizeSettingActivityTest.findText(activity.getWindow().getDecorView(), "删除").performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除选定文件？", ((TextView) confirm.findViewById(R.id.tv_dialog_message)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_confirm).performClick();

        // Only the two selected files are gone from disk.
        assertFalse(report.exists() || data.exists());
        assertTrue(notes.exists());
        relayout(activity);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_file_list)).getAdapter().getItemCount());
        // After the delete, one item remains and selection mode has ended, hiding select-all.
        assertEquals(View.GONE, selectAll.getVisibility());
    }

    private static void relayout(FileManagerActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_file_list);
        // Lays out the list at a fixed 480 by 800 so rows get bound and attached.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void refusedPermissionLeavesTheListEmpty() throws Exception {
        folder.newFile("notes.txt");
        // With the permission denied, the file in the folder isn't listed.
        FileManagerActivity activity = open(PackageManager.PERMISSION_DENIED);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_file_list)).getAdapter().getItemCount());
        assertEquals(Page.EMPTY, ((MultiStateView) activity.findViewById(R.id.file_manager_app_state)).getPage());
    }
}
