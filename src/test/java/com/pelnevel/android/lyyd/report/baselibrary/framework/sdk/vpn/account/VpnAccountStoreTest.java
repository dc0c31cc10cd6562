/*
 * Saves a VPN account and password, reads them back through VpnManager, checks that the stored
 * password preference differs from the plain text, then clears the account.
 */
package com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.account;

import com.pelnevel.android.lyyd.report.baselibrary.framework.sdk.vpn.VpnManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class VpnAccountStoreTest {

    @Test
    public void keepsAccountAndPasswordItIsGiven() {
        VpnAccountStore.saveAccount("20230001");
        VpnAccountStore.savePassword("campus123");

        // The page reads them back through the controller.
        assertEquals("20230001", VpnManager.getInstance().getSavedAccount());
        assertEquals("campus123", VpnManager.getInstance().getSavedPassword());
        // Reads the raw preference directly instead of going through the store's load methods.
        assertNotEquals("campus123", VpnAccountStore.getPrefs("xxf_vpn_info").getString("vpn_userinfo_password", ""));

        VpnAccountStore.clearAccount();
        // After clearAccount, loadAccount gives an empty string, not null.
        assertEquals("", VpnAccountStore.loadAccount());
    }
}
