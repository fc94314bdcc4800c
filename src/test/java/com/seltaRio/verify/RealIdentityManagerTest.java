/*
 * Registers the test instance on the default EventBus and logs in on the server rule. It then
 * starts RealIdentityManager with a type and a card id and waits until an AuthStatusEvent is
 * received. The system property standin.realIdentity decides the outcome of the face check.
 * Teardown clears that property and unregisters, so tests do not share outcomes. Assertions read
 * the server's commpats table to see whether authStatus was written.
 */
package com.seltaRio.verify;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import modulebase.ui.event.AuthStatusEvent;
import standin.ServerRule;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The real-name check of a patient's card: the token from the stand-in server, the face
 * check of the identity service stand-in, then the server's audit; the screen named by the type
 * hears the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class RealIdentityManagerTest {

    @Rule
    public ServerRule server = new ServerRule();

    private AuthStatusEvent event;

    /**
     * Keeps only the latest event; the wait in verify ends as soon as one arrives.
     */
    @Subscribe
    public void onEvent(AuthStatusEvent event) {
        this.event = event;
    }

    @Before
    public void logIn() throws Exception {
        EventBus.getDefault().register(this);
        // The token request and the card lookup are made on this logged-in account.
        server.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("standin.realIdentity");
    }

    /**
     * Passes type and compatId through unchanged; the event echoes both back together with the
     * screens it targets.
     */
    private void verify(int type, String compatId) throws InterruptedException {
        RealIdentityManager.getInstance().start(type, compatId);
        server.await(new ServerRule.Condition() {
            @Override
            public boolean holds() {
                return event != null;
            }
        });
    }

    @Test
    public void passedFaceCheckMarksTheCardVerified() throws Exception {
        // Set before start so that the face check reports a pass.
        System.setProperty("standin.realIdentity", "AUDIT_PASS");
        verify(1, "9102");
        assertEquals("succeed", event.status);
        assertEquals(1, event.type);
        assertEquals("9102", event.compatId);
        assertTrue(event.isTarget("mmine.ui.activity.user.MAccountUserDataActivity"));
        assertTrue(event.isTarget("mpatcard.ui.activity.card.CardsActivity"));
        // Entry 1 of commpats is the card with id 9102, the one verified here.
        Map<String, Object> card = StandInServer.table("commpats").get(1);
        assertEquals("9102", card.get("id"));
        assertEquals(Boolean.TRUE, card.get("authStatus"));
    }

    @Test
    public void failedChecksLeaveTheCardUnverified() throws Exception {
        // the face check is not passed (the identity service's default)
        verify(8, "9102");
        assertEquals("failed", event.status);
        assertTrue(event.isTarget("evnelia.ui.activity.apply.ApplyContinuationActivity"));
        assertNull(StandInServer.table("commpats").get(1).get("authStatus"));

        // another user's card gets no token
        event = null;
        System.setProperty("standin.realIdentity", "AUDIT_PASS");
        // Even with a passing face check, card 9103 fails, and its row at index 2 stays without
        // authStatus.
        verify(2, "9103");
        assertEquals("failed", event.status);
        assertNull(StandInServer.table("commpats").get(2).get("authStatus"));
    }
}
