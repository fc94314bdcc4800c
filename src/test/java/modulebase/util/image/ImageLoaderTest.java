/*
 * A 1600x1200 PNG is served from a JDK HttpServer on a free local port, and ImageLoader is asked
 * to load it into an ImageView at 100x100. The test pumps the main looper until a drawable appears
 * or 15 s pass, then checks the decoded bitmap's size. One run therefore covers the download, the
 * downsampling and the hand-off to the main thread together.
 */
package modulebase.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pictures from a web address are decoded at about the asked size.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void webPictureIsDecodedAtTheAskedSize() throws Exception {
        // a large camera photo on a web server
        BufferedImage image = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port, read back through getAddress when the URL is
        // built; backlog 0 takes the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Sending the exact length makes the body fixed-length, so closing the stream ends
                // the response.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        http.start();
        try {
            ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
            ImageLoader.loadImage(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + http.getAddress().getPort() + "/photo.png", 0, iv, 100, 100);
            // The load runs off the test thread, so the loop sleeps briefly and idles the main
            // looper to run posted UI work; the 15 s deadline keeps a stuck load from blocking
            // forever, after which getBitmap on a null drawable throws.
            long end = System.currentTimeMillis() + 15000;
            while (iv.getDrawable() == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
            // halved while both sides stay at least 100
            assertEquals(200, bitmap.getWidth());
            // Traced: 1600x1200 halves to 800x600, 400x300, then 200x150; one more halving would
            // make the height 75, under 100, so it stops there.
            assertEquals(150, bitmap.getHeight());
        } finally {
            // Stopping with delay 0 closes the server at once, whether the assertions passed or
            // threw.
            http.stop(0);
        }
    }
}
