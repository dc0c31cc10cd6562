/*
 * Sets a school in SchoolEntityCache and at once dispatches a request to that school's server. It
 * then waits for any answer and checks that the random key and only code in UserCache are filled
 * and that the request came back with code "0". The test relies on setting the school to start the
 * key exchange.
 */
package com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.keyexchange;

import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.NetRequestFactory;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestCallback;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.netutil.RequestDispatcher;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntity;
import com.pelnevel.android.lyyd.report.baseapp.common.util.datautil.schoolutil.SchoolEntityCache;
import com.pelnevel.android.lyyd.report.baseapp.work.lifemanager.user.UserCache;
import com.pelnevel.android.testsupport.Await;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RandomKeyManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once, before any test in the class.
        SchoolServer.start();
    }

    @Test
    public void settingSchoolExchangesKeyAndResumesQueuedRequest() {
        SchoolEntity school = new SchoolEntity();
        school.setSchoolCode("BJLG");
        school.setServerUrl("http://app.school.example:8090/BJLG");
        SchoolEntityCache.set(school);

        // Sent while the exchange runs: it waits for the key, then goes out with it.
        final List<String> outcome = new ArrayList<>();
        // The request targets the same server URL as the school just set.
        RequestDispatcher.dispatch(NetRequestFactory.create("http://app.school.example:8090/BJLG/mobileapi_ydxy/open/school/list?pageNo=0&pageSize=20"),
                new RequestCallback<String>(String.class) {
                    @Override
                    public void onSuccess(String code, String message, String description, String data, Object tag) {
                        // Success and failure both record the code, so a refused request also ends
                        // the wait and the assertion shows its code.
                        outcome.add(code);
                    }

                    @Override
                    public void onFailure(String code, String message, String description, Object tag) {
                        outcome.add(code);
                    }
                });
        // Blocks until the callback has recorded a code.
        Await.until(() -> !outcome.isEmpty());

        assertFalse(UserCache.isRandomKeyEmpty());
        assertFalse(UserCache.isOnlyCodeEmpty());
        // The server took the new key (a refused key answers 1001).
        assertEquals("0", outcome.get(0));
    }
}
