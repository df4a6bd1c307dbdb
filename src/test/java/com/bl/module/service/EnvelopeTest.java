/*
 * Checks that ServiceUtil.parseJson turns each server reply shape into its bean: the status and
 * message envelope, payloads nested under "data" as an object, a list or a page, and counters that
 * sit at the top level beside "stat". Each case feeds a literal JSON string and asserts on the
 * bean's getters, so a change to a bean's field mapping or to the parser's type coercion shows up
 * here.
 */
package com.bl.module.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bl.module.service.bean.RespBase;
import com.bl.module.service.bean.RespUserInfo;
import com.bl.module.service.bean.TodayCoinResp;
import com.bl.module.service.bean.resp.RespMyGoldCoins;
import com.bl.module.service.bean.resp.RespSchoolList;
import com.bl.module.service.bean.resp.RespAllTeamList;
import com.framework.util.ServiceUtil;

import org.junit.Test;

/** Each reply shape the app depends on, parsed as ServiceUtil parses it. */
public class EnvelopeTest {

    @Test
    public void statusAndMessage() {
        RespBase ok = ServiceUtil.parseJson("{\"stat\":1,\"msg\":\"http://h/logo.png\"}", RespBase.class);
        assertTrue(ok.isSuccess());
        assertEquals(1, ok.getStatus());
        assertEquals("http://h/logo.png", ok.getMsg());
        // The status arrives quoted here, so the parser must accept "0" as a string and still read
        // it as the number that isSuccess tests.
        RespBase failed = ServiceUtil.parseJson("{\"stat\":\"0\",\"msg\":\"密码错误\"}", RespBase.class);
        assertFalse(failed.isSuccess());
        assertEquals("密码错误", failed.getMsg());
        // Input that is not JSON yields null rather than an exception, so callers must null-check
        // before reading the status.
        assertNull(ServiceUtil.parseJson("<html>", RespBase.class));
    }

    @Test
    public void dataObjectListAndPage() {
        RespUserInfo user = ServiceUtil.parseJson(
                "{\"stat\":1,\"data\":{\"uid\":7,\"name\":\"张三\",\"birth\":\"1995-03-07\",\"visitors\":[{\"id\":3,\"visitTime\":1700000000000}]}}",
                RespUserInfo.class);
        // The "data" object maps to getUserInfo and its "visitors" array to getVisitList, so the
        // bean's JSON names differ from its getter names.
        assertEquals(7, user.getUserInfo().getUid());
        // 1700000000000 exceeds the int range of 2147483647, so visitTime must be held as a long.
        assertEquals(1700000000000L, user.getUserInfo().getVisitList().get(0).getVisitTime());
        RespSchoolList schools = ServiceUtil.parseJson(
                "{\"stat\":1,\"data\":[{\"id\":2,\"name\":\"一中\",\"children\":[{\"id\":5,\"name\":\"数学系\"}]}]}",
                RespSchoolList.class);
        // A school's toString gives its name, which list adapters can show directly; "children"
        // maps to getDepartmentList.
        assertEquals("一中", schools.getSchoolList().get(0).toString());
        assertEquals("数学系", schools.getSchoolList().get(0).getDepartmentList().get(0).toString());
        RespAllTeamList teams = ServiceUtil.parseJson(
                "{\"stat\":1,\"data\":{\"page\":2,\"totalCount\":11,\"lists\":[{\"teamId\":\"4\",\"teamName\":\"猛龙\"}]}}",
                RespAllTeamList.class);
        assertEquals(2, teams.getAllTeamList().getPage());
        // teamId arrives as the string "4" but is read as the int 4; getTeamList reaches the
        // "lists" array inside the page.
        assertEquals(4, teams.getTeamList().get(0).getTeamId());
    }

    @Test
    public void topLevelCoins() {
        // These coin fields are read beside "stat" at the top level, not from a "data" object.
        RespMyGoldCoins coins = ServiceUtil.parseJson("{\"stat\":1,\"coinCnt\":120,\"uid\":7}", RespMyGoldCoins.class);
        assertEquals(120, coins.getCoinCnt());
        TodayCoinResp today = ServiceUtil.parseJson("{\"stat\":1,\"msg\":\"未领取\",\"todayCoin\":5}", TodayCoinResp.class);
        assertEquals(5, today.getTodayCoin());
        assertEquals("未领取", today.getMsg());
    }
}
