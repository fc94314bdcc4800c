/*
 * Shows hospitals in a NetHosView; a list given before the view exists is stored and applied in
 * onViewCreated.
 */
package dranodor.ui.pages.home.tab;

import android.content.Context;

import java.util.List;

import modulebase.net.res.hos.SysHosVo;
import modulebase.ui.pages.MBaseViewPage;

import dranodor.ui.view.hos.NetHosView;

/**
 * 医院列表页
 */

public class HospitalListPage extends MBaseViewPage {

    private NetHosView hosView;
    private List<SysHosVo> hosVos;

    public HospitalListPage(Context context) {
        super(context);
    }


    @Override
    protected void onViewCreated() {
        hosView = new NetHosView(context);
        setContentView(hosView);
        if (hosVos != null) {
            setHospitals(hosVos);
        }

    }

    /**
     * Once the view exists, the list goes straight to it and hosVos is left as it was.
     */
    public void setHospitals(List<SysHosVo> hosVos) {
        if (hosView == null) {
            this.hosVos = hosVos;
            return;
        }
        hosView.setHos(hosVos);
    }
}
