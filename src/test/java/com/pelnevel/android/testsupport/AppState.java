package com.pelnevel.android.testsupport;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new application for every test but keeps static fields: drop the memory
 * caches so that each test starts like a new process.
 */
public final class AppState {

    private AppState() {
    }

    public static void fresh() {
        try {
            Field school = SchoolEntityCache.class.getDeclaredField("cachedEntity");
            school.setAccessible(true);
            school.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserCache.userInfoChanged = true;
    }
}
