package jalretix.ui.activity.preview;

/**
 * 视频问诊（API 21 及以上）
 */
public class MVideo5Activity extends MVideoActivity {
}
