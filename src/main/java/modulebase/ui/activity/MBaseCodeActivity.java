/*
 * Shows the number passed in extra arg0 both as a 600 by 210 barcode image and as text, under a
 * titled bar with a back button. setContentView comes before the bar setters because they use the
 * views it finds.
 */
package modulebase.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.client.utile.QRCodeUtil;

import modulebase.ui.action.MBaseNormalBar;

import res.R;

/**
 * 放大显示条形码：arg0 为号码
 */
public class MBaseCodeActivity extends MBaseNormalBar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_code);
        setBarColor();
        setBarBack();
        setBarTvText(1, "条形码");
        String code = getStringExtra("arg0");
        Bitmap bitmap = QRCodeUtil.creatBarcode(this, code, 600, 210, false);
        ((ImageView) findViewById(R.id.code_iv)).setImageBitmap(bitmap);
        ((TextView) findViewById(R.id.code_tv)).setText(code);
    }
}
