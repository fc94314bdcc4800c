/*
 * Tests ApiRequest, ApiPageRequest and ResultCallback against an in-process HttpServer that picks
 * its reply by the body's service field and records the token header. TestRequest builds an
 * MBasePageReq in initRequest, and onRequest posts it through a Retrofit TestApi and hands the
 * call to a TestCallback. The callback logs each hook it passes through into events; the listener
 * then logs onBack and stores its arguments in answers. send clears both logs, sets the service,
 * starts the request and runs Robolectric's main looper until an answer arrives.
 */
package modulebase.net.manager;

import android.os.Looper;

import com.common.net.listener.RequestListener;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.config.UrlConfig;
import modulebase.net.req.MBasePageReq;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The callback's code mapping and order, the tag, and paging, against a small HTTP server that
 * answers by the body's service: "ok", "refused" (envelope failure), "broken" (HTTP 500), "page".
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    /**
     * Created anew by startServer for each test on port 0, so the system picks a free port, which
     * is then given to UrlConfig.
     */
    private HttpServer server;
    /**
     * The token header of the most recent request, or null when it carried none.
     */
    private String lastToken;
    /**
     * Hook names in call order, used to show the data is picked before the listener runs.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * One array per onBack call, holding what, obj, msg and other in that order.
     */
    private final List<Object[]> answers = new ArrayList<Object[]>();

    private final RequestListener testListener = new RequestListener() {
        @Override
        public void onBack(int what, Object obj, String msg, String other) {
            events.add("onBack");
            answers.add(new Object[]{what, obj, msg, other});
        }

        @Override
        public void onBackProgress(int what, String msg, String other, long current, long total) {
        }
    };

    interface TestApi {
        /**
         * "./" resolves against the base URL, so every call reaches the server's root context.
         */
        @POST("./")
        Call<MBaseResultObject<String>> post(@HeaderMap Map<String, String> headers, @Body MBasePageReq req);
    }

    /** Keeps the default codes, or replaces them with 800/801 like the app's requests do. */
    class TestRequest extends ApiPageRequest {
        /**
         * Kept in a field so send can set the service and tests can read the page after setRequest
         * has stored it.
         */
        MBasePageReq req;
        /**
         * When true, the callback swaps in 800 or 801 before handing the code to the base hooks.
         */
        boolean ownCodes;
        /**
         * When false, the callback gets a null tag, which shows the listener then receives no tag.
         */
        boolean passTag = true;

        TestRequest() {
            super(testListener);
        }

        @Override
        protected void initRequest() {
            // Runs during construction, since send uses req right after new TestRequest();
            // setRequest registers it so paging and headers act on this object.
            req = new MBasePageReq();
            setRequest(req);
        }

        @Override
        protected void onRequest(Retrofit retrofit, String tag) {
            // getHeaders carries the token, which the server records as lastToken.
            Call<MBaseResultObject<String>> call = retrofit.create(TestApi.class).post(getHeaders(), req);
            call.enqueue(new TestCallback(this, call, passTag ? tag : null));
        }

        class TestCallback extends ResultCallback<MBaseResultObject<String>> {
            TestCallback(ApiRequest request, Call<MBaseResultObject<String>> call, String tag) {
                super(request, call, req, tag);
            }

            @Override
            public Object getObject(Response<MBaseResultObject<String>> response) {
                events.add("getObject");
                // Only this success path calls setPage, which is why a failed call leaves the
                // recorded page as it was.
                setPage(response.body().page);
                return response.body().obj;
            }

            @Override
            public int getSuccessCode(int code) {
                events.add("success " + code);
                // The base hook is still called with the chosen code, and what it returns is what
                // the listener receives, as the 800 check shows.
                return super.getSuccessCode(ownCodes ? 800 : code);
            }

            @Override
            public int getFailureCode(int code, String errorCode) {
                events.add("failure " + code + " " + errorCode);
                // errorCode is the envelope code, the HTTP status or null for a transport failure,
                // as the events assertions show.
                return super.getFailureCode(ownCodes ? 801 : code, errorCode);
            }
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; a backlog of 0 leaves the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastToken = exchange.getRequestHeaders().getFirst("token");
                JsonNode req = new ObjectMapper().readTree(exchange.getRequestBody());
                // A body whose service matches none of the three names gets the 500 reply.
                String service = req.path("service").asText();
                int status = 200;
                String body;
                if ("ok".equals(service)) {
                    body = "{\"code\":\"0\",\"msg\":\"fine\",\"obj\":\"data\",\"extra\":1}";
                } else if ("refused".equals(service)) {
                    body = "{\"code\":\"12020117\",\"msg\":\"no such user\"}";
                } else if ("page".equals(service)) {
                    // Echoes the page asked for with a total of 2, so page 1 has a next page and
                    // page 2 does not.
                    body = "{\"code\":\"0\",\"obj\":\"p\",\"page\":{\"page\":" + req.path("page").asInt()
                            + ",\"totalPage\":2}}";
                } else {
                    status = 500;
                    body = "oops";
                }
                byte[] bytes = body.getBytes("UTF-8");
                // The length is sent before the body so the client reads exactly these bytes.
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Points the app's requests at this server; the trailing slash lets "./" resolve to the
        // root.
        UrlConfig.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Drops any token an earlier test set, so lastToken is null unless a test sets one.
        TokenManager.setToken(null);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Sends and runs the main looper until the listener has been called. */
    private Object[] send(TestRequest request, String service, String tag) throws InterruptedException {
        // Clearing both logs means each assertion sees only this call's hooks and answer.
        events.clear();
        answers.clear();
        request.req.service = service;
        request.request(tag);
        return await();
    }

    private Object[] await() throws InterruptedException {
        // After five seconds without an answer the loop fails with "no answer".
        long end = System.currentTimeMillis() + 5000;
        while (answers.isEmpty()) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            // The listener is reached only while the main looper is run here; the short sleep
            // leaves time for the network thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Only the first answer is returned; any later ones stay in answers.
        return answers.get(0);
    }

    @Test
    public void mapsEachOutcomeToOneCodeHook() throws Exception {
        TestRequest request = new TestRequest();
        TokenManager.setToken("tk1");

        Object[] ok = send(request, "ok", "T");
        // 300 and 301 are the codes the base hooks produce by default for success and failure.
        assertEquals(300, ok[0]);
        assertEquals("data", ok[1]);
        assertEquals("fine", ok[2]);
        assertEquals("T", ok[3]);
        assertEquals("tk1", lastToken);
        // The data is picked (and its side effects done) before the listener hears of it.
        assertEquals("[getObject, success 300, onBack]", events.toString());

        Object[] refused = send(request, "refused", "T");
        assertEquals(301, refused[0]);
        assertNull(refused[1]);
        assertEquals("no such user", refused[2]);
        assertEquals("[failure 301 12020117, onBack]", events.toString());

        Object[] broken = send(request, "broken", null);
        // An HTTP 500 goes to the failure hook with 500 as the error code and still yields 301.
        assertEquals(301, broken[0]);
        assertNull(broken[3]);
        assertEquals("[failure 301 500, onBack]", events.toString());

        request.ownCodes = true;
        request.passTag = false;
        // With ownCodes the listener sees 800, the value passed into super, not 300.
        assertEquals(800, send(request, "ok", "T")[0]);
        assertNull("a request that keeps the tag gets none back", answers.get(0)[3]);
        assertEquals(801, send(request, "refused", "T")[0]);

        // Nothing listens on the port any more: a transport failure.
        server.stop(0);
        Object[] lost = send(request, "ok", "T");
        // The hook first logs the default 301 with a null error code, then its replacement 801
        // reaches the listener, with a message that is not null.
        assertEquals(801, lost[0]);
        assertNotNull(lost[2]);
        assertEquals("[failure 301 null, onBack]", events.toString());
    }

    @Test
    public void resultCallbackRunsAsTaskUnderItsKey() throws Exception {
        final TestRequest request = new TestRequest();
        // Here the test builds the Retrofit call itself after prepare and lets the callback start
        // it.
        request.req.service = "ok";
        request.prepare();
        Call<MBaseResultObject<String>> call = ApiRequest.getRetrofit().create(TestApi.class)
                .post(request.getHeaders(), request.req);
        TestRequest.TestCallback callback = request.new TestCallback(request, call, null);
        // With a task key set the callback starts the call itself, and the string passed as tag
        // comes back as the listener's fourth argument.
        callback.setTaskKey("/sd/a.png");
        callback.request("/sd/a.png");
        Object[] answer = await();
        assertEquals(300, answer[0]);
        assertEquals("/sd/a.png", answer[3]);
    }

    @Test
    public void pagesForwardAndBackToTheFirst() throws Exception {
        TestRequest request = new TestRequest();
        // Before any call there is no page info: first page, no next page.
        assertTrue(request.isFirstPage());
        assertFalse(request.hasNextPage());

        send(request, "page", null);
        // The first call asks for page 1, and the reply's totalPage of 2 makes a next page
        // available.
        assertEquals(1, request.req.page);
        assertTrue(request.isFirstPage());
        assertTrue(request.hasNextPage());

        // A failed call records no page, so the next call asks for the same one.
        send(request, "broken", null);
        // The page sent is 2, one past the page recorded by the last success.
        assertEquals(2, request.req.page);
        send(request, "page", null);
        // Page 2 is asked for again, because the failure recorded nothing.
        assertEquals(2, request.req.page);
        assertFalse(request.isFirstPage());
        assertFalse(request.hasNextPage());

        // After resetPage the next call asks for page 1 again.
        request.resetPage();
        send(request, "page", null);
        assertEquals(1, request.req.page);
        assertTrue(request.isFirstPage());
    }
}
