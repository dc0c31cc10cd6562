/*
 * Static setup helpers shared by the mobile campus tests. school() starts the server, resets its
 * data and makes FJWZ the current school; login() looks up an account in the server's directory,
 * opens a session and stores that user through loginAs(). platformPermissions() registers
 * permission definitions, and routed() runs a route navigation and returns the intent it started.
 * school() must run before login(), which needs the server it returns.
 */
package com.pelnevel.android.report.mobile_campus.module;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PermissionInfo;

import com.alibaba.android.arouter.launcher.ARouter;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.lyyd.report.baseapp.work.module.login.entity.UserEntity;
import com.pelnevel.android.lyyd.report.baselibrary.framework.util.JsonUtil;

import org.robolectric.RuntimeEnvironment;

import schoolserver.Directory;
import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The school FJWZ as current school, and a user logged in through the stand-in's directory. */
public final class CampusTestSupport {

    /**
     * Private so the class holds only static helpers.
     */
    private CampusTestSupport() {
    }

    /**
     * Unlike the timetable tests' logIn, this does not clear app state; it also sets a school
     * name.
     */
    public static SchoolServer school() throws Exception {
        SchoolServer server = SchoolServer.start();
        server.reset();
        SchoolEntity school = new SchoolEntity();
        school.setSchoolCode("FJWZ");
        school.setSchoolName("第一示范学院");
        school.setServerUrl("http://app.school.example:8090/FJWZ");
        SchoolEntityCache.set(school);
        return server;
    }

    public static void login(SchoolServer server, String account) {
        Directory.User user = server.directory().userByAccount("FJWZ", account);
        // The string newSession returns is not used here; loginAs takes session_key from the
        // directory's user record.
        server.directory().newSession(user);
        loginAs(user.userId, user.userType, user.session_key);
    }

    /**
     * Any values can be stored this way, such as a session the directory never issued, as the
     * failed-tab test does.
     */
    public static void loginAs(String userId, String userType, String session) {
        UserCache.setUser(JsonUtil.fromJson("{\"userId\":\"" + userId + "\",\"userType\":\"" + userType
                + "\",\"schoolId\":\"FJWZ\",\"session_key\":\"" + session + "\"}", UserEntity.class));
    }

    /** The platform's definitions of the permissions the manifest asks for (Robolectric has none). */
    public static void platformPermissions() {
        // The second entry of each pair picks the protection level: "1" means dangerous, anything
        // else normal, so INTERNET is normal and CAMERA and both storage permissions are
        // dangerous.
        String[][] permissions = {{"android.permission.INTERNET", "0"}, {"android.permission.CAMERA", "1"},
                {"android.permission.READ_EXTERNAL_STORAGE", "1"}, {"android.permission.WRITE_EXTERNAL_STORAGE", "1"}};
        for (String[] permission : permissions) {
            PermissionInfo info = new PermissionInfo();
            info.name = permission[0];
            info.protectionLevel = "1".equals(permission[1]) ? PermissionInfo.PROTECTION_DANGEROUS : PermissionInfo.PROTECTION_NORMAL;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(info);
        }
    }

    /** The intent that the app's route navigation starts for the path, checked to name the screen. */
    public static Intent routed(String path, Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // greenChannel() skips ARouter's interceptors; the start from the application context is
        // recorded by Robolectric rather than launched.
        ARouter.getInstance().build(path).greenChannel().navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Fails the calling test if the path resolves to any other screen.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
