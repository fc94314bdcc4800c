/*
 * Robolectric wires listeners that record calls into a VerificationCodeView, then drives it
 * through several steps: a code check before any request, a press, the server's answer, presses
 * and checks during the countdown, and the countdown's end. Each callback appends a tag to one
 * list. A single assertion on that list therefore pins both which callbacks fire and their order.
 */
package modulebase.ui.view.down;

import android.app.Application;

import com.library.baseui.view.code.CodeVerifyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The SMS code button: a press asks the screen to send a code, the server's cid starts a 60 s
 * countdown during which presses are ignored, and a typed code is accepted only after a code
 * was requested.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerificationCodeViewTest {
    /**
     * Tags from both listeners land here in call order; a result tag carries the checked code.
     */
    private final List<String> calls = new ArrayList<String>();

    @Test
    public void countdownAndCodeChecks() {
        VerificationCodeView codeVc = new VerificationCodeView(RuntimeEnvironment.getApplication());
        codeVc.setOnRequestCode(new CodeVerifyHelper.OnRequestCodeListener() {
            @Override
            public void sendCode(CodeVerifyHelper helper) {
                calls.add("send");
            }

            @Override
            public void onRequestResult(boolean isSucceed, Object obj) {
                calls.add("result " + obj);
            }

            @Override
            public void onRequestError(int codeId) {
                calls.add("error");
            }
        });
        codeVc.setOnCountDownListener(new CodeVerifyHelper.OnCountDownListener() {
            @Override
            public void onCountDownEnd() {
                calls.add("end");
            }

            @Override
            public void showCodeMessage(String msg) {
                calls.add("message");
            }

            @Override
            public void clearCodeMessage() {
            }
        });

        // A check before any code was requested gives the first "error".
        codeVc.verifyCode("1234");
        // This press gives "send".
        codeVc.performClick();
        // The server answers the code request with its cid.
        codeVc.onBack(300, "cid-1", "", "");
        assertEquals("cid-1", codeVc.getCodeCid());
        assertEquals("60s后重新获取", codeVc.getText().toString());
        // While the countdown runs, this press adds nothing to calls.
        codeVc.performClick();
        // An empty code gives "error" even with a cid stored, and "1234" then gives "result 1234".
        codeVc.verifyCode("");
        codeVc.verifyCode("1234");

        // Idling the main looper 61 s, past the 60 s count, fires onCountDownEnd ("end") and
        // restores the button text, so the next press sends again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", codeVc.getText().toString());
        codeVc.performClick();
        assertEquals("[error, send, message, error, result 1234, end, send]", calls.toString());
    }
}
