/*
 * Drives the Guess tab and the coin pages through AppHost and the data held in host.server. Each
 * test gets a fresh host with city 1 saved and may add rows to server tables. It then calls start,
 * which saves an account when a phone number is given and keeps the home frame, so later steps can
 * make it current again. Steps open screens by clicking, take the opened activity from host.next,
 * poll with runUntil, and check views, toasts, or coin counts read back from the server.
 */
package com.bl.module.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bl.lqdlm.AppHost;
import com.bl.lqdlm.R;
import com.bl.module.match.ui.MatchActivity;
import com.bl.module.self.coins.ui.AwardActivity;
import com.bl.module.self.coins.ui.CoinActivity;
import com.bl.module.self.coins.ui.ContinueLoginActivity;
import com.bl.module.self.coins.ui.DailyShareActivity;
import com.bl.module.self.coins.ui.InviteFriendsActivity;
import com.bl.module.self.ui.GoldCoinActivity;
import com.bl.module.service.bean.match.MatchSummaryItem;
import com.bl.module.home.ui.HomeFrameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Guess tab and gold coins: matches to guess, bets, results, prizes, leaderboard, rules and earning coins. */
@RunWith(RobolectricTestRunner.class)
public class GuessJobsTest {

    private AppHost host;
    /**
     * Kept so a test can make the home frame current again before it opens another Guess entry.
     */
    private HomeFrameActivity frame;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Every test runs in city 1, and the matches added here use cityid 1.
        host.saveCity(1, "北京");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private void start(String tel) {
        // A null number saves no account, so the app starts without a login.
        if (tel != null) {
            host.saveAccount(tel, "123456");
        }
        // host.start returns the first screen; the cast throws unless it is the home frame.
        frame = (HomeFrameActivity) host.start();
    }

    private long coins(String tel) {
        // Reads the balance from the server's user row instead of the UI, so it reflects what the
        // server charged or paid.
        return host.server.userByTel(tel).get("coinsCnt").getAsLong();
    }

    private Activity guessTab(int entry) {
        // Switches to the Guess tab by its label, opens the given entry and returns the activity
        // started within five seconds.
        host.clickText("竞猜");
        host.click(entry);
        return host.next(5000);
    }

    /** A match between teams 1 and 2 that starts that many seconds from now, with no result yet. */
    private void addFutureMatch(int id, long inSeconds) {
        // intTime is in epoch seconds, counted from now. The date string uses the id as the day of
        // the month, so match 31 shows day 31.
        host.server.add("matches", "{matchid:" + id + ",cityid:1,schoolid:101,date:'2026-12-" + id + "',time:'19:00',place:'奥体中心',type:'决赛',"
                + "teamAID:1,teamBID:2,intTime:" + (System.currentTimeMillis() / 1000 + inSeconds) + ",stats:[]}");
    }

    private void openMatch(int id) {
        // Picks the row by its adapter item's match id, so the click doesn't depend on where the
        // match sits in the list.
        host.clickRow(R.id.match_matchlist, item -> item instanceof MatchSummaryItem && ((MatchSummaryItem) item).getMatchID() == id);
    }

    private Activity coinHub() {
        host.clickText("我");
        // The coin hub is reached from the Me tab's gold coin entry.
        host.click(R.id.self_goldcoin_huangou);
        return host.next(5000);
    }

    @Test
    public void guessHomeAsksLoggedOutUsersToLogInFirst() {
        start(null);
        host.clickText("竞猜");
        // Opening the gold leaderboard without a login must bring up a login prompt, and
        // confirming it must lead to the login button.
        host.click(R.id.guess_goldtop);
        assertTrue(host.shows("请先登录"));
        host.clickText("确定");
        assertTrue(host.view(R.id.login_loginbtn).isShown());
    }

    @Test
    public void guessableMatchesAndMyGuessesWithTheSettledResult() {
        start("13800000002");
        assertEquals(MatchActivity.class, guessTab(R.id.guess_match).getClass());
        android.widget.ListView rows = host.list(R.id.match_matchlist);
        // Once both scores show, each row that has a score must have its guess icon selected
        // exactly when the score is 36:30.
        host.runUntil(() -> host.shows("36:30") && host.shows("33:36"), 5000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView score = rows.getChildAt(i).findViewById(R.id.matchitem_score);
            // Rows without a score view are skipped.
            if (score != null) {
                assertEquals("36:30".equals(score.getText().toString()), rows.getChildAt(i).findViewById(R.id.matchitem_guessicon).isSelected());
            }
        }

        // Opens the match list directly with K_MATCH_TYPE 237 and KEY_UID 2, not through a tab.
        Intent mine = new Intent(host.app(), MatchActivity.class).putExtra("K_MATCH_TYPE", 237).putExtra("KEY_UID", 2);
        host.launch(mine);
        host.runUntil(() -> host.shows("36:30"), 5000);
        host.clickText("36:30");
        assertEquals(GuessDetailActivity.class, host.next(5000).getClass());
        // The detail of the settled match must report the draw as done and the 10 coins won.
        host.runUntil(() -> host.shows("已开奖"), 5000);
        TextView msg = host.view(R.id.guessshow_msg);
        assertEquals("恭喜你，在“理工猛龙VS师大飞鹰”的竞猜中赢得10金币", msg.getText().toString());
    }

    @Test
    public void betBeforeTheStartWithTheSliderThenNotEnoughCoins() {
        // Matches 30 and 31 start two and three days from now, so betting is still open. Match 32
        // has a past intTime and the teams swapped.
        addFutureMatch(30, 2 * 86400);
        addFutureMatch(31, 3 * 86400);
        host.server.add("matches", "{matchid:32,cityid:1,schoolid:101,date:'2014-12-01',time:'19:00',place:'奥体中心',type:'决赛',"
                + "teamAID:2,teamBID:1,intTime:1417000000,stats:[]}");
        start("13800000001");
        MatchActivity list = (MatchActivity) guessTab(R.id.guess_match);
        // Either the past match's label or match 31's label counts as the list having loaded.
        host.runUntil(() -> host.shows("2014-12-01(北方理工大学)(决赛)") || host.shows("2026-12-31(北方理工大学)(决赛)"), 5000);
        openMatch(32);
        host.next(5000);
        host.runUntil(() -> host.shows("比赛已经开始"), 5000);
        // The bet layout must stay hidden once the match has started.
        assertFalse(host.current.findViewById(R.id.guessdetail_xiazhulayout).isShown());

        // host.current goes back to the list so the next row click reaches it and not the detail
        // opened before.
        host.current = list;
        openMatch(30);
        host.next(5000);
        host.runUntil(() -> ((TextView) host.view(R.id.guessdetail_reamintime)).getText().toString().startsWith("下注倒计时"), 5000);
        host.click(R.id.guessdetail_xiazhubtn);
        TextView total = host.view(R.id.xiazhu_mytotalgold);
        // The user's total of 200 must load before a team is chosen.
        host.runUntil(() -> "200".equals(total.getText().toString()), 5000);
        host.clickText("理工猛龙");
        View handle = host.view(R.id.overtip_handle);
        // Pressed at its left edge and dragged 20 px, the handle moves those 20 px with the finger.
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) handle.getLayoutParams();
        int before = at.leftMargin;
        int[] screen = new int[2];
        handle.getLocationOnScreen(screen);
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, screen[0] + 20, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, screen[0] + 20, 10, 0));
        assertEquals(before + 20, ((FrameLayout.LayoutParams) handle.getLayoutParams()).leftMargin);
        // A second drag far past the end must push the bet to the whole 200.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5000, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5000, 10, 0));
        assertEquals("200", ((TextView) host.view(R.id.xiazhu_gold)).getText().toString());
        // Placing the bet must put all 200 into team A's pool, leave a server balance of 0 and
        // count one bet.
        host.click(R.id.xiazhu_ok);
        TextView pool = host.view(R.id.guessdetail_teamAgold);
        host.runUntil(() -> "200".equals(pool.getText().toString()), 5000);
        assertEquals(0, coins("13800000001"));
        assertEquals("下注次数:1", ((TextView) host.view(R.id.guessdetail_teamACount)).getText().toString());

        // With a balance of 0, betting on match 31 must be refused with the not-enough-coins
        // toast.
        host.current = list;
        openMatch(31);
        host.next(5000);
        host.click(R.id.guessdetail_xiazhubtn);
        host.runUntil(() -> "0".equals(((TextView) host.view(R.id.xiazhu_mytotalgold)).getText().toString()), 5000);
        host.click(R.id.xiazhu_ok);
        assertEquals("金币不足，无法下注", host.toast());
    }

    @Test
    public void prizesGoldLeaderboardBySchoolWithPagingAndRules() {
        // Adds ten users at school 102 with 0 to 9 coins each, so the leaderboard runs past its
        // first page.
        for (int i = 0; i < 10; i++) {
            host.server.add("users", "{uid:" + (50 + i) + ",name:'新人" + i + "',schoolid:102,icon:'{base}img/face.png',coinsCnt:" + i + "}");
        }
        start("13800000001");
        assertEquals(AwardActivity.class, guessTab(R.id.guess_prize).getClass());
        // The prize page must list the prize and its cost.
        host.runUntil(() -> host.shows("签名篮球") && host.shows("10"), 5000);

        // Back to the home frame so the next Guess entry can be opened.
        host.current = frame;
        assertEquals(GoldTopActivity.class, guessTab(R.id.guess_goldtop).getClass());
        android.widget.ListView list = host.list(R.id.template_list);
        // The first page holds 10; a list that shows all of them at once may load the next page by itself.
        host.runUntil(() -> host.rows(list) >= 10, 5000);
        host.runUntil(() -> "赵刚".equals(((com.bl.module.service.bean.match.TopDetailItem) list.getAdapter().getItem(0)).getName()), 5000);
        host.scrollToEnd(list);
        // Scrolling to the end must load the rest: 14 rows in all.
        host.runUntil(() -> host.rows(list) == 14, 5000);
        host.clickText("筛选");
        host.clickText("北方理工大学");
        // The school filter must leave 2 rows.
        host.runUntil(() -> host.rows(list) == 2, 5000);

        host.current = frame;
        assertEquals(GuessRuleActivity.class, guessTab(R.id.guess_role).getClass());
        // The rules page must show the two rules as one text.
        host.runUntil(() -> host.shows("1. 比赛开始前可以下注，每场只能下注一次。\n2. 猜对的一方按下注比例赢走对方的全部金币。"), 5000);
    }

    @Test
    public void coinHubShowsTheCoinsWithSettledWinningsAndExplainsThem() {
        // 赵刚 (350 coins) bet 50 on 浦江潮, which beat 外滩风 (100 bet on it), and 20 on a draw.
        host.addShanghaiTeams();
        // Matches 42 and 43 are both between Shanghai teams 5 and 6. Team 5 scores 52 in match 42
        // and 48 in match 43, against 48 each time, so match 42 is a win and match 43 a draw.
        for (int id = 42; id <= 43; id++) {
            host.server.add("matches", "{matchid:" + id + ",cityid:2,schoolid:201,date:'2014-12-" + id + "',time:'15:00',place:'江湾体育场',type:'联赛',"
                    + "teamAID:5,teamBID:6,intTime:1417849200,stats:[{uid:60,team:5,defen:" + (id == 42 ? 52 : 48) + ",lanban:0,zhugong:0,yuantou:0,qiangduan:0,gaimao:0},"
                    + "{uid:61,team:6,defen:48,lanban:0,zhugong:0,yuantou:0,qiangduan:0,gaimao:0}]}");
        }
        // User 3 backs team 5 in both matches, and user 4 backs team 6.
        host.server.add("bets", "{uid:3,matchid:42,teamid:5,coins:50}");
        host.server.add("bets", "{uid:4,matchid:42,teamid:6,coins:100}");
        host.server.add("bets", "{uid:3,matchid:43,teamid:5,coins:20}");
        host.server.add("bets", "{uid:4,matchid:43,teamid:6,coins:20}");
        start("13800000003");
        CoinActivity hub = (CoinActivity) coinHub();
        // The hub must show 500, more than the 350 stored, so the settled bets count toward it.
        assertEquals("500", ((TextView) host.view(R.id.own_coin_tv)).getText().toString());
        host.click(R.id.match_coin_container);
        assertEquals(GoldCoinActivity.class, host.next(5000).getClass());
        // The explanation screen must be shown, not just started.
        assertTrue(host.current.getWindow().getDecorView().isShown());
    }

    @Test
    public void dailySignInRewardIsClaimedOnceADay() {
        start("13800000003");
        coinHub();
        host.click(R.id.continue_login_container);
        assertEquals(ContinueLoginActivity.class, host.next(5000).getClass());
        TextView today = host.view(R.id.today_coin_tv);
        // Today's reward of 5 for a six-day streak must load before claiming.
        host.runUntil(() -> "5".equals(today.getText().toString()), 5000);
        assertEquals("已连续登录6天", ((TextView) host.view(R.id.continue_log_days_tv)).getText().toString());
        assertTrue(host.view(R.id.get_coin_btn).isEnabled());
        host.click(R.id.get_coin_btn);
        host.runUntil(() -> "领取成功".equals(host.toast()), 5000);
        // The claim raises the balance from 350 to 355, and a second claim the same day must leave
        // it at 355.
        assertEquals(355, coins("13800000003"));
        host.click(R.id.get_coin_btn);
        host.runUntil(() -> "今天已经领取过了".equals(host.toast()), 5000);
        assertEquals(355, coins("13800000003"));
    }

    @Test
    public void inviteWithTheCodeAndDailyShareEarnsACoinOnce() {
        start("13800000001");
        CoinActivity hub = (CoinActivity) coinHub();
        host.click(R.id.invite_friend_container);
        assertEquals(InviteFriendsActivity.class, host.next(5000).getClass());
        host.click(R.id.coin_weixin_friends_tv);
        // The share goes out as a started intent, and its text must carry the user's invite code.
        Intent chat = shadowOf(host.app()).getNextStartedActivity();
        assertTrue(chat.getStringExtra(Intent.EXTRA_TEXT).contains("INV001"));
        assertEquals("分享成功", host.toast());

        host.current = hub;
        host.click(R.id.daily_share_container);
        assertEquals(DailyShareActivity.class, host.next(5000).getClass());
        host.click(R.id.daily_share_friends_container);
        // The first daily share pays one coin, from 200 to 201. A share to another target the same
        // day must pay nothing.
        host.runUntil(() -> "金币获取成功".equals(host.toast()), 5000);
        assertEquals(201, coins("13800000001"));
        host.click(R.id.daily_share_sina_container);
        host.runUntil(() -> "今天的分享奖励已经领过了".equals(host.toast()), 5000);
        assertEquals(201, coins("13800000001"));
    }
}
