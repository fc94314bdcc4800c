/*
 * Builds a white vertical dialog in code, with a 240dp square image above a close text. setUrl
 * loads the picture with the default banner as its placeholder. The close text is the only view
 * wired to onClick, which dismisses the dialog.
 */
package modulebase.ui.win.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.Gravity;

import modulebase.util.image.ImageLoader;
import res.R;

/**
 * Shows the picture of the customer assistant (e.g. its QR code) that the address points to;
 * "关闭" closes it.
 */
public class AssistantDialog extends DialogCallback {
    private ImageView imageView;

    public AssistantDialog(Context context) {
        super(context, R.style.CommonDialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // 240dp in pixels, so at density 2 the image is 480px square.
        int size = (int) (240 * context.getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        root.addView(imageView, new LinearLayout.LayoutParams(size, size));
        TextView closeTv = new TextView(context);
        closeTv.setText("关闭");
        closeTv.setGravity(Gravity.CENTER);
        // Vertical padding in raw pixels enlarges the close text's tap area.
        closeTv.setPadding(0, 30, 0, 30);
        closeTv.setOnClickListener(this);
        root.addView(closeTv);
        setContentView(root);
    }

    public void setUrl(String url) {
        ImageLoader.loadImage(getContext(), url, R.drawable.mbase_banner_default, imageView);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
