/*
 * Shows audio items with their title, like and listen counts and a play/stop label, and plays the
 * tapped item through a single MediaPlayer. playingId marks the playing row, and onCreateData
 * compares against it, so each change to it is followed by a full refresh. A tap always stops the
 * current audio first and starts the tapped item only if it was not the one playing. Completion,
 * playback errors and failed setup all end in stopPlay.
 */
package dranodor.ui.adapter.know;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.recycler.AbstractRecyclerAdapter;
import com.list.library.adapter.recycler.BaseHolder;

import modulebase.ui.activity.AppApplication;
import modulebase.util.other.ToastUtil;

import dranodor.R;
import dranodor.net.res.know.DocKnowRes;

/**
 * 医生音频：点击一行播放或停止该音频，同一时间只播放一条.
 */
public class MDocKnowAdapter extends AbstractRecyclerAdapter<DocKnowRes, MDocKnowAdapter.KnowHolder> {
    private int type;
    private AppApplication application;
    private MediaPlayer player;
    /** 正在播放的音频 id */
    private String playingId;

    public MDocKnowAdapter(int type, AppApplication application) {
        this.type = type;
        this.application = application;
    }

    /**
     * Returns the number of items held, the same as the list size.
     */
    public int getChildCount() {
        return list.size();
    }

    @Override
    protected KnowHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_know, parent, false);
        return new KnowHolder(view);
    }

    @Override
    protected void onCreateData(KnowHolder holder, int position) {
        DocKnowRes know = list.get(position);
        holder.titleTv.setText(know.title);
        holder.countTv.setText("点赞 " + know.likeNum + "  收听 " + know.readNum);
        // An item with a null id never shows as playing.
        holder.playTv.setText(know.id != null && know.id.equals(playingId) ? "停止" : "播放");
    }

    @Override
    public void onItemViewClick(View view, int position) {
        DocKnowRes know = list.get(position);
        // same is worked out before stopPlay, because stopPlay clears playingId; tapping the
        // playing row only stops it, while tapping another row stops the old audio and starts the
        // new one.
        boolean same = know.id != null && know.id.equals(playingId);
        stopPlay();
        if (!same) {
            play(know);
        }
    }

    private void play(DocKnowRes know) {
        try {
            // A new player for each play; onItemViewClick has already released the previous one
            // through stopPlay.
            player = new MediaPlayer();
            player.setDataSource(know.audioUrl);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Preparation runs asynchronously; if another tap replaced player in the
                    // meantime, this old instance is not started.
                    if (mp == player) {
                        mp.start();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Errors from a player that has already been replaced are ignored; returning
                    // true marks the error handled, so MediaPlayer does not also call the
                    // completion listener.
                    if (mp == player) {
                        stopPlay();
                        ToastUtil.showToast("播放失败");
                    }
                    return true;
                }
            });
            // prepareAsync returns at once and playback begins in onPrepared. playingId is set
            // only after the calls that can throw, so the catch path leaves no row marked as
            // playing.
            player.prepareAsync();
            playingId = know.id;
        } catch (Exception e) {
            stopPlay();
            ToastUtil.showToast("播放失败");
        }
        // Redraws the rows so the tapped row's label switches to "停止", or stays "播放" after a
        // failure.
        notifyDataSetChanged();
    }

    /**
     * 停止播放（页面暂停时调用）
     */
    public void stopPlay() {
        if (player != null) {
            // Released and then nulled, so a later call and the listener checks above see no
            // current player.
            player.release();
            player = null;
        }
        // Redraws only when a row was marked as playing, so stopping while idle causes no refresh.
        if (playingId != null) {
            playingId = null;
            notifyDataSetChanged();
        }
    }

    /**
     * An unknown id is ignored; otherwise the like count is updated in place and the list redrawn.
     * setitemReads does the same for the listen count.
     */
    public void setitemLikes(String id, int likes) {
        DocKnowRes know = find(id);
        if (know != null) {
            know.likeNum = likes;
            notifyDataSetChanged();
        }
    }

    public void setitemReads(String id, int reads) {
        DocKnowRes know = find(id);
        if (know != null) {
            know.readNum = reads;
            notifyDataSetChanged();
        }
    }

    /**
     * Updates both counts of one item with a single redraw.
     */
    public void setLikesOrReads(String id, int likes, int reads) {
        DocKnowRes know = find(id);
        if (know != null) {
            know.likeNum = likes;
            know.readNum = reads;
            notifyDataSetChanged();
        }
    }

    /**
     * Linear search returning the first item whose id equals the given id; a null id, or an id not
     * in the list, gives null.
     */
    private DocKnowRes find(String id) {
        for (DocKnowRes know : list) {
            if (know.id != null && know.id.equals(id)) {
                return know;
            }
        }
        return null;
    }

    /**
     * Holds the title, count and play label views, found once when the row is created.
     */
    class KnowHolder extends BaseHolder {
        private TextView titleTv, countTv, playTv;

        KnowHolder(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.know_title_tv);
            countTv = (TextView) view.findViewById(R.id.know_count_tv);
            playTv = (TextView) view.findViewById(R.id.know_play_tv);
        }
    }
}
