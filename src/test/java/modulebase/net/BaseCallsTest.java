/*
 * Runs modulebase's network calls through the app's own request classes against the local server
 * that ServerRule provides, then checks both the listener's answer and the rows the server stored.
 * One RequestListener copies each answer into the test's fields and raises the answered flag.
 * awaitAnswer waits on that flag and lowers it again, so each request that reports to the listener
 * must be followed by one awaitAnswer before the next is sent. The counts are cleared before each
 * test, so a nonzero count can only come from that test's own fetch.
 */
package modulebase.net;


import com.common.net.listener.RequestListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import maccount.net.account.LoginCall;
import modulebase.common.util.EncryptUtil;
import modulebase.db.unread.UnreadMsgCount;
import modulebase.db.unread.UnreadMsgHelper;
import modulebase.net.manager.TokenManager;
import modulebase.net.msg.MsgFetcher;
import modulebase.net.pushid.PushIdUploader;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.video.VideoInfo;
import modulebase.net.upload.FileUploader;
import modulebase.net.video.VideoEnterer;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * modulebase's own calls, as the app makes them, against the stand-in server: the push id upload,
 * the unread counts, the file upload and the video room.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCallsTest {

    /**
     * As a JUnit rule it is set up around each test, and it supplies the await helper used to
     * poll.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Raised by the listener when an answer arrives and lowered by awaitAnswer; the four fields
     * below hold the last answer and are overwritten by each new one.
     */
    private boolean answered;
    private int what;
    private Object obj;
    private String msg;
    private String tag;

    /**
     * Only onBack records anything, so progress reports from the upload are not observed by these
     * tests.
     */
    private final RequestListener listener = new RequestListener() {
        @Override
        public void onBack(int what, Object obj, String msg, String other) {
            BaseCallsTest.this.what = what;
            BaseCallsTest.this.obj = obj;
            BaseCallsTest.this.msg = msg;
            BaseCallsTest.this.tag = other;
            answered = true;
        }

        @Override
        public void onBackProgress(int what, String msg, String other, long current, long total) {
        }
    };

    /**
     * Waits through the rule until onBack has run, then clears the flag so the next wait does not
     * pass at once on the old answer.
     */
    private void awaitAnswer() throws InterruptedException {
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return answered;
            }
        });
        answered = false;
    }

    /** Logs the seeded patient 9001 in. */
    private void logIn() throws InterruptedException {
        LoginCall login = new LoginCall(listener);
        login.loginWithPassword("13800000001", EncryptUtil.encrypt("123456"), "device-1");
        login.request();
        awaitAnswer();
        // 300 is the code this listener gets for a successful login; any other code fails the
        // helper and so the test that called it.
        assertEquals(300, what);
    }

    @Before
    public void clearCounts() {
        UnreadMsgHelper.clearAll();
    }

    @Test
    public void pushIdIsUploadedForThePatient() throws Exception {
        logIn();
        // The uploader is given no listener, so the only sign of success is the device id
        // appearing in the server's data.
        PushIdUploader.getInstance().setDeviceId("getui-cid-1").request();
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return "getui-cid-1".equals(StandInServer.table("patients").get(0).get("deviceId"));
            }
        });
    }

    @Test
    public void unreadCountsAreSavedOnlyWhenLoggedIn() throws Exception {
        logIn();
        // Kept so the second fetch below can run under the same login.
        String token = TokenManager.getToken();
        // without the login the server refuses, and the counts stay as they were
        TokenManager.setToken(null);
        MsgFetcher.getInstance().request();
        // A refused fetch leaves nothing to wait for, so this wait just lets one second pass
        // before the count is checked.
        final long until = System.currentTimeMillis() + 1000;
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return System.currentTimeMillis() > until;
            }
        });
        assertEquals(0, UnreadMsgHelper.query().getMsgUnread());

        // the refused fetch does not block the next one
        TokenManager.setToken(token);
        MsgFetcher.getInstance().request();
        // The fetcher reports to no listener here, so the test polls the saved counts until one
        // appears.
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return UnreadMsgHelper.query().getMsgUnread() != 0;
            }
        });
        UnreadMsgCount count = UnreadMsgHelper.query();
        assertEquals(2, count.getMsgUnread());
        assertEquals(1, count.getConsultUnread());
        assertEquals(1, count.getNoticeUnread());
        assertEquals(0, count.getDocUnread());
    }

    @Test
    public void fileUploadAnswersTheAttachment() throws Exception {
        // The file has no extension, which the stored name checked below depends on.
        File file = File.createTempFile("head", "");
        FileOutputStream out = new FileOutputStream(file);
        // Eight bytes are written, matching the size of 8 the server records.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff, '\r', '\n'});
        out.close();
        FileUploader uploader = new FileUploader(listener);
        uploader.setFile(file);
        // Marks the upload as a patient image, which the server stores as module PAT and file type
        // IMAGE.
        uploader.setPatImage();
        uploader.request();
        awaitAnswer();
        // 800 is what FileUploader hands the listener on success, unlike the 300 of the login.
        assertEquals(800, what);
        // The tag is the file's absolute path, so a caller can tell which file an answer belongs
        // to.
        assertEquals(file.getAbsolutePath(), tag);
        AttaRes atta = (AttaRes) obj;
        List<Map<String, Object>> attas = StandInServer.table("attas");
        // The last row is the one this upload added.
        Map<String, Object> row = attas.get(attas.size() - 1);
        assertEquals(row.get("id"), atta.id);
        assertEquals(row.get("attaFileUrl"), atta.getUrl());
        assertEquals("PAT", row.get("module"));
        assertEquals("IMAGE", row.get("fileType"));
        // an image without its extension is sent as a .png
        assertEquals(file.getName() + ".png", row.get("name"));
        assertEquals(8, row.get("size"));
    }

    @Test
    public void videoRoomIsKeptPerVisitAndNeedsALogin() throws Exception {
        VideoEnterer enterer = new VideoEnterer(listener);
        enterer.enterOutpatientVideo("8801");
        enterer.request();
        awaitAnswer();
        // Before any login the room request is answered with 69777 instead of a room.
        assertEquals(69777, what);

        logIn();
        // The same enterer is sent again after login; the visit set by enterOutpatientVideo is
        // still in effect.
        enterer.request();
        awaitAnswer();
        assertEquals(54564, what);
        String room = ((VideoInfo) obj).room.roomNo;
        assertNotNull(room);
        // A third request for the same visit must return the room already given, not a new one.
        enterer.request();
        awaitAnswer();
        assertEquals(room, ((VideoInfo) obj).room.roomNo);

        // A consult visit, asked for through a fresh enterer, must get a room different from the
        // outpatient one.
        VideoEnterer consult = new VideoEnterer(listener);
        consult.enterConsultVideo("1");
        consult.request();
        awaitAnswer();
        assertEquals(54564, what);
        assertTrue(!room.equals(((VideoInfo) obj).room.roomNo));
    }
}
