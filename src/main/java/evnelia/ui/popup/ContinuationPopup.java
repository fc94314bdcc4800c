/*
 * Popup that offers two ways to continue a prescription: from the in-hospital history or from
 * photos. Either choice opens its screen with the patient set through `setPatCard`, so that must
 * be called before the popup is used.
 */
package evnelia.ui.popup;

import android.app.Activity;
import android.view.View;

import evnelia.R;
import evnelia.ui.activity.apply.HisPresActivity;
import evnelia.ui.activity.prescription.photo.PhotoPrescriptionActivity;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.win.popup.BasePopup;
import modulebase.util.other.ActivityRouter;

/**
 * 续方方式：院内处方续方 / 拍照续方
 */
public class ContinuationPopup extends BasePopup {

    private IllPatRes patCard;

    public ContinuationPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        setLayout(R.layout.evnelia_popup_continuation);
        // Cancel gets the same listener, so it falls through to the shared dismiss.
        findViewById(R.id.his_tv).setOnClickListener(this);
        findViewById(R.id.photo_tv).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
    }

    public void setPatCard(IllPatRes patCard) {
        this.patCard = patCard;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.his_tv) {
            // Passes the stored patient, which both target screens read as "bean".
            ActivityRouter.startActivity(HisPresActivity.class, patCard);
        }
        if (id == R.id.photo_tv) {
            ActivityRouter.startActivity(PhotoPrescriptionActivity.class, patCard);
        }
        // Runs for every click, so both choices and cancel close the popup.
        dismiss();
    }
}
