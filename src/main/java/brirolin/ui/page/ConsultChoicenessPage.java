/*
 * A consult list page that, after the shared list setup, switches its ConsultsManager to
 * choiceness mode for the department given through setParam. It opens every tapped consult in the
 * plain details screen with a choice marker.
 */
package brirolin.ui.page;

import android.content.Context;

import modulebase.data.consult.ConsultInfo;
import modulebase.util.other.ActivityRouter;

/**
 * 精品咨询：他人公开的咨询，可按科室
 */
public class ConsultChoicenessPage extends ConsultRefreshEvent {
    private String deptId;

    public ConsultChoicenessPage(Context context) {
        super(context);
    }

    /**
     * @param deptId 科室
     */
    public void setParam(String deptId) {
        // The id is read only in onViewCreated, so a value set after the view exists never reaches
        // the manager; it is null when never set.
        this.deptId = deptId;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        manager.setChoiceness(deptId);
    }

    @Override
    protected void onConsultClick(ConsultInfo consult) {
        // Unlike the base page, a video consult is not routed to the video details screen here.
        ActivityRouter.startActivity(application.getActivityClass("BriroLinDetailsActivity"), consult.id, "", "choice");
    }
}
