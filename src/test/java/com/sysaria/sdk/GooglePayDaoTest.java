/*
 * Checks that GooglePayDao keys its records by the Google Play order id. A lookup returns the SDK
 * order id saved with it. Deleting one record leaves the other in place, and the count drops from
 * 2 to 1.
 */
package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sysaria.sdk.external.platform.GooglePayDao;
import com.sysaria.sdk.external.platform.GooglePayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GooglePayDaoTest {

    @Test
    public void saveLookUpDelete() {
        // The DAO is obtained with the application context, and both records are saved with a null
        // third field.
        GooglePayDao dao = GooglePayDao.get(RuntimeEnvironment.getApplication());
        dao.save(new GooglePayInfo("SZ1", "GPA.1", null));
        dao.save(new GooglePayInfo("SZ2", "GPA.2", null));
        assertEquals("SZ2", dao.getOrderByGooglePayOrderId("GPA.2").getOrderId());
        assertEquals(2, dao.getGooglePayOrders().size());

        dao.deleteOrderByGooglePayOrderId("GPA.2");
        assertNull(dao.getOrderByGooglePayOrderId("GPA.2"));
        assertEquals("SZ1", dao.getOrderByGooglePayOrderId("GPA.1").getOrderId());
        assertEquals(1, dao.getGooglePayOrders().size());
    }
}
