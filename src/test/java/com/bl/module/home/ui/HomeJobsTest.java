/*
 * Walks the Home tab's tiles through AppHost with city 1 saved. Each test may add rows to the
 * server's tables, opens a tile from the started home screen, and then follows lists, filters and
 * detail pages. It polls with runUntil until rows or text appear. Expected row counts and totals
 * combine the data the server already holds with the rows a test adds, so changing either shifts
 * the numbers.
 */
package com.bl.module.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.bl.lqdlm.AppHost;
import com.bl.lqdlm.R;
import com.bl.module.allteam.ui.AllTeamActivity;
import com.bl.module.allteam.ui.AllTeamSearchActivity;
import com.bl.module.match.ui.MatchActivity;
import com.bl.module.match.ui.MatchDetailActivity;
import com.bl.module.search.ui.SearchActivity;
import com.bl.module.self.team.ui.HighLevelActivity;
import com.bl.module.self.team.ui.MatchResultActivity;
import com.bl.module.self.team.ui.SelfTeamActivity;
import com.bl.module.self.team.ui.TeamGradeActivity;
import com.bl.module.self.team.ui.TechCountActivity;
import com.bl.module.self.ui.SelfActivity;
import com.bl.module.top.ui.TopActivity;
import com.bl.module.top.ui.TopDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Home tab: schedule, match detail, teams, a team's pages, rankings and search. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private AppHost host;
    private Activity home;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.saveCity(1, "北京");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A match in Beijing between teams 1 (player 1) and 2 (player 3), with those points. */
    private void addMatch(int id, int school, long intTime, int pointsA, int pointsB) {
        // The day in the date is id % 10, so id 103 gives day 03. Player 1 scores pointsA for team
        // 1 and player 3 scores pointsB for team 2, and their other stats are fixed.
        host.server.add("matches", "{matchid:" + id + ",cityid:1,schoolid:" + school + ",date:'2014-12-0" + (id % 10)
                + "',time:'19:00',place:'五道口体育馆',type:'联赛',teamAID:1,teamBID:2,intTime:" + intTime + ",stats:["
                + "{uid:1,team:1,defen:" + pointsA + ",lanban:5,zhugong:1,yuantou:0,qiangduan:0,gaimao:0},"
                + "{uid:3,team:2,defen:" + pointsB + ",lanban:3,zhugong:2,yuantou:1,qiangduan:1,gaimao:1}]}");
    }

    private Activity openTile(String tile) {
        // Starts the app, clicks the tile by its label and returns the activity opened within five
        // seconds.
        home = host.start();
        host.clickText(tile);
        return host.next(5000);
    }

    /**
     * Polls until the list has exactly count rows, failing after five seconds.
     */
    private void rows(int listId, int count) {
        ListView list = host.list(listId);
        host.runUntil(() -> host.rows(list) == count, 5000);
    }

    @Test
    public void scheduleFiltersBySchoolAndLoadsTheNextPage() {
        // Adds 11 matches at school 102 one second apart; with the server's own matches the full
        // schedule comes to 13 rows.
        for (int i = 0; i < 11; i++) {
            addMatch(100 + i, 102, 1417000000L + i, 40, 50);
        }
        assertEquals(MatchActivity.class, openTile("赛程").getClass());
        ListView list = host.list(R.id.match_matchlist);
        // The first page holds 10; a list that shows all of them at once may load the next page by itself.
        host.runUntil(() -> host.rows(list) >= 10, 5000);
        // Scrolling to the end must load the second page.
        host.scrollToEnd(list);
        rows(R.id.match_matchlist, 13);

        host.clickText("筛选");
        // Filtering to this school must leave its single match, with the expected score and label.
        host.clickText("北方理工大学");
        rows(R.id.match_matchlist, 1);
        assertTrue(host.shows("36:30"));
        assertTrue(host.shows("2014-11-08(北方理工大学)(小组赛)"));
    }

    @Test
    public void matchDetailShowsEachTeamsBoxScoreAndOpensAPlayer() {
        // Switching to city 2 leaves only the one match added here in the schedule.
        host.saveCity(2, "上海");
        host.addShanghaiTeams();
        host.server.add("users", "{uid:60,name:'陈浩',schoolid:201,teamid:5,icon:'{base}img/face.png',coinsCnt:0}");
        host.server.add("users", "{uid:61,name:'周游',schoolid:201,teamid:6,icon:'{base}img/face.png',coinsCnt:0}");
        host.server.add("matches", "{matchid:40,cityid:2,schoolid:201,date:'2014-12-06',time:'15:00',place:'江湾体育场',type:'联赛',"
                + "teamAID:5,teamBID:6,intTime:1417849200,stats:[{uid:60,team:5,defen:52,lanban:7,zhugong:3,yuantou:4,qiangduan:2,gaimao:1},"
                + "{uid:61,team:6,defen:48,lanban:9,zhugong:5,yuantou:2,qiangduan:1,gaimao:0}]}");
        openTile("赛程");
        rows(R.id.match_matchlist, 1);
        // Clicking the score opens the match detail.
        host.clickText("52:48");
        assertEquals(MatchDetailActivity.class, host.next(5000).getClass());
        // The second player's name marks the box score as loaded; the team names and score are
        // then checked.
        host.runUntil(() -> host.shows("周游"), 5000);
        assertEquals("浦江潮", ((TextView) host.view(R.id.matchitem_teamaname)).getText().toString());
        assertEquals("外滩风", ((TextView) host.view(R.id.matchitem_teambname)).getText().toString());
        assertEquals("52:48", ((TextView) host.view(R.id.matchitem_score)).getText().toString());
        host.clickText("陈浩");
        Activity profile = host.next(5000);
        assertEquals(SelfActivity.class, profile.getClass());
        // The player page must be opened for uid 60 through the K_UID extra.
        assertEquals(60, profile.getIntent().getIntExtra("K_UID", -1));
    }

    @Test
    public void teamsSortByWinRateFilterBySchoolAndSearchByName() {
        // Adds a third team at school 101 that beats team 1 by 40 to 20, so sorting by win rate
        // must put it first.
        host.server.add("teams", "{teamid:3,teamname:'机械战车',icon:'{base}img/team_3.png',captain:2,schoolid:101,collegeid:1012,createtime:'2014-09-20'}");
        host.server.add("matches", "{matchid:9,cityid:1,schoolid:101,date:'2014-11-20',time:'19:00',place:'中关村球场',type:'友谊赛',"
                + "teamAID:3,teamBID:1,intTime:1416500000,stats:[{uid:2,team:3,defen:40,lanban:1,zhugong:1,yuantou:1,qiangduan:1,gaimao:1},"
                + "{uid:1,team:1,defen:20,lanban:1,zhugong:1,yuantou:1,qiangduan:1,gaimao:1}]}");
        assertEquals(AllTeamActivity.class, openTile("球队").getClass());
        rows(R.id.alltem_main_list, 3);
        ListView list = host.list(R.id.alltem_main_list);
        // The index skips header views to reach the first data row.
        TextView first = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.teamName);
        assertEquals("理工猛龙", first.getText().toString());

        // The sort menu is opened by its current label, and win rate is then picked.
        host.clickText("参赛次数");
        host.clickText("胜率");
        host.runUntil(() -> "机械战车".equals(((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.teamName)).getText().toString()), 5000);

        host.clickText("全部学校");
        host.clickText("京华师范大学");
        // The school filter must leave one team.
        rows(R.id.alltem_main_list, 1);
        assertTrue(host.shows("师大飞鹰"));

        // The right title button opens team search; a part of the name plus enter must list one
        // team.
        host.click(R.id.root_right_btns);
        assertEquals(AllTeamSearchActivity.class, host.next(5000).getClass());
        host.type(R.id.search_word, "猛龙");
        host.enter(R.id.search_word);
        rows(R.id.alltem_main_list, 1);
        assertTrue(host.shows("理工猛龙"));
    }

    @Test
    public void teamPageShowsTheTeamAndOpensItsSubPages() {
        openTile("球队");
        rows(R.id.alltem_main_list, 2);
        host.clickText("理工猛龙");
        SelfTeamActivity team = (SelfTeamActivity) host.next(5000);
        TextView captain = host.view(R.id.team_leader_tv);
        // The captain's name marks the page as loaded; department, album count, win rate and two
        // teammates are then checked.
        host.runUntil(() -> "李强".equals(captain.getText().toString()), 5000);
        assertEquals("计算机学院", ((TextView) host.view(R.id.team_department_tv)).getText().toString());
        assertEquals("2张", ((TextView) host.view(R.id.self_team_album_num_tv)).getText().toString());
        assertEquals("胜率100%", ((TextView) host.view(R.id.self_album_wining_rate_tv)).getText().toString());
        assertEquals(2, ((android.widget.AdapterView<?>) host.view(R.id.self_team_teammate_hlv)).getAdapter().getCount());

        host.click(R.id.match_result_container);
        assertEquals(MatchResultActivity.class, host.next(5000).getClass());
        // The results list starts with the team's 2 matches. Adding match 10 (60 to 20) and
        // pulling to refresh must make 3.
        rows(R.id.self_team_match_result_prlv, 2);
        addMatch(10, 101, 1418000000L, 60, 20);
        host.pull(R.id.self_team_match_result_prlv);
        rows(R.id.self_team_match_result_prlv, 3);
        assertTrue(host.shows("60:20"));
        ListView results = host.list(R.id.self_team_match_result_prlv);
        // No result row may show the guess icon.
        for (int i = 0; i < results.getChildCount(); i++) {
            android.view.View bet = results.getChildAt(i).findViewById(R.id.matchitem_guessicon);
            assertTrue(bet == null || !bet.isShown());
        }

        host.current = team;
        host.click(R.id.self_team_tech_count_tv);
        assertEquals(TechCountActivity.class, host.next(5000).getClass());
        // 李强 and 王磊 each have their own row; the last row is the team: 132 points over 3 matches.
        host.runUntil(() -> host.shows("37.0") && host.shows("10.5") && host.shows("44.0"), 5000);
        // The totals tab must show each player's total and the team's 132.
        host.clickText("总计");
        host.runUntil(() -> host.shows("111") && host.shows("21") && host.shows("132"), 5000);

        host.current = team;
        host.click(R.id.self_team_high_leve_item_tv);
        assertEquals(HighLevelActivity.class, host.next(5000).getClass());
        host.runUntil(() -> host.shows("单场最高得分"), 5000);
        // The 60 is player 1's score in match 10, added above.
        assertTrue(host.shows("60"));

        host.current = team;
        host.click(R.id.self_team_grade_tv);
        assertEquals(TeamGradeActivity.class, host.next(5000).getClass());
        // The grade page must show a score range.
        assertTrue(host.shows("400-500"));
    }

    @Test
    public void rankingsByCategorySchoolAndPeriodOpenAProfile() {
        // From these two matches alone, player 3 totals 10+40=50 and player 1 totals 30+5=35 over
        // the month. Within a week only match 20 counts, so 50 must vanish and 30 must show.
        long now = System.currentTimeMillis() / 1000;
        addMatch(20, 101, now - 2 * 86400, 30, 10);
        addMatch(21, 101, now - 20 * 86400, 5, 40);
        assertEquals(TopActivity.class, openTile("排行").getClass());
        host.clickText("得分排行榜");
        assertEquals(TopDetailActivity.class, host.next(5000).getClass());
        rows(R.id.template_list, 2);
        assertTrue(host.shows("50"));
        assertTrue(host.shows("35"));

        host.clickText("月排行");
        host.clickText("周排行");
        host.runUntil(() -> host.shows("30") && !host.shows("50"), 5000);

        host.clickText("全部学校");
        host.clickText("北方理工大学");
        // The school filter must leave one row, and clicking that player must open a profile.
        rows(R.id.template_list, 1);
        host.clickText("李强");
        assertEquals(SelfActivity.class, host.next(5000).getClass());
    }

    @Test
    public void searchFindsPlayersThenTeams() {
        assertEquals(SearchActivity.class, openTile("搜索").getClass());
        // Search starts in player mode; the one-character query must find one player and not the
        // other.
        assertEquals("找球员", ((TextView) host.view(R.id.search_type)).getText().toString());
        host.type(R.id.search_keyword, "李");
        host.enter(R.id.search_keyword);
        host.runUntil(() -> host.shows("李强"), 5000);
        assertFalse(host.shows("王磊"));

        // Switching the type to teams, a part of a team name must find that team, and clicking it
        // must open the team page.
        host.click(R.id.search_type);
        host.clickText("找球队");
        host.type(R.id.search_keyword, "飞鹰");
        host.enter(R.id.search_keyword);
        host.runUntil(() -> host.shows("师大飞鹰"), 5000);
        host.clickText("师大飞鹰");
        assertEquals(SelfTeamActivity.class, host.next(5000).getClass());
    }
}
