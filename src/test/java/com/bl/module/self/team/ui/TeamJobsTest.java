/*
 * Robolectric tests of the own team's page, its edit screens and album, match sign-up, and the
 * TeamService calls that create, join and dismiss teams. Each test starts from a fresh AppHost
 * with city 1 saved and a teamless player, user 9, added to its in-memory server. Tests log in
 * through host.meTab, open 我的球队 or launch a screen by intent, then check the views or the server's
 * users, teams and messages, waiting with runUntil for results that come later. restart() swaps in
 * a new host in the middle of a test, and the first test adds the teamless player to it again.
 */
package com.bl.module.self.team.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.bl.lqdlm.AppHost;
import com.bl.lqdlm.R;
import com.bl.module.match.ui.HotMatchActivity;
import com.bl.module.match.ui.SignupMatchActivity;
import com.bl.module.self.ui.MyPhotoActivity;
import com.bl.module.service.TeamService;
import com.google.gson.JsonObject;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My team and match sign-up: the own team's page, editing it, its album, signing up, and create, join and dismiss. */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest {

    /**
     * Reassigned by restart(), so helpers and lambdas read the field rather than a saved host.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.saveCity(1, "北京");
        addPlayerWithoutTeam();
    }

    private void addPlayerWithoutTeam() {
        // User 9 has teamid 0 and isleader 0, the state the create, join and dismiss checks start
        // from. The first test calls this again after restart(), for the new host.
        host.server.add("users", "{uid:9,tel:'13800000009',passwd:'123456',name:'新队员',sex:'1',schoolid:101,collegeid:1011,"
                + "icon:'{base}img/face_9.png',code:'INV009',teamid:0,isleader:0,level:1,jingyanzhi:0,jingyanzhiMax:100,coinsCnt:0,continuousLoginDays:0}");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private SelfTeamActivity myTeam(String tel) {
        // Logs in as tel on the Me tab, opens 我的球队 and returns the next activity; the cast fails
        // if any other screen opens.
        host.meTab(tel);
        host.clickText("我的球队");
        return (SelfTeamActivity) host.next(5000);
    }

    private JsonObject team(int id) {
        return host.server.teams().get(id);
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void ownTeamHasTheEditButtonAndNoTeamShowsTheCreateNoticeAndAsksToJoinAnother() {
        myTeam("13800000001");
        // The leader of team 1 sees the edit button and no apply button on the own team's page.
        host.runUntil(() -> "李强".equals(text(R.id.team_leader_tv)), 5000);
        assertTrue(host.view(R.id.root_right_btns).isShown());
        assertFalse(host.current.findViewById(R.id.apply_in_btn).isShown());
        host = host.restart();
        addPlayerWithoutTeam();
        myTeam("13800000009");
        // A teamless player gets the 敬请期待 dialog instead of a create form.
        host.click(R.id.self_team_create_team_btn);
        assertTrue(host.shows("敬请期待"));

        // Opening team 1 by intent shows its apply button, and the chosen position 中锋 ends up in
        // the message text sent to uid 1.
        host.launch(new Intent(host.app(), SelfTeamActivity.class).putExtra("teamId", 1).putExtra("teamName", "理工猛龙"));
        host.click(R.id.apply_in_btn);
        host.clickText("中锋");
        host.click(R.id.positive_btn);
        host.runUntil(() -> host.server.messagesOf(1).stream().anyMatch(m -> m.get("msgContent").getAsString().startsWith("新队员申请以中锋")), 5000);
    }

    @Test
    public void editTheTeamsNameSloganRoleAndIconThenThePageShowsThem() {
        SelfTeamActivity page = myTeam("13800000001");
        host.runUntil(() -> "永不言败".equals(text(R.id.team_slogan_tv)), 5000);
        host.click(R.id.root_right_btns);
        // Kept so returnTo can bring the edit screen back after each sub page finishes.
        EditTeamActivity edit = (EditTeamActivity) host.next(5000);

        host.click(R.id.create_team_name_container);
        host.next(5000);
        // One character is below the two-to-ten limit, so the field gets its error and the sub
        // page stays open. Four characters pass and the page finishes.
        host.type(R.id.team_name_et, "龙");
        host.click(R.id.root_right_btns);
        assertEquals("球队名称须为2到10个字", ((TextView) host.view(R.id.team_name_et)).getError().toString());
        host.type(R.id.team_name_et, "理工飞龙");
        host.click(R.id.root_right_btns);
        host.runUntil(() -> host.current.isFinishing(), 5000);
        host.returnTo(edit);
        assertEquals("理工飞龙", text(R.id.create_team_name_tv));

        host.click(R.id.create_team_slogan_container);
        host.next(5000);
        // Sixteen characters, one over the 15 limit.
        host.type(R.id.team_slogan_introduce_et, "一二三四五六七八九十一二三四五六");
        host.click(R.id.root_right_btns);
        assertEquals("长度必须在15字内", ((TextView) host.view(R.id.team_slogan_introduce_et)).getError().toString());
        host.type(R.id.team_slogan_introduce_et, "勇往直前");
        host.click(R.id.root_right_btns);
        host.runUntil(() -> host.current.isFinishing(), 5000);
        host.returnTo(edit);

        // The role picker saves to the server at once, without the edit screen's save.
        host.click(R.id.create_team_role_container);
        host.clickText("中锋");
        host.click(R.id.positive_btn);
        host.runUntil(() -> "中锋".equals(host.server.userByTel("13800000001").get("role").getAsString()), 5000);

        // Simulates the crop result: request code 102 with a 20 by 20 bitmap in the data extra,
        // which the edit screen uploads as the team icon under /upload/.
        edit.onActivityResult(102, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        host.runUntil(() -> team(1).get("icon").getAsString().contains("/upload/"), 5000);

        // The edit screen's right button leaves it. The team page then shows the new slogan, and
        // the server holds the new name.
        host.click(R.id.root_right_btns);
        host.returnTo(page);
        host.runUntil(() -> "勇往直前".equals(text(R.id.team_slogan_tv)), 5000);
        assertEquals("理工飞龙", team(1).get("teamname").getAsString());
    }

    @Test
    public void teamAlbumTakesAddsAndDeletesFromMembersOnly() throws Exception {
        // A member who, as the sign-up test shows, is not the captain can still add and delete
        // team photos.
        myTeam("13800000002");
        host.click(R.id.self_team_top_album_iv);
        MyPhotoActivity album = (MyPhotoActivity) host.next(5000);
        // The title reads current position over count: 1/2, then 1/3 once the photo is stored.
        host.runUntil(() -> "1/2".equals(text(R.id.root_title)), 5000);
        host.click(R.id.root_right_btns);
        host.clickText("拍照");
        host.takePhoto(album);
        host.runUntil(() -> team(1).getAsJsonArray("images").size() == 3, 5000);
        host.runUntil(() -> "1/3".equals(text(R.id.root_title)), 5000);
        // The second right button deletes the shown photo after the positive button confirms.
        host.click(R.id.root_right_secbtns);
        host.click(R.id.positive_btn);
        host.runUntil(() -> team(1).getAsJsonArray("images").size() == 2, 5000);

        // Team 2's album, opened with KEY_IS_SELFMODULE false, shows the team album title and
        // hides the add button.
        host.launch(new Intent(host.app(), MyPhotoActivity.class).putExtra(MyPhotoActivity.KEY_IS_SELFMODULE, false).putExtra(MyPhotoActivity.KEY_TEAMID, 2));
        host.runUntil(() -> "战队相册".equals(text(R.id.root_title)), 5000);
        assertFalse(host.current.findViewById(R.id.root_right_btns).isShown());
    }

    @Test
    public void signUpNeedsACaptainThenPicksVenueDayAndTime() {
        host.launch(new Intent(host.app(), HotMatchActivity.class));
        host.runUntil(() -> text(R.id.hotmatch_role).startsWith("1. 每支球队由队长报名"), 5000);
        // Logged out, the sign-up button answers with a login-needed dialog.
        host.click(R.id.hotmatch_signup);
        assertTrue(host.shows("只有登录的用户才可报名哦~"));

        host.meTab("13800000002");
        host.launch(new Intent(host.app(), HotMatchActivity.class));
        host.click(R.id.hotmatch_signup);
        // A logged-in member is told only the captain may sign up; restart() then logs in the
        // captain on a new host.
        assertTrue(host.shows("只有队长才可以报名哦~"));
        host = host.restart();
        host.meTab("13800000001");
        host.launch(new Intent(host.app(), HotMatchActivity.class));
        host.click(R.id.hotmatch_signup);
        assertEquals(SignupMatchActivity.class, host.next(5000).getClass());
        // The venue is picked in two steps, district then venue, and the address row shows both
        // joined by a slash.
        host.click(R.id.hotmatch_signup_addresslayout);
        host.clickText("海淀区");
        host.clickText("五道口体育馆");
        host.runUntil(() -> "海淀区/五道口体育馆".equals(text(R.id.hotmatch_signup_address)), 5000);
        // The days arrive after the venue is picked; until then the date row only says so.
        host.runUntil(() -> host.shows("2026-12-26") || !host.view(R.id.hotmatch_signup_datelayout).performClick(), 5000);
        host.clickText("2026-12-26");
        // Time is picked from its own row, and the phone number is typed before submitting.
        host.click(R.id.hotmatch_signup_timelayout);
        host.clickText("14:00");
        host.type(R.id.hotmatch_signup_phoneno, "13900000000");
        host.click(R.id.hotmatch_signup_okbtn);
        host.runUntil(() -> "报名成功，请等候反馈".equals(host.toast()), 5000);
        // A successful sign-up closes the page.
        assertTrue(host.current.isFinishing());
    }

    @Test
    public void createJoinAndDismissAnswerFromTheState() throws Exception {
        TeamService teams = new TeamService();
        // A teamless user 9 applying to team 1 gets status 1 and leaves a msgType 2 message with
        // teamID 1 for uid 1.
        assertEquals(1, teams.applyJoinTeam(9, 1, 1).getStatus());
        assertTrue(host.server.messagesOf(1).stream().anyMatch(m -> m.get("msgType").getAsInt() == 2 && m.get("teamID").getAsInt() == 1));

        File logo = File.createTempFile("logo", ".jpg");
        // createTeam with an empty temp file as logo returns 1 and puts user 9 into the new team,
        // whose id is read back from the user row.
        assertEquals(1, teams.createTeam(9, logo, "新队", "冲", "后卫", "新建的球队").getStatus());
        int teamid = host.server.userByTel("13800000009").get("teamid").getAsInt();
        assertEquals("新队", team(teamid).get("teamname").getAsString());
        // The same application that returned 1 before now returns 0; the only change in between is
        // that user 9 has a team.
        assertEquals(0, teams.applyJoinTeam(9, 1, 1).getStatus());

        // Dismissing as user 9 returns 1 and resets teamid to 0, while the call for uid 2 returns
        // 0.
        assertEquals(1, teams.dismissTeam(9).getStatus());
        assertEquals(0, host.server.userByTel("13800000009").get("teamid").getAsInt());
        assertEquals(0, teams.dismissTeam(2).getStatus());
    }
}
