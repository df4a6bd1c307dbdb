/*
 * Robolectric tests of the Me tab and the profile screens reached from it: stat rings and coins,
 * another player's page and its visitors, profile editing, level, honours, matches, album, follows
 * and fans, password change and avatar upload. Each test gets a fresh AppHost with city 1 saved,
 * logs in on the Me tab with host.meTab, and then clicks through or launches screens by intent.
 * Checks read views, drawn pixels, started intents or the in-memory server. user() returns the
 * server's user row, which a test also changes in place to alter what the next load sees. Some
 * checks call UserService directly, reading server state instead of the page.
 */
package com.bl.module.self.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bl.lqdlm.AppHost;
import com.bl.lqdlm.R;
import com.bl.module.match.ui.MatchActivity;
import com.bl.module.match.ui.MatchDetailActivity;
import com.bl.module.match.ui.MyMatchDetailActivity;
import com.bl.module.service.UserService;
import com.bl.module.service.bean.match.MatchSummaryItem;
import com.bl.module.splash.ui.UpdateProfileItemActivity;
import com.framework.app.CApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The Me tab: profile, edit, level, honours, visitors, matches, album, follows, password and avatar. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.saveCity(1, "北京");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private String text(int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private com.google.gson.JsonObject user(String tel) {
        // Returns the server's user row for tel; changing it in place alters server data without
        // going through the UI.
        return host.server.userByTel(tel);
    }

    @Test
    public void profileShowsStatRingsAndCoinsAndRefreshesOnPull() {
        host.meTab("13800000001");
        // The coin label ends with a space and the count.
        assertTrue(text(R.id.self_goldcoin_value).endsWith(" 200"));
        ViewGroup rings = host.view(R.id.self_technical_container);
        // Six stat rings are added once the profile's stats load.
        host.runUntil(() -> rings.getChildCount() == 6, 5000);
        // The honour icons join their own row; the label and count above them stay.
        assertEquals("2", text(R.id.self_honor_count));
        assertEquals(2, ((ViewGroup) host.view(R.id.self_honor_container)).getChildCount());
        // The first child of ring 1 is the image of the 篮板 ring; its bitmap is kept to compare
        // after the pull.
        ImageView rebounds = (ImageView) ((ViewGroup) rings.getChildAt(1)).getChildAt(0);
        Bitmap before = ((BitmapDrawable) rebounds.getDrawable()).getBitmap();

        // 40 more rebounds move the 篮板 ring from 17 of 51 to 57 of 57: a pull redraws it.
        host.server.add("matches", "{matchid:40,cityid:1,schoolid:101,date:'2014-12-20',time:'19:00',place:'奥体中心',type:'联赛',"
                + "teamAID:1,teamBID:2,intTime:1419000000,stats:[{uid:1,team:1,defen:0,lanban:40,zhugong:0,yuantou:0,qiangduan:0,gaimao:0}]}");
        // The coin count is changed on the server row itself, so only a reload can show 260.
        user("13800000001").addProperty("coinsCnt", 260);
        // Pulling the list reloads the profile, after which the ring's drawable must hold a bitmap
        // unequal to the one kept before.
        host.pull(R.id.template_list);
        host.runUntil(() -> text(R.id.self_goldcoin_value).endsWith(" 260"), 5000);
        assertNotEquals(before, ((BitmapDrawable) rebounds.getDrawable()).getBitmap());
    }

    /**
     * NATIVE graphics makes draw() produce real pixels for the ring check below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anotherPlayersProfileRecordsTheVisitThatItsVisitorsListShows() {
        host.meTab("13800000001");
        // Uid 1 opens uid 3's profile through the K_UID extra, which records the visit shown
        // below.
        host.launch(new Intent(host.app(), SelfActivity.class).putExtra("K_UID", 3));
        host.runUntil(() -> "赵刚".equals(text(R.id.self_detail_username_tv)), 5000);
        // The visitor's face has its white ring round it.
        ViewGroup visitors = host.view(R.id.self_visit_layout);
        // A width above 0 means the face is laid out before it is drawn into the bitmap.
        host.runUntil(() -> visitors.getChildCount() == 1 && visitors.getChildAt(0).getWidth() > 0, 5000);
        View face = visitors.getChildAt(0);
        Bitmap drawn = Bitmap.createBitmap(face.getWidth(), face.getHeight(), Bitmap.Config.ARGB_8888);
        face.draw(new android.graphics.Canvas(drawn));
        // Row 1 at the horizontal centre, just inside the top edge, lies on the ring and must be
        // opaque white.
        assertEquals(0xFFFFFFFF, drawn.getPixel(face.getWidth() / 2, 1));
        host.click(R.id.self_visit_title);
        assertEquals(VisitActivity.class, host.next(5000).getClass());
        // The visitors page for uid 3 lists 李强 as the visitor.
        host.runUntil(() -> host.shows("李强"), 5000);
    }

    @Test
    public void editProfileSavesEachFieldAtOnce() {
        host.meTab("13800000001");
        host.click(R.id.root_right_btns);
        Activity edit = host.next(5000);
        assertEquals(SelfEditActivity.class, edit.getClass());
        host.clickText("身高");
        assertEquals(UpdateProfileItemActivity.class, host.next(5000).getClass());
        // 350 is refused, so after the click the server still holds 186. 190 then passes, is saved
        // and finishes the page.
        host.type(R.id.update_profileitem_value_et, "350");
        host.click(R.id.root_right_btns);
        assertEquals("186", user("13800000001").get("height").getAsString());
        host.type(R.id.update_profileitem_value_et, "190");
        host.click(R.id.root_right_btns);
        host.runUntil(() -> host.current.isFinishing(), 5000);
        assertEquals("190", user("13800000001").get("height").getAsString());
        host.returnTo(edit);
        // The edit screen shows the height as a number with one decimal place followed by cm.
        host.runUntil(() -> host.shows("190.0cm"), 5000);

        host.clickText("性别");
        host.clickText("女");
        // Choosing 女 saves at once and changes sex away from 1.
        host.runUntil(() -> !"1".equals(user("13800000001").get("sex").getAsString()), 5000);
        host.runUntil(() -> host.shows("女"), 5000);

        host.clickText("学校 (必选)");
        // The school row cannot be edited and only shows a toast.
        assertEquals("学校不能修改！", host.toast());
    }

    @Test
    public void levelTableStarsTheCurrentLevel() {
        host.meTab("13800000001");
        host.click(R.id.self_levellayout);
        assertEquals(LevelActivity.class, host.next(5000).getClass());
        host.runUntil(() -> host.shows("200"), 5000);
        android.widget.ListView list = host.view(R.id.selflevel_listview);
        // getChildAt counts visible rows, so four must be laid out; the fourth row carries the
        // star and the third does not.
        host.runUntil(() -> list.getChildCount() >= 4, 5000);
        assertTrue(list.getChildAt(3).findViewById(R.id.selflevel_item_star).isShown());
        assertFalse(list.getChildAt(2).findViewById(R.id.selflevel_item_star).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void honoursFilterByMatchShowTheirDetailAndShare() {
        // Nobody blocked a shot here: no 盖帽王, though 李强 is listed first.
        host.server.add("matches", "{matchid:41,cityid:1,schoolid:101,date:'2014-12-06',time:'19:00',place:'奥体中心',type:'联赛',"
                + "teamAID:1,teamBID:2,intTime:1417849200,stats:[{uid:1,team:1,defen:30,lanban:5,zhugong:3,yuantou:2,qiangduan:1,gaimao:0},"
                + "{uid:3,team:2,defen:20,lanban:8,zhugong:2,yuantou:1,qiangduan:0,gaimao:0}]}");
        host.meTab("13800000001");
        host.click(R.id.self_honorlayout);
        assertEquals(HonorActivity.class, host.next(5000).getClass());
        host.runUntil(() -> host.shows("得分王"), 5000);
        host.clickText("筛选");
        // Filter entries are named by date and both team names.
        host.clickText("2014-12-06 理工猛龙VS师大飞鹰");
        host.runUntil(() -> host.shows("抢断王"), 5000);
        assertFalse(host.shows("盖帽王"));
        host.clickText("筛选");
        host.clickText("2014-11-15 师大飞鹰VS理工猛龙");
        // The other match's filter drops 助攻王 from the list.
        host.runUntil(() -> !host.shows("助攻王"), 5000);
        host.clickText("得分王");
        // The detail text names the match and the 27 points scored in it.
        host.runUntil(() -> host.shows("由于你在2014-11-15，“师大飞鹰VS理工猛龙”的比赛中获得了27个得分，力压群雄，恭喜你获得“得分王”的成就！"), 5000);
        host.click(R.id.honoritem_detail_share);
        host.click(R.id.share_2firend);
        // The shadow application records started activities in order, so the share's intent is
        // read back and its target package checked.
        assertEquals("com.tencent.mm", shadowOf(host.app()).getNextStartedActivity().getComponent().getPackageName());

        // Sharing also works from the honour page itself, after the detail dialog is closed with
        // its ok button.
        host.clickText("得分王");
        host.click(R.id.honoritem_detail_ok);
        host.click(R.id.honor_share);
        host.click(R.id.share_2firend);
        assertEquals("com.tencent.mm", shadowOf(host.app()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void myMatchesOpenTheDetailAsMineAndShareItsScreenshot() {
        host.meTab("13800000001");
        host.clickText("我的比赛");
        MatchActivity list = (MatchActivity) host.next(5000);
        assertEquals(MatchActivity.class, list.getClass());
        host.runUntil(() -> host.shows("33:36") && host.shows("36:30"), 5000);
        // Clicking 36:30 opens that match's detail, flagged K_IS_MYMATCH because it came from
        // 我的比赛.
        host.clickText("36:30");
        MatchDetailActivity detail = (MatchDetailActivity) host.next(5000);
        assertTrue(detail.getIntent().getBooleanExtra("K_IS_MYMATCH", false));
        host.click(R.id.root_right_btns);
        host.click(R.id.share_2firends_cycle);
        Intent chat = shadowOf(host.app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", chat.getComponent().getPackageName());

        // The match item handed to the detail page is reused to open the per-player detail for uid
        // 1, which shows the 24 points uid 1 scored of the team's 36.
        MatchSummaryItem item = (MatchSummaryItem) detail.getIntent().getSerializableExtra("K_MATCHITEM");
        host.launch(new Intent(host.app(), MyMatchDetailActivity.class).putExtra("K_MATCHITEM", item).putExtra("KEY_UID", 1));
        host.runUntil(() -> host.shows("24") && host.shows("本队得36分，你贡献24分"), 5000);
    }

    @Test
    public void albumAddsACameraPhotoAndDeletesOne() throws Exception {
        host.meTab("13800000001");
        host.clickText("我的相册");
        MyPhotoActivity album = (MyPhotoActivity) host.next(5000);
        host.runUntil(() -> "1/2".equals(text(R.id.root_title)), 5000);
        host.click(R.id.root_right_btns);
        host.clickText("拍照");
        host.takePhoto(album);
        host.runUntil(() -> "1/3".equals(text(R.id.root_title)), 5000);
        // countPhotos asks the server through UserService, so this checks the stored count, not
        // the page.
        assertEquals(3, countPhotos(1));

        // The second right button and then the positive button delete the shown photo.
        host.click(R.id.root_right_secbtns);
        host.click(R.id.positive_btn);
        host.runUntil(() -> countPhotos(1) == 2, 5000);
    }

    private int countPhotos(int uid) {
        // Reads photoCount from uid's own profile as the server reports it, narrowed to int.
        return (int) UserService.getMyProfile(uid, uid).getUserInfo().getPhotoCount();
    }

    @Test
    public void followsAndFansFollowBackAndUnfollow() {
        host.meTab("13800000001");
        // KEY_IS_ATTICATION false opens uid 1's fans. 赵刚 shows 添加 because uid 1 does not follow
        // that fan yet, while another fan already shows 互粉.
        host.launch(new Intent(host.app(), AtticationActivity.class).putExtra(AtticationActivity.KEY_IS_ATTICATION, false).putExtra("KEY_UID", 1));
        host.runUntil(() -> host.shows("赵刚") && host.shows("添加"), 5000);
        assertTrue(host.shows("互粉"));
        // Following back removes the 添加 button.
        host.clickText("添加");
        host.runUntil(() -> !host.shows("添加"), 5000);

        // true opens the list of players uid 1 follows.
        host.launch(new Intent(host.app(), AtticationActivity.class).putExtra(AtticationActivity.KEY_IS_ATTICATION, true).putExtra("KEY_UID", 1));
        host.runUntil(() -> host.shows("赵刚") && host.shows("王磊"), 5000);
        // The first 互粉 row is unfollowed after confirmation, and a new launch reloads the list
        // without 王磊.
        host.clickText("互粉");
        host.clickText("确定");
        host.launch(new Intent(host.app(), AtticationActivity.class).putExtra(AtticationActivity.KEY_IS_ATTICATION, true).putExtra("KEY_UID", 1));
        host.runUntil(() -> host.shows("赵刚") && !host.shows("王磊"), 5000);
    }

    @Test
    public void theFollowingListKeepsEachRowOnceWhenScrolledToItsEnd() {
        host.meTab("13800000001");
        for (int uid = 20; uid < 31; uid++) {
            // Eleven minimal users, uid 20 to 30, each followed by uid 1 through UserService.
            host.server.add("users", "{uid:" + uid + ",name:'球员" + uid + "'}");
            UserService.addAttication(1, uid);
        }
        host.launch(new Intent(host.app(), AtticationActivity.class).putExtra(AtticationActivity.KEY_IS_ATTICATION, true).putExtra("KEY_UID", 1));
        ListView list = host.list(R.id.template_list);
        // The first load shows at least 12 rows.
        host.runUntil(() -> host.rows(list) >= 12, 5000);
        host.scrollToEnd(list);
        // Waits a full second of wall time after scrolling so any further page load can land
        // before counting; 12 rows means no row was added twice.
        long loaded = System.currentTimeMillis() + 1000;
        host.runUntil(() -> System.currentTimeMillis() > loaded, 5000);
        assertEquals(12, host.rows(list));
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAndTheNewOneLogsIn() {
        host.meTab("13800000001");
        CApplication app = (CApplication) host.app();
        // The page takes the logged-in user's info from the application and a flag for the normal
        // change path.
        host.launch(new Intent(host.app(), ChangePwdActivity.class).putExtra(ChangePwdActivity.KEY_USERINFO, app.getUserInfo())
                .putExtra(ChangePwdActivity.KEY_CHANGE_BY_NORMAL, true));
        // A wrong current password with matching new ones is refused with a toast; the right one
        // finishes the page.
        host.type(R.id.changepwd_currentpwd, "999999");
        host.type(R.id.changepwd_newpwd, "abcdef");
        host.type(R.id.changepwd_confirmpwd, "abcdef");
        host.click(R.id.changepwd_ok);
        host.runUntil(() -> "原密码错误".equals(host.toast()), 5000);
        host.type(R.id.changepwd_currentpwd, "123456");
        host.click(R.id.changepwd_ok);
        host.runUntil(() -> host.current.isFinishing(), 5000);
        // Logging in through UserService checks the server: the old password fails and the new one
        // succeeds.
        assertFalse(UserService.login("13800000001", "123456").isSuccess());
        assertTrue(UserService.login("13800000001", "abcdef").isSuccess());
    }

    @Test
    public void croppedAvatarIsUploaded() throws Exception {
        host.meTab("13800000001");
        // The icon before the upload, kept so the wait can tell when it changes.
        String before = user("13800000001").get("icon").getAsString();
        SelfActivity self = (SelfActivity) host.launch(new Intent(host.app(), SelfActivity.class).putExtra("K_UID", 1));
        // The camera button shows on the own profile once it loads.
        host.runUntil(() -> host.view(R.id.self_camrea).isShown(), 5000);
        host.click(R.id.self_camrea);
        host.clickText("拍照");
        host.takePhoto(self);
        // After the photo, the crop result is handed in directly as request code 102 with a 20 by
        // 20 bitmap in the data extra. The page uploads it, and the server icon moves under
        // /upload/.
        Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        self.onActivityResult(102, Activity.RESULT_OK, crop);
        host.runUntil(() -> !before.equals(user("13800000001").get("icon").getAsString()), 5000);
        assertTrue(user("13800000001").get("icon").getAsString().contains("/upload/"));
    }
}
