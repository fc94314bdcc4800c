/*
 * Shows team doctors in a RecyclerView, each with an avatar and hospital name. The base class
 * supplies the list and onCreateData binds by position. An inner item decoration can indent the
 * first item.
 */
package dranodor.ui.adapter.docs;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.net.res.doc.DocRes;
import modulebase.util.image.ImageLoader;
import modulebase.util.other.GenderUtil;
import dranodor.R;

public class DocTeamAllAdapter extends AbstractRecyclerAdapter<DocRes, DocTeamAllAdapter.DocHolder> {

    private Context context;

    public DocTeamAllAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
    }

    public DocTeamAllAdapter(Context context) {
        this.context = context;
    }


    @Override
    protected DocHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false keeps the parent's layout params
        // while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc_team_all, parent, false);
        return new DocHolder(view);
    }

    @Override
    protected void onCreateData(DocHolder holder, int position) {
        DocRes doc = list.get(position);

        holder.name.setText(doc.docName);
        holder.hospital.setText(doc.hosName);

        // When the avatar URL gives no image, a default avatar picked by gender is used.
        ImageLoader.loadImage(context, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender), holder.avatar);
    }

    class DocHolder extends BaseHolder {

        private ImageView avatar;
        private TextView name;
        private TextView hospital;
        private DocHolder(View view) {
            super(view);
            avatar = (ImageView) findViewById(R.id.doc_iv);
            name = (TextView) findViewById(R.id.doc_name_tv);
            hospital = (TextView) findViewById(R.id.doc_hos_tv);

        }
    }

    /**
     * Adds a left inset to the first item only. Being an inner, non-static class, it can only be
     * created through an adapter instance.
     */
    public class DecorationTagDoc extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Any view whose adapter position is not 0 keeps the offsets from super. This includes
            // a view with no position, which reports -1.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                // Rect offsets are in pixels, so this is 30 px whatever the screen density.
                outRect.left = 30;
            }
        }
    }
}
