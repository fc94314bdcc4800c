/*
 * Opens links that contain the custom doctor-card prefix in the doctor card screen, using the text
 * after the prefix as its id, and hands every other URL to the base class.
 */
package dranodor.ui.activity.web;

import android.text.TextUtils;

import modulebase.util.other.ActivityRouter;
import modulebase.ui.activity.MBaseWebFlyActivity;

import dranodor.ui.activity.card.MDocCardActivity;

public class HosWeb extends MBaseWebFlyActivity {

    @Override
    protected boolean shouldOverrideUrlLoading(String url) {
        if(!TextUtils.isEmpty(url) && url.contains("tynet://nethos.doc.card?id=")){
            ActivityRouter.startActivity(MDocCardActivity.class, new String[]{url.replace("tynet://nethos.doc.card?id=","")});
            return true;
        }
        return super.shouldOverrideUrlLoading(url);
    }
}
