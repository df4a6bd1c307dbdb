/*
 * Robolectric tests of the More tab and the screens around it. Each test is driven through an
 * AppHost that holds the app, the current activity and an in-memory server the tests seed and
 * inspect. setUp builds a fresh host with city 1 saved. A test then opens the More tab through
 * more() or launches a screen by intent, acts with clicks and typing, and checks either the views
 * or the server's records. Results that come after a click are awaited with runUntil and a 5000
 * limit rather than read at once, and some server state, such as a join request, is made by
 * calling TeamService directly before the UI steps.
 */
package com.bl.module.more.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bl.lqdlm.AppHost;
import com.bl.lqdlm.R;
import com.bl.module.service.TeamService;
import com.bl.module.service.bean.MsgItem;
import com.bl.module.splash.ui.UserProtocolActivity;
import com.framework.util.img.PreviousImgActivity;
import com.framework.util.ui.dialog.WebViewActivity;
import com.framework.util.img.bean.ImgInfo;
import com.framework.util.img.i.IPreviousImg;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The More tab, messages, about and feedback, and the screens that no menu leads to. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    /**
     * Replaced by restart() in one test, so every step reads this field instead of keeping the old
     * host.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.saveCity(1, "北京");
    }

    @After
    public void tearDown() {
        // Stops whichever host the field holds at the end, which after restart() is the new one.
        host.stop();
    }

    private void more(String tel) {
        // With a null tel no account is saved, so the tab opens logged out. Otherwise the account
        // is saved with the password 123456, the one the seeded user rows below carry, before the
        // app starts and the More tab label is clicked.
        if (tel != null) {
            host.saveAccount(tel, "123456");
        }
        host.start();
        host.clickText("更多");
    }

    private String text(int id) {
        // The id has to name a TextView or the cast fails.
        return ((TextView) host.view(id)).getText().toString();
    }

    private JsonObject message(int uid, String title) {
        // Returns the first message of uid on the server whose msgTitle matches, or null when none
        // does; the delete step below relies on that null to see that a message is gone.
        return host.server.messagesOf(uid).stream().filter(m -> title.equals(m.get("msgTitle").getAsString())).findFirst().orElse(null);
    }

    /** The row the list's adapter builds for the message, as the list shows it. */
    private android.view.View row(android.widget.ListView list, java.util.function.Predicate<MsgItem> message) {
        // Walks every adapter position and skips items that are not MsgItem. It asks getView with
        // a null convertView, so a row is built for that item even when it is scrolled off screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MsgItem && message.test((MsgItem) item)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        // Failing here keeps a missing message from passing on as a null row.
        throw new AssertionError("no such message");
    }

    @Test
    public void checkForAnUpdateInPlace() {
        more(null);
        // The More tab's activity, kept because dialogs and screens move host.current away from
        // it.
        Activity frame = host.current;
        host.clickText("检查更新");
        host.runUntil(() -> host.shows("当前版本已最新"), 5000);
        // The first check finds nothing newer, and closing its dialog ends that round.
        host.click(R.id.positive_btn);

        // With the server version raised to 1.1 and host.current set back to the More tab, the
        // same row now finds an update and shows that version.
        host.server.setAppVersion("1.1");
        host.current = frame;
        host.clickText("检查更新");
        host.runUntil(() -> host.shows("检测到新版本"), 5000);
        assertTrue(text(R.id.upgarde_versioninfo).contains("1.1"));
        host.clickText("下载");
        DownloadManager dm = (DownloadManager) host.app().getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow DownloadManager counts enqueued requests; one means the download button
        // queued exactly one.
        assertEquals(1, shadowOf(dm).getRequestCount());
    }

    @Test
    public void messagesPageAcceptAJoinRequestReadAndDelete() {
        more(null);
        host.clickText("消息");
        // Logged out, opening messages ends in the login toast.
        host.next(5000);
        assertEquals("请先登陆", host.toast());
        // restart() gives a fresh host, so the user, messages and join request below are seeded
        // before logging in with 13800000001, whose inbox is read as uid 1.
        host = host.restart();
        host.server.add("users", "{uid:9,tel:'13800000009',passwd:'123456',name:'新队员',schoolid:101,icon:'{base}img/face_9.png',teamid:0,isleader:0,coinsCnt:0}");
        // Ten read notices with msgIDs 100 to 109 give the list more than one page. Together with
        // the join request and the messages uid 1 already has, the full list counts 13.
        for (int i = 0; i < 10; i++) {
            host.server.add("messages", "{msgID:" + (100 + i) + ",uid:1,teamID:0,from:0,msgType:1,read:1,msgTitle:'通知" + i + "',msgContent:'内容',msgTime:'2014-10-0" + i + "'}");
        }
        // User 9 asks to join team 1 with role code 2. This returns status 1 and leaves uid 1 the
        // 入队申请 message of msgType 2 that the agree step acts on.
        assertEquals(1, new TeamService().applyJoinTeam(9, 1, 2).getStatus());
        more("13800000001");
        host.clickText("消息");
        Activity inbox = host.next(5000);
        android.widget.ListView list = host.list(R.id.template_list);
        // The first page has at least ten rows. Scrolling to the end loads the rest, and the wait
        // for exactly 13 would time out if a page came twice.
        host.runUntil(() -> host.rows(list) >= 10, 5000);
        host.scrollToEnd(list);
        host.runUntil(() -> host.rows(list) == 13, 5000);
        // Back at the top, as the list's bottom asks for more pages each time it shows.
        list.setSelection(0);
        // Lets the list settle at the top before rows are built from it.
        host.idle();

        // Agreeing sets the applicant's teamid to 1, marks the request read and gives the
        // applicant the role 后卫 that code 2 stands for here.
        row(list, m -> m.getMsgType() == 2).findViewById(R.id.msgitem_agree_btn).performClick();
        host.runUntil(() -> host.server.userByTel("13800000009").get("teamid").getAsInt() == 1, 5000);
        host.runUntil(() -> message(1, "入队申请").get("read").getAsInt() == 1, 5000);
        assertEquals("后卫", host.server.userByTel("13800000009").get("role").getAsString());

        // Opening a message marks it read on the server and loads its content into the detail
        // page.
        row(list, m -> "赛程通知".equals(m.getMsgTitle())).performClick();
        assertEquals(MsgDetailActivity.class, host.next(5000).getClass());
        host.runUntil(() -> message(1, "赛程通知").get("read").getAsInt() == 1, 5000);
        host.runUntil(() -> "小组赛11月8日开赛".equals(text(R.id.msgdetail_content)), 5000);

        // Back to the inbox, whose list still holds the rows. A long press asks for confirmation,
        // and the positive button deletes the message from the server.
        host.current = inbox;
        row(list, m -> "欢迎".equals(m.getMsgTitle())).performLongClick();
        host.click(R.id.positive_btn);
        host.runUntil(() -> message(1, "欢迎") == null, 5000);
    }

    @Test
    public void aboutShowsTheContactsAndFeedbackNeedsBothFields() {
        more("13800000001");
        Activity frame = host.current;
        host.clickText("关于我们");
        assertEquals(AboutActivity.class, host.next(5000).getClass());
        host.runUntil(() -> "客服电话:400-800-1234".equals(text(R.id.about_hotline)), 5000);
        assertEquals("@校园篮球联赛", text(R.id.about_weiboaccount));

        host.current = frame;
        host.clickText("意见反馈");
        assertEquals(FeedbackActivity.class, host.next(5000).getClass());
        // With both fields empty, the content field gets its error first and nothing is sent.
        host.click(R.id.root_right_btns);
        assertEquals("意见不能为空", ((TextView) host.view(R.id.feedback_content)).getError().toString());
        host.type(R.id.feedback_content, "希望增加女子组比赛");
        host.click(R.id.root_right_btns);
        // With content typed, the empty contact field is the one flagged.
        assertEquals("联系方式不能为空", ((TextView) host.view(R.id.feedback_contact)).getError().toString());
        // Neither refused attempt reached the server.
        assertTrue(host.server.feedbacks().isEmpty());
        host.type(R.id.feedback_contact, "qq 20150408");
        // Spaces pass the page's check; the server refuses them, and the page keeps what was typed.
        host.type(R.id.feedback_content, "   ");
        host.click(R.id.root_right_btns);
        host.runUntil(() -> "意见不能为空".equals(host.toast()), 5000);
        assertFalse(host.current.isFinishing());
        assertEquals("qq 20150408", text(R.id.feedback_contact));
        host.type(R.id.feedback_content, "希望增加女子组比赛");
        host.click(R.id.root_right_btns);
        host.runUntil(() -> "反馈成功".equals(host.toast()), 5000);
        // Each feedbacks() entry holds the content at index 0 and the contact at index 1.
        assertEquals("希望增加女子组比赛", host.server.feedbacks().get(0)[0]);
        assertEquals("qq 20150408", host.server.feedbacks().get(0)[1]);
    }

    @Test
    public void screensNoMenuLeadsToOpenWhenStarted() {
        more("13800000001");
        // Each screen here is opened by intent; the upgrade screen shows its latest-version tip
        // once the check returns.
        host.launch(new Intent(host.app(), CheckUpgardeActivity.class));
        host.runUntil(() -> host.view(R.id.upgarde_lastversion_tip).isShown(), 5000);

        host.launch(new Intent(host.app(), BoundPhoneActivity.class));
        // Five digits fail the page's phone format check with a toast. The eleven-digit number
        // then reaches the server as a user with that tel.
        host.type(R.id.bound_input_phoneno, "12345");
        host.click(R.id.bound_submit);
        host.runUntil(() -> "手机号码格式不对".equals(host.toast()), 5000);
        host.type(R.id.bound_input_phoneno, "13900000001");
        host.click(R.id.bound_submit);
        host.runUntil(() -> host.server.userByTel("13900000001") != null, 5000);

        host.launch(new Intent(host.app(), AllianceDecActivity.class));
        host.clickText("奖励制度");
        Activity web = host.next(5000);
        assertEquals(WebViewActivity.class, web.getClass());
        // The rules row opens a web page whose url is the server base plus other/prize/.
        assertEquals(host.server.url() + "other/prize/", web.getIntent().getStringExtra("url"));

        host.launch(new Intent(host.app(), UserProtocolActivity.class));
        host.runUntil(() -> host.showsContaining("使用本应用即表示同意遵守联赛规则"), 5000);

        host.server.add("users", "{uid:9,tel:'13800000009',passwd:'123456',name:'新队员',schoolid:101,icon:'{base}img/face_9.png',teamid:0,isleader:0,coinsCnt:0}");
        // Same seed as the messages test: user 9 asks to join team 1 with role code 2.
        assertEquals(1, new TeamService().applyJoinTeam(9, 1, 2).getStatus());
        JsonObject json = message(1, "入队申请");
        // Gson maps the server's message JSON onto MsgItem by field name, and the page reads it
        // from the KEY_MSGITEM extra.
        MsgItem request = new Gson().fromJson(json, MsgItem.class);
        host.launch(new Intent(host.app(), JoinTeamActivity.class).putExtra(MsgItemView.KEY_MSGITEM, request));
        // The page shows the request text with a fixed question appended.
        assertEquals(request.getMsgContent() + ",不知队长您是否同意呢?", text(R.id.msg_jointeam_content));
        host.click(R.id.msg_jointeam_agree);
        host.runUntil(() -> "处理成功".equals(host.toast()), 5000);
        assertEquals(1, host.server.userByTel("13800000009").get("teamid").getAsInt());
        // json was looked up before the agree click, so this reads that same object rather than a
        // fresh lookup.
        assertEquals(1, json.get("read").getAsInt());
        // A deep copy keeps the stored message unchanged. Pointing the copy at team 2 makes a
        // request that the logged-in user may not approve.
        JsonObject otherTeam = json.deepCopy();
        otherTeam.addProperty("teamID", 2);
        host.launch(new Intent(host.app(), JoinTeamActivity.class).putExtra(MsgItemView.KEY_MSGITEM, new Gson().fromJson(otherTeam, MsgItem.class)));
        host.click(R.id.msg_jointeam_agree);
        host.runUntil(() -> "只有队长才可以同意入队".equals(host.toast()), 5000);

        java.util.ArrayList<IPreviousImg> album = new java.util.ArrayList<>();
        album.add(new ImgInfo(host.server.url() + "img/album_1.png", ImgInfo.TYPE_SHOW_BIGIMG));
        album.add(new ImgInfo(host.server.url() + "img/album_2.png", ImgInfo.TYPE_SHOW_BIGIMG));
        // Two images with start index 1: the title shows index plus one over the count, 2/2, and
        // the pager opens on item 1.
        host.launch(new Intent(host.app(), PreviousImgActivity.class).putExtra(PreviousImgActivity.KEY_IMGLIST, album).putExtra(PreviousImgActivity.KEY_STARTINDEX, 1));
        assertEquals("2/2", ((TextView) host.current.findViewById(R.id.root_title)).getText().toString());
        assertEquals(1, ((android.support.v4.view.ViewPager) host.view(R.id.lc_previous_viewpager)).getCurrentItem());
        assertFalse(host.current.isFinishing());
    }
}
