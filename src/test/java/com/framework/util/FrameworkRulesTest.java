/*
 * Pins the utility rules that other screens depend on: birthday dates written and read as
 * year-month-day, the version comparison behind the upgrade check, URL resolution against the
 * server root, the status carried by wrapped HTTP errors, and helpers that turn null into an empty
 * list or string.
 */
package com.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.framework.util.exception.custom.HttpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The utility rules that the profile, the upgrade check and the network errors rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

    @Test
    public void birthdayTravelsAsYearMonthDay() {
        assertEquals("1995-03-07", DateUtil.getDayByDate(DateUtil.stringToDate("1995-03-07", "yyyy-MM-dd")));
        // Text in another format gives null rather than an exception or a misread date.
        assertNull(DateUtil.stringToDate("07/03/1995", "yyyy-MM-dd"));
        assertNull(DateUtil.stringToDate(null, "yyyy-MM-dd"));
        // A null birthday gives an empty string, so the profile can show it without a null check.
        assertEquals("", DateUtil.parseDate2Birthday(null));
    }

    @Test
    public void upgradeIsOfferedOnlyForANewerServerVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's versionName is 1.0
        assertTrue(CommonMethod.isLastVersion(app, "1.0"));
        // Versions are compared segment by segment as numbers: "1.10" is newer than "1.0" because
        // 10 is greater than 0, and "1.0.1" is newer through its extra segment, while an equal
        // version counts as the latest.
        assertTrue(CommonMethod.isLastVersion(app, "0.9.9"));
        assertFalse(CommonMethod.isLastVersion(app, "1.0.1"));
        assertFalse(CommonMethod.isLastVersion(app, "1.10"));
    }

    @Test
    public void anAddressWithItsOwnHostIsKept() {
        assertEquals("https://cdn.example.org/a.png", ServiceUtil.convertURL("https://cdn.example.org/a.png"));
        // A relative path gets the server root prepended, while an address with its own host is
        // left as it is.
        assertEquals(com.framework.common.Constants.getRootUrl() + "other/prize/", ServiceUtil.convertURL("other/prize/"));
    }

    @Test
    public void wrappedHttpErrorKeepsItsStatus() {
        HttpException inner = new HttpException(404, "客户端错误(404)");
        // Wrapping an HttpException keeps its status, here 404, while any other cause gives 0.
        assertEquals(404, new HttpException("客户端协议错误", inner).getStatusCode());
        assertEquals(0, new HttpException("连接中断", new java.io.IOException()).getStatusCode());
    }

    @Test
    public void listHelpersNeverGiveNull() {
        // filter(null) gives a list that can be added to, not merely an empty one.
        java.util.List<String> filtered = CListUtil.filter(null);
        filtered.add("x");
        assertEquals(1, filtered.size());
        assertEquals(0, CListUtil.clear(null).size());
        assertEquals("", StringUtil.filterString(null));
        // isEmpty treats a single space as content, and isEmptyAndBlank treats it as empty.
        assertFalse(StringUtil.isEmpty(" "));
        assertTrue(StringUtil.isEmptyAndBlank(" "));
    }
}
